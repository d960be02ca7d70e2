/*
 * Shows the outcome of a finished quiz. onCreate decodes a JSON array of Analysis records from the
 * "analysis" intent extra, turns the share of accepted answers into a two-slice pie chart, and
 * lists every record in a RecyclerView. getResult has to run first, because it fills
 * analysisResult and yData, which the chart and the list read. Both the Up button and Back return
 * to HackingQuizActivity with a "done" extra.
 */
package com.melleria.ethicalhacking.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.gson.Gson
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.adapters.AnalysisAdapter
import com.melleria.ethicalhacking.models.Analysis

class AnalysisActivity : AppCompatActivity() {
    private lateinit var pieChart: PieChart
    val total = 0f
    private var perCorrect = 0f
    private var perIncorrect = 0f
    private val TAG  = "AnalysisActivity"

    /**
     * Slice values in the same order as the xData labels. addDataSet pairs the two arrays by
     * index, so they must keep the same length.
     */
    private var yData: FloatArray = FloatArray(0)
    private val xData = arrayOf("Correct", "Incorrect")
    private var analysisResult: List<Analysis>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analysis)
        // getResult also builds the chart. If setRecycler ran before it, analysisResult would
        // still be null and the list would get no adapter.
        getResult()
        setRecycler()
        toolbar()
    }

    private fun toolbar(){
        val toolbar: Toolbar = findViewById(R.id.an_toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
    }
    /**
     * Assigns the lateinit pieChart before calling addDataSet, which reads it. It must run only
     * after yData has been filled.
     */
    private fun setPieChart() {
        pieChart = findViewById(R.id.idPieChart)
        pieChart.holeRadius = 30f


        pieChart.setTransparentCircleAlpha(0)

        pieChart.setCenterText("Quiz Analysis")
        pieChart.setCenterTextSize(16f)

        pieChart.animateXY(1400, 1400)
        pieChart.isRotationEnabled = false
        pieChart.setDrawEntryLabels(true)
        pieChart.setEntryLabelColor(Color.BLACK)
        pieChart.setEntryLabelTextSize(16f)
        // With percent values on, each slice shows its share of the total, using the
        // PercentFormatter set in addDataSet.
        pieChart.setUsePercentValues(true)
        addDataSet()
    }

    private fun getResult() {
        // Gson decodes the extra as an array, which is then copied into a list.
        analysisResult = Gson().fromJson(intent.getStringExtra("analysis"), Array<Analysis>::class.java).toList()
        var correctAns = 0
        for (item in analysisResult!!) {
            if (item.accepted) {
                correctAns++
            }
        }
        Log.e(TAG, "getResult:ca  "+correctAns )
        // Example: 3 accepted answers out of 4 gives 3 / 4 * 100 = 75f correct, so incorrect
        // becomes 25f.
        perCorrect = (correctAns.toFloat() / analysisResult!!.size.toFloat()) * 100f
        perIncorrect = 100f - perCorrect
        yData = floatArrayOf(perCorrect, perIncorrect)
        Log.e(TAG, "getResult: "+perCorrect )
        Log.e(TAG, "getResult: "+perIncorrect )
        setPieChart()
    }

    private fun setRecycler() {
        findViewById<RecyclerView>(R.id.rvAnalysis).layoutManager = LinearLayoutManager(this)
        // The adapter gets the application context. While analysisResult is null, the adapter
        // stays null.
        findViewById<RecyclerView>(R.id.rvAnalysis).adapter = analysisResult?.let { AnalysisAdapter(applicationContext, it) }
    }

    private fun addDataSet() {
        val entries: ArrayList<PieEntry> = ArrayList()

        for (i in yData.indices)
            entries.add(PieEntry(yData[i], xData[i]))

        val dataSet = PieDataSet(entries, "")

        dataSet.sliceSpace = 2f
        dataSet.valueTextSize = 22f
        dataSet.valueTextColor = Color.BLACK

        val colors = ArrayList<Int>()
        // Colors are matched to entries by position. The first slice (Correct) takes the library's
        // first template color, and the second (Incorrect) takes the app's color resource.
        colors.add(ColorTemplate.VORDIPLOM_COLORS[0])
        // Context.getColor exists from API 23, so older devices use Resources.getColor instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            colors.add(getColor(R.color.pie_template_color))
        else colors.add(resources.getColor(R.color.pie_template_color))

        dataSet.colors = colors
        val legend: Legend = pieChart.legend
        legend.form = Legend.LegendForm.CIRCLE

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter(pieChart))

        pieChart.setEntryLabelTypeface(Typeface.MONOSPACE)
        pieChart.setCenterTextTypeface(Typeface.MONOSPACE)

        pieChart.data = data
        // Forces a redraw so the new data and styling appear.
        pieChart.invalidate()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val mainIntent = Intent(this, HackingQuizActivity::class.java)

                // CLEAR_TOP closes any activities stacked above an existing HackingQuizActivity in
                // the task, so the quiz screen is shown again with the "done" extra.
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                mainIntent.putExtra("done", "done")
                startActivity(mainIntent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val mainIntent = Intent(this, HackingQuizActivity::class.java)
        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        mainIntent.putExtra("done", "done")
        startActivity(mainIntent)
        // super finishes this screen after the quiz screen has been started.
        super.onBackPressed()
    }
}
