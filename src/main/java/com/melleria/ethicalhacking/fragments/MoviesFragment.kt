/*
 * Lists one slice of the shared tutorial rows in a RecyclerView. Once the view exists,
 * getHackMaterial uses Gson to turn the host activity's "response" intent extra into Sheet1 rows,
 * and it splits the first row's size field into listSize. setRecyclerMovies then treats the first
 * two counts as an offset and the third as a length, and copies that range into a TutorialAdapter.
 * Both steps share hackingMaterialList and listSize, so the parse must run before the list is
 * built.
 */
package com.melleria.ethicalhacking.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.adapters.TutorialAdapter
import com.melleria.ethicalhacking.models.HackingTutorialsModel
import com.melleria.ethicalhacking.models.Sheet1

class MoviesFragment : Fragment() {

    private val TAG = "MoviesFragment"
    private var hackingMaterialList: ArrayList<Sheet1> = ArrayList()
    private var listSize = emptyList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_movies, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getHackMaterial()
        setRecyclerMovies()
    }

    private fun getHackMaterial() {
        try {

            val jsonString =
                requireActivity().intent.getStringExtra("response")
            val hackingTutorialsModel: HackingTutorialsModel =
                Gson().fromJson(jsonString, HackingTutorialsModel::class.java)
            hackingMaterialList = hackingTutorialsModel.sheet1 as ArrayList<Sheet1>
            // The split is on commas with no trimming, so "5,3,4" becomes ["5","3","4"]; a space
            // around a number would make toInt throw later.
            listSize = (hackingMaterialList[0].size as String).split(",")

        } catch (e: Exception) {
            // Failures are only logged, and both fields keep their earlier values, so with no
            // parsed data listSize stays empty.
            Log.e(TAG, "getHackMaterial: ", e)
        }
    }

    private fun setRecyclerMovies() {
        // With counts "5,3,4", start is 5 + 3 = 8 and end is 8 + 4 - 1 = 11, so rows 8 to 11 are
        // shown.
        val start: Int = listSize[0].toInt() + listSize[1].toInt()
        val end = start + listSize[2].toInt() - 1
        val linearLayoutManager =
            LinearLayoutManager(requireContext().applicationContext)
        requireView().findViewById<RecyclerView>(R.id.movies_recyclerview).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.movies_recyclerview).setLayoutManager(
            linearLayoutManager
        )
        val movies: MutableList<Sheet1> = ArrayList()
        // The range is inclusive; a third count of 0 makes end less than start, so no row is
        // added.
        for (i in start..end) {
            movies.add(hackingMaterialList[i])
        }

        Log.e(TAG, "setRecyclerMovies: ${movies.getOrNull(1)?.title}")
        val adapter =
            TutorialAdapter(requireContext(), movies, TutorialAdapter.LAYOUT_TYPE_MOVIES,
                object : TutorialAdapter.TutorialClickListener {
                    // Taps on an item do nothing here.
                    override fun itemViewClickListener(
                        pos: Int,
                        holder: RecyclerView.ViewHolder,
                        hackingTut: Sheet1
                    ) {

                    }

                })
        requireView().findViewById<RecyclerView>(R.id.movies_recyclerview).setAdapter(adapter)
    }

}
