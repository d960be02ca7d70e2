/*
 * Hosts a ViewPager filled by InnerFragmentPageAdapter, together with a bubble bottom navigation
 * bar, and keeps the two in step in both directions. Swiping to a page highlights the matching
 * navigation item, and tapping an item moves the pager to that page. Page positions and navigation
 * item positions are treated as the same index, so the adapter's pages and the bar's items must
 * line up one to one.
 */
package com.melleria.ethicalhacking.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.gauravk.bubblenavigation.BubbleNavigationLinearView
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.adapters.InnerFragmentPageAdapter

class HackingMaterialActivity : AppCompatActivity() {

    private lateinit var fragmentAdapter: InnerFragmentPageAdapter
    val TAG = "HackingMaterialActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hacking_material)

        setPageAdapter()

    }


    private fun setPageAdapter(){
        // The adapter uses this activity's fragment manager, so the page fragments belong to this
        // activity.
        fragmentAdapter = InnerFragmentPageAdapter(supportFragmentManager, 3)
        findViewById<ViewPager>(R.id.hack_mat_viewpager).adapter = fragmentAdapter
        findViewById<ViewPager>(R.id.hack_mat_viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Runs once a page becomes current, whether from a swipe or from setCurrentItem,
                // and moves the navigation highlight to the same index.
                override fun onPageSelected(position: Int) {
                    findViewById<BubbleNavigationLinearView>(R.id.hack_mat_bottom_navigation).setCurrentActiveItem(
                        position
                    )
                }
                override fun onPageScrollStateChanged(state: Int) {}
            })
        findViewById<BubbleNavigationLinearView>(R.id.hack_mat_bottom_navigation)
            .setNavigationChangeListener(object : BubbleNavigationChangeListener {
                override fun onNavigationChanged(view: View?, position: Int) {
                    // Passing true animates the scroll to the chosen page instead of jumping.
                    findViewById<ViewPager>(R.id.hack_mat_viewpager).setCurrentItem(position, true)
                }
            })
    }
}
