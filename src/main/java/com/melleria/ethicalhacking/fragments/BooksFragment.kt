/*
 * Shows a slice of the parsed tutorial rows as a list of books. getHackMaterial reads a JSON
 * string from the activity's intent extra "response", parses it with Gson into the full Sheet1
 * list, and takes a comma-separated start and count from the first row's size field.
 * setRecyclerBooks then copies that index range into a TutorialAdapter using the books layout.
 * onViewCreated runs parsing first because the range and the list both come from it, and item
 * clicks are received but do nothing.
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

class BooksFragment : Fragment() {
    /**
     * Holds every parsed row; the books are one contiguous range of it.
     */
    private var hackingMaterialList = arrayListOf<Sheet1>()
    /**
     * Start and count as strings, taken from the first row's size field; it stays empty if parsing
     * throws.
     */
    private var listSize = listOf<String>()

    private val TAG = "BooksFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_books, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getHackMaterial()
        setRecyclerBooks()
    }

    private fun getHackMaterial() {
        try {
            val responseString = requireActivity().intent.getStringExtra("response")
            val model = Gson().fromJson(responseString, HackingTutorialsModel::class.java)
            hackingMaterialList = model.sheet1 as ArrayList<Sheet1>

            // A size of "3,5", for example, becomes ["3","5"].
            listSize = (model.sheet1[0].size as String).split(",")
        } catch (e: Exception) {
            Log.e(TAG, "getHackMaterial: ", e)
        }
    }

    private fun setRecyclerBooks() {
        val startIndex = listSize[0].toInt()
        // The end is inclusive: with "3,5" the start is 3 and the end is 3+5-1 = 7, so indices 3
        // to 7 give five books.
        val endIndex = (listSize[0].toInt() + listSize[1].toInt() - 1)
        val layoutManager = LinearLayoutManager(requireContext().applicationContext)
        requireView().findViewById<RecyclerView>(R.id.books_recyclerview).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.books_recyclerview).layoutManager = layoutManager

        val books = arrayListOf<Sheet1>()
        for (i in startIndex..endIndex) {
            books.add(hackingMaterialList[i])
        }

        Log.e(TAG, "setRecyclerBooks: "+books[1].title )
        requireView().findViewById<RecyclerView>(R.id.books_recyclerview).adapter =
            TutorialAdapter(
                requireContext(), books, TutorialAdapter.LAYOUT_TYPE_BOOKS,
                object : TutorialAdapter.TutorialClickListener {
                    override fun itemViewClickListener(pos: Int, holder: RecyclerView.ViewHolder, hackingTut: Sheet1) {

                    }
                }
            )
    }
}
