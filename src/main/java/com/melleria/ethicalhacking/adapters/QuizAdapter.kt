/*
 * Shows quizzes as rows titled with their id, with a finished mark and a best score when these are
 * set. The list lives in an AsyncListDiffer: callers submit new lists to diffList, which works out
 * the changes using id for identity and equals for contents, then updates currentList and notifies
 * this adapter. A lambda given to setOnItemClickListener receives the tapped quiz, and
 * animationIndex chooses one entry animation for every row.
 */
package com.melleria.ethicalhacking.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.models.Quiz

class QuizAdapter(private val context: Context) :
    RecyclerView.Adapter<QuizAdapter.QuizViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; taps before then do nothing.
     */
    private var onItemClickListener: ((Quiz) -> Unit)? = null

    // Index into the item animations used when binding
    var animationIndex: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizViewHolder {
        return QuizViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.quiz_item_layout, parent, false)
        )
    }

    /**
     * Counts the differ's current list, so the count changes only when the differ publishes a new
     * list.
     */
    override fun getItemCount(): Int {
        return diffList.currentList.size
    }

    /**
     * Declared before diffList because property initializers run in order and diffList takes this
     * callback.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<Quiz>() {

        // Same id means the same row even if other fields changed; areContentsTheSame then decides
        // whether it rebinds, e.g. quiz 3 going from max_score 40 to 80 stays in place and is
        // rebound.
        override fun areItemsTheSame(oldItem: Quiz, newItem: Quiz): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Quiz, newItem: Quiz): Boolean {
            // Compares with equals, so any difference equals detects makes the row rebind.
            return oldItem == newItem
        }
    }

    /**
     * Passing this adapter lets the differ dispatch its updates straight to it.
     */
    val diffList = AsyncListDiffer(this, diffCallback)

    override fun onBindViewHolder(holder: QuizViewHolder, position: Int) {
        val quiz = diffList.currentList[position]
        // For example, id 7 gives "Hacking Quiz 7".
        val quizTitle = "Hacking Quiz ${quiz.id}"
        // animationIndex must be 0, 1 or 2 to index this array.
        val animations: IntArray = intArrayOf(
            R.anim.fade_transition_animation,
            R.anim.slide_in_left,
            R.anim.slide_in_right
        )
        holder.itemView.apply {
            findViewById<LinearLayout>(R.id.quiz_main_view).animation =
                AnimationUtils.loadAnimation(context, animations[animationIndex])
            findViewById<TextView>(R.id.quiz_title).text = quizTitle
            // Both branches set visibility because rows are recycled, so a finished mark from an
            // earlier quiz must be hidden again.
            if (quiz.finished) {
                findViewById<TextView>(R.id.quiz_finish).visibility = View.VISIBLE
                findViewById<TextView>(R.id.quiz_finish).text = "Finished"
            } else {
                findViewById<TextView>(R.id.quiz_finish).visibility = View.GONE
            }

            // A best score of 0 or less hides both score views; max_score 85 shows "85%".
            if (quiz.max_score > 0) {
                findViewById<TextView>(R.id.best_score_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.quiz_best).visibility = View.VISIBLE
                val score = "${quiz.max_score}%"
                findViewById<TextView>(R.id.quiz_best).text = score
            } else {
                findViewById<TextView>(R.id.best_score_text).visibility = View.GONE
                findViewById<TextView>(R.id.quiz_best).visibility = View.GONE
            }

            // The listener is read at click time, so one set after binding still applies.
            setOnClickListener {
                onItemClickListener?.invoke(quiz)
            }
        }
    }


    fun setOnItemClickListener(listener: (Quiz) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * Caches no views; binding looks each one up on itemView.
     */
    inner class QuizViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
