/*
 * Declares a GuiElement that takes a new string value and can be reset.
 */
package com.meltalio.ambjriscore.gui;

public interface ElementUpdater  extends GuiElement
{
	public void update(String newValue);
	
	public void reset();
}
