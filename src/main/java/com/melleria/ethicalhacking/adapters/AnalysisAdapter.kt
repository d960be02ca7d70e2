package com.melleria.ethicalhacking.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.models.Analysis

class AnalysisAdapter(private val context: Context, private val analysisList: List<Analysis>) :
    RecyclerView.Adapter<AnalysisAdapter.AnalysisHolder>() {

    class AnalysisHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val question: TextView = itemView.findViewById(R.id.an_question)
        val selected: TextView = itemView.findViewById(R.id.an_selected)
        val correct: TextView = itemView.findViewById(R.id.an_correct)
        val result: TextView = itemView.findViewById(R.id.an_result)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AnalysisHolder(
        LayoutInflater.from(context).inflate(R.layout.analysis_item_layout, parent, false)
    )

    override fun getItemCount(): Int = analysisList.size

    override fun onBindViewHolder(holder: AnalysisHolder, position: Int) {
        val analysis = analysisList[position]
        holder.question.text = "${position + 1}. ${analysis.question}"
        holder.selected.text = "Your answer: ${analysis.selectedOption.ifEmpty { "-" }}"
        holder.correct.text = "Correct answer: ${analysis.correctAnswer}"
        holder.result.text = if (analysis.accepted) "Right" else "Wrong"
    }
}
