/*
 * Keeps a single MenuRoot in a static field: setInstance stores and returns it, clearInstance
 * resets it to null, and getInstance reads it without synchronization.
 */
package com.meltalio.ambjriscore.gui;

import com.meltalio.ambjriscore.model.menu.MenuRoot;

public final class SharedInstanceHolder {

    private SharedInstanceHolder() {
    }

    private static MenuRoot instance;
    
    static public MenuRoot setInstance(MenuRoot inst) {
		instance = inst;
		return instance;
	}
    
    static public void clearInstance() {
    	instance = null;
	}

    static public MenuRoot getInstance() {
        return instance;
    }
}
