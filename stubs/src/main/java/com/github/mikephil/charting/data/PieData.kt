// Stand-in for MPAndroidChart's pie data classes (not served here): they hold their values.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.PercentFormatter

class PieEntry(val value: Float, val label: String)

class PieDataSet(val entries: List<PieEntry>, val label: String) {
    var sliceSpace = 0f
    var valueTextSize = 13f
    var valueTextColor = Color.BLACK
    var colors: List<Int> = listOf(Color.GRAY)
}

class PieData(val dataSet: PieDataSet) {
    var valueFormatter: PercentFormatter? = null
        private set

    fun setValueFormatter(formatter: PercentFormatter) {
        valueFormatter = formatter
    }
}
