package com.melleria.ethicalhacking

import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.melleria.ethicalhacking.activities.HackingMaterialActivity
import com.melleria.ethicalhacking.activities.HackingQuizActivity
import com.melleria.ethicalhacking.activities.MainActivity
import com.melleria.ethicalhacking.activities.ViewerActivity
import com.melleria.ethicalhacking.adapters.FragmentPageAdapter
import com.melleria.ethicalhacking.adapters.InnerFragmentPageAdapter
import com.melleria.ethicalhacking.fragments.MainFragment
import com.melleria.ethicalhacking.fragments.ToolsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTestSupport() {

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun startShowsHackingAndNewsTabsAndTheWayIntoTheQuiz() {
        val activity = home()
        val tabs = activity.findViewById<TabLayout>(R.id.main_tabs)
        assertEquals(listOf("Hacking", "News"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pages = activity.findViewById<ViewPager>(R.id.main_viewpager).adapter as FragmentPageAdapter
        assertTrue(pages.selectedFragment() is MainFragment)
        activity.findViewById<TextView>(R.id.main_quiz).performClick()
        assertEquals(HackingQuizActivity::class.java.name, startedIntent(activity).component!!.className)
    }

    @Test
    fun hackingTabListsTutorialsAndOpensOneInTheViewer() {
        val activity = home()
        val list = activity.findViewById<RecyclerView>(R.id.main_tutorials)
        waitFor("the tutorials") { list.childCount == 3 }
        assertEquals(
            listOf("Introduction to Ethical Hacking", "Footprinting and Reconnaissance", "Scanning Networks"),
            rows(list)
        )

        list.getChildAt(2).performClick()
        val intent = startedIntent(activity)
        assertEquals(ViewerActivity::class.java.name, intent.component!!.className)
        val viewer = Robolectric.buildActivity(ViewerActivity::class.java, intent).setup().get()
        val page = viewer.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://tutorials-api.example/tutorials/scanning", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun materialPagesFollowSizeAndTheNavigationTurnsThem() {
        val rows = (1..7).joinToString(",") { """{"Title":"Row $it","Link":"link $it","image":"","level":"Basic"}""" }
        serve("material-api.example/api/hackingmaterial", """{"Sheet1":[${rows.replaceFirst("{", """{"size":"2,3,2",""")}]}""")
        val activity = home()
        activity.findViewById<TextView>(R.id.main_material).performClick()
        val intent = startedIntent(activity)
        assertEquals(HackingMaterialActivity::class.java.name, intent.component!!.className)

        val material = Robolectric.buildActivity(HackingMaterialActivity::class.java, intent).setup().visible().get()
        val pages = material.findViewById<ViewPager>(R.id.hack_mat_viewpager).adapter as InnerFragmentPageAdapter
        assertTrue(pages.selectedFragment() is ToolsFragment)
        fun page(id: Int) = material.findViewById<RecyclerView>(id).let { list ->
            waitFor("the rows of page $id") { list.childCount > 0 }
            rows(list)
        }
        assertEquals(listOf("Row 1", "Row 2"), page(R.id.tools_recyclerview))
        assertEquals(listOf("Row 3", "Row 4", "Row 5"), page(R.id.books_recyclerview))

        material.findViewById<TextView>(R.id.nav_movies).performClick()
        waitFor("the movies page") { material.findViewById<ViewPager>(R.id.hack_mat_viewpager).currentItem == 2 }
        assertEquals(listOf("Row 6", "Row 7"), page(R.id.movies_recyclerview))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun newsListsTopStoriesOpensOneAndCopiesItsLink() {
        val activity = home()
        activity.findViewById<ViewPager>(R.id.main_viewpager).currentItem = 1
        val list = activity.findViewById<RecyclerView>(R.id.hacking_news_recycler_view)
        waitFor("20 stories") { list.childCount == 20 }
        assertEquals((2..21).map { "Security story $it" }.sorted(), rows(list).sorted())

        val first = rows(list)[0]
        val url = "https://news.example/story/" + (9000 + first.substringAfterLast(' ').toInt())
        list.getChildAt(0).performClick()
        val intent = startedIntent(activity)
        assertEquals(ViewerActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("url"))

        list.getChildAt(0).findViewById<android.view.View>(R.id.hacking_news_options).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.more_option_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun newsOfflineSaysNoConnection() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val activity = home()
        activity.findViewById<ViewPager>(R.id.main_viewpager).currentItem = 1
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "No connection" }
        assertNull(activity.findViewById<RecyclerView>(R.id.hacking_news_recycler_view).adapter)
    }
}
