/*
 * Contract for objects that take a view and return a decorated view.
 */
package com.meltalio.ambjriscore.gui;

import android.view.View;

public interface ViewDecorator
{
	public View decorate(View v);
}
