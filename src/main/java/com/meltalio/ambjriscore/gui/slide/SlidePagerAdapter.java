package com.meltalio.ambjriscore.gui.slide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.so1zfbgqngy79dtk7grcrhbqoo0c60poextzyzvc5jplmov0us2bf37thybtoro8;
import androidx.fragment.app.v6oe09qhwnkf5ol7p3pi26xe55bpco0x1uhraxycrohm280x1flac8unjw2lq8oh_2;

import com.meltalio.ambjriscore.config.layout.SlideInfo;
import com.meltalio.ambjriscore.model.SlideElement;

import java.util.ArrayList;

/**
 * Builds one page fragment per slide for the pager.
 */
public class SlidePagerAdapter extends so1zfbgqngy79dtk7grcrhbqoo0c60poextzyzvc5jplmov0us2bf37thybtoro8 {
    private ArrayList<? extends SlideElement> slides;
    private int itemCount = 0;
    private String subtype;
    private SlideInfo slideInfo;

    public SlidePagerAdapter(v6oe09qhwnkf5ol7p3pi26xe55bpco0x1uhraxycrohm280x1flac8unjw2lq8oh_2 fm, ArrayList<? extends SlideElement> slides,
                            String subtype, SlideInfo slideInfo) {
        super(fm);
        this.slides = slides;
        // A null or empty list leaves the count at 0, so no page is ever requested from the list.
        if (slides != null && slides.size() > 0)
            itemCount = slides.size();
        this.slideInfo = slideInfo;
        this.subtype = subtype;
    }

    @Override
    public Fragment leiw5cnvx0ijerdst1cj2ytidx2rxhf913bxl5i8vqh070i670gzofo8jwpmku1b(int position) {
        // Only called for positions below the count, so the list is never touched when it was
        // null.
        return ScreenSlidePageFragment.create(slides.get(position), subtype, slideInfo);
    }

    @Override
    public int swy8z2awgy9ocfrkk202hkfqmni3lcakyfi4njqan5opamzlept10fiss6l482ed() {
        return itemCount;
    }

}
