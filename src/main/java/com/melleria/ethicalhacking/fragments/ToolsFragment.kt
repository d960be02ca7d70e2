/*
 * Lists the first group of tutorial rows in a RecyclerView. After the view is created,
 * getHackMaterial reads the host activity's "response" intent extra and logs it. It then parses
 * the extra with Gson into Sheet1 rows and splits the first row's size field into listSize.
 * setRecyclerTools takes rows starting at index 0, as many as the first count gives, and hands
 * them to a TutorialAdapter. The parse must run first, because the list is built from the fields
 * it fills.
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

class ToolsFragment : Fragment() {

    private val TAG = "ToolsFragment"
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
        return inflater.inflate(R.layout.fragment_tools, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getHackMaterial()
        setRecyclerTools()
    }

    private fun getHackMaterial() {
        try {

            val jsonString =
                requireActivity().intent.getStringExtra("response")
            Log.e(TAG, "getHackMaterial: $jsonString")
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

    private fun setRecyclerTools() {
        val start = 0
        // With counts "5,3,4", end is 5 - 1 = 4, so rows 0 to 4 inclusive, five in all, are shown;
        // a first count of 0 gives an empty list.
        val end = listSize[0].toInt() -1
        val linearLayoutManager =
            LinearLayoutManager(requireContext().applicationContext)
        requireView().findViewById<RecyclerView>(R.id.tools_recyclerview).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.tools_recyclerview).setLayoutManager(
            linearLayoutManager
        )
        val tools: MutableList<Sheet1> = ArrayList()
        for (i in start..end) {
            tools.add(hackingMaterialList[i])
        }

            Log.e(TAG, "setRecyclerTools: ${tools.getOrNull(1)?.title}")
            val adapter =
                TutorialAdapter(requireContext(), tools, TutorialAdapter.LAYOUT_TYPE_TOOLS,
                    object : TutorialAdapter.TutorialClickListener {
                        // Taps on an item do nothing here.
                        override fun itemViewClickListener(
                            pos: Int,
                            holder: RecyclerView.ViewHolder,
                            hackingTut: Sheet1
                        ) {

                        }

                    })
            requireView().findViewById<RecyclerView>(R.id.tools_recyclerview).setAdapter(adapter)
            }

}
