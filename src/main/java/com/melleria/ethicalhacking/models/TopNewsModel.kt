/*
 * Maps one news item from JSON keys of the same names: the by, title, type and url strings, Int
 * id, score, time and descendants, and kids as Int ids.
 */
package com.melleria.ethicalhacking.models

import com.google.gson.annotations.SerializedName

data class TopNewsModel(
    @SerializedName("by")
    val by: String,
    @SerializedName("descendants")
    val descendants: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("kids")
    val kids: List<Int>,
    @SerializedName("score")
    val score: Int,
    @SerializedName("time")
    val time: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("url")
    val url: String
)
