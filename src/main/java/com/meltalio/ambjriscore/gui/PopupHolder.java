package com.meltalio.ambjriscore.gui;

import android.app.Dialog;

/**
 * The popup the current page shows, if any; a new page clears it.
 */
public class PopupHolder {

    public static Dialog current = null;
}
