/*
 * Holds a parsed quiz response: its QuizData plus an update value, a size and a status flag.
 */
package com.melleria.ethicalhacking.models

import com.google.gson.annotations.SerializedName

data class QuizModel(
    @SerializedName("updateValue")
    val updateValue: Int,
    @SerializedName("quizData")
    val quizData: QuizData,
    @SerializedName("size")
    val size: Int,
    @SerializedName("status")
    val status: Boolean

)
