/*
 * Room DAO for the quiz table that stores Quiz rows, reads them by id or all at once, updates a
 * stored maxScore and clears the table, all as suspend calls.
 */
package com.melleria.ethicalhacking.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melleria.ethicalhacking.models.Quiz

@Dao
interface QuizDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addQuiz(quizEntity: Quiz)

    @Query("SELECT * FROM quiz WHERE id = :id")
    suspend fun getQuiz(id: Long): Quiz

    /**
     * Room maps the count to a Boolean, so true means a row with this id exists.
     */
    @Query("SELECT COUNT(*) FROM quiz WHERE id = :id")
    suspend fun isPresent(id: Long): Boolean

    @Query("SELECT * FROM quiz")
    suspend fun getQuizList(): List<Quiz>

    /**
     * Counts rows, so this is true when the table holds at least one quiz, not merely when the
     * table exists.
     */
    @Query("SELECT COUNT(*) FROM quiz")
    suspend fun isTablePresent(): Boolean

    @Query("UPDATE quiz SET maxScore = :maxScore WHERE id = :id")
    suspend fun updateMaxScore(maxScore: Float, id: Long)

    @Query("DELETE FROM quiz")
    suspend fun deleteTable()
}
