/*
 * Styles the parts of a chart button or bar row according to a mode fixed at construction. Layouts
 * get background colours, text views get colour and font, and image views get an icon or a divider
 * colour. applyTextStyle receives each view with a button style settings object. The view's
 * runtime type picks the branch, and the mode picks which settings fields apply. For an image view
 * it stores the view and an icon path, then loads the drawable from ImageCache and sizes it
 * through setIconDrawable; iconView and iconPath stay set between calls.
 */
package com.meltalio.ambjriscore.gui.chart;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

public class ButtonItem extends BaseTextStyle implements ViewDecorator {

    /**
     * Assigned only when applyTextStyle receives an ImageView, and setIconDrawable writes to it,
     * so that assignment must come first.
     */
    private ImageView iconView;
    /**
     * Last icon path read from the settings. A null setting leaves an earlier path in place, and
     * that path is loaded again.
     */
    private String iconPath;
    /**
     * Compared against both the MODE_ and ROLE_ constants, whose values 0 to 5 each select a
     * branch. The one-argument constructor leaves it at 0, which equals MODE_TITLE.
     */
    private int mode;

    public static final int MODE_TITLE = 0;
    public static final int MODE_BAR = 1;
    public static final int MODE_LEGEND = 2;
    public static final int MODE_ICON_PRIVACY_ON = 5;



    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;



    public static final int ROLE_HEADER = 0;
    public static final int ROLE_ITEM = 1;
    public static final int ROLE_FOOTER = 2;
    public static final int ROLE_ICON_LINK = 3;
    public static final int ROLE_DIVIDER = 4;



    /**
     * A null style name keeps the inherited styleName unchanged.
     */
    public ButtonItem(String styleconProprieta) {
        if (styleconProprieta != null) {
            this.styleName = styleconProprieta;
        }

        // The text key is always set to "barchart", whatever style name is passed.
        this.textKey = "barchart";

    }


    /**
     * Delegates first, so the style name and text key are set before the mode.
     */
    public ButtonItem(String styleconProprieta, int mode) {
        this(styleconProprieta);
        this.mode = mode;
    }


    /**
     * Sets the drawable on iconView and gives it layout params scaled by AppSettings.scale. A null
     * drawable leaves the view untouched.
     */
    private void setIconDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        int h = b.getHeight();
        int w = b.getWidth();
        // Size is the bitmap's pixel size times AppSettings.scale, truncated; for example a
        // 40x20 bitmap at factor 1.5 gives 60x30.
        int hNew = (int) (h * AppSettings.scale);
        int wNew = (int) (w * AppSettings.scale);
        iconView.setImageDrawable(drawable);

        // Modes 0, 3 and 5 need RelativeLayout params for the icon's parent. Every other mode gets
        // LinearLayout params.
        if (mode == MODE_TITLE || mode == ROLE_ICON_LINK || mode == MODE_ICON_PRIVACY_ON) {

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(wNew, hNew);
            // Title and privacy-on icons get a 10 dp left margin.
            if (mode == MODE_TITLE || mode == MODE_ICON_PRIVACY_ON) {

                    p.setMargins(FormBuilder.dpToPx(10), 0, 0, 0);

            } else if (mode == ROLE_ICON_LINK) {
                p.setMargins(0, 0, FormBuilder.dpToPx(5), 0);
                // The link icon sits at the parent's right edge with a 5 dp right margin.
                p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            iconView.setLayoutParams(p);

        } else {
            // Legend icons get 10 dp on the right and bar icons 10 dp on the left. Other modes get
            // no margin.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(wNew, hNew);
            if (mode == MODE_LEGEND) {
                p.setMargins(0, 0, FormBuilder.dpToPx(10), 0);
            } else if (mode == MODE_BAR) {
                p.setMargins(FormBuilder.dpToPx(10), 0, 0, 0);
            }
            iconView.setLayoutParams(p);
        }
        // With CENTER_INSIDE and adjustViewBounds, the image keeps its aspect ratio inside the
        // scaled bounds.
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconView.setAdjustViewBounds(true);
    }


