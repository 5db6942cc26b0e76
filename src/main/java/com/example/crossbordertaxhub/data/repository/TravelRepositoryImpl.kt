/*
 * Implements the travel repository by passing reads and deletes straight to the DAO, while
 * building each new log entity itself before inserting it.
 */
package com.example.crossbordertaxhub.data.repository

import com.example.crossbordertaxhub.data.database.TravelDao
import com.example.crossbordertaxhub.data.database.TravelLogEntity
import com.example.crossbordertaxhub.domain.repository.TravelRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import java.util.UUID

@Singleton
class TravelRepositoryImpl @Inject constructor(
    private val travelDao: TravelDao
) : TravelRepository {

    override fun getLogs(): Flow<List<TravelLogEntity>> {
        return travelDao.getTravelLogs()
    }

    override suspend fun addLog(
        destination: String,
        entryDate: Long,
        exitDate: Long,
        daysSpent: Int,
        year: Int,
        isAutomatic: Boolean
    ) {
        // Each log gets a random UUID string as its id, so two calls with identical arguments
        // create separate records, and the timestamp is the creation time in epoch milliseconds.
        val log = TravelLogEntity(
            id = UUID.randomUUID().toString(),
            destination = destination,
            entryDate = entryDate,
            exitDate = exitDate,
            daysSpent = daysSpent,
            year = year,
            isAutomatic = isAutomatic,
            timestamp = System.currentTimeMillis()
        )
        travelDao.insertLog(log)
    }

    override suspend fun deleteLog(id: String) {
        travelDao.deleteLog(id)
    }
}
