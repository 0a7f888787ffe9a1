/*
 * Builds a horizontally scrolling carousel of cards from a form field's rows and appends it to the
 * given container. The constructor only stores its collaborators, and create() must then be called
 * to build the view. populate() picks a theme style for the field's subtype and reads the height
 * percentage and legend flag from the config. It hands all of this to the adapter and adds dot
 * indicators when there are several cards. An exception while reading rows or populating hides the
 * carousel.
 */
package com.meltalio.ambjriscore.gui.stepcarousel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;

import java.util.HashMap;
import java.util.List;

public class StepCarousel {
    private RecyclerView carouselView;

    //Objects
    private BaseActivity activity;
    private FormBuilder formBuilder;
    private LinearLayout container;
    private FormField config;
    private ScrollOffsetState savedOffsetHolder;
    private ButtonItem style;
    private List<com.meltalio.ambjriscore.core.model.FormField> rows;

    String subtype;


    public StepCarousel(LinearLayout container,
                        FormField config,
                        BaseActivity activity,
                        FormBuilder formBuilder,
                        ScrollOffsetState savedOffsetHolder) {
        this.container = container;
        this.config = config;
        this.activity = activity;
        this.formBuilder = formBuilder;
        this.savedOffsetHolder = savedOffsetHolder;
    }

    public void create() {
        carouselView = new RecyclerView(activity);
        // Items are laid out left to right in one row; the view has no parent yet at this point.
        carouselView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        try {
            this.rows = config.getDictRows();
            // With null or empty rows populate() is skipped, so nothing is added to the container.
            if (this.rows != null && this.rows.size() > 0){
                populate();
            }
        } catch (Exception e) {
            // This also catches failures inside populate(), such as a NumberFormatException from a
            // non-numeric height percentage.
            carouselView.setVisibility(View.GONE);
        }
    }

    private void populate() {
        ViewGroup.LayoutParams mainCarouselParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, //Width
                ViewGroup.LayoutParams.WRAP_CONTENT);
        carouselView.setLayoutParams(mainCarouselParams);

        // A null subtype becomes "default", and that resolved value is also passed to the adapter.
        subtype = (config.getSubtype() != null ? config.getSubtype() : "default");
        // Theme rules are keyed by element name and then by subtype; a missing element entry
        // leaves style null.
        HashMap<String, ButtonItem> carouselThemeWidget = ThemeManager.getInstance().getRulesByElement().get("widget_step_carousel");
        if (subtype == null || "".equals(subtype) || subtype.equals("default")) {
            if (carouselThemeWidget != null && carouselThemeWidget.containsKey("default"))
                style = carouselThemeWidget.get("default");
        } else {
            if (carouselThemeWidget != null && carouselThemeWidget.containsKey(subtype))
                style = carouselThemeWidget.get(subtype);
        }

        int heightPercentage;
        boolean showLegend;
        if (config != null && config.getHeightPerc() != null) {
            // For example "40" gives 40, while an absent value gives 0.
            heightPercentage = (Integer.parseInt(config.getHeightPerc()));
        } else {
            heightPercentage = 0;
        }
        // The legend shows by default; any value other than "true" (case-insensitive) gives false,
        // so "no" hides it.
        showLegend = (config.getShowLegend() != null ? Boolean.parseBoolean(config.getShowLegend()) : true);

        com.meltalio.ambjriscore.gui.stepcarousel.ButtonItem carouselAdapter = new com.meltalio.ambjriscore.gui.stepcarousel.ButtonItem();
        // The adapter also receives this StepCarousel along with the rows and display options.
        carouselAdapter.setup(carouselView, rows, this, subtype, heightPercentage, showLegend);
        carouselView.setAdapter(carouselAdapter);
        // Indicator decoration is only added when there are two or more rows; a single card gets
        // no indicator. A theme lacking the chosen subtype key leaves the default indicator
        // colours.
        if (rows != null && rows.size() > 1) {
            DotIndicatorDecoration decoration = new DotIndicatorDecoration();
            if (style != null && style.getIndicatorBackgroundColor() != null)
                decoration.setInactiveColor(BaseTextStyle.parseColorOrTransparent(style.getIndicatorBackgroundColor()));
            if (style != null && style.getIndicatorFillColor() != null)
                decoration.setActiveColor(BaseTextStyle.parseColorOrTransparent(style.getIndicatorFillColor()));
            carouselView.addItemDecoration(decoration);
        }
        container.addView(carouselView);
        // PagerSnapHelper makes each fling settle on a single card, so the carousel moves one step
        // at a time.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(carouselView);
    }
}
