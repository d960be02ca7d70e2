package com.melleria.ethicalhacking

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleria.ethicalhacking.database.QuizDb
import com.melleria.ethicalhacking.stubs.ApiServer
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf

/** Serves a copy of stubs/data through the API stand-in; each test may change its files. */
open class AppTestSupport {

    @get:Rule
    val temp = TemporaryFolder()
    lateinit var data: File
    lateinit var server: HttpServer

    @Before
    fun startApi() {
        data = temp.newFolder("data")
        File("../stubs/data").copyRecursively(data)
        server = ApiServer.start(data)
    }

    @After
    fun stopApi() {
        server.stop(0)
        val instance = QuizDb::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as QuizDb?)?.close()
        instance.set(null, null)
    }

    fun serve(path: String, body: String) = File(data, path).apply { parentFile.mkdirs() }.writeText(body)

    /** Runs the main looper, the clock going on, until [done] holds (for at most about 20 s). */
    fun waitFor(what: String, done: () -> Boolean) {
        var tries = 0
        while (!done()) {
            assertTrue("waited for $what", ++tries < 1000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    fun startedIntent(activity: Activity): Intent {
        var intent: Intent? = null
        waitFor("an activity started from ${activity.localClassName}") {
            intent = shadowOf(activity).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun rows(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)).first() }
}
