/*
 * Exposes the stored travel logs and two results derived from them, US substantial presence for
 * the current year and Schengen compliance, as state flows that stay active for five seconds after
 * the last subscriber leaves. Both results recompute whenever the log list changes, so writes
 * through addLog, deleteLog or simulateBorderCrossing reach the UI through the repository stream.
 * On creation, three sample trips are seeded if storage is empty.
 */
package com.example.crossbordertaxhub.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.crossbordertaxhub.data.database.TravelLogEntity
import com.example.crossbordertaxhub.domain.repository.TravelRepository
import com.example.crossbordertaxhub.domain.usecase.TaxCalculators
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AppViewModel @Inject constructor(
    private val repository: TravelRepository
) : ViewModel() {

    // All travel logs stream
    val logs: StateFlow<List<TravelLogEntity>> = repository.getLogs()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Real-time US SPT state
    val sptResult: StateFlow<TaxCalculators.SptResult> = logs.map { logList ->
        TaxCalculators.calculateUSSubstantialPresence(logList, LocalDate.now().year)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        TaxCalculators.SptResult(0.0, 0, 0, 0, false)
    )

    // Real-time EU Schengen state
    val schengenResult: StateFlow<TaxCalculators.SchengenResult> = logs.map { logList ->
        TaxCalculators.calculateSchengenCompliance(logList)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        TaxCalculators.SchengenResult(0, false, 0f, 0)
    )

    init {
        // Seed sample data on first run when no logs exist
        viewModelScope.launch {
            // Reads the repository rather than logs, because logs starts as emptyList and would
            // look empty here.
            val logList = repository.getLogs().first()
            if (logList.isEmpty()) {
                val currentYear = LocalDate.now().year
                
                // 1. Jan 15 - May 14: 120 days in US (121 in a leap year), counted as addLog counts
                val usStart = LocalDate.of(currentYear, 1, 15).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
                val usEnd = LocalDate.of(currentYear, 5, 14).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
                // Adding one counts both the entry and the exit day, so an entry and exit on the
                // same date gives 1.
                val usDays = (ChronoUnit.DAYS.between(TaxCalculators.getLocalDate(usStart), TaxCalculators.getLocalDate(usEnd)) + 1).toInt()
                repository.addLog("United States (NYC)", usStart, usEnd, usDays, currentYear, false)
                
                // 2. Schengen trips in the previous two years
                val schengenStart = LocalDate.of(currentYear - 1, 6, 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
                val schengenEnd = LocalDate.of(currentYear - 1, 7, 30).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() // 60 days
                // The count is a literal, not derived from the dates: June 1 to July 30 inclusive
                // is 30 + 30 days.
                repository.addLog("Schengen Region (France)", schengenStart, schengenEnd, 60, currentYear - 1, false)
                
                val schengenStart2 = LocalDate.of(currentYear - 2, 8, 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
                val schengenEnd2 = LocalDate.of(currentYear - 2, 10, 29).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() // 90 days
                // August 1 to October 29 inclusive is 31 + 30 + 29 = 90 days, again passed as a
                // literal.
                repository.addLog("Schengen Region (Germany)", schengenStart2, schengenEnd2, 90, currentYear - 2, false)
            }
        }
    }

    fun addLog(destination: String, entryDate: Long, exitDate: Long, isAutomatic: Boolean) {
        viewModelScope.launch {
            val start = TaxCalculators.getLocalDate(entryDate)
            val end = TaxCalculators.getLocalDate(exitDate)
            // Inclusive count: an entry on March 1 and an exit on March 3 give 3 days.
            val daysSpent = (ChronoUnit.DAYS.between(start, end) + 1).toInt()
            // The year comes from the entry date alone, so a trip from December 30 to January 2 is
            // stored under the earlier year with all 4 days.
            val year = start.year

            repository.addLog(destination, entryDate, exitDate, daysSpent, year, isAutomatic)
        }
    }

    fun deleteLog(id: String) {
        viewModelScope.launch {
            repository.deleteLog(id)
        }
    }

    /**
     * Simulates crossing a border right now! Creates a new trip entry starting today.
     */
    fun simulateBorderCrossing(destination: String, daysDuration: Int) {
        viewModelScope.launch {
            val today = LocalDate.now()
            val entryEpoch = today.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
            // Subtracting one keeps the range inclusive, so a duration of 3 runs from today to
            // today plus 2, matching the count passed below; today comes from the system zone but
            // is stored as UTC midnight.
            val exitEpoch = today.plusDays(daysDuration.toLong() - 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
            val year = today.year

            repository.addLog(destination, entryEpoch, exitEpoch, daysDuration, year, isAutomatic = true)
        }
    }
}
