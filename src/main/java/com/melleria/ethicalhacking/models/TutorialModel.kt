/*
 * Holds a tutorial's Link and Title from JSON; type defaults to 0.
 */
package com.melleria.ethicalhacking.models

import com.google.gson.annotations.SerializedName

data class TutorialModel(
    @SerializedName("Link")
    val link: String,
    @SerializedName("Title")
    val title: String,
    val type: Int = 0
)
