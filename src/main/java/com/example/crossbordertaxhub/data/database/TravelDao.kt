/*
 * Travel log queries: an insert-or-overwrite by id, a live newest-first list, and deletion of one
 * row or all rows.
 */
package com.example.crossbordertaxhub.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TravelDao {
    /**
     * Inserting with an id that already exists replaces the whole existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLog(log: TravelLogEntity)

    /**
     * Logs sharing an entryDate are ordered by timestamp, and both sorts put the newest first.
     */
    @Query("SELECT * FROM travel_logs ORDER BY entryDate DESC, timestamp DESC")
    fun getTravelLogs(): Flow<List<TravelLogEntity>>

    @Query("DELETE FROM travel_logs WHERE id = :id")
    suspend fun deleteLog(id: String)

    @Query("DELETE FROM travel_logs")
    suspend fun clearLogs()
}
