/*
 * Runs a quiz with one question per page of a vertical ViewPager2, records each answer, and on the
 * last question saves the score and shows a result dialog. QuizPageAdapter calls back into
 * nextClickListener and prevClickListener. Next reads which of four checkboxes is ticked and
 * stores both the option text and an Analysis entry at that page's index. On the final page the
 * quiz row is updated through QuizDao. completeDialog then scores the answers, shows confetti or
 * an encouragement image, and wires up the share, analysis and rate buttons. Sharing renders the
 * dialog window to a JPEG in external storage, asking for storage permission through Dexter when
 * the stored "permission" flag is false.
 */
package com.melleria.ethicalhacking.activities

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.adapters.BtnOnClickListener
import com.melleria.ethicalhacking.adapters.QuizPageAdapter
import com.melleria.ethicalhacking.database.QuizDao
import com.melleria.ethicalhacking.database.QuizDb
import com.melleria.ethicalhacking.models.Analysis
import com.melleria.ethicalhacking.models.Question
import com.melleria.ethicalhacking.models.Quiz
import com.melleria.ethicalhacking.utils.Helper
import com.melleria.ethicalhacking.utils.SharedPref

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.igenius.customcheckbox.CustomCheckBox

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

/**
 * Implements BtnOnClickListener so that the adapter's previous and next buttons are handled here
 * rather than in the page views.
 */
