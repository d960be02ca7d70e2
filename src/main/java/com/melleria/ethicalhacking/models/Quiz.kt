package com.melleria.ethicalhacking.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Quiz(

    @SerializedName("_id")
    val id: Long,

    @SerializedName("Questions")
    val questions: List<Question>,

    val max_score: Float = 0f,

    val started: Boolean = false,

    val finished: Boolean = false,

    ) : Serializable
