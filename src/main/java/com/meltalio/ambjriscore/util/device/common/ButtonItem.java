/*
 * Integer constants only: item type codes run 0 to 4, then 8, 9 and 999 for unknown, plus three
 * mask values; no fields or methods here use them.
 */
package com.meltalio.ambjriscore.util.device.common;

public class ButtonItem {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_ICON = 2;
    public static final int TYPE_TOGGLE = 3;
    public static final int TYPE_LINK = 4;
    public static final int TYPE_DIVIDER = 8;
    public static final int TYPE_SPACER = 9;
    public static final int TYPE_UNKNOWN = 999;
    public static final int MASK_HIGH = 252;
    public static final int MASK_MID = 224;
    public static final int MASK_LOW = 240;

}