class QuizViewActivity : AppCompatActivity(), BtnOnClickListener {
    private val TAG = "QuizViewActivity"
    private var quiz: Quiz? = null
    private lateinit var quizPageAdapter: QuizPageAdapter
    /**
     * Option text chosen for each question, indexed by page position, with "" when nothing was
     * ticked; it is kept parallel to analysis by inserting and removing at the same index.
     */
    private val selectedOptions = mutableListOf<String>()
    /**
     * One Analysis per submitted question at its page index; the accepted flags give the score on
     * the last page and again in the result dialog.
     */
    private val analysis = mutableListOf<Analysis>()
    private lateinit var quizDb: QuizDb
    private lateinit var preferences: SharedPref
    /**
     * Result dialog, created only in completeDialog; shareScreenShot and getBitmapFromView read
     * it, so they can run only after the dialog exists.
     */
    private lateinit var cd: Dialog
    /**
     * True once a screenshot share has started, so later taps reuse mainPath instead of capturing
     * again; every failure or missing permission resets it so the next tap captures afresh.
     */
    private var isSaved: Boolean = false
    /**
     * File path of the last screenshot, set in share before the capture is attempted.
     */
    private var mainPath: String = ""
    /**
     * Becomes true after the first question is submitted; onBackPressed uses it to decide whether
     * to warn about losing progress.
     */
    private var hasProgress: Boolean = false
    private val viewPager2 by lazy { findViewById<ViewPager2>(R.id.viewPager2) }
    private val viewKonfettix by lazy { findViewById<KonfettiView>(R.id.viewKonfettix) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_view)
        // The Quiz arrives serialized in a Bundle extra "bundleQuiz" under the key "quiz"; the
        // non-null cast throws if either is absent.
        val bundle = intent?.getBundleExtra("bundleQuiz")
        quiz = bundle?.getSerializable("quiz") as Quiz
        quizDb = QuizDb(applicationContext)
        preferences = SharedPref.getInstance(applicationContext)
        // The adapter receives the question list and this activity as its button listener.
        quizPageAdapter = QuizPageAdapter(quiz!!.questions, this)
        setViewPager2()
    }

    private fun setViewPager2() {
        viewPager2.adapter = quizPageAdapter
        // Swiping is disabled, so pages change only through the prev/next callbacks, which keeps
        // the answer lists aligned with the visible page.
        viewPager2.isUserInputEnabled = false
        viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
        // The registered callback overrides nothing, so page changes trigger no extra work.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
    }

    /**
     * Scores the recorded answers, fills the result dialog, and wires its buttons; the dialog
     * cannot be cancelled by touching outside it.
     */
    private fun completeDialog() {
        cd = Dialog(this)
        cd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        cd.setContentView(R.layout.complete_dialog_layout)
        cd.setCancelable(false)
        val message: TextView = cd.findViewById(R.id.cd_message)
        val scorePer: TextView = cd.findViewById(R.id.cd_score_per)
        val scoreCorrect: TextView = cd.findViewById(R.id.cd_score_correct)
        val scoreWrong: TextView = cd.findViewById(R.id.cd_score_wrong)
        val image: ImageView = cd.findViewById(R.id.cd_image)
        val cancel: ImageView = cd.findViewById(R.id.cd_cancel)
        val analysisBtn: TextView = cd.findViewById(R.id.cd_analysis)
        val whatsBtn: FloatingActionButton = cd.findViewById(R.id.whats_btn)
        val shareBtn: FloatingActionButton = cd.findViewById(R.id.share_btn)
        val rateBtn: FloatingActionButton = cd.findViewById(R.id.rate_bt)
        // Example: 13 accepted of 20 gives 65.0, which meets the threshold below; 12 of 20 gives
        // 60.0 and takes the else branch.
        val correct = analysis.count { it.accepted }
        Log.e(TAG, "getResult:ca  $correct")
        val inCorrect = analysis.size - correct
        val per = ((correct.toFloat() / analysis.size.toFloat()) * 100)
        // The value is floored to two decimals first, e.g. 2 of 3 gives 66.66667, which is shown
        // as "66.66%".
        val perText = roundOffDecimal(per).toString() + "%"
        val cText = "$correct Correct"
        val iText = "$inCorrect Incorrect"
        // toInt truncates the fraction, so a score of 64.99 stays below the 65 threshold.
        if (per.toInt() >= 65) {
            Log.e(TAG, "completeDialog: if")
            showDialogKonfetti(cd)
            showScreenKonfetti()
            message.text = getString(R.string.congratulations)
            scorePer.text = perText
            scoreCorrect.text = cText
            scoreWrong.text = iText
        } else {
            Log.e(TAG, "completeDialog: else")
            image.setImageResource(R.drawable.ic_workhard)
            message.text = getString(R.string.keep_going)
            scorePer.text = perText
            scoreCorrect.text = cText
            scoreWrong.text = iText
        }
        // The cancel icon and the back key behave the same way: they close the dialog, return
        // result code 101 to the caller, and finish.
        cancel.setOnClickListener {
            cd.dismiss()
            setResult(101)
            finish()
        }
        // The listener returns true for every key, so the dialog consumes all key events and not
        // only back.
        cd.setOnKeyListener { _: DialogInterface, keyCode: Int, _: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                cd.dismiss()
                setResult(101)
                finish()
            }
            true
        }
        // Passes the answers on as JSON and finishes, so pressing back from the analysis screen
        // does not return to this quiz.
        analysisBtn.setOnClickListener {
            val intent = Intent(applicationContext, AnalysisActivity::class.java)
            intent.putExtra("analysis", Gson().toJson(analysis))
            cd.dismiss()
            startActivity(intent)
            finish()
        }

        // The first tap captures and saves the dialog image; later taps share the saved file at
        // mainPath without capturing again.
        shareBtn.setOnClickListener {
            if (!isSaved) {
                isSaved = true
                share("all")
            } else {
                Helper.shareImage(this, mainPath)
            }

        }
        // Same flow as the share button, but Helper.shareWhatsImage receives a fixed target
        // package name.
        whatsBtn.setOnClickListener {
            if (!isSaved) {
                isSaved = true
                share("whats")
            } else {
                Helper.shareWhatsImage(this, mainPath, "com.whatsapp")
            }

        }
        rateBtn.setOnClickListener {
            Helper.rateUs(applicationContext, applicationContext.packageName)
        }

        cd.show()
    }

    /**
     * Moves back one page and drops the stored answer at that index, so the question is recorded
     * again when Next is pressed on it; on page 0 nothing happens.
     */
    override fun prevClickListener(position: Int, question: Question, holder: QuizPageAdapter.QuizPageHolder) {
        if (position > 0) {
            viewPager2.currentItem = position - 1
            if (selectedOptions.size > 0) {
                selectedOptions.removeAt(position - 1)
                analysis.removeAt(position - 1)
            }
        }

    }


    /**
     * Advances the page first and then records the submitted answer at this position; on the last
     * position it also persists the result and opens the result dialog.
     */
    override fun nextClickListener(
        position: Int,
        question: Question,
        holder: QuizPageAdapter.QuizPageHolder
    ) {
        Log.e(TAG, "pos: $position")
        Log.e(TAG, "questionSize ${quiz!!.questions.size}")
        if (position < quiz!!.questions.size) {
            viewPager2.currentItem = position + 1
        }
        if (position == 0) {
            hasProgress = true
        }
        // Boxes are checked in order cb1 to cb4, so if several are ticked, the lowest-numbered one
        // is taken as the answer.
        if (holder.itemView.findViewById<CustomCheckBox>(R.id.cb1).isChecked) {
            doAnalysis(position, question, 0)
            selectedOptions.add(position, question.options[0])
        } else if (holder.itemView.findViewById<CustomCheckBox>(R.id.cb2).isChecked) {
            doAnalysis(position, question, 1)
            selectedOptions.add(position, question.options[1])
        } else if (holder.itemView.findViewById<CustomCheckBox>(R.id.cb3).isChecked) {
            doAnalysis(position, question, 2)
            selectedOptions.add(position, question.options[2])
        } else if (holder.itemView.findViewById<CustomCheckBox>(R.id.cb4).isChecked) {
            doAnalysis(position, question, 3)
            selectedOptions.add(position, question.options[3])
        } else {
            // An unanswered question is stored as "" with a non-accepted Analysis entry, so it
            // counts as incorrect.
            selectedOptions.add(position, "")
            emptyAnalysis(position, question)
        }

        // Any exception raised while scoring or scheduling is swallowed, so the logging after the
        // block still runs.
        try {
            val correct = analysis.count { it.accepted }
            // The percentage covers the answers recorded so far; it is used only when this is the
            // last question.
            var per = ((correct.toFloat() / analysis.size.toFloat()) * 100)
            per = roundOffDecimal(per)
            if (position == quiz!!.questions.size - 1) {
                for (item in analysis) {
                    Log.e(TAG, "try: ${item.question}")
                    Log.e(TAG, "try: ${item.selectedOption}")
                    Log.e(TAG, "try: ${item.correctAnswer}")
                    Log.e(TAG, "try: ${item.accepted}")
                    Log.e(TAG, "\n")
                }
                // Clears the saved tick state on every question before the questions are written
                // to the database.
                for (question in quiz!!.questions) {
                    question.isCb1 = false
                    question.isCb2 = false
                    question.isCb3 = false
                    question.isCb4 = false
                }
                // Runs on the main dispatcher; the dialog is built only after the stored row and
                // its max score have been handled.
                MainScope().launch {
                    val quizDao: QuizDao = quizDb.quizDao()
                    val id = quiz!!.id
                    val storedQuiz = quizDao.getQuiz(id)
                    // Only a quiz not yet finished gets a full row written with this score and two
                    // true flags; later attempts can only raise max_score.
                    if (!storedQuiz.finished) {
                        quizDao.addQuiz(Quiz(id, quiz!!.questions, per, true, true))
                    }
                    val maxScore = quizDao.getQuiz(id).max_score
                    // Example: a stored max of 70.0 and a score of 80.0 update it, while a score
                    // of 60.0 leaves it unchanged.
                    if (maxScore < per)
                        quizDao.updateMaxScore(per, id)
                    completeDialog()
                }
            }

            // Half a second after the page change is requested, unticks all four boxes on the
            // submitted page's holder.
            MainScope().launch {
                delay(500)
                holder.itemView.findViewById<CustomCheckBox>(R.id.cb1).isChecked = false
                holder.itemView.findViewById<CustomCheckBox>(R.id.cb2).isChecked = false
                holder.itemView.findViewById<CustomCheckBox>(R.id.cb3).isChecked = false
                holder.itemView.findViewById<CustomCheckBox>(R.id.cb4).isChecked = false
            }
        } catch (ignored: Exception) {
        }
        Log.e(TAG, "selectedOpt " + selectedOptions[position])
        Log.e(TAG, "selectedOpt " + selectedOptions.size)
    }

    /**
     * The answer is accepted only when the option text equals question.answer exactly; an
     * out-of-range option or position is caught and reported with a toast.
     */
    private fun doAnalysis(position: Int, question: Question, selected: Int) {
        try {
            val isEqual = question.answer == question.options[selected]
            analysis.add(
                position,
                Analysis(
                    question.q1,
                    question.options[selected],
                    question.answer,
                    isEqual
                )
            )
        } catch (e: Exception) {
            Toast.makeText(this, "Error! Restart Quiz", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Records a skipped question as an empty selection marked not accepted, at the same index as
     * selectedOptions.
     */
    private fun emptyAnalysis(position: Int, question: Question) {
        try {
            analysis.add(position, Analysis(question.q1, "", question.answer, false))
        } catch (e: Exception) {
            Toast.makeText(this, "Error! Restart Quiz", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Saving needs the stored "permission" flag; without it isSaved is cleared and permission is
     * requested, and the user must tap share again afterwards.
     */
    private fun share(type: String) {
        if (preferences.getBoolean("permission")) {
            val timestamp = System.currentTimeMillis()
            val folderPath = Environment.getExternalStorageDirectory()
                .toString() + "/EthicalHacking/"
            val folder = File(folderPath)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            // The name uses the reversed millisecond timestamp's first five characters, e.g.
            // 1700000012345 becomes "54321", giving quiz_result_54321.jpg.
            val imageName = "quiz_result_" + timestamp.toString()
                .reversed().substring(0, 5) + ".jpg"
            val imagePath = folderPath + imageName

            // Set before the capture so that later taps, which skip capturing, share this same
            // path.
            mainPath = imagePath
            if (type == "whats") {
                if (shareScreenShot(imagePath))
                    Helper.shareWhatsImage(this, imagePath, "com.whatsapp")
                else
                    Toast.makeText(applicationContext, "Error!", Toast.LENGTH_SHORT).show()
            } else {
                if (shareScreenShot(imagePath))
                    Helper.shareImage(this, imagePath)
                else
                    Toast.makeText(applicationContext, "Error!", Toast.LENGTH_SHORT).show()
            }

        } else {
            isSaved = false
            requestStoragePermission()
        }

    }

    /**
     * Streams 600 particles per second for 2000 ms from a line just above the dialog, extending 50
     * px past each side, in all directions.
     */
    private fun showDialogKonfetti(cd: Dialog) {
        val viewKonfetti = cd.findViewById<KonfettiView>(R.id.viewKonfetti)
        viewKonfetti.build()
            .addColors(
                Color.RED,
                resources.getColor(R.color.purple),
                resources.getColor(R.color.gnt_blue)
            )
            .setDirection(0.0, 359.0)
            .setSpeed(1f, 2f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(Size(12))
            .setPosition(
                -50f,
                viewKonfetti.width + 50f, -50f, -50f
            )
            .streamFor(600, 2000L)
    }

    /**
     * On API 23 and above, Context.getColor is used; older versions use Resources.getColor. Both
     * branches otherwise emit the same burst of 200 particles per second with speeds up to 5.
     */
    private fun showScreenKonfetti() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            viewKonfettix.build()
                .addColors(
                    Color.RED,
                    getColor(R.color.purple),
                    getColor(R.color.gnt_blue)
                )
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.Square, Shape.Circle)
                .addSizes(Size(12))
                .setPosition(-50f, viewKonfettix.width + 50f, -50f, -50f)
                .streamFor(200, 2000L)
        else
            viewKonfettix.build()
                .addColors(
                    Color.RED,
                    resources.getColor(R.color.purple),
                    resources.getColor(R.color.gnt_blue)
                )
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.Square, Shape.Circle)
                .addSizes(Size(12))
                .setPosition(-50f, viewKonfettix.width + 50f, -50f, -50f)
                .streamFor(200, 2000L)
    }

    /**
     * Rounds down to at most two decimals and parses the result back, e.g. 66.666664 becomes
     * "66.66" and then 66.66f.
     */
    private fun roundOffDecimal(number: Float): Float {
        // fixed symbols so the result always parses back with a '.' separator
        val df = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number).toFloat()
    }

    /**
     * Writes the rendered dialog as a JPEG at quality 90, then restores the share row and cancel
     * icon that getBitmapFromView hid. Returns false on a file error, and requests permission
     * again when the message says the permission was denied.
     */
    private fun shareScreenShot(imagePath: String): Boolean {
        val imageFile = File(imagePath)
        return try {
            val fileOutputStream = FileOutputStream(imageFile)
            val bitmap = getBitmapFromView(Color.WHITE)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
            cd.findViewById<LinearLayout>(R.id.share_id).visibility = View.VISIBLE
            cd.findViewById<ImageView>(R.id.cd_cancel).visibility = View.VISIBLE
            Toast.makeText(applicationContext, "Done", Toast.LENGTH_SHORT).show()
            fileOutputStream.flush()
            fileOutputStream.close()
            true
        } catch (e: FileNotFoundException) {
            Log.e(TAG, "shareScreenShot: ", e)
            isSaved = false
            if (e.toString().contains("Permission denied")) {
                requestStoragePermission()
            }
            false
        } catch (e: IOException) {
            Log.e(TAG, "shareScreenShot:2  ", e)
            isSaved = false
            false
        }
    }

    /**
     * Hides the share row and cancel icon so they are not captured, then paints the background
     * colour and draws the dialog's decor view onto a bitmap.
     */
    fun getBitmapFromView(defaultColor: Int): Bitmap? {
        // API 26 and above allocate a new ARGB_8888 bitmap the size of the decor view; older
        // versions draw into the view's drawing cache bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cd.findViewById<LinearLayout>(R.id.share_id).visibility = View.GONE
            cd.findViewById<ImageView>(R.id.cd_cancel).visibility = View.GONE
            val returnedBitmap =
                Bitmap.createBitmap(
                    cd.window!!.decorView.width, cd.window!!.decorView.height,
                    Bitmap.Config.ARGB_8888
                )
            //Bind a canvas to it
            val canvas = Canvas(returnedBitmap)
            // Filling first makes transparent areas of the window come out in the given colour,
            // which is white when called from shareScreenShot.
            canvas.drawColor(defaultColor)
            //draw the view on the canvas
            cd.window!!.decorView.draw(canvas)
            return returnedBitmap

        } else {
            cd.findViewById<LinearLayout>(R.id.share_id).visibility = View.GONE
            cd.findViewById<ImageView>(R.id.cd_cancel).visibility = View.GONE
            cd.window!!.decorView.isDrawingCacheEnabled = true
            val returnedBitmap = cd.window!!.decorView.drawingCache
            val canvas = Canvas(returnedBitmap)
            canvas.drawColor(defaultColor)
            //draw the view on the canvas
            cd.window!!.decorView.draw(canvas)
            return returnedBitmap
        }
    }

    /**
     * Requests storage read and write and stores the outcome in the "permission" flag; the pending
     * share is not resumed, so the user taps share again.
     */
    private fun requestStoragePermission() {
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // "permissionCheck" defaults to true and is set to false after the first
                    // grant, so the "Permission Granted!" toast appears only once.
                    val shown = preferences.getBoolean("permissionCheck", true)
                    if (report.areAllPermissionsGranted()) {
                        preferences.putBoolean("permission", true)
                        if (shown) {
                            isSaved = false
                            Toast.makeText(
                                applicationContext,
                                "Permission Granted!",
                                Toast.LENGTH_SHORT
                            ).show()
                            preferences.putBoolean("permissionCheck", false)
                        }
                    }
                    // After a permanent denial the flag is cleared and the user is offered the app
                    // settings page, since the system will no longer show the prompt.
                    if (report.isAnyPermissionPermanentlyDenied) {
                        isSaved = false
                        preferences.putBoolean("permission", false)
                        showSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continues the request without showing any rationale to the user.
                    token.continuePermissionRequest()
                }
            })
            .withErrorListener { Toast.makeText(applicationContext, "Error occurred! ", Toast.LENGTH_SHORT).show() }
            .onSameThread()
            .check()
    }

    /**
     * Offers to open the app settings; choosing Cancel simply closes the dialog.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog: DialogInterface, _: Int ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton("Cancel") { dialog: DialogInterface, _: Int -> dialog.cancel() }
        builder.show()
    }

    // navigating user to app settings
    private fun openSettings() {
        // Opens this package's details page; returning with request code 101 makes
        // onActivityResult check the permissions again.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }

    /**
     * Warns only when the "show" preference is true and at least one answer has been submitted;
     * otherwise the default back behaviour runs straight away.
     */
    override fun onBackPressed() {
        if (preferences.getBoolean("show", true)) {
            if (hasProgress) {
                val v: View = View.inflate(this, R.layout.checkbox, null)
                val cb = v.findViewById<CheckBox>(R.id.checkbox)
                // The opt-out is saved as soon as the box is toggled, even if the user then
                // chooses to stay.
                cb.setOnCheckedChangeListener { _, b ->
                    if (b)
                        preferences.putBoolean("show", false)
                    else preferences.putBoolean("show", true)
                }
                cb.text = "Don't show again."
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Warning!")
                builder.setView(v)
                builder.setMessage("Your progress will lost.")
                // The button labelled "cancel" only closes the warning and keeps the quiz open.
                builder.setPositiveButton(
                    "cancel"
                ) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
                builder.setNegativeButton("Go Back") { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    // "Go Back" closes the warning and continues with the default back behaviour,
                    // leaving the quiz.
                    super.onBackPressed()
                }
                builder.show()
            } else super.onBackPressed()
        } else super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the settings page rechecks the permissions, so a grant made there updates
        // the "permission" flag.
        if (requestCode == 101) {
            requestStoragePermission()
        }
    }
}