    /**
     * Each branch applies only settings values that are non-null, so a null leaves the view's
     * current colour or font. LinearLayouts and views of any unmatched type come back unchanged.
     */
    @Override
    protected View applyTextStyle(View v, com.meltalio.ambjriscore.config.style.button.ButtonItem settings) {
        if (v instanceof LinearLayout) {
            return v;
        }
        else if (v instanceof RelativeLayout) {
            // Only title and bar modes colour the layout background, each from its own settings
            // field. Other modes leave it as is.
            RelativeLayout relativeLayout = (RelativeLayout) v;
            if (mode == MODE_TITLE) {
                if (settings.getTitleBackgroundColor() != null) {
                    relativeLayout.setBackgroundColor(parseColorOrTransparent(settings.getTitleBackgroundColor()));
                }
            } else if (mode == MODE_BAR) {
                if (settings.getBackgroundColor() != null) {
                    relativeLayout.setBackgroundColor(parseColorOrTransparent(settings.getBackgroundColor()));
                }

            }

            return relativeLayout;

        } else if (v instanceof TextView) {
            TextView t = (TextView) v;

            // Title, bar and legend each read their own colour, style and size fields. Other modes
            // return the text view unstyled.
            if (mode == MODE_TITLE) {

                // These params assume the text view's parent is a RelativeLayout.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                t.setLayoutParams(lp);

                if (settings.getFontColor() != null) {
                    t.setTextColor(parseColorOrTransparent(settings.getFontColor()));
                }
                applyFont(t, settings.getFontStyle(), settings.getFontSize());

            } else if (mode == MODE_BAR) {

                if (settings.getBarFontColor() != null) {
                    t.setTextColor(parseColorOrTransparent(settings.getBarFontColor()));
                }
                applyFont(t, settings.getBarFontStyle(), settings.getBarFontSize());

            } else if (mode == MODE_LEGEND) {

                if (settings.getLegendFontColor() != null) {
                    t.setTextColor(parseColorOrTransparent(settings.getLegendFontColor()));
                }
                applyFont(t, settings.getLegendFontStyle(), settings.getLegendFontSize());

            }

            return t;
        } else if (v instanceof ImageView) {
            // Stored before any branch, so the setIconDrawable call below works on this view.
            this.iconView = (ImageView) v;
            // A divider gets only a background colour and no icon.
            if (mode == ROLE_DIVIDER) {
                if (settings.getVerticalLineColor() != null) {
                    iconView.setBackgroundColor(parseColorOrTransparent(settings.getVerticalLineColor()));
                }

            }
            else {
                if (mode == MODE_TITLE) {
                    //carico il path dell'icona impostato nel settings dell'item
                    if (settings.getIconPrivacy() != null) {
                        iconPath = settings.getIconPrivacy();
                    }

                } else if (mode == MODE_ICON_PRIVACY_ON) {
                    //carico il path dell'icona impostato nel settings dell'item
                    if (settings.getIconPrivacyOn() != null) {
                        iconPath = settings.getIconPrivacyOn();
                    }
                }

                else if (mode == MODE_BAR) {
                    //carico il path dell'icona impostato nel settings dell'item
                    if (settings.getIconPositive() != null) {
                        iconPath = settings.getIconPositive();
                    }
                } else if (mode == MODE_LEGEND) {
                    //carico il path dell'icona impostato nel settings dell'item
                    if (settings.getIconNegative() != null) {
                        iconPath = settings.getIconNegative();
                    }
                } else if (mode == ROLE_ICON_LINK) {
                    if (settings.getIconUrlImage() != null) {
                        iconPath = settings.getIconUrlImage();
                    }
                }
                // Nothing loads if no branch set a path and none was stored earlier. For example,
                // a MODE_BAR instance whose getIconPositive() is null, styling its first image,
                // loads nothing.
                if (iconPath != null) {
                    setIconDrawable(ImageCache.getCachedDrawable(iconPath));
                }
            }
            return iconView;
        }
        return v;
    }
}
