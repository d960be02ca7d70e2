/*
 * Gson reads answer, options and q1 from the JSON keys of the same names. The four mutable isCb
 * flags have no mapping and default to false. Serializable lets the whole item be written with
 * Java serialization.
 */
package com.melleria.ethicalhacking.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Question(
    @SerializedName("answer")
    val answer: String,
    @SerializedName("options")
    val options: List<String>,
    @SerializedName("q1")
    val q1: String,
    var isCb1: Boolean = false,
    var isCb2: Boolean = false,
    var isCb3: Boolean = false,
    var isCb4: Boolean = false
):Serializable
