// Stand-in for customcheckbox's CustomCheckBox (not served here): a CheckBox, toggled by a tap,
// that can be set with or without animation.
package net.igenius.customcheckbox

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox

class CustomCheckBox(context: Context, attrs: AttributeSet?) : CheckBox(context, attrs) {

    fun setChecked(checked: Boolean, animate: Boolean) {
        isChecked = checked
    }
}
