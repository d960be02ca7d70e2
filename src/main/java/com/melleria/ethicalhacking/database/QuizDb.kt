/*
 * Provides one process-wide Room database file named quiz.db holding Quiz entities, with question
 * lists stored through QuizTypeConverter. Callers get it as QuizDb(context) and reach the data
 * through quizDao().
 */
package com.melleria.ethicalhacking.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.melleria.ethicalhacking.models.Quiz

@Database(entities = [Quiz::class], version = 1, exportSchema = false)
@TypeConverters(QuizTypeConverter::class)
abstract class QuizDb : RoomDatabase() {

    abstract fun quizDao(): QuizDao

    companion object {
        @Volatile
        private var instance: QuizDb? = null
        private val LOCK = Any()

        /**
         * Double-checked locking: the volatile instance is read without the lock, then checked
         * again inside it so only one database is built; later calls ignore their context.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: createDatabase(context).also { instance = it }
        }

        private fun createDatabase(context: Context): QuizDb {
            return Room.databaseBuilder(context, QuizDb::class.java, "quiz.db").build()
        }
    }
}
