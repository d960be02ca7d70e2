package com.melleria.ethicalhacking.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.melleria.ethicalhacking.models.Question

class QuizTypeConverter {
    @TypeConverter
    fun fromQuestions(question: List<Question>): String {
        val gson = Gson()
        return gson.toJson(question)
    }

    @TypeConverter
    fun toQuestion(question: String): List<Question> {
        val gson = Gson()
        return gson.fromJson(question, Array<Question>::class.java).toList()
    }
}
