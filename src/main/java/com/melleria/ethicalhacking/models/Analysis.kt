/*
 * Holds one question with the chosen option, the correct answer and an accepted flag.
 */
package com.melleria.ethicalhacking.models

data class Analysis(val question: String,
                    val selectedOption:String,
                    val correctAnswer:String,
                    val accepted:Boolean)
