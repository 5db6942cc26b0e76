package com.example.crossbordertaxhub.domain.usecase

import com.example.crossbordertaxhub.data.database.TravelLogEntity
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

object TaxCalculators {

    /**
     * Converts Unix timestamps in milliseconds to LocalDate in UTC timezone.
     */
    fun getLocalDate(epochMilli: Long): LocalDate {
        // UTC, not device zone, so late-evening local times can fall on the next date. Example: 0
        // gives 1970-01-01.
        return Instant.ofEpochMilli(epochMilli).atZone(ZoneOffset.UTC).toLocalDate()
    }

    /**
     * Calculates how many unique calendar days an individual spent in a specific country during a specific calendar year.
     */
    fun calculateDaysInCountryForYear(
        logs: List<TravelLogEntity>,
        targetCountry: String,
        targetYear: Int
    ): Int {
        // A set, so overlapping logs count a shared day once.
        val uniqueDays = mutableSetOf<LocalDate>()
        
        // Case-insensitive substring match: "united states" also matches "United States of
        // America".
        val filteredLogs = logs.filter { it.destination.contains(targetCountry, ignoreCase = true) }

        for (log in filteredLogs) {
            val start = getLocalDate(log.entryDate)
            val end = getLocalDate(log.exitDate)
            
            var current = start
            // Entry and exit days both count; a log whose exit precedes entry adds nothing.
            while (!current.isAfter(end)) {
                // Trips crossing a year boundary add only their days inside targetYear.
                if (current.year == targetYear) {
                    uniqueDays.add(current)
                }
                current = current.plusDays(1)
            }
        }
        return uniqueDays.size
    }

    /**
     * Computes the United States Substantial Presence Test (SPT).
     * Formula: N = Days in CurrentYear + (DaysInPrev / 3) + (DaysInPrevPrev / 6)
     * Status: N >= 183 AND DaysInCurrentYear >= 31.
     */
    fun calculateUSSubstantialPresence(
        logs: List<TravelLogEntity>,
        currentYear: Int
    ): SptResult {
        val daysCurrent = calculateDaysInCountryForYear(logs, "United States", currentYear)
        val daysPrev = calculateDaysInCountryForYear(logs, "United States", currentYear - 1)
        val daysPrevPrev = calculateDaysInCountryForYear(logs, "United States", currentYear - 2)

        // Fractions are kept, not rounded. Example: 120, 90, 60 days gives 120 + 30 + 10 = 160,
        // not met.
        val weightedScore = daysCurrent + (daysPrev.toDouble() / 3.0) + (daysPrevPrev.toDouble() / 6.0)
        val isTaxResident = (weightedScore >= 183.0) && (daysCurrent >= 31)

        return SptResult(
            score = weightedScore,
            daysCurrentYear = daysCurrent,
            daysPreviousYear = daysPrev,
            daysTwoYearsPrior = daysPrevPrev,
            isMet = isTaxResident
        )
    }

    /**
     * Calculates Schengen 90/180 compliance using a rolling window approach.
     * Sliding Window size is 180 days.
     * Schengen Rule: Max 90 active days in any rolling 180-day window.
     */
    fun calculateSchengenCompliance(
        logs: List<TravelLogEntity>,
        todayEpochMilli: Long = System.currentTimeMillis()
    ): SchengenResult {
        val schengenDaysSet = mutableSetOf<LocalDate>()
        // Only destinations containing one of these names count; other countries are ignored.
        val schengenLogs = logs.filter { 
            it.destination.contains("Schengen", ignoreCase = true) || 
            it.destination.contains("France", ignoreCase = true) ||
            it.destination.contains("Germany", ignoreCase = true) ||
            it.destination.contains("Italy", ignoreCase = true) ||
            it.destination.contains("Spain", ignoreCase = true) ||
            it.destination.contains("Schengen Region", ignoreCase = true)
        }

        for (log in schengenLogs) {
            val start = getLocalDate(log.entryDate)
            val end = getLocalDate(log.exitDate)
            
            var current = start
            while (!current.isAfter(end)) {
                schengenDaysSet.add(current)
                current = current.plusDays(1)
            }
        }

        // No matching days yields zeros and no breach.
        if (schengenDaysSet.isEmpty()) {
            return SchengenResult(0, false, 0f, 0)
        }

        // Determine peak days spent in any 180-day rolling window
        var maxDaysInWindow = 0

        // The peak window always ends on a logged day, so only windows ending on each logged day are checked.
        for (day in schengenDaysSet) {
            var countInSlidingWindow = 0
            // The window is the day plus the 179 before it, 180 days inclusive.
            for (d in 0 until 180) {
                val checkDate = day.minusDays(d.toLong())
                if (schengenDaysSet.contains(checkDate)) {
                    countInSlidingWindow++
                }
            }
            if (countInSlidingWindow > maxDaysInWindow) {
                maxDaysInWindow = countInSlidingWindow
            }
        }

        // Count active days in the 180-day window ending today
        val todayDate = getLocalDate(todayEpochMilli)
        var todayWindowCount = 0
        // Looks backward only, so logged days after today are excluded.
        for (d in 0 until 180) {
            val checkDate = todayDate.minusDays(d.toLong())
            if (schengenDaysSet.contains(checkDate)) {
                todayWindowCount++
            }
        }

        // Exactly 90 days is allowed; 91 is a breach.
        val limitExceeded = maxDaysInWindow > 90
        // Based on the peak window, not today's. Example: 45 days gives 0.5; 120 days still shows
        // 1.0 because of the cap.
        val currentUtilization = (maxDaysInWindow.toFloat() / 90f).coerceAtMost(1.0f)

        return SchengenResult(
            maxDaysIn180Window = maxDaysInWindow,
            limitBreached = limitExceeded,
            currentWindowPercentage = currentUtilization,
            activeDaysRightNow = todayWindowCount
        )
    }

    data class SptResult(
        val score: Double,
        val daysCurrentYear: Int,
        val daysPreviousYear: Int,
        val daysTwoYearsPrior: Int,
        val isMet: Boolean
    )

    data class SchengenResult(
        val maxDaysIn180Window: Int,
        val limitBreached: Boolean,
        val currentWindowPercentage: Float,
        val activeDaysRightNow: Int
    )
}
