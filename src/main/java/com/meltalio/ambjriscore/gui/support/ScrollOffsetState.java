package com.meltalio.ambjriscore.gui.support;

import android.app.Activity;

import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

/**
 * Holds the scroll offset of a page, a saved copy of it and the text size to use.
 */
public class ScrollOffsetState
{
    private int offset = 0;
    private int textSize;

    private int savedOffset = 0;
    private int pending = 0;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getSavedOffset() {
        return savedOffset;
    }

    public void setSavedOffset(int savedOffset) {
        this.savedOffset = savedOffset;
    }

    public int getPending() {
        return pending;
    }

    public void resetPending() {
        this.pending = 0;
    }

    public int getTextSize()
    {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void saveOffset()
    {
        savedOffset = offset;
    }

    public int scaleSavedOffset(float scale)
    {
        // only valid if scale is within range
        final int offset = (scale >= 0 && scale <= 1) ? (int)(savedOffset * scale) : savedOffset;
        return offset;
    }

    public ScrollOffsetState(Activity activity, FieldsetPage wizardPage)
    {
        // The starting offset depends on orientation. The text size starts small and is only
        // raised when the page value parses.
        offset = Utils.isPortrait(activity) ? AppSettings.size : AppSettings.altSize;
        textSize = BaseTextStyle.smallTextSize;

        // Wizard pages with a numeric value shrink the offset and use the medium text size.
        if ((wizardPage != null) && (wizardPage.getWizardPage() != null)) {
            // Attempt to parse the percent (as an integer) for the wizard page.
            int percent;
            try {
                // The scaled value is removed once at the start and once at the end of the page.
                percent = (int)(Integer.parseInt(wizardPage.getWizardPage()) * AppSettings.scale);
                offset -= (2 * percent);

                textSize = BaseTextStyle.mediumTextSize;
            } catch (Exception ex) {
                // Not a number: keep the defaults.
            }
        }
    }


}
