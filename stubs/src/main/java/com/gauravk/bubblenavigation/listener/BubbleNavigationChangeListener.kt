// Stand-in for bubblenavigation's listener (not served here): told which item was tapped.
package com.gauravk.bubblenavigation.listener

import android.view.View

interface BubbleNavigationChangeListener {
    fun onNavigationChanged(view: View?, position: Int)
}
