/*
 * Handles the outcome of a quiz API request for HackingQuizActivity. On success, it records the
 * raw body in the shared reference and parses it into a QuizModel. When the model's updateValue
 * differs from the saved one, it saves the new value and swaps the quiz table contents on the main
 * scope. In both cases it then calls afterResponse. On failure, it hides the progress bar and may
 * offer a retry.
 */
package com.melleria.ethicalhacking.activities

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import com.google.gson.Gson
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.models.Quiz
import com.melleria.ethicalhacking.models.QuizModel
import com.melleria.ethicalhacking.utils.ApiConnector
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class QuizResponseResult(
    private val activity: HackingQuizActivity,
    private val responseStr: AtomicReference<String?>,
) : ApiConnector.Companion.ResponseResult {
    override fun result(response: String) {
        // Stored first so that error() can later tell whether any body has ever arrived.
        responseStr.set(response)
        val quizModel = Gson().fromJson(response, QuizModel::class.java)
        // A changed update value means the stored quizzes must be replaced
        if (activity.sharedPref.getInt("updateValue") != quizModel.updateValue) {
            activity.sharedPref.putInt("updateValue", quizModel.updateValue)
            // The old table is cleared before inserting, so the stored rows come only from this
            // response, and afterResponse runs after every insert.
            MainScope().launch {
                if (activity.quizDb.quizDao().isTablePresent()) {
                    Toast.makeText(activity, "Quiz Updated", Toast.LENGTH_SHORT).show()
                    activity.quizDb.quizDao().deleteTable()
                }
                quizModel.quizData.quizzes.forEach {
                    activity.quizDb.quizDao().addQuiz(
                        Quiz(
                            it.id,
                            it.questions,
                            it.max_score,
                            it.started,
                            it.finished
                        )
                    )
                }
                activity.afterResponse()
            }
        } else {
            Log.e(activity.TAG, "result: else")
            // The update value is unchanged, so the stored quizzes are kept and only the follow-up
            // step runs.
            MainScope().launch {
                activity.afterResponse()
            }
        }
    }

    override fun error(error: String) {
        Log.e(activity.TAG, "error: $error")
        val loadingBar = activity.findViewById<ProgressBar>(R.id.progressBar)
        loadingBar.visibility = View.GONE
        // Only a connection failure gets a toast; other errors are just logged.
        if (error.contains("com.android.volley.NoConnectionError")) {
            activity.runOnUiThread {
                Toast.makeText(
                    activity,
                    "No Connection",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // The retry button appears only when no body has been stored, so an earlier successful
        // response keeps it hidden.
        if (responseStr.get()!!.isEmpty()) {
            activity.findViewById<Button>(R.id.quiz_retry_button).visibility = View.VISIBLE
        }
    }

}
