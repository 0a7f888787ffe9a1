/*
 * Pairs a view with an enabled flag and a position, with setters and getters for each.
 */
package com.meltalio.ambjriscore.gui;

import android.view.View;

public class ViewEntry {
	
	private View view;
	private boolean enabled;
	private int position;
	
	/**
	 * The position stays 0.
	 */
	public ViewEntry(View view,boolean enabled)
	{
		this.view = view;
		this.enabled = enabled;
	}
	
	public View getView() {
		return view;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setView(View view) {
		this.view = view;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPosition(int position) {
		this.position = position;
		
	}

	public int getPosition() {
		return this.position;
	}

	/**
	 * The enabled flag stays false.
	 */
	public ViewEntry(View view, int position) {
		this.view = view;
		this.position = position;
	}

}
