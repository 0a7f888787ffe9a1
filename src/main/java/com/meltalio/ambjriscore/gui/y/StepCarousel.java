package com.meltalio.ambjriscore.gui.y;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.n3yey7cjnzp1pxdm4zsy56wu8c6icyk678av5tkzi06e396xz4ma0ouzq6ntaxp7;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.ColorUtils;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.support.SavedOffsetHolder;
import com.meltalio.ambjriscore.model.widget.StepConfig;
import com.meltalio.ambjriscore.model.widget.StepRow;
import com.meltalio.ambjriscore.model.widget.stepmodel.ButtonItem;

import java.util.HashMap;
import java.util.List;

/**
 * Builds a horizontal RecyclerView of step cards from a StepConfig and adds it to the given
 * container.
 */
public class StepCarousel {
    private RecyclerView carouselView;

    //Objects
    private BaseActivity activity;
    private FormBuilder formBuilder;
    private LinearLayout container;
    private StepConfig config;
    private SavedOffsetHolder savedOffsetHolder;
    private ButtonItem style;
    private List<StepRow> rows;

    String subtype;


    public StepCarousel(LinearLayout container,
                        StepConfig config,
                        BaseActivity activity,
                        FormBuilder formBuilder,
                        SavedOffsetHolder savedOffsetHolder) {
        this.container = container;
        this.config = config;
        this.activity = activity;
        this.formBuilder = formBuilder;
        this.savedOffsetHolder = savedOffsetHolder;
    }

    public void create() {
        carouselView = new RecyclerView(activity);
        carouselView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        try {
            this.rows = config.getDictRows();
            // An empty or null row list leaves the view unpopulated but still not added to the
            // container.
            if (this.rows != null && this.rows.size() > 0){
                populate();
            }
        } catch (Exception e) {
            carouselView.setVisibility(View.GONE);
        }
    }

    private void populate() {
        ViewGroup.LayoutParams mainCarouselParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, //Width
                ViewGroup.LayoutParams.WRAP_CONTENT);
        carouselView.setLayoutParams(mainCarouselParams);

        // A missing subtype falls back to "default", which also selects the "default" theme entry
        // below.
        subtype = (config.getSubtype() != null ? config.getSubtype() : "default");
        HashMap<String, ButtonItem> carouselThemeWidget = ThemeManager.getTheme().getWidgets().get("widget_step_carousel");
        if (subtype == null || "".equals(subtype) || subtype.equals("default")) {
            if (carouselThemeWidget != null && carouselThemeWidget.containsKey("default"))
                style = carouselThemeWidget.get("default");
        } else {
            if (carouselThemeWidget != null && carouselThemeWidget.containsKey(subtype))
                style = carouselThemeWidget.get(subtype);
        }

        int heightPercentage;
        boolean showLegend;
        // A missing height percentage becomes 0, passed to the adapter as is; a non-numeric value
        // throws NumberFormatException.
        if (config != null && config.getHeightPerc() != null) {
            heightPercentage = (Integer.parseInt(config.getHeightPerc()));
        } else {
            heightPercentage = 0;
        }
        // Legend is shown unless the config gives a value; any text other than "true"
        // (case-insensitive) parses as false.
        showLegend = (config.getShowLegend() != null ? Boolean.parseBoolean(config.getShowLegend()) : true);

        StepCarouselAdapter carouselAdapter = new StepCarouselAdapter();
        carouselAdapter.setup(carouselView, rows, this, subtype, heightPercentage, showLegend);
        carouselView.setAdapter(carouselAdapter);
        // Indicator decoration is only added when there are two or more rows; a single card gets
        // no indicator. This block reads style without a null check, so a theme lacking the chosen
        // subtype key fails here, and that is not inside create()'s catch once populate has run
        // past it.
        if (rows != null && rows.size() > 1) {
            StepIndicatorDecoration decoration = new StepIndicatorDecoration();
            if (style.getIndicatorBackgroundColor() != null)
                decoration.setBackgroundColor(ColorUtils.parseColorOrTransparent(style.getIndicatorBackgroundColor()));
            if (style.getIndicatorFillColor() != null)
                decoration.setFillColor(ColorUtils.parseColorOrTransparent(style.getIndicatorFillColor()));
            carouselView.addItemDecoration(decoration);
        }
        // The view is attached before the snap helper is bound to it.
        container.addView(carouselView);
        n3yey7cjnzp1pxdm4zsy56wu8c6icyk678av5tkzi06e396xz4ma0ouzq6ntaxp7 snapHelper = new n3yey7cjnzp1pxdm4zsy56wu8c6icyk678av5tkzi06e396xz4ma0ouzq6ntaxp7();
        snapHelper.ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh(carouselView);
    }
}
