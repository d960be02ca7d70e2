// Stand-in for MPAndroidChart's PieChart (not served here): a View that keeps what it is given and
// draws each entry's share as an arc in its dataset's colour, with the hole and the centre text.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData

/**
 * Draws each entry as a pie slice, clockwise from the top, then a white hole and the centre text;
 * unlike MPAndroidChart, animateXY only redraws with no animation, and this stub never draws a
 * legend, slice values, percentages or the transparent circle, nor does touch rotate it.
 */
class PieChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var holeRadius = 50f
    var isRotationEnabled = true
    val legend = Legend()
    var data: PieData? = null
        set(value) {
            field = value
            invalidate()
        }
    private var centerText: CharSequence = ""
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val slicePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var drawEntryLabels = true
    private var usePercentValues = false
    private var transparentCircleAlpha = 100

    fun setTransparentCircleAlpha(alpha: Int) { transparentCircleAlpha = alpha }
    fun setCenterText(text: CharSequence) { centerText = text }
    fun setCenterTextSize(size: Float) { centerPaint.textSize = size * resources.displayMetrics.scaledDensity }
    fun setCenterTextTypeface(typeface: Typeface) { centerPaint.typeface = typeface }
    fun setDrawEntryLabels(enabled: Boolean) { drawEntryLabels = enabled }
    fun setEntryLabelColor(color: Int) { labelPaint.color = color }
    fun setEntryLabelTextSize(size: Float) { labelPaint.textSize = size * resources.displayMetrics.scaledDensity }
    fun setEntryLabelTypeface(typeface: Typeface) { labelPaint.typeface = typeface }
    fun setUsePercentValues(enabled: Boolean) { usePercentValues = enabled }
    fun animateXY(durationX: Int, durationY: Int) = invalidate()

    override fun onDraw(canvas: Canvas) {
        val dataSet = data?.dataSet ?: return
        val total = dataSet.entries.sumOf { it.value.toDouble() }.toFloat()
        val radius = minOf(width, height) / 2f
        val oval = RectF(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        var start = -90f
        dataSet.entries.forEachIndexed { i, entry ->
            val sweep = if (total > 0) entry.value / total * 360f else 0f
            slicePaint.color = dataSet.colors[i % dataSet.colors.size]
            canvas.drawArc(oval, start, sweep - dataSet.sliceSpace, true, slicePaint)
            if (drawEntryLabels && sweep > 0) {
                val middle = Math.toRadians((start + sweep / 2).toDouble())
                val x = width / 2f + radius * 0.75f * Math.cos(middle).toFloat()
                val y = height / 2f + radius * 0.75f * Math.sin(middle).toFloat()
                canvas.drawText(entry.label, x, y, labelPaint)
            }
            start += sweep
        }
        slicePaint.color = Color.WHITE
        canvas.drawCircle(width / 2f, height / 2f, radius * holeRadius / 100f, slicePaint)
        canvas.drawText(centerText.toString(), width / 2f, height / 2f, centerPaint)
    }
}
