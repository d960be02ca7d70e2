package com.melleria.ethicalhacking.adapters

import com.melleria.ethicalhacking.models.Question

interface BtnOnClickListener {
    fun prevClickListener(position: Int, question: Question, holder: QuizPageAdapter.QuizPageHolder)
    fun nextClickListener(position: Int, question: Question, holder: QuizPageAdapter.QuizPageHolder)
}
