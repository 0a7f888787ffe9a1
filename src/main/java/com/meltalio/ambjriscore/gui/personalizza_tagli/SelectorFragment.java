package com.meltalio.ambjriscore.gui.personalizza_tagli;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.LabelWidget;
import com.meltalio.ambjriscore.gui.crossMoney.CarouselConfig;
import com.meltalio.ambjriscore.gui.crossMoney.ItemFragment;
import com.meltalio.ambjriscore.protocol.model.FormField;

import java.util.List;

/**
 * A page of the denominations carousel: its label, and the number of notes of it between − and +,
 * which step through the counts the page offers. A page whose counts are prefilled keeps them.
 */
public class SelectorFragment extends ItemFragment {

    /** The number of notes shown. */
    public TextView txtNum;
    private String label;
    private boolean locked;

    public static SelectorFragment newInstance(int[] riga, int selectedNum, int position, float scale, String centralColor,
                                               String sideColor, ViewPager pager, FormField jsonField,
                                               List<int[]> listOfRows, PersonalizzaTagliView context, String label,
                                               List<int[]> listofRowsPrefilled) {
        SelectorFragment fragment = new SelectorFragment();
        fragment.init(riga, selectedNum, position, scale, centralColor, sideColor, pager, jsonField, context);
        fragment.label = label;
        fragment.locked = listofRowsPrefilled.contains(riga);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // as in ItemFragment: a page recreated from saved state has no carousel
        if (config == null) return null;
        View root = inflater.inflate(R.layout.carousel_selector, container, false);
        new LabelWidget(field.getSubtype()).decorate(bindPage(root, label));
        txtNum = root.findViewById(R.id.carousel_num);
        txtNum.setText(String.valueOf(value));
        bindStep(root.findViewById(R.id.carousel_minus), -1);
        bindStep(root.findViewById(R.id.carousel_plus), 1);
        showColor();
        return root;
    }

    /** − or +: the previous or next count the page offers. */
    private void bindStep(View button, final int step) {
        button.setEnabled(!locked);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = CarouselConfig.indexOf(riga, value) + step;
                if (index >= 0 && index < riga.length) {
                    value = riga[index];
                    txtNum.setText(String.valueOf(value));
                    config.choose(position, value);
                }
            }
        });
    }

    @Override
    protected void showColor() {
        if (txtNum != null) {
            txtNum.setTextColor(BaseTextStyle.parseColorOrTransparent(center ? centralColor : sideColor));
        }
    }
}
