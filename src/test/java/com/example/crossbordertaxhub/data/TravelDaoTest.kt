/*
 * Checks how TravelDao stores, replaces, orders and deletes travel logs. Each test writes rows
 * with insertLog and then reads the current list back through getTravelLogs.
 */
package com.example.crossbordertaxhub.data

import androidx.test.core.app.ApplicationProvider
import com.example.crossbordertaxhub.data.database.TravelLogEntity
import com.example.crossbordertaxhub.di.AppModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * TravelDao's calls through the Room database that the app's own module builds.
 */
@RunWith(RobolectricTestRunner::class)
class TravelDaoTest {
    private val dao = AppModule.provideDatabase(ApplicationProvider.getApplicationContext()).travelDao()

    /**
     * Builds a one-day trip: entry and exit share one date, with a day count of 1, year 2026 and
     * isAutomatic false. Only the id, date, timestamp and destination change between rows.
     */
    private fun log(id: String, entryDate: Long, timestamp: Long, destination: String = "France") =
        TravelLogEntity(id, destination, entryDate, entryDate, 1, 2026, false, timestamp)

    /**
     * Takes the first value of the log flow, which is the list as it is at that moment, and keeps
     * only the ids.
     */
    private fun ids() = runBlocking { dao.getTravelLogs().first().map { it.id } }

    @Test
    fun insertReplacesSameIdAndListsNewestEntryThenTimestampFirst() = runBlocking {
        dao.insertLog(log("a", entryDate = 100, timestamp = 1))
        dao.insertLog(log("b", entryDate = 200, timestamp = 1))
        dao.insertLog(log("c", entryDate = 100, timestamp = 5))
        // Inserting "a" again replaces the earlier row instead of adding a second one.
        dao.insertLog(log("a", entryDate = 100, timestamp = 2, destination = "Spain"))

        // "b" comes first because its entry date of 200 is the latest. "c" and "a" share entry
        // date 100, so the higher timestamp puts "c" (5) ahead of "a" (2).
        assertEquals(listOf("b", "c", "a"), ids())
        // The last row is the replaced "a", which now carries its new destination.
        assertEquals("Spain", dao.getTravelLogs().first().last().destination)
    }

    @Test
    fun deleteRemovesOnlyThatIdAndClearRemovesAll() = runBlocking {
        dao.insertLog(log("a", entryDate = 100, timestamp = 1))
        dao.insertLog(log("b", entryDate = 200, timestamp = 1))

        // Deleting an id that does not exist changes nothing and does not throw.
        dao.deleteLog("unknown")
        assertEquals(listOf("b", "a"), ids())
        dao.deleteLog("b")
        assertEquals(listOf("a"), ids())
        dao.clearLogs()
        assertEquals(emptyList<String>(), ids())
    }
}
