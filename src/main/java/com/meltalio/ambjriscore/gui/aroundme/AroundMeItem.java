/*
 * Holds the view, form and map data for one entry in mutable fields with plain getters and
 * setters: an activity, a FormBuilder panel, an ImageView icon, a LinearLayout container, a
 * FormField filter, a LatLng position, a visibility flag and a text label.
 */
package com.meltalio.ambjriscore.gui.aroundme;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;

import org.xms.g.maps.model.LatLng;

/**
 * No checks or copies are made, and each setter simply replaces the stored reference, so nulls are
 * accepted and holders of the same objects see each other's changes.
 */
public class AroundMeItem {

    private FormBuilder panel;
    private BaseActivity activity;
    private ImageView icon;
    private LinearLayout container;
    private FormField filter;
    private LatLng location;
    /**
     * Only a stored flag: setVisible does not itself show or hide the icon or container views.
     */
    private boolean visible;
    private String label;

    /**
     * Each argument is stored as given, and no field is derived from another.
     */
    public AroundMeItem(BaseActivity activity, FormBuilder panel, ImageView icon, LinearLayout container, FormField filter, LatLng location, boolean visible, String label) {
        this.activity = activity;
        this.panel = panel;
        this.icon = icon;
        this.container = container;
        this.filter = filter;
        this.location = location;
        this.visible = visible;
        this.label = label;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * Replaces the position without updating any view, so anything drawn from the old LatLng must
     * be refreshed by the caller.
     */
    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public FormField getFilter() {
        return filter;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public void setPanel(FormBuilder panel) {
        this.panel = panel;
    }

    public String getLabel() {
        return label;
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setFilter(FormField filter) {
        this.filter = filter;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public FormBuilder getPanel() {
        return panel;
    }

    public boolean isVisible() {
        return visible;
    }
}
