/*
 * Holds one JSON entry with link, title, image and level strings. Size is typed Any, so its
 * runtime type depends on the JSON value.
 */
package com.melleria.ethicalhacking.models

import com.google.gson.annotations.SerializedName

data class Sheet1(
    @SerializedName("Link")
    val link: String,
    @SerializedName("size")
    val size: Any,
    @SerializedName("Title")
    val title: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("level")
    val level: String
)
