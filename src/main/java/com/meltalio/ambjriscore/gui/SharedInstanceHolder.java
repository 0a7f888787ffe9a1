package com.meltalio.ambjriscore.gui;

import com.meltalio.ambjriscore.data.layout.LayoutModel;

public final class SharedInstanceHolder {

    private SharedInstanceHolder() {
    }

    /**
     * Single process-wide slot; each setInstance replaces the previous model and clearInstance
     * makes getInstance return null.
     */
    private static LayoutModel instance;
    
    static public LayoutModel setInstance(LayoutModel inst) {
		instance = inst;
		return instance;
	}
    
    static public void clearInstance() {
    	instance = null;
	}

    static public LayoutModel getInstance() {
        return instance;
    }
}
