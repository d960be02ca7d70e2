package com.melleria.ethicalhacking

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import java.time.Duration
import com.github.mikephil.charting.charts.PieChart
import com.melleria.ethicalhacking.activities.AnalysisActivity
import com.melleria.ethicalhacking.activities.HackingQuizActivity
import com.melleria.ethicalhacking.activities.QuizViewActivity
import com.melleria.ethicalhacking.adapters.QuizAdapter
import com.melleria.ethicalhacking.database.QuizDb
import com.melleria.ethicalhacking.stubs.ApiServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuizTest : AppTestSupport() {

    // the answers of quiz 1 in stubs/data, as option indexes
    private val right = listOf(2, 0, 1)
    private val options = intArrayOf(R.id.option1, R.id.option2, R.id.option3, R.id.option4)
    private val dao get() = QuizDb(RuntimeEnvironment.getApplication()).quizDao()

    private fun quizList(vararg titles: String): ActivityController<HackingQuizActivity> {
        val controller = Robolectric.buildActivity(HackingQuizActivity::class.java).setup()
        waitFor("the quizzes ${titles.toList()}") { titles.toList() == rows(list(controller)) }
        return controller
    }

    private fun list(controller: ActivityController<HackingQuizActivity>) =
        controller.get().findViewById<RecyclerView>(R.id.rvQuiz)

    private fun open(controller: ActivityController<HackingQuizActivity>): Pair<Intent, QuizViewActivity> {
        list(controller).getChildAt(0).performClick()
        val intent = startedIntent(controller.get())
        return intent to Robolectric.buildActivity(QuizViewActivity::class.java, intent).setup().visible().get()
    }

    private fun page(quiz: QuizViewActivity, position: Int): View {
        val pager = quiz.findViewById<ViewPager2>(R.id.viewPager2)
        var page: View? = null
        waitFor("question ${position + 1}") {
            page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView
            page != null && pager.currentItem == position && pager.scrollState == ViewPager2.SCROLL_STATE_IDLE
        }
        // as a user reads the question: the page's own delayed scroll runs before the first tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return page!!
    }

    /** Answers from the given question on, pressing Next (Finish) each time; returns the completion dialog. */
    private fun answer(quiz: QuizViewActivity, answers: List<Int>, from: Int = 0): Dialog {
        answers.forEachIndexed { i, option ->
            val page = page(quiz, from + i)
            page.findViewById<View>(options[option]).performClick()
            page.findViewById<View>(R.id.next).performClick()
        }
        var dialog: Dialog? = null
        waitFor("the completion dialog") {
            dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.cd_message) != null }
            dialog != null
        }
        return dialog!!
    }

    private fun text(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

    /** Takes quiz 1, closes the completion dialog and hands the result back to the list. */
    private fun take(controller: ActivityController<HackingQuizActivity>, answers: List<Int>): String {
        val (intent, quiz) = open(controller)
        val dialog = answer(quiz, answers)
        val message = text(dialog, R.id.cd_message)
        dialog.findViewById<View>(R.id.cd_cancel).performClick()
        assertEquals(101, shadowOf(quiz).resultCode)
        shadowOf(controller.get()).receiveResult(intent, 101, null)
        return message
    }

    @Test
    fun quizListStoresAndListsTheFetchedQuizzes() {
        quizList("Hacking Quiz 1", "Hacking Quiz 2")
        assertEquals(listOf(1L, 2L), runBlocking { dao.getQuizList() }.map { it.id })
    }

    @Test
    fun quizTakenToTheEndIsScoredFinishedAndListedSo() {
        val controller = quizList("Hacking Quiz 1", "Hacking Quiz 2")
        val (intent, quiz) = open(controller)
        val dialog = answer(quiz, right)
        assertEquals(quiz.getString(R.string.congratulations), text(dialog, R.id.cd_message))
        assertEquals("100.0%", text(dialog, R.id.cd_score_per))
        assertEquals("3 Correct", text(dialog, R.id.cd_score_correct))
        val stored = runBlocking { dao.getQuiz(1) }
        assertTrue(stored.finished)
        assertEquals(100f, stored.max_score)

        dialog.findViewById<View>(R.id.cd_cancel).performClick()
        shadowOf(controller.get()).receiveResult(intent, shadowOf(quiz).resultCode, null)
        waitFor("quiz 1 finished in the list") {
            texts(list(controller).getChildAt(0)) == listOf("Hacking Quiz 1", "Finished", "Best score:", "100.0%")
        }
        // the row of the finished quiz, bound again to the unfinished quiz 2 as a recycled row is
        val row = list(controller).findViewHolderForAdapterPosition(0) as QuizAdapter.QuizViewHolder
        (list(controller).adapter as QuizAdapter).onBindViewHolder(row, 1)
        assertEquals(listOf("Hacking Quiz 2"), texts(row.itemView))
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun analysisShowsTheSharesAndOneRowPerAnswerThenTheRefreshedList() {
        val controller = quizList("Hacking Quiz 1", "Hacking Quiz 2")
        val (_, quiz) = open(controller)
        answer(quiz, listOf(2, 0, 0)).findViewById<View>(R.id.cd_analysis).performClick()
        val analysis = Robolectric.buildActivity(AnalysisActivity::class.java, startedIntent(quiz)).setup().get()

        val entries = analysis.findViewById<PieChart>(R.id.idPieChart).data!!.dataSet.entries
        assertEquals(listOf("Correct", "Incorrect"), entries.map { it.label })
        assertEquals(66.67f, entries[0].value, 0.01f)
        assertEquals(33.33f, entries[1].value, 0.01f)
        val rows = analysis.findViewById<RecyclerView>(R.id.rvAnalysis)
        waitFor("three answers") { rows.childCount == 3 }
        assertEquals(listOf("Right", "Right", "Wrong"), (0..2).map { texts(rows.getChildAt(it)).last() })

        analysis.onBackPressed()
        controller.newIntent(startedIntent(analysis))
        waitFor("the refreshed list") { "66.66%" in texts(list(controller).getChildAt(0)) }
    }

    @Test
    fun failedQuizFetchShowsRetryAndRetryFetchesAgain() {
        server.stop(0)
        val activity = Robolectric.buildActivity(HackingQuizActivity::class.java).setup().get()
        val retry = activity.findViewById<View>(R.id.quiz_retry_button)
        waitFor("the retry button") { retry.visibility == View.VISIBLE }
        assertEquals("No Connection", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)

        server = ApiServer.start(data)
        retry.performClick()
        waitFor("the quizzes") { rows(activity.findViewById(R.id.rvQuiz)) == listOf("Hacking Quiz 1", "Hacking Quiz 2") }
        assertEquals(View.GONE, retry.visibility)
    }

    @Test
    fun changedUpdateValueReplacesTheStoredQuizzesAndAnUnchangedOneKeepsThem() {
        quizList("Hacking Quiz 1", "Hacking Quiz 2")
        runBlocking { dao.addQuiz(dao.getQuiz(1).copy(finished = true)) }
        val again = quizList("Hacking Quiz 1", "Hacking Quiz 2")
        assertTrue("Finished" in texts(list(again).getChildAt(0)))

        serve("quiz-api.example/api/quizquestion", """{"updateValue":2,"size":1,"status":true,"quizData":{"Quizs":
            [{"_id":3,"Questions":[{"q1":"Q","options":["a","b","c","d"],"answer":"a"}]}]}}""")
        quizList("Hacking Quiz 3")
        assertEquals("Quiz Updated", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bestScoreOnlyRisesAndSixtyFivePercentPasses() {
        val controller = quizList("Hacking Quiz 1", "Hacking Quiz 2")
        val context = controller.get()
        assertEquals(context.getString(R.string.keep_going), take(controller, listOf(2, 1, 0)))
        assertEquals(33.33f, runBlocking { dao.getQuiz(1) }.max_score, 0.001f)
        assertEquals(context.getString(R.string.congratulations), take(controller, right))
        assertEquals(100f, runBlocking { dao.getQuiz(1) }.max_score)
        take(controller, listOf(2, 0, 0))
        assertEquals(100f, runBlocking { dao.getQuiz(1) }.max_score)
    }

    @Test
    fun previousTakesBackTheAnswerGiven() {
        val (_, quiz) = open(quizList("Hacking Quiz 1", "Hacking Quiz 2"))
        page(quiz, 0).findViewById<View>(R.id.option3).performClick()
        page(quiz, 0).findViewById<View>(R.id.next).performClick()
        page(quiz, 1).findViewById<View>(R.id.prev).performClick()
        page(quiz, 0).findViewById<View>(R.id.option1).performClick()
        page(quiz, 0).findViewById<View>(R.id.next).performClick()
        val dialog = answer(quiz, right.drop(1), from = 1)
        assertEquals("2 Correct", text(dialog, R.id.cd_score_correct))
        assertEquals("1 Incorrect", text(dialog, R.id.cd_score_wrong))
    }

    @Test
    fun faqOpensByItselfOnTheFirstStartOnlyAndFromTheMenu() {
        quizList("Hacking Quiz 1", "Hacking Quiz 2")
        val faq = ShadowDialog.getLatestDialog()
        assertTrue(faq.isShowing && faq.findViewById<View>(R.id.start_quiz) != null)
        faq.findViewById<View>(R.id.start_quiz).performClick()

        val second = quizList("Hacking Quiz 1", "Hacking Quiz 2").get()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        shadowOf(second).clickMenuItem(R.id.faq)
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun scoreDialogRatesAndSharesThePictureOfTheResultAsAContentUri() {
        val (_, quiz) = open(quizList("Hacking Quiz 1", "Hacking Quiz 2"))
        val dialog = answer(quiz, right)
        dialog.findViewById<View>(R.id.rate_bt).performClick()
        val rate = startedIntent(quiz)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.melleria.ethicalhacking", rate.dataString)

        shadowOf(quiz.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        dialog.findViewById<View>(R.id.share_btn).performClick()
        waitFor("the permission") { ShadowToast.getTextOfLatestToast() == "Permission Granted!" }
        dialog.findViewById<View>(R.id.share_btn).performClick()
        assertEquals("Done", ShadowToast.getTextOfLatestToast())
        val chooser = startedIntent(quiz)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.melleria.ethicalhacking.provider", "${uri.scheme}://${uri.authority}")
        val saved = File(Environment.getExternalStorageDirectory(), "EthicalHacking").listFiles()!!.single()
        assertTrue(saved.name.endsWith(".jpg") && saved.length() > 0)
        quiz.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(saved.length(), it.getLong(0))
        }

        dialog.findViewById<View>(R.id.whats_btn).performClick()
        val whats = startedIntent(quiz)
        assertEquals("com.whatsapp", whats.`package`)
        assertEquals(uri, whats.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun backWarnsOnceAnAnswerIsGivenUnlessToldNotToShowAgain() {
        val controller = quizList("Hacking Quiz 1", "Hacking Quiz 2")
        val (_, first) = open(controller)
        page(first, 0)
        first.onBackPressed()
        assertTrue(first.isFinishing)

        fun afterOneAnswer() = open(controller).second.also { quiz ->
            page(quiz, 0).findViewById<View>(R.id.next).performClick()
            page(quiz, 1)
            quiz.onBackPressed()
        }
        fun click(dialog: AlertDialog, button: Int) {
            dialog.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val quiz = afterOneAnswer()
        var warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(warning.isShowing)
        assertEquals("Warning!", text(warning, androidx.appcompat.R.id.alertTitle))
        click(warning, DialogInterface.BUTTON_POSITIVE)
        assertTrue(!warning.isShowing && !quiz.isFinishing)

        quiz.onBackPressed()
        warning = ShadowDialog.getLatestDialog() as AlertDialog
        warning.findViewById<View>(R.id.checkbox)!!.performClick()
        click(warning, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(quiz.isFinishing)

        val next = afterOneAnswer()
        assertTrue(next.isFinishing)
        assertEquals(warning, ShadowDialog.getLatestDialog())
    }
}
