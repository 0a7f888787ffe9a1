package com.meltalio.ambjriscore.gui.support;

/**
 * Selected and locked state of a toggle.
 */
public class ToggleState
{
    // Whether the toggle is selected or not.
    private boolean selected;
    // Whether the toggle is locked or not.
    private boolean locked;

    // Property To Get Selected Status
    public boolean isSelected()
    {
        return selected;
    }

    // Property To Set Selected Status
    public void setSelected(boolean value)
    {
        selected = value;
    }

    // Set's if the toggle is locked or not.
    public void setLocked(boolean isLocked)
    {
        // Locking leaves the selected flag unchanged. The two flags are stored independently.
        locked = isLocked;
    }

    // Gets whether the toggle has been locked or not.
    public boolean isLocked()
    {
        return locked;
    }
}
