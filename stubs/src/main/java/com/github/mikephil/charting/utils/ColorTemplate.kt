// Stand-in for MPAndroidChart's ColorTemplate (not served here): a set of pastel colours.
package com.github.mikephil.charting.utils

import android.graphics.Color

object ColorTemplate {
    @JvmField
    val VORDIPLOM_COLORS = intArrayOf(
        Color.rgb(190, 235, 160), Color.rgb(255, 245, 150), Color.rgb(255, 210, 140),
        Color.rgb(140, 235, 255), Color.rgb(255, 140, 160)
    )
}
