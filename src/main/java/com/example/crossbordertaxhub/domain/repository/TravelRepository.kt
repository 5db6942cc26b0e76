/*
 * Declares the travel-log contract: an observable Flow of logs, plus suspending calls to add a log
 * from its fields or to delete one by id.
 */
package com.example.crossbordertaxhub.domain.repository

import com.example.crossbordertaxhub.data.database.TravelLogEntity
import kotlinx.coroutines.flow.Flow

interface TravelRepository {
    fun getLogs(): Flow<List<TravelLogEntity>>
    suspend fun addLog(
        destination: String,
        entryDate: Long,
        exitDate: Long,
        daysSpent: Int,
        year: Int,
        isAutomatic: Boolean
    )
    suspend fun deleteLog(id: String)
}
