/*
 * Describes one quiz that is both a Room row in table quiz and a Gson-parsed object, keyed by its
 * JSON _id and holding its questions.
 */
package com.melleria.ethicalhacking.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The score is stored in column maxScore; the score defaults to zero, and started and finished
 * default to false.
 */
@Entity(tableName = "quiz")
data class Quiz(

    @PrimaryKey
    @SerializedName("_id")
    val id: Long,

    @SerializedName("Questions")
    val questions: List<Question>,

    @ColumnInfo(name = "maxScore")
    val max_score: Float = 0f,

    val started: Boolean = false,

    val finished: Boolean = false,

    ) : Serializable
