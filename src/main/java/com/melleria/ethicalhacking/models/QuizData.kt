/*
 * Wraps the list of quizzes that Gson reads from a JSON Quizs array.
 */
package com.melleria.ethicalhacking.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class QuizData(
    @SerializedName("Quizs")
    val quizzes: List<Quiz>
) : Serializable
