/*
 * Styles views from a ButtonItem's settings under the text key "progressbar". The style type is
 * fixed at construction and decides which attributes are read. For a LinearLayout it sets a
 * background color, and a section bar is also resized into a thin divider. For a TextView it sets
 * color, font, and optionally a layout weight for a title/value pair. Null attributes are mostly
 * skipped, so the view keeps its current look.
 */
package com.meltalio.ambjriscore.gui.progressbar;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ViewDecorator;

/**
 * Each instance styles one kind of element, and styleType has no setter, so build one decorator
 * per style type.
 */
public class TextStyleDecorator extends BaseTextStyle implements ViewDecorator {

    /**
     * Style type codes for the two-argument constructor. HEADER_BAR_COLOR has no branch of its own
     * and reaches the LinearLayout fallback branch.
     */
    public static final int HEADER_BAR_BACKGROUND = 1;
    public static final int HEADER_BAR_COLOR = 2;
    public static final int HEADER_FONT = 3;
    public static final int TEXT_FONT = 4;
    public static final int BACKGROUND = 5;
    public static final int SECTION_BACKGROUND = 6;
    public static final int TITLE_FONT = 7;
    public static final int VALUE_FONT = 8;
    public static final int SECTION_BAR_BACKGROUND= 9;


    /**
     * Stays 0 with the one-argument constructor. A LinearLayout then gets the header bar color,
     * and a TextView is left untouched.
     */
    private int styleType;
    public TextStyleDecorator(String key) {
        // styleName keeps its inherited value when key is null; textKey is set in every case.
        if (key != null) {
            styleName = key;
        }
        textKey = "progressbar";
    }

    /**
     * Metodo usato per customizzare lo stile di un elemento della gui (di tipo LinearLayout oppure TextView)
     * @param v elemento la cui stile viene cambiato
     * @param sb stili
     */
    @Override
    protected View applyTextStyle(View v, ButtonItem sb){

        // Views that are neither LinearLayout nor TextView are returned unchanged.
        if (v instanceof LinearLayout){
            LinearLayout linearLayout = (LinearLayout)v;
            if (styleType == HEADER_BAR_BACKGROUND) {
                // A null attribute leaves the current background as it is, except for section
                // bars, which fall back to transparent.
                if (sb.getHeaderBarBackgroundColor() != null)
                    linearLayout.setBackgroundColor(parseColorOrTransparent(sb.getHeaderBarBackgroundColor()));
            } else if (styleType == BACKGROUND) {
                if (sb.getBackgroundColor() != null)
                    linearLayout.setBackgroundColor(parseColorOrTransparent(sb.getBackgroundColor()));
            } else if (styleType == SECTION_BACKGROUND) {
                if (sb.getSectionBackgroundColor() != null)
                    linearLayout.setBackgroundColor(parseColorOrTransparent(sb.getSectionBackgroundColor()));
            } else if (styleType == SECTION_BAR_BACKGROUND) {
                if (sb.getSectionBarBackgroundColor() != null)
                    linearLayout.setBackgroundColor(parseColorOrTransparent(sb.getSectionBarBackgroundColor()));
                else
                    linearLayout.setBackgroundColor(Color.TRANSPARENT);
                // The section bar becomes a full-width strip one dp tall, so it acts as a divider
                // line whatever color it gets.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FormBuilder.dpToPx(1));
                linearLayout.setLayoutParams(layoutParams);
            } else {
                // Reached by HEADER_BAR_COLOR, by 0 and by any other unknown code.
                if (sb.getHeaderBarColor() != null)
                    linearLayout.setBackgroundColor(parseColorOrTransparent(sb.getHeaderBarColor()));
            }


        } else if (v instanceof TextView) {
            TextView tv = (TextView)v;
            if (styleType == HEADER_FONT) {
                tv.setSingleLine(true);
                if (sb.getHeaderFontColor() != null)
                    tv.setTextColor(parseColorOrTransparent(sb.getHeaderFontColor()));
                applyFont(tv, sb.getHeaderFontStyle(), sb.getHeaderFontSize());
            } else if (styleType == TEXT_FONT) {
                tv.setSingleLine(true);
                // Color, size and style each fall back to the header value separately. A null text
                // color with a set text size uses the header color but keeps the text size.
                if (sb.getTextFontColor() != null)
                    tv.setTextColor(parseColorOrTransparent(sb.getTextFontColor()));
                else if (sb.getHeaderFontColor() != null)
                    tv.setTextColor(parseColorOrTransparent(sb.getHeaderFontColor()));

                String textFontSize = sb.getTextFontSize() != null ? sb.getTextFontSize() : sb.getHeaderFontSize();
                String textFontStyle = sb.getTextFontStyle() != null ? sb.getTextFontStyle() : sb.getHeaderFontStyle();
                applyFont(tv, textFontStyle, textFontSize);
            } else if (styleType == TITLE_FONT) {
                if (sb.getTitleFontColor() != null)
                    tv.setTextColor(parseColorOrTransparent(sb.getTitleFontColor()));
                applyFont(tv, sb.getTitleFontStyle(), sb.getTitleFontSize());
                // Weights are applied only when both title and value weights exist, so a weighted
                // title never sits beside an unweighted value. Width 0 lets a horizontal
                // LinearLayout parent split space by weight: title "1" and value "2" give the
                // title a third of the free width. An unparsable weight leaves the layout params
                // as they were.
                if (sb.getTitleWeight() != null && sb.getValueWeight() != null) {
                    try {
                        int titleWeight = Integer.parseInt(sb.getTitleWeight());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, titleWeight);
                        tv.setLayoutParams(layoutParams);
                    } catch(Exception e) {}
                }
            } else if (styleType == VALUE_FONT) {
                if (sb.getValueFontColor() != null)
                    tv.setTextColor(parseColorOrTransparent(sb.getValueFontColor()));
                applyFont(tv, sb.getValueFontStyle(), sb.getValueFontSize());
                // Mirrors the title branch, using the value weight.
                if (sb.getTitleWeight() != null && sb.getValueWeight() != null) {
                    try {
                        int valueWeight = Integer.parseInt(sb.getValueWeight());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, valueWeight);
                        tv.setLayoutParams(layoutParams);
                    } catch(Exception e) {}
                }
            }
        }
        // The same view is returned, styled in place.
        return v;
    }


    public TextStyleDecorator(String key, int styleType) {
        // Runs the one-argument constructor first, so styleName and textKey are set before the
        // style type.
        this(key);
        this.styleType = styleType;
    }
}
