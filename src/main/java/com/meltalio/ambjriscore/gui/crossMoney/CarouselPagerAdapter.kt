/*
 * Feeds a looping carousel ViewPager with ItemFragment pages and shrinks or grows the two visible
 * pages while the user scrolls. addItem must run before any scroll callback, because it sets the
 * lateinit pager that fragment tags are built from. Pager positions run over items times loops and
 * map back onto fragmentList by modulo. On each scroll step the fragment at the current position
 * is marked as centre and the others as sides.
 */
package com.meltalio.ambjriscore.gui.crossMoney

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.meltalio.ambjriscore.R
import com.meltalio.ambjriscore.protocol.model.FormField as Field

class CarouselPagerAdapter(private val context: CarouselConfig, private val fragmentManager: FragmentManager, private val fragmentList: MutableList<ItemFragment> = ArrayList(), private val titleList: MutableList<String> = ArrayList()) : FragmentPagerAdapter(fragmentManager), ViewPager.OnPageChangeListener {

    companion object {
        const val BIG_SCALE = 1f
        const val SMALL_SCALE = 0.7f
        /**
         * 0.3 is the range that onPageScrolled interpolates across between the side and centre
         * scales.
         */
        const val DIFF_SCALE = BIG_SCALE - SMALL_SCALE
    }

    private var scale = 0f

    private var pos = 0

    // Tag under which FragmentPagerAdapter registers the fragment shown at the given position
    private fun makeFragmentTag(position: Int): String =
        "android:switcher:${pager.id}:$position"

    private fun getLayoutAt(position: Int): CarouselLinearLayout {
        // With no fragment registered under the tag, or no view, a new detached layout is
        // returned, so scaling it changes nothing on screen.
        val view = fragmentManager.findFragmentByTag(makeFragmentTag(position))?.view?.findViewById<View>(R.id.root_container) ?:
                CarouselLinearLayout(pager.context)
        return  view as CarouselLinearLayout
    }

    fun setCenterPosition(position: Int) {
        for (itemFragment in fragmentList) {
            // Only the index equal to position modulo list size is centred; with 4 fragments,
            // position 9 centres index 1. The list must not be empty here.
            if (fragmentList.indexOf(itemFragment) == position % fragmentList.size) {
                itemFragment.setAsCenter()
            } else {
                itemFragment.setAsSide()
            }
        }
    }

    fun addItem(
        title: String,
        riga: IntArray,
        width: Int,
        height: Int,
        centralNum: Int,
        pos: Int,
        centralColor: String,
        sideColor: String,
        pager: ViewPager,
        jsonField: Field,
        listOfRows: MutableList<IntArray>,
        context: CarouselConfig
    ) {
        this.pager = pager
        scale = if(pos == context.getCenterPosition())  1f else 0.7f

        // With 5 items, pager position 7 gives attribute position 2.
        val attrPos = pos % context.getItemCount()

        fragmentList.add(ItemFragment.newInstance(riga, width, height, centralNum, attrPos, scale, centralColor, sideColor, pager, jsonField, listOfRows, context))
        titleList.add(title)
    }

    private lateinit var pager: ViewPager

    override fun getItem(position: Int): Fragment {
        // Pager positions wrap around the real number of items
        var attrPos = position
        try {
            scale = (if(position == context.getCenterPosition()) BIG_SCALE else SMALL_SCALE)
            // If the config throws, the raw position is used as the list index instead.
            attrPos = position%context.getItemCount()
        }catch (e: Exception){
        }
        return fragmentList[attrPos]
    }

    override fun getCount(): Int {
        return try {
            // 5 items and 3 loops give 15 pager pages; any exception reports an empty pager.
            context.getItemCount() * context.getLoopCount()
        }catch (_: Exception){
            return 0
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        setCenterPosition(position)
        try {
            if (!(positionOffset >= 0 && positionOffset <= 1)) return
            val current = getLayoutAt(position)
            val next = getLayoutAt(position + 1)
            // At offset 0.5 both pages scale to 0.85; at 1 the next page reaches full size.
            current.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset)
            next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset)
        }catch (_:Exception){}
    }

    override fun onPageSelected(position: Int) {

    }
}
