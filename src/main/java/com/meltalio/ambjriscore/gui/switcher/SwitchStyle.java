/*
 * Styles the views of a switch row from a ButtonItem. applyTextStyle checks the view's type and
 * sets one of these: the card's shape and background, single-line label or sublabel text, the
 * switch's track and thumb tint with optional thumb icons per state, or a plain layout background.
 * The mode chosen at construction decides whether a text view takes the item's label or sublabel
 * colour and font. Tint helpers turn an on/off pair of colour strings into a colour list keyed on
 * the checked state. Icon URLs are looked up in ImageCache and layered over the thumb. Every
 * branch returns the view it was given.
 */
package com.meltalio.ambjriscore.gui.switcher;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.cache.ImageCache;

public class SwitchStyle extends BaseTextStyle implements ViewDecorator {

    /**
     * Values for mode: which ButtonItem text fields a TextView takes its colour and font from.
     */
    public static final int MODE_LABEL=0;
    public static final int MODE_SUBLABEL=1;
    /**
     * Stays MODE_LABEL (0) when the one-argument constructor is used. Any value other than the two
     * constants leaves text views with only the single-line settings.
     */
    private int mode;

    private static int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};

    /**
     * Empty wildcard state set that matches any state, so it serves as the unchecked or fallback
     * entry and must come after CHECKED_STATE in a list.
     */
    private static int[] DEFAULT_STATE = StateSet.WILD_CARD;

    /**
     * A null id keeps the styleName inherited from BaseTextStyle instead of overwriting it.
     */
    public SwitchStyle(String id) {
        if(id!=null)this.styleName = id;
        this.textKey = "widget_switch";
    }

    public SwitchStyle(String id,int mode) {
        if(id!=null)this.styleName = id;
        this.textKey = "widget_switch";
        this.mode = mode;
    }


    /**
     * Chooses the tint list from which colour strings are present, treating null and empty alike
     * as absent; with neither present the drawable is left untouched. With both, the checked
     * colour is listed first so the wildcard entry only catches unchecked states: on and off give
     * checked→on, anything else→off.
     */
    private void applyTint(Drawable baseDrawable, String tintOnHex, String tintOffHex) {
        if (tintOnHex != null && !tintOnHex.isEmpty() && tintOffHex != null && !tintOffHex.isEmpty()) {
            Drawable wrappedDrawable = DrawableCompat.wrap(baseDrawable);
            int[][] states = new int[][]{CHECKED_STATE, DEFAULT_STATE};
            int[] colors = new int[]{BaseTextStyle.parseColorOrTransparent(tintOnHex), BaseTextStyle.parseColorOrTransparent(tintOffHex)};
            DrawableCompat.setTintList(wrappedDrawable, new ColorStateList(states, colors));
        } else if (tintOnHex != null && !tintOnHex.isEmpty()) {
            Drawable wrappedDrawable = DrawableCompat.wrap(baseDrawable);
            int[][] states = new int[][]{CHECKED_STATE};
            int[] colors = new int[]{BaseTextStyle.parseColorOrTransparent(tintOnHex)};
            DrawableCompat.setTintList(wrappedDrawable, new ColorStateList(states, colors));
        } else if (tintOffHex != null && !tintOffHex.isEmpty()) {
            Drawable wrappedDrawable = DrawableCompat.wrap(baseDrawable);
            int[][] states = new int[][]{DEFAULT_STATE};
            int[] colors = new int[]{BaseTextStyle.parseColorOrTransparent(tintOffHex)};
            DrawableCompat.setTintList(wrappedDrawable, new ColorStateList(states, colors));
        }
    }

    // Layers the icon on top of the base drawable; null when no icon is available.
    private LayerDrawable buildLayerDrawable(Drawable baseDrawable, String iconUrl){
        if(iconUrl != null) {
            Drawable iconDrawable = ImageCache.getCachedDrawable(iconUrl);
            if(iconDrawable != null) {
                Drawable[] layers = new Drawable[2];
                layers[0] = baseDrawable;
                layers[1] = iconDrawable;
                return new LayerDrawable(layers);
            }
        }
        return null;
    }

    private void applyTrackTint(SwitchCompat switchView, String tintOnHex, String tintOffHex) {
        Drawable trackDrawable = switchView.getTrackDrawable();
        applyTint(trackDrawable, tintOnHex, tintOffHex);
    }

    private void applyThumbTint(SwitchCompat switchView, String tintOnHex, String tintOffHex) {
        Drawable thumbDrawable = switchView.getThumbDrawable();
        applyTint(thumbDrawable, tintOnHex, tintOffHex);
    }

    @Override
    protected View applyTextStyle(View view, ButtonItem buttonItem) {
        // CardView, TextView and the layouts are checked in turn. A SwitchCompat is also a
        // TextView, so it first gets the text settings below and then its own switch styling.
        if(view instanceof CardView){
            CardView cardView = (CardView) view;

            // Full width, height from content, with 5dp side margins and 7dp top and bottom
            // margins, each converted to pixels by FormBuilder.dpToPx.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(FormBuilder.dpToPx(5), FormBuilder.dpToPx(7), FormBuilder.dpToPx(5), FormBuilder.dpToPx(7));
            cardView.setLayoutParams(params);

            // A background colour gives a raised card with 5dp elevation. Without one the card
            // keeps the 18dp corners but is flat and transparent (colour 0).
            if(buttonItem.getBackgroundColor() != null){

                cardView.setRadius(FormBuilder.dpToPx(18));
                int elevationDp = FormBuilder.dpToPx(5);
                cardView.setCardBackgroundColor(BaseTextStyle.parseColorOrTransparent(buttonItem.getBackgroundColor()));
                cardView.setCardElevation(elevationDp);
            }else{

                cardView.setRadius(FormBuilder.dpToPx(18));
                cardView.setCardElevation(0);
                cardView.setCardBackgroundColor(0);
            }
        }else if(view instanceof TextView){
            TextView textView = (TextView) view;

            // Long text is cut to one line ending in an ellipsis.
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            if(mode == MODE_LABEL){
                if(buttonItem.getLabelFontColor() != null){
                    textView.setTextColor(BaseTextStyle.parseColorOrTransparent(buttonItem.getLabelFontColor()));
                }

                BaseTextStyle.applyFont(textView, buttonItem.getLabelFontStyle(), buttonItem.getLabelFontSize());
            }else if(mode == MODE_SUBLABEL){
                if(buttonItem.getSublabelFontColor() != null){
                    textView.setTextColor(BaseTextStyle.parseColorOrTransparent(buttonItem.getSublabelFontColor()));
                }

                BaseTextStyle.applyFont(textView, buttonItem.getSublabelFontStyle(), buttonItem.getSublabelFontSize());
            }
        }

        if(view instanceof SwitchCompat){
            SwitchCompat switchView = (SwitchCompat) view;

            // Kept as the base for both icon layers and as the plain thumb in the state list built
            // below.
            Drawable thumDrawable = switchView.getThumbDrawable();

            // The track takes the item's background bar colours and the thumb takes its swipe
            // background colours, each as an on (checked) and off pair.
            applyTrackTint(switchView, buttonItem.getBackgroundBarColorOn(), buttonItem.getBackgroundBarColor());

            applyThumbTint(switchView, buttonItem.getSwipeBackgroundColorOn(), buttonItem.getSwipeBackgroundColor());

            // Thumb with an optional icon per state; states without an icon keep the plain thumb.
            LayerDrawable ld = buildLayerDrawable(thumDrawable, buttonItem.getIconImageUrl());
            LayerDrawable ldOn = buildLayerDrawable(thumDrawable, buttonItem.getIconImageUrlOn());
            StateListDrawable sld = new StateListDrawable();
            // StateListDrawable picks the first matching state, so CHECKED_STATE must be added
            // before DEFAULT_STATE; the wildcard would otherwise match a checked switch too.
            // When only one state has an icon, the plain thumb fills the other state, keeping the
            // same checked-first order. With no icon at all the thumb is left untouched.
            if(ldOn != null) {
                sld.addState(CHECKED_STATE, ldOn);
            } else if(ld != null) {
                sld.addState(CHECKED_STATE, thumDrawable);
            }
            if(ld != null) {
                sld.addState(DEFAULT_STATE, ld);
            }
            // Example: if only IconImageUrlOn is cached, ldOn is non-null and ld is null, so the
            // list becomes checked→ldOn and then wildcard→plain thumb, added here.
            if(ld != null || ldOn != null) {
                if(ld == null) {
                    sld.addState(DEFAULT_STATE, thumDrawable);
                }
                switchView.setThumbDrawable(sld);
            }

            // Returning here skips the layout branches, which a switch never matches anyway.
            return switchView;
        }
        if(view instanceof LinearLayout){
            LinearLayout linearLayout = (LinearLayout) view;

            // A missing colour sets the background to transparent (0) rather than keeping an
            // earlier one; the same holds for RelativeLayout below.
            if(buttonItem.getBackgroundColor() != null){
                linearLayout.setBackgroundColor(BaseTextStyle.parseColorOrTransparent(buttonItem.getBackgroundColor()));
            }else{
                linearLayout.setBackgroundColor(0);
            }
        }
        if(view instanceof RelativeLayout){
            RelativeLayout relativeLayout = (RelativeLayout) view;

            if(buttonItem.getBackgroundColor() != null){
                relativeLayout.setBackgroundColor(BaseTextStyle.parseColorOrTransparent(buttonItem.getBackgroundColor()));
            }else{
                relativeLayout.setBackgroundColor(0);
            }

            // This is the same object as the input. The LinearLayout case falls through to the
            // final return of view.
            return relativeLayout;

        }

        return view;
    }

}
