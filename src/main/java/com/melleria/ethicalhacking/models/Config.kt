/*
 * Shares four mutable strings through its companion object, so every reader sees the latest
 * assignment.
 */
package com.melleria.ethicalhacking.models

class Config {

    companion object{
        var title = ""
        var content =""
        var imageUrl = ""
        var gameUrl = ""
    }
}
