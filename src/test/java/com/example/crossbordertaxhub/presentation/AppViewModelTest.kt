/*
 * Checks that AppViewModel.addLog turns an entry and exit date into a day count and a year before
 * it calls the repository. A fake repository records each call so the test can compare them.
 */
package com.example.crossbordertaxhub.presentation

import com.example.crossbordertaxhub.data.database.TravelLogEntity
import com.example.crossbordertaxhub.domain.repository.TravelRepository
import com.example.crossbordertaxhub.presentation.viewmodel.AppViewModel
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric, viewModelScope runs on the test's main thread, so each launch completes at once.
@RunWith(RobolectricTestRunner::class)
class AppViewModelTest {
    /**
     * Each entry holds the destination, the day count and the year that one addLog call passed on.
     */
    private val added = mutableListOf<List<Any>>()

    private val repository = object : TravelRepository {
        // Returns a fixed one-entry flow; the test does not check it.
        override fun getLogs() = flowOf(listOf(TravelLogEntity("x", "France", 0, 0, 1, 1970, false, 0)))
        override suspend fun addLog(destination: String, entryDate: Long, exitDate: Long, daysSpent: Int, year: Int, isAutomatic: Boolean) {
            added += listOf(destination, daysSpent, year)
        }
        override suspend fun deleteLog(id: String) {}
    }

    @Test
    fun addLogCountsBothEndsAndFilesUnderTheEntryYear() {
        fun millis(y: Int, m: Int, d: Int) = LocalDate.of(y, m, d).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        val viewModel = AppViewModel(repository)

        // Dec 30 to Jan 2, counting both ends, is 4 days, all filed under the entry year 2025.
        viewModel.addLog("Spain", millis(2025, 12, 30), millis(2026, 1, 2), false)
        // A trip that starts and ends on the same day counts as 1 day.
        viewModel.addLog("Italy", millis(2026, 3, 10), millis(2026, 3, 10), false)

        // The list also checks that the calls reached the repository in the order they were made.
        assertEquals(listOf(listOf("Spain", 4, 2025), listOf("Italy", 1, 2026)), added)
    }
}
