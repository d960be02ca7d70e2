/*
 * Shows a quiz as a list of pages, one question per RecyclerView item, each with a question title,
 * four option texts and four custom checkboxes. The chosen answer is stored in the Question
 * objects themselves. A tap on a checkbox or on its option text goes to box, which sets one isCb
 * flag, clears the other three and then updates the views through setCheckBox. Each bind redraws
 * the checkboxes from those flags through QuizPageHolder.checkBox. Prev and Next taps go first to
 * the BtnOnClickListener given at construction, then to any lambda set with
 * setOnPreviousClickListener or setOnNextClickListener, each receiving the page position.
 */
package com.melleria.ethicalhacking.adapters

import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.models.Question

import net.igenius.customcheckbox.CustomCheckBox

/**
 * The Question objects in questions are changed in place by box, so whoever holds the same list
 * can read the chosen answers from it.
 */
class QuizPageAdapter(private val questions: List<Question>, private val btnOnClickListener: BtnOnClickListener) :
    RecyclerView.Adapter<QuizPageAdapter.QuizPageHolder>() {

    private var onItemClickListener: ((Question) -> Unit)? = null
    /**
     * When set, this runs after btnOnClickListener.nextClickListener with the bound position;
     * while null it is skipped.
     */
    private var nextBtnOnClickListener: ((Int) -> Unit)? = null
    private var previousBtnOnClickListener: ((Int) -> Unit)? = null
    var selectedValue: String = ""
    var itemStateArray = SparseBooleanArray()

    /**
     * Holds the scroll view and the four checkboxes; the text views and buttons are looked up with
     * findViewById on every bind instead.
     */
    inner class QuizPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val scroll : ScrollView= itemView.findViewById(R.id.scrollable)
        val cb1 : CustomCheckBox =itemView.findViewById(R.id.cb1)
        val cb2 : CustomCheckBox =itemView.findViewById(R.id.cb2)
        val cb3 : CustomCheckBox =itemView.findViewById(R.id.cb3)
        val cb4 : CustomCheckBox =itemView.findViewById(R.id.cb4)

        // Sets all four boxes from the flags of the question at position and unchecks those whose
        // flag is false, so a reused holder shows no tick left from the question it showed before.
        fun checkBox(position: Int){
            if(questions[position].isCb1){cb1.isChecked=true; Log.e("TAG", "checkBox: 1")}else cb1.isChecked=false
            if(questions[position].isCb2){cb2.isChecked=true; Log.e("TAG", "checkBox: 2")}else cb2.isChecked=false
            if(questions[position].isCb3){cb3.isChecked=true; Log.e("TAG", "checkBox: 3")}else cb3.isChecked=false
            if(questions[position].isCb4){cb4.isChecked=true; Log.e("TAG", "checkBox: 4")}else cb4.isChecked=false
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizPageHolder {
        val view : View = LayoutInflater.from(parent.context)
            .inflate(R.layout.quiz_page_item_layout,parent,false)
        return QuizPageHolder(view)
    }

    override fun getItemCount(): Int = questions.size

    /**
     * Only cb1 is cleared here; the next bind sets all four boxes again through checkBox.
     */
    override fun onViewRecycled(holder: QuizPageHolder) {
        holder.cb1.isChecked=false
        super.onViewRecycled(holder)
    }

    /**
     * For example, with five questions, position 4 shows "Question 5" and "/5", and its next
     * button reads Finish.
     */
    override fun onBindViewHolder(holder: QuizPageHolder, position: Int) {
        val question = questions[position]
        val questionNo = "Question " + (position + 1)
        val questionName = question.q1
        val options = question.options
        val totalNo = "/" + questions.size

        // Queued with a 100 ms delay rather than run now, so the page scrolls to its bottom after
        // this bind has returned.
        holder.scroll.postDelayed(object : Runnable {
            override fun run() {
                holder.scroll.fullScroll(View.FOCUS_DOWN)
            }
        }, 100)

        // Change listeners are removed before checkBox sets the stored state, so restoring the
        // ticks cannot fire a listener attached while the holder showed another question.
        holder.cb1.setOnCheckedChangeListener(null)
        holder.cb2.setOnCheckedChangeListener(null)
        holder.cb3.setOnCheckedChangeListener(null)
        holder.cb4.setOnCheckedChangeListener(null)

        holder.checkBox(position)

        // Click listeners are set again on each bind so that each closure captures the question
        // shown now; a checkbox and its option text call box with the same number.
        holder.cb1.setOnClickListener{
                box(question,1,holder)
        }
        holder.cb2.setOnClickListener{
            box(question,2,holder)
        }
        holder.cb3.setOnClickListener{
            box(question,3,holder)
        }
        holder.cb4.setOnClickListener{
            box(question,4,holder)
        }
        Log.e("TAG", "onBindViewHolder: ${question.isCb2}", )

        holder.itemView.findViewById<TextView>(R.id.question_no).text = questionNo
        holder.itemView.findViewById<TextView>(R.id.question_name).text = questionName
        holder.itemView.findViewById<TextView>(R.id.total_no).text = totalNo
        // options is read at indices 0 to 3, so each question needs at least four entries, mapped
        // in order to option1 to option4.
        holder.itemView.findViewById<TextView>(R.id.option1).text = options[0]
        holder.itemView.findViewById<TextView>(R.id.option2).text = options[1]
        holder.itemView.findViewById<TextView>(R.id.option3).text = options[2]
        holder.itemView.findViewById<TextView>(R.id.option4).text = options[3]

        // Only the last position shows Finish; every other page shows Next, which is set again
        // here because holders are reused.
        if(position == questions.size-1){
            holder.itemView.findViewById<Button>(R.id.next).text= "Finish"
        }else{
            holder.itemView.findViewById<Button>(R.id.next).text= "Next"
        }

        holder.itemView.findViewById<TextView>(R.id.option1).setOnClickListener{
            box(question,1,holder)
        }
        holder.itemView.findViewById<TextView>(R.id.option2).setOnClickListener{
            box(question,2,holder)
        }
        holder.itemView.findViewById<TextView>(R.id.option3).setOnClickListener{
            box(question,3,holder)
        }
        holder.itemView.findViewById<TextView>(R.id.option4).setOnClickListener{
            box(question,4,holder)
        }

        // position and question are the values captured at bind time; the constructor listener
        // runs before the optional lambda.
        holder.itemView.findViewById<Button>(R.id.prev).setOnClickListener{
            btnOnClickListener.prevClickListener(position,question,holder)
            previousBtnOnClickListener?.invoke(position)
        }
        holder.itemView.findViewById<Button>(R.id.next).setOnClickListener{
            btnOnClickListener.nextClickListener(position,question,holder)
            nextBtnOnClickListener?.invoke(position)
        }
    }

    fun setOnItemClickListener(listener :((Question) -> Unit)){
        onItemClickListener=listener
    }
    fun setOnNextClickListener(listener :((Int) -> Unit)){
        nextBtnOnClickListener=listener
    }

    fun setOnPreviousClickListener(listener :((Int) -> Unit)){
        previousBtnOnClickListener=listener
    }


    // Selects the given option for the question; an already selected option stays checked
    fun box(question: Question,boxNo : Int,holder: QuizPageHolder){

            // Example: with option 2 stored, box(question, 3, holder) sets isCb3 true and the
            // other three flags false, then setCheckBox(3) ticks cb3 and unticks cb1, cb2 and cb4.
            // A boxNo outside 1 to 4 changes neither the flags nor the views.
            when(boxNo){
                1-> {
                    if(!question.isCb1){
                        question.isCb1 = true
                        question.isCb2 = false
                        question.isCb3 = false
                        question.isCb4 = false
                        setCheckBox(1,holder.itemView)
                    }else holder.cb1.setChecked(true, true)
                }
                2-> {
                    if(!question.isCb2){
                        question.isCb2 = true
                        question.isCb1 = false
                        question.isCb3 = false
                        question.isCb4 = false
                        setCheckBox(2,holder.itemView)
                    }else holder.cb2.setChecked(true, true)
                }
                3-> {
                    if(!question.isCb3){
                        question.isCb3 = true
                        question.isCb1 = false
                        question.isCb2 = false
                        question.isCb4 = false
                        setCheckBox(3,holder.itemView)
                    }else holder.cb3.setChecked(true, true)
                }
                4-> {
                    if(!question.isCb4){
                        question.isCb4 = true
                        question.isCb1 = false
                        question.isCb3 = false
                        question.isCb2 = false
                        setCheckBox(4,holder.itemView)
                    }else holder.cb4.setChecked(true, true)
                }
        }
    }

    /**
     * Finds the boxes through the given view rather than the holder fields. The chosen box is set
     * with the two-argument setChecked, and the other three with isChecked = false; a boxNo
     * outside 1 to 4 does nothing.
     */
    private fun setCheckBox(boxNo : Int, view : View){
        when(boxNo){
            1->{view.findViewById<CustomCheckBox>(R.id.cb1).setChecked(true, true)
                view.findViewById<CustomCheckBox>(R.id.cb2).isChecked=false
                view.findViewById<CustomCheckBox>(R.id.cb3).isChecked=false
                view.findViewById<CustomCheckBox>(R.id.cb4).isChecked=false
            }

            2->{view.findViewById<CustomCheckBox>(R.id.cb2).setChecked(true, true)
                view.findViewById<CustomCheckBox>(R.id.cb1).isChecked=false
                view.findViewById<CustomCheckBox>(R.id.cb3).isChecked=false
                view.findViewById<CustomCheckBox>(R.id.cb4).isChecked=false
            }
            3->{view.findViewById<CustomCheckBox>(R.id.cb3).setChecked(true, true)
                view.findViewById<CustomCheckBox>(R.id.cb2).isChecked=false
                view.findViewById<CustomCheckBox>(R.id.cb1).isChecked=false
                view.findViewById<CustomCheckBox>(R.id.cb4).isChecked=false
            }
            4->{view.findViewById<CustomCheckBox>(R.id.cb4).setChecked(true, true)
                view.findViewById<CustomCheckBox>(R.id.cb2).isChecked=false
                view.findViewById<CustomCheckBox>(R.id.cb3).isChecked=false
                view.findViewById<CustomCheckBox>(R.id.cb1).isChecked=false
            }
        }
    }

    /**
     * Scrolls by the gap between the bottom of the last child plus the bottom padding and the
     * currently visible bottom edge. For example, a child bottom of 1200, padding of 20, scrollY
     * of 300 and height of 800 give 1220 - 1100 = 120 pixels down.
     */
    private fun ScrollView.scrollToBottom() {
        val lastChild = getChildAt(childCount - 1)
        val bottom = lastChild.bottom + paddingBottom
        val delta = bottom - (scrollY + height)
        smoothScrollBy(0, delta)
    }




}
