/*
 * Loads the current top stories from the Hacker News API and lists them, showing a spinner while
 * they load. onResume starts one fetch when the device is online. getNews requests the id list,
 * then makes one item request per id and collects the parsed TopNewsModel objects until twenty
 * have arrived. It sorts them back into ranking order and hands them to listResponse, which
 * installs a HackingAdapter. The fragment is also that adapter's click listener: tapping a story
 * opens it in ViewerActivity, and the more-options button opens a bottom sheet to copy or share
 * its url.
 */
package com.melleria.ethicalhacking.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.activities.ViewerActivity
import com.melleria.ethicalhacking.adapters.HackingAdapter
import com.melleria.ethicalhacking.models.TopNewsModel
import com.melleria.ethicalhacking.utils.ApiConnector
import com.melleria.ethicalhacking.utils.Helper
import com.melleria.ethicalhacking.utils.HelperInterface

class HackingNewsFragment : Fragment(), HackingAdapter.HackingClickListener, HelperInterface.Companion.ListResponse {
    /**
     * Set as soon as a fetch starts, not when it finishes, so a resume while requests are still in
     * flight doesn't start a second batch; newsFailed clears it again.
     */
    var fetched = false
    /**
     * Assigned in onCreateView; getNews, newsFailed and listResponse all use it, so they must run
     * after the view exists.
     */
    lateinit var progressView: CircularProgressView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_hacking_news, container, false)
        progressView = view.findViewById(R.id.hacking_fragment_progress_view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecycler()
    }

    private fun setRecycler() {
        val layoutManager = LinearLayoutManager(requireContext().applicationContext)
        // Only the layout manager is set here; the adapter arrives later in listResponse, once all
        // stories have loaded.
        requireView().findViewById<RecyclerView>(R.id.hacking_news_recycler_view).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.hacking_news_recycler_view).layoutManager = layoutManager
    }

    override fun onResume() {
        super.onResume()
        // An offline resume shows a toast and leaves fetched unchanged, so the fetch happens on a
        // later online resume.
        if (Helper.isInternetAvailable(requireContext())) {
            if (!fetched) {
                getNews()
                fetched = true
            }
        } else {
            Toast.makeText(requireContext(), "No connection", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getNews() {
        progressView.startAnimation()
        // Shared by all twenty item callbacks, and each callback adds one story.
        val topStories = arrayListOf<TopNewsModel>()

        try {
            ApiConnector.getNewsResponse("https://hacker-news.firebaseio.com/v0/topstories.json",
                requireContext(),
                object : ApiConnector.Companion.ResponseResult {
                    override fun result(response: String) {
                        // The body is a JSON array of ids split as plain text on commas, so
                        // element 0 carries the opening bracket.
                        val topStoryIds = response.split(",")
                        try {
                            // The response can arrive after the fragment is detached, and
                            // requireContext below would throw then.
                            if (activity != null) {
                                // Positions 1 through 20 give twenty item requests, which matches
                                // the size check below.
                                for (i in 1..20) {
                                    val storyUrl =
                                        "https://hacker-news.firebaseio.com/v0/item/" + topStoryIds[i] + ".json"
                                    ApiConnector.getNewsResponse(storyUrl, requireContext(),
                                        object : ApiConnector.Companion.ResponseResult {
                                            override fun result(response: String) {
                                                val newsModel =
                                                    Gson().fromJson(response, TopNewsModel::class.java)
                                                Log.e("TAG", "r: $i")
                                                topStories.add(newsModel)
                                                // Callbacks can finish in any order, so the list is
                                                // published only when the twentieth story arrives;
                                                // if any request fails, the count never reaches
                                                // twenty and listResponse isn't called.
                                                if (topStories.size == 20) {
                                                    // Restores the ranking by placing each story at the
                                                    // index of its id in topStoryIds; ids at positions
                                                    // 3, 1 and 2 that arrive in that order are sorted to
                                                    // 1, 2, 3.
                                                    topStories.sortBy { topStoryIds.indexOf(it.id.toString()) }
                                                    listResponse(topStories)
                                                }
                                            }

                                            override fun error(error: String) = newsFailed(error)
                                        })

                                }
                            }
                        } catch (e: Exception) {
                            Log.e("TAG", "result: ", e)
                            // Hides the spinner but, unlike newsFailed, leaves fetched set.
                            progressView.stopAnimation()
                            progressView.visibility = View.GONE
                        }
                    }

                    override fun error(error: String) = newsFailed(error)
                })
        } catch (e: Exception) {
            Log.e("TAG", "getNews: ", e)
        }
    }

    // a failed fetch stops the spinner and lets the next resume fetch again
    private fun newsFailed(error: String) {
        Log.e("TAG", "result: $error")
        fetched = false
        progressView.stopAnimation()
        progressView.visibility = View.GONE
    }

    override fun itemViewClickListener(
        pos: Int,
        holder: HackingAdapter.ViewHolder,
        story: TopNewsModel
    ) {
        if (Helper.isInternetAvailable(requireContext())) {
            val intent = Intent(requireContext(), ViewerActivity::class.java)
            // The story's url is passed under the "url" extra.
            intent.putExtra("url", story.url)
            startActivity(intent)
        } else {
            Toast.makeText(requireContext(), "No connection", Toast.LENGTH_SHORT).show()
        }
    }

    override fun moreOptionClickListener(
        pos: Int,
        holder: HackingAdapter.ViewHolder,
        story: TopNewsModel
    ) {
        moreOptionDialog(story.url)
    }

    override fun listResponse(list: ArrayList<TopNewsModel>) {
        // requireContext and requireView throw if the fragment has lost its view by the time the
        // last story arrives, and the exception is only logged.
        try {
            progressView.stopAnimation()
            progressView.visibility = View.GONE
            // Passing this makes the fragment receive both item and more-option clicks.
            val topNewsAdapter = HackingAdapter(requireContext(), list, this)

            requireView().findViewById<RecyclerView>(R.id.hacking_news_recycler_view).adapter =
                topNewsAdapter
        } catch (e: Exception) {
            Log.e("TAG", "listResponse: ", e)
        }
    }

    private fun moreOptionDialog(url: String) {
        val moreOptionDialog = BottomSheetDialog(requireContext())
        moreOptionDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        moreOptionDialog.setContentView(R.layout.more_options_dialog)
        val bottomSheet = moreOptionDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet!!)
        // The sheet opens fully expanded and can't be swiped away; peekHeight is half the display
        // height, for example 1080 px on a 2160 px screen.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val displayMetrics = DisplayMetrics()
        val windowManager: WindowManager = requireActivity().windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        behavior.peekHeight = displayMetrics.heightPixels / 2
        bottomSheet.setBackgroundResource(R.drawable.round_dialog)
        behavior.isHideable = false

        val moreOptionCopy = moreOptionDialog.findViewById<TextView>(R.id.more_option_copy)!!
        val moreOptionShare = moreOptionDialog.findViewById<TextView>(R.id.more_option_share)!!

        // Both actions dismiss the sheet after acting on the story url.
        moreOptionCopy.setOnClickListener {
            Helper.copyClipboard(requireContext(), url)
            moreOptionDialog.dismiss()
        }

        moreOptionShare.setOnClickListener {
            Helper.moreOptionShare(requireContext(), url)
            moreOptionDialog.dismiss()
        }
        moreOptionDialog.show()
    }
}
