/*
 * Supplies one ScreenSlidePageFragment per feed item to a pager, giving every page the same
 * subtype and slide field.
 */
package com.meltalio.ambjriscore.gui.slide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.meltalio.ambjriscore.parser.Rss.RssItem;
import com.meltalio.ambjriscore.protocol.model.FormField;

import java.util.ArrayList;

public class SlidePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<? extends RssItem> slides;
    /**
     * Stays 0 for a null or empty list, so the pager shows no pages and does not ask getItem for
     * any position.
     */
    private int itemCount = 0;
    private String subtype;
    private FormField slideInfo;

    public SlidePagerAdapter(FragmentManager fm, ArrayList<? extends RssItem> slides,
                            String subtype, FormField slideInfo) {
        super(fm);
        this.slides = slides;
        if (slides != null && slides.size() > 0)
            itemCount = slides.size();
        this.slideInfo = slideInfo;
        this.subtype = subtype;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page is built fresh through the factory, and FragmentStatePagerAdapter removes
        // off-screen pages, keeping only their saved state.
        return ScreenSlidePageFragment.create(slides.get(position), subtype, slideInfo);
    }

    @Override
    public int getCount() {
        return itemCount;
    }

}
