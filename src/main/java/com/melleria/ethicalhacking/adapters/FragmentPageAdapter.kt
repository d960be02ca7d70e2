/*
 * Supplies the two top-level pages of a tab pager, one fragment per position, and tracks the
 * fragment the pager last handed over or marked as visible. instantiateItem and setPrimaryItem
 * both overwrite currentFragment, so selectedFragment returns the visible page once the pager has
 * set its primary item. Only the current page is resumed, as BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * requests.
 */
package com.melleria.ethicalhacking.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melleria.ethicalhacking.fragments.HackingNewsFragment
import com.melleria.ethicalhacking.fragments.MainFragment

class FragmentPageAdapter(supportFragmentManager: FragmentManager, private val totalTabs: Int) :
    FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Null until the pager instantiates its first page.
     */
    private var currentFragment: Fragment? = null

    override fun getItem(position: Int): Fragment {
        // Positions 0 and 1 map to their pages; any other position, reachable when totalTabs is
        // above 2, gets a MainFragment.
        return when (position) {
            0 -> {
                currentFragment = MainFragment()
                MainFragment()
            }
            1 -> {
                currentFragment = HackingNewsFragment()
                HackingNewsFragment()
            }
            else -> MainFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Positions past 1 get an empty title.
        return when (position) {
            0 -> "Hacking"
            1 -> "News"
            else -> ""
        }
    }

    /**
     * super returns the fragment the manager already holds for this position when there is one,
     * and only calls getItem for new pages.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        currentFragment = fragment
        return fragment
    }

    // the pager names the visible page last, after it has made the pages beside it
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        currentFragment = `object` as Fragment
    }

    /**
     * The pager asks for exactly totalTabs pages, so the caller's tab count decides which
     * positions getItem sees.
     */
    override fun getCount(): Int {
        return totalTabs
    }

    fun selectedFragment(): Fragment? {
        return currentFragment
    }
}
