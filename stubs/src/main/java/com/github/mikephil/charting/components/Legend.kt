// Stand-in for MPAndroidChart's Legend (not served here): holds the form of its entries.
package com.github.mikephil.charting.components

class Legend {
    enum class LegendForm { SQUARE, CIRCLE, LINE }

    var form = LegendForm.SQUARE
}
