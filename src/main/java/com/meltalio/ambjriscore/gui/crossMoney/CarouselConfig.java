package com.meltalio.ambjriscore.gui.crossMoney;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;

import java.util.ArrayList;
import java.util.List;

/**
 * The crossmoney widget (element widget_crossmoney): the field's label over a pager with a page
 * per dictRow (key: the page's title, value: the amounts it offers, "0|10|20|50"), each with a
 * picker of its amounts. The centre page's picker is drawn in the theme's font colour, the side
 * ones in its sublabel font colour. The field's filled value is the amount picked on every page, in
 * page order ("10|0|20"); a filled value sent with the page preselects them.
 */
public class CarouselConfig extends LinearLayout {

    protected static final String CENTRAL_COLOR = "#212121";
    protected static final String SIDE_COLOR = "#9E9E9E";
    /** The pager shows each page once: the adapters take the pager position as the page index. */
    private static final int LOOPS = 1;
    private static final int PAGE_HEIGHT = 190;
    private static final int PAGE_SIDE = 60;

    protected final BaseActivity activity;
    protected final FormField field;
    protected final List<String> titles = new ArrayList<String>();
    protected final List<int[]> rows = new ArrayList<int[]>();
    protected final int[] chosen;
    protected final ViewPager pager;

    public CarouselConfig(BaseActivity activity, FormField field) {
        super(activity);
        this.activity = activity;
        this.field = field;
        setOrientation(VERTICAL);
        if (field.getDictRows() != null) {
            for (com.meltalio.ambjriscore.core.model.FormField row : field.getDictRows()) {
                int[] values = parse(row.getValue());
                if (values.length > 0) {
                    titles.add(row.getKey());
                    rows.add(values);
                }
            }
        }
        chosen = new int[rows.size()];
        int[] prefilled = parse(field.getTextset());
        for (int i = 0; i < rows.size(); i++) {
            chosen[i] = i < prefilled.length && indexOf(rows.get(i), prefilled[i]) >= 0 ? prefilled[i] : rows.get(i)[0];
        }

        TextView label = new TextView(activity);
        label.setText(field.getLabel());
        addView(label);
        pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        int side = FormBuilder.dpToPx(PAGE_SIDE);
        pager.setPadding(side, 0, side, 0);
        pager.setClipToPadding(false);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, FormBuilder.dpToPx(PAGE_HEIGHT)));
        fill(label);
        pager.setCurrentItem(getCenterPosition());
        updateValue();
    }

    /** Styles the widget and gives the pager its pages. */
    protected void fill(TextView label) {
        ButtonItem style = new ButtonItem(field.getSubtype());
        style.decorate(label);
        style.decorate(this);
        com.meltalio.ambjriscore.config.style.button.ButtonItem colors =
                BaseTextStyle.findStyle(FormField.TYPE_WIDGET_CROSSMONEY, field.getSubtype());
        String central = colors != null && colors.getFontColor() != null ? colors.getFontColor() : CENTRAL_COLOR;
        String sideColor = colors != null && colors.getSublabelFontColor() != null ? colors.getSublabelFontColor() : SIDE_COLOR;
        CarouselPagerAdapter adapter = new CarouselPagerAdapter(this, activity.getSupportFragmentManager(),
                new ArrayList<ItemFragment>(), new ArrayList<String>());
        for (int i = 0; i < rows.size(); i++) {
            adapter.addItem(titles.get(i), rows.get(i), LayoutParams.WRAP_CONTENT, FormBuilder.dpToPx(120), chosen[i], i,
                    central, sideColor, pager, field, rows, this);
        }
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(adapter);
    }

    public int getCenterPosition() {
        return rows.size() / 2;
    }

    public int getItemCount() {
        return rows.size();
    }

    public int getLoopCount() {
        return LOOPS;
    }

    /** The user picked a value on a page: the field's filled value follows. */
    public void choose(int page, int value) {
        chosen[page] = value;
        updateValue();
    }

    private void updateValue() {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < chosen.length; i++) {
            value.append(i > 0 ? "|" : "").append(chosen[i]);
        }
        field.setTextset(value.toString());
    }

    /** "0|10|20" as numbers; parts that are no whole number are left out. */
    private static int[] parse(String text) {
        List<Integer> values = new ArrayList<Integer>();
        if (text != null) {
            for (String part : text.split("\\|")) {
                try {
                    values.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException e) {
                    // not a value of the carousel
                }
            }
        }
        int[] out = new int[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = values.get(i);
        }
        return out;
    }

    public static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
