/*
 * Gson target that maps the JSON array under "Sheet1" to a list of Sheet1 rows.
 */
package com.melleria.ethicalhacking.models

import com.google.gson.annotations.SerializedName

data class HackingTutorialsModel(
    @SerializedName("Sheet1")
    val sheet1: List<Sheet1>
)
