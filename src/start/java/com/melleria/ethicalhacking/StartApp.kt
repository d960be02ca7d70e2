// The start: Android hosts this app, and here Robolectric is that host. Runs the launcher activity with
// the API stand-in serving stubs/data, saves a PNG of the screen into target/ and prints its texts.
package com.melleria.ethicalhacking

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleria.ethicalhacking.activities.MainActivity
import com.melleria.ethicalhacking.stubs.ApiServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        ApiServer.start(File("../stubs/data"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val tutorials = activity.findViewById<RecyclerView>(R.id.main_tutorials)
        // at most about 20 s: a try count, as Robolectric may hand this code its own, paused clock
        var tries = 0
        while (tutorials.childCount == 0 && ++tries < 400) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to app/target/start.png; texts shown:")
        printTexts(screen)
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
