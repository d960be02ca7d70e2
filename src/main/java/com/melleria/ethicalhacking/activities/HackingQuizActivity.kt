/*
 * Lists quizzes stored in a local QuizDb and opens a chosen one in QuizViewActivity. onCreate sets
 * up the RecyclerView, starts a network fetch through ApiConnector with a QuizResponseResult
 * callback, builds the toolbar and retry button, and may show the instructions dialog.
 * afterResponse builds the adapter from the database list and wires item clicks. After that, the
 * list is reloaded from the database when QuizViewActivity returns result 101 or when a new intent
 * carries "done". Those reload paths use quizAdapter, which is assigned only in afterResponse.
 */
package com.melleria.ethicalhacking.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.adapters.QuizAdapter
import com.melleria.ethicalhacking.database.QuizDb
import com.melleria.ethicalhacking.models.Quiz
import com.melleria.ethicalhacking.utils.ApiConnector
import com.melleria.ethicalhacking.utils.Helper
import com.melleria.ethicalhacking.utils.SharedPref
import java.util.concurrent.atomic.AtomicReference
import kotlin.random.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class HackingQuizActivity : AppCompatActivity() {


    val TAG = "HackingQuizActivity"

    internal lateinit var quizDb : QuizDb
    internal lateinit var sharedPref: SharedPref


    /**
     * Assigned only in afterResponse. If onActivityResult or onNewIntent reaches it first, the
     * lateinit read throws UninitializedPropertyAccessException.
     */
    internal lateinit var quizAdapter : QuizAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hacking_quiz_activiy)

        quizDb = QuizDb(applicationContext)
        sharedPref = SharedPref.getInstance(applicationContext)

        // The layout manager is set here, before the fetch starts, so the RecyclerView is ready by
        // the time afterResponse attaches an adapter.
        setRecycler()
        getQuizResponse()
        toolbar()
        showFaq()
        retryBtn()




    }

    private fun toolbar(){
        val toolbar = findViewById<Toolbar>(R.id.quiz_toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
    }

   private fun getQuizResponse(){


        val quizUrl = "https://quiz-api.example/api/quizquestion"

       // The activity and this reference, which starts as an empty string, go to
       // QuizResponseResult together. That class's use of them is not shown here.
       val responseStr = AtomicReference<String?>("")
        ApiConnector.getResponse(quizUrl,this,QuizResponseResult(this, responseStr))




   }

    /**
     * Declared suspend so it can call the DAO from a coroutine. Each call creates a fresh adapter
     * and click listener, so a retry replaces the previous ones instead of adding to them.
     */
    suspend fun afterResponse(){

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE


        val quizList = quizDb.quizDao().getQuizList()

      // The upper bound is exclusive, so the value is 0, 1 or 2. It becomes the adapter's
      // animationIndex.
      val random =  Random.nextInt(0,3)

        quizAdapter = QuizAdapter(this)
        quizAdapter.animationIndex = random

        Log.e(TAG, "afterResponse: $random")

        quizAdapter.diffList.submitList(quizList)
        findViewById<RecyclerView>(R.id.rvQuiz).adapter = quizAdapter

        quizAdapter.setOnItemClickListener {

            val bundle = Bundle()
            bundle.putSerializable("quiz",it)

            // This write runs in GlobalScope, detached from the activity's lifecycle. The intent
            // below is started without waiting for it to finish.
            GlobalScope.launch {

                val startedQuiz = quizDb.quizDao().getQuiz(it.id)
                // A quiz is saved only the first time it is opened: it gets score 0f and started
                // true, and the clicked quiz's id and questions are kept. Quizzes already started
                // are left untouched.
                if (!startedQuiz.started){
                    quizDb.quizDao().addQuiz(Quiz(it.id,it.questions,0f,true,false))
                }

            }

            val intent = Intent(applicationContext,QuizViewActivity::class.java)
            intent.putExtra("bundleQuiz",bundle)
            // Request code 1 is the one onActivityResult checks before reloading the list.
            startActivityForResult(intent,1)

        }


    }


    private fun setRecycler(){

        findViewById<RecyclerView>(R.id.rvQuiz).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvQuiz).setHasFixedSize(true)
    }

    private fun retryBtn(){

        findViewById<Button>(R.id.quiz_retry_button).setOnClickListener {
            // Hides the button and shows the progress bar again, since the same fetch path is
            // rerun.
            findViewById<Button>(R.id.quiz_retry_button).visibility = View.GONE

            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

            getQuizResponse()
        }
    }

    private fun showFaq(){
        // The default of true shows the dialog on the first launch. The flag is cleared before the
        // dialog opens, so later launches skip it; the menu's faq item can still open it.
        if (sharedPref.getBoolean("_showFaq",true)){

            sharedPref.putBoolean("_showFaq",false)
            faqDialog()

        }


    }

    private fun faqDialog(){

        val startQuizDialog = Dialog(this)
        // A transparent window background lets only the dialog layout's own shape show.
        startQuizDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        startQuizDialog.setContentView(R.layout.instructions_dialog_layout)


        val startQuiz = startQuizDialog.findViewById<LinearLayout>(R.id.start_quiz)

        val rateBtn = startQuizDialog.findViewById<FloatingActionButton>(R.id.ins_rate_bt)
        val shareButton = startQuizDialog.findViewById<FloatingActionButton>(R.id.ins_share_btn)
        val whatsappBtn = startQuizDialog.findViewById<FloatingActionButton>(R.id.ins_whats_btn)

        val cancel = startQuizDialog.findViewById<ImageView>(R.id.faq_cancel)

        startQuiz.setOnClickListener{
            startQuizDialog.dismiss()
        }

        cancel.setOnClickListener {
            startQuizDialog.dismiss()
        }

        rateBtn.setOnClickListener {
            Helper.rateUs(this,applicationContext.packageName)
        }

        whatsappBtn.setOnClickListener {

            Helper.shareWhats(this)

        }

        shareButton.setOnClickListener {
            Helper.share(this)
        }


        startQuizDialog.show()


    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.quiz_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
       // Handled items still fall through to super, and whatever super returns is the method's
       // result.
       when(item.itemId){

           R.id.faq -> {
               faqDialog()
           }

           android.R.id.home -> {
               finish()
           }

       }

        return super.onOptionsItemSelected(item)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (requestCode == 1){
            // Only result 101 for request 1 reloads the list. submitList on diffList lets the
            // adapter update the changed rows.
            if (resultCode == 101){
                // MainScope() creates a new scope on the main dispatcher for each reload.
                MainScope().launch {


                    val quizList = quizDb.quizDao().getQuizList()

                    quizAdapter.diffList.submitList(quizList)

                }
            }

        }


    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

       // A null intent or a missing extra gives null here, so only the exact value "done" triggers
       // a reload.
       val done = intent?.getStringExtra("done")

        if (done == "done"){

            MainScope().launch {

                val quizList = quizDb.quizDao().getQuizList()

                quizAdapter.diffList.submitList(quizList)
            }



        }


    }


}
