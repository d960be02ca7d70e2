/*
 * Supplies the three pages of an inner tab pager, one fragment per position, and tracks the
 * fragment the pager last handed over or marked as visible. instantiateItem and setPrimaryItem
 * both overwrite currentFragment, so selectedFragment returns the visible page once the pager has
 * set its primary item. Only the current page is resumed.
 */
package com.melleria.ethicalhacking.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melleria.ethicalhacking.fragments.BooksFragment
import com.melleria.ethicalhacking.fragments.MainFragment
import com.melleria.ethicalhacking.fragments.MoviesFragment
import com.melleria.ethicalhacking.fragments.ToolsFragment

class InnerFragmentPageAdapter(supportFragmentManager: FragmentManager, private val totalTabs: Int) :
    FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Null until the pager instantiates its first page.
     */
    private var currentFragment: Fragment? = null

    override fun getItem(position: Int): Fragment {
        // Positions 0 to 2 map to the tools, books and movies pages; any other position, reachable
        // when totalTabs is above 3, gets a MainFragment.
        return when (position) {
            0 -> {
                currentFragment = ToolsFragment()
                ToolsFragment()
            }
            1 -> {
                currentFragment = BooksFragment()
                BooksFragment()
            }
            2 -> {
                currentFragment = MoviesFragment()
                MoviesFragment()
            }
            else -> MainFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles follow the same positions as getItem; positions past 2 get an empty title.
        return when (position) {
            0 -> "Tools"
            1 -> "Books"
            2 -> "Movies"
            else -> ""
        }
    }

    /**
     * super reuses a fragment the manager already holds for this position and calls getItem only
     * for new pages.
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
     * totalTabs sets how many positions the pager requests.
     */
    override fun getCount(): Int {
        return totalTabs
    }

    fun selectedFragment(): Fragment? {
        return currentFragment
    }
}
