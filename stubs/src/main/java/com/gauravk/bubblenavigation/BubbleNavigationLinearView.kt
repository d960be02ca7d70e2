// Stand-in for bubblenavigation's BubbleNavigationLinearView (not served here): a LinearLayout whose
// children are its items; a tap makes that item the active (selected) one and tells the listener.
package com.gauravk.bubblenavigation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener

class BubbleNavigationLinearView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var listener: BubbleNavigationChangeListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener {
                setCurrentActiveItem(i)
                listener?.onNavigationChanged(it, i)
            }
        }
        setCurrentActiveItem(0)
    }

    fun setCurrentActiveItem(position: Int) {
        for (i in 0 until childCount) getChildAt(i).isSelected = i == position
    }

    fun setNavigationChangeListener(listener: BubbleNavigationChangeListener) {
        this.listener = listener
    }
}
