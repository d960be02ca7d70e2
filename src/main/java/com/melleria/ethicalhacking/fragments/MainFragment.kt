package com.melleria.ethicalhacking.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.activities.HackingMaterialActivity
import com.melleria.ethicalhacking.activities.HackingQuizActivity
import com.melleria.ethicalhacking.activities.ViewerActivity
import com.melleria.ethicalhacking.adapters.IntermediateAdapter
import com.melleria.ethicalhacking.models.TutorialModel
import com.melleria.ethicalhacking.utils.ApiConnector

class MainFragment : Fragment(), IntermediateAdapter.IntermediateClickListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tutorials = view.findViewById<RecyclerView>(R.id.main_tutorials)
        tutorials.layoutManager = LinearLayoutManager(requireContext())
        getResponse("https://tutorials-api.example/api/tutorials") {
            val list = Gson().fromJson(it, Array<TutorialModel>::class.java).toCollection(ArrayList())
            tutorials.adapter = IntermediateAdapter(requireContext(), list, this)
        }
        view.findViewById<View>(R.id.main_material).setOnClickListener {
            getResponse("https://material-api.example/api/hackingmaterial") {
                startActivity(Intent(requireContext(), HackingMaterialActivity::class.java).putExtra("response", it))
            }
        }
        view.findViewById<View>(R.id.main_quiz).setOnClickListener {
            startActivity(Intent(requireContext(), HackingQuizActivity::class.java))
        }
    }

    private fun getResponse(url: String, onResult: (String) -> Unit) {
        ApiConnector.getResponse(url, requireContext(), object : ApiConnector.Companion.ResponseResult {
            override fun result(response: String) {
                if (isAdded) onResult(response)
            }

            override fun error(error: String) {
                if (isAdded) Toast.makeText(requireContext(), "No connection", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun itemViewClickListener(pos: Int, holder: RecyclerView.ViewHolder, hackingTut: TutorialModel) {
        startActivity(Intent(requireContext(), ViewerActivity::class.java).putExtra("url", hackingTut.link))
    }
}
