/*
 * Feeds a ViewPager carousel of SelectorFragment pages and grows or shrinks page views as the user
 * swipes. The pager sees a virtual count of pageCount() * loopCount() positions, which are reduced
 * modulo pageCount() to index fragmentList. addItem stores the pager that the view lookups use, so
 * it must run before any scrolling. During a scroll, onPageScrolled marks one fragment as centre
 * and interpolates the scale of the current and next page views.
 */
package com.meltalio.ambjriscore.gui.personalizza_tagli

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.meltalio.ambjriscore.R
import com.meltalio.ambjriscore.gui.crossMoney.CarouselLinearLayout
import com.meltalio.ambjriscore.protocol.model.FormField as JsonObject

import android.view.View

class CarouselAdapter(private val context: PersonalizzaTagliView,private val fragmentManager: FragmentManager, private val fragmentList : MutableList<SelectorFragment> = ArrayList(),  private  val titleList : MutableList<String> = ArrayList()):
    FragmentPagerAdapter(fragmentManager), ViewPager.OnPageChangeListener {


    private lateinit var pager: ViewPager

    private var scale:Float=0f

    companion object {
        const  val BIG_SCALE =1.0f
        const val SMALL_SCALE=0.7f
        /**
         * Equals BIG_SCALE - SMALL_SCALE, so at a full offset the two scales swap exactly: 1.0 -
         * 0.3 = 0.7 and 0.7 + 0.3 = 1.0.
         */
        const val DIFF_SCALE = 0.3f
    }


    /**
     * Builds the tag FragmentPagerAdapter gives its attached fragments; pager is lateinit, so this
     * throws until addItem has run.
     */
    private fun fragmentTag(position: Int) = "android:switcher:${pager.id}:$position"

    private fun carouselLayoutAt(position: Int) : CarouselLinearLayout {
        var root = fragmentManager.findFragmentByTag(fragmentTag(position))?.view?.findViewById<View>(R.id.root_container)
        // A page with no attached fragment or no root_container gets a detached layout, so scaling
        // it has no visible effect.
        if(root==null) return CarouselLinearLayout(pager.context)
        else return   root as CarouselLinearLayout
    }

    fun resetNumbers() {
        for (fragment in fragmentList) {
            fragment.txtNum.setText("0")
        }
    }

    /**
     * Compares each fragment's list index with centerPosition; a position outside the list makes
     * every fragment a side page.
     */
    fun setCenterPage(centerPosition: Int) {
        for (fragment in fragmentList) {
            fragmentList.indexOf(fragment).let {
                if (it == centerPosition) {
                    fragment.setAsCenter()
                }else{
                    fragment.setAsSide()
                }
            }
        }
    }


    fun addItem(
        title:String,

        riga:  IntArray,
        selectedNum:Int,
        pos: Int,
        centralColor: String,
        sideColor:String,
        pager: ViewPager,
        jsonField:JsonObject, listOfRows: List<IntArray>,
        context: PersonalizzaTagliView,
        label:String
        ,listofRowsPrefilled: List<IntArray>) {



        this.pager=pager



        scale = if (pos == context.centerIndex())     BIG_SCALE else SMALL_SCALE
// Scale comes from the raw pos, while the fragment gets the reduced index, e.g. pos 7 with 5 pages
// gives pagePos 2.
var pagePos: Int = pos % context.pageCount()

        val fragment : SelectorFragment= SelectorFragment.newInstance(
            riga, selectedNum, pagePos, scale, centralColor, sideColor, pager,jsonField,listOfRows,context,label,listofRowsPrefilled
        )

        fragmentList.add(fragment)
        titleList.add(title)

    }




     override fun getItem(position: Int): Fragment {


         var page = position
         try {
             scale = if (page == context.centerIndex())    BIG_SCALE else SMALL_SCALE

             // Reduces a virtual position to a page index, e.g. 7 % 5 = 2; if pageCount()
             // throws, the raw position is used to index fragmentList.
             page %= context.pageCount()
         } catch (r: Exception) {}

         return fragmentList[page]
     }

    // It's called while scrolling, that's where magic happens.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        // For example, position 7 with 5 pages marks fragment 2 as centre; if pageCount() throws,
        // the raw position is used.
        setCenterPage(try { position % context.pageCount() } catch (e: Exception) { position })

        if(positionOffset>=0 && positionOffset<=1) {
        try {
            var currentCarousel = carouselLayoutAt(position)
            var nextCarousel = carouselLayoutAt(position + 1)

            // At offset 0.5 both pages scale to 0.85; the current page shrinks toward 0.7 while
            // the next grows toward 1.0.
            currentCarousel.setScaleBoth(BIG_SCALE  - DIFF_SCALE * positionOffset)
            nextCarousel.setScaleBoth(SMALL_SCALE  + DIFF_SCALE * positionOffset)



        }catch (e: Exception) {}

        }




    }

    // Return number of views.
    // Just multiplying (number of pages) * (number of views per page)
    override fun getCount(): Int{

        var count = 0
        // If either count call throws, getCount returns 0 and the pager shows no pages.
        try {
            count = context.pageCount() * context.loopCount()
        } catch (e: Exception) {
        }
        return count
    }


    override fun onPageScrollStateChanged(state: Int) {
    }


    override fun onPageSelected(position: Int) {
    }



}
