/*
 * Styles the parts of a fingerprint prompt (title, message, action text, icons and button) by
 * setting colors, fonts, text sizes, margins and drawables on a view that is passed in. The mode
 * given to the constructor picks which styling is applied, so each decorator instance handles one
 * role for its whole life. decorate is the entry point and forwards to applyTextStyle.
 * applyTextStyle changes the view in place and returns the same object.
 */
package com.meltalio.ambjriscore.gui.checkbox;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.App;

/**
 * Each MODE_ constant selects one branch of applyTextStyle. Any value outside 0..8 leaves the view
 * untouched.
 */
public class FingerprintViewDecorator extends com.meltalio.ambjriscore.gui.BaseTextStyle implements ViewDecorator {

    /**
     * Set once by the constructor and read on every call to applyTextStyle.
     */
    private int mode;

    // the font size for text
    public static final int TEXT_SIZE = 14;

    // the font size for title
    public static final int TITLE_SIZE = 18;

    // container title style
    public static final int MODE_TITLE = 0;

    // message
    public static final int MODE_SUBTITLE = 1;

    // icon
    public static final int MODE_ICON = 2;

    // action text
    public static final int MODE_ACTION = 3;

    // action button
    public static final int MODE_BUTTON = 4;

    // action word (on success)
    public static final int MODE_ACTION_OK = 5;

    // action word (on failure)
    public static final int MODE_ACTION_KO = 6;

    // icon ok (success)
    public static final int MODE_ICON_OK = 7;

    // icon ko (failure)
    public static final int MODE_ICON_KO = 8;

    /**
     * inizializza il decoratore
     *
     * @param type definisce il comportamento del render
     */
    public FingerprintViewDecorator(int type) {
        super();
        this.mode = type;
    }

    /**
     * The view's type must match the mode. Text modes cast it to TextView, icon modes to ImageView
     * and MODE_BUTTON to Button, so a mismatch throws ClassCastException. viewRef is never read
     * here.
     */
    @Override
    protected View applyTextStyle(View v, ButtonItem viewRef) {

        if(mode == MODE_TITLE) {
            TextView t = (TextView) v;
            t.setTextColor(App.getAppContext().getColor(R.color.fingerprint_title));

            // These layout params replace any the view already had and assume a LinearLayout
            // parent. The width fills the parent.
            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int ten = FormBuilder.dpToPx(24);
            int tenbot = FormBuilder.dpToPx(20);

            // The title gets 24dp on the left, top and right and 20dp below. The message has no
            // top margin and 28dp below, so the gap between the two comes from the title's bottom
            // margin.
            par.setMargins(ten, ten, ten, tenbot);
            t.setLayoutParams(par);
            t.setTypeface(ThemeManager.getInstance().getBoldFont());
            applyTextSize(t, TITLE_SIZE);
            v = t;

        } else if(mode == MODE_SUBTITLE) {
            TextView t = (TextView) v;
            t.setTextColor(context.getColor(R.color.fingerprint_subtitle));

            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int ten = FormBuilder.dpToPx(24);
            int tenbot = FormBuilder.dpToPx(28);

            par.setMargins(ten, 0, ten, tenbot);
            t.setLayoutParams(par);
            t.setTypeface(ThemeManager.getInstance().getRegularFont());
            applyTextSize(t, TEXT_SIZE);
            v = t;

        } else if(mode == MODE_ACTION) {
            // The three action modes differ only in text color. Unlike title and message, they
            // keep the view's existing layout params and margins.
            TextView t = (TextView) v;
            t.setTextColor(context.getColor(R.color.fingerprint_text_action));
            t.setTypeface(ThemeManager.getInstance().getRegularFont());
            applyTextSize(t, TEXT_SIZE);
            v = t;
        } else if(mode == MODE_ACTION_OK) {
            TextView t = (TextView) v;
            t.setTextColor(context.getColor(R.color.fingerprint_text_action_ok));
            t.setTypeface(ThemeManager.getInstance().getRegularFont());
            applyTextSize(t, TEXT_SIZE);
            v = t;
        } else if(mode == MODE_ACTION_KO) {
            TextView t = (TextView) v;
            t.setTextColor(context.getColor(R.color.fingerprint_text_action_ko));
            t.setTypeface(ThemeManager.getInstance().getRegularFont());
            applyTextSize(t, TEXT_SIZE);
            v = t;
        } else if(mode == MODE_ICON) {
            // The three icon modes differ only in drawable. Each uses wrap-content params with a
            // 16dp right margin, so the icon stands apart from whatever follows it in a horizontal
            // row.
            ImageView iv = (ImageView) v;
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_fingerprint);
            iv.setImageDrawable(drawable);
            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int eigth = FormBuilder.dpToPx(16);
            par.setMargins(0, 0, eigth, 0);
            iv.setLayoutParams(par);
            v = iv;
        } else if(mode == MODE_ICON_OK) {
            ImageView iv = (ImageView) v;
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_fingerprint_ok);
            iv.setImageDrawable(drawable);
            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int eigth = FormBuilder.dpToPx(16);
            par.setMargins(0, 0, eigth, 0);
            iv.setLayoutParams(par);
            v = iv;
        } else if(mode == MODE_ICON_KO) {
            ImageView iv = (ImageView) v;
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_fingerprint_ko);
            iv.setImageDrawable(drawable);
            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int eigth = FormBuilder.dpToPx(16);
            par.setMargins(0, 0, eigth, 0);
            iv.setLayoutParams(par);
            v = iv;
        } else if(mode == MODE_BUTTON) {
            // The button keeps a wrapped width but gets a fixed 36dp height. setBackgroundColor
            // replaces the existing background drawable with a flat color, so the default button
            // background is lost. Font and text size are not changed here.
            Button b = (Button) v;
            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    FormBuilder.dpToPx(36));
            b.setLayoutParams(par);
            b.setBackgroundColor(context.getColor(R.color.fingerprint_bg));
            b.setTextColor(context.getColor(R.color.fingerprint_button_text));
        }

        // Returns the instance it received; reassigning v in each branch only changes its static
        // type.
        return v;
    }

    @Override
    public View decorate(View v) {
        // The return value is ignored because the view is styled in place. Null is passed for the
        // ButtonItem since the method does not use it.
        applyTextStyle(v, null);
        return v;
    }

}
