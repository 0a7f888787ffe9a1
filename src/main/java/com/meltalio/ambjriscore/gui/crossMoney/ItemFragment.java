package com.meltalio.ambjriscore.gui.crossMoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.protocol.model.FormField;

import java.util.List;

/**
 * A page of the crossmoney carousel: its title over a picker of the page's amounts. A tap on a
 * side page brings it to the centre.
 */
public class ItemFragment extends Fragment {

    protected int[] riga;
    protected int value;
    protected int position;
    protected float scale;
    protected String centralColor;
    protected String sideColor;
    protected ViewPager pager;
    protected FormField field;
    protected CarouselConfig config;
    protected boolean center;
    private int width;
    private int height;
    private NumberPicker picker;

    public static ItemFragment newInstance(int[] riga, int width, int height, int centralNum, int position, float scale,
                                           String centralColor, String sideColor, ViewPager pager, FormField jsonField,
                                           List<int[]> listOfRows, CarouselConfig context) {
        ItemFragment fragment = new ItemFragment();
        fragment.init(riga, centralNum, position, scale, centralColor, sideColor, pager, jsonField, context);
        fragment.width = width;
        fragment.height = height;
        return fragment;
    }

    protected void init(int[] riga, int value, int position, float scale, String centralColor, String sideColor,
                        ViewPager pager, FormField field, CarouselConfig config) {
        this.riga = riga;
        this.value = value;
        this.position = position;
        this.scale = scale;
        this.centralColor = centralColor;
        this.sideColor = sideColor;
        this.pager = pager;
        this.field = field;
        this.config = config;
        this.center = scale == CarouselPagerAdapter.BIG_SCALE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page that the system recreated from saved state has no carousel: it shows nothing, and
        // the page engine builds the carousel's pages anew.
        if (config == null) return null;
        View root = inflater.inflate(R.layout.carousel_item, container, false);
        TextView title = bindPage(root, config.titles.get(position));
        new ButtonItem(field.getSubtype()).decorate(title);
        picker = root.findViewById(R.id.carousel_picker);
        picker.setLayoutParams(new CarouselLinearLayout.LayoutParams(width, height));
        String[] shown = new String[riga.length];
        for (int i = 0; i < riga.length; i++) {
            shown[i] = String.valueOf(riga[i]);
        }
        picker.setMinValue(0);
        picker.setMaxValue(riga.length - 1);
        picker.setDisplayedValues(shown);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Math.max(CarouselConfig.indexOf(riga, value), 0));
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldIndex, int newIndex) {
                value = riga[newIndex];
                config.choose(position, value);
            }
        });
        showColor();
        return root;
    }

    /** Scale, tap and title of the page's root; returns the title view. */
    protected TextView bindPage(View root, String text) {
        ((CarouselLinearLayout) root).setScaleBoth(scale);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        TextView title = root.findViewById(R.id.carousel_title);
        title.setText(text);
        return title;
    }

    public void setAsCenter() {
        center = true;
        showColor();
    }

    public void setAsSide() {
        center = false;
        showColor();
    }

    /** Draws the page's value in the centre or the side colour. */
    protected void showColor() {
        if (picker != null) {
            NumberPickerColors.setNumberPickerTextColor(picker,
                    BaseTextStyle.parseColorOrTransparent(center ? centralColor : sideColor));
        }
    }
}
