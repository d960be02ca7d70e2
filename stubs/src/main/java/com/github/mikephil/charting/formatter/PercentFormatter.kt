// Stand-in for MPAndroidChart's PercentFormatter (not served here): values as percentages.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.charts.PieChart

class PercentFormatter(val pieChart: PieChart)
