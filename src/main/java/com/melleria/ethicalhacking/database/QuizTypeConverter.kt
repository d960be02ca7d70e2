/*
 * Lets Room store a quiz's question list as a single JSON text column, using Gson to write the
 * list and read it back.
 */
package com.melleria.ethicalhacking.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.melleria.ethicalhacking.models.Question

class QuizTypeConverter {
    @TypeConverter
    fun fromQuestions(questions: List<Question>): String {
        return Gson().toJson(questions)
    }

    @TypeConverter
    fun toQuestions(json: String): List<Question> {
        // Reading into Array<Question> keeps the element type at runtime, which a generic List
        // class would lose to erasure.
        return Gson().fromJson(json, Array<Question>::class.java).toList()
    }
}
