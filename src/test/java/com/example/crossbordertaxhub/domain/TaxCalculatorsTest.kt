/*
 * Checks the three tax calculators with trips built from whole UTC dates: days in one country per
 * year, the US substantial presence score, and the Schengen 90-in-180 rule. Every trip counts both
 * its first and last day.
 */
package com.example.crossbordertaxhub.domain

import com.example.crossbordertaxhub.data.database.TravelLogEntity
import com.example.crossbordertaxhub.domain.usecase.TaxCalculators
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TaxCalculatorsTest {
    private fun millis(date: LocalDate) = date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

    /**
     * The id joins the start date and the destination, so each trip here gets its own id. The day
     * count is 0, so every expected number comes from the dates alone.
     */
    private fun trip(destination: String, from: LocalDate, to: LocalDate) =
        TravelLogEntity(from.toString() + destination, destination, millis(from), millis(to), 0, from.year, false, 0)

    // A trip of n days, both ends included, that starts on from.
    private fun days(destination: String, from: LocalDate, n: Long) = trip(destination, from, from.plusDays(n - 1))

    private val jan1 = LocalDate.of(2026, 1, 1)

    @Test
    fun daysInCountryCountEachDayOnceWithinTheYear() {
        val logs = listOf(
            trip("United States of America", LocalDate.of(2026, 3, 10), LocalDate.of(2026, 3, 10)),
            trip("Canada", LocalDate.of(2026, 4, 1), LocalDate.of(2026, 4, 30)),
            trip("US: united states", LocalDate.of(2025, 12, 30), LocalDate.of(2026, 1, 2)),
            trip("United States", LocalDate.of(2026, 1, 1), LocalDate.of(2026, 1, 5))
        )
        // Mar 10 alone, plus Jan 1-5 where the New Year trip overlaps.
        assertEquals(6, TaxCalculators.calculateDaysInCountryForYear(logs, "united states", 2026))
        // Three destination spellings count as the US regardless of case. For 2025 only Dec 30 and
        // Dec 31 of the New Year trip count.
        assertEquals(2, TaxCalculators.calculateDaysInCountryForYear(logs, "United States", 2025))
    }

    @Test
    fun substantialPresenceNeeds183WeightedAnd31CurrentDays() {
        fun spt(current: Long, previous: Long, twoBefore: Long) = TaxCalculators.calculateUSSubstantialPresence(
            listOf(
                days("United States", jan1, current),
                days("United States", LocalDate.of(2025, 1, 1), previous),
                days("United States", LocalDate.of(2024, 1, 1), twoBefore)
            ),
            2026
        )
        // Whole-day division would give 182 here; the fractions make it 183.
        val met = spt(121, 179, 14)
        // 121 + 179/3 + 14/6 = 121 + 59.67 + 2.33 = 183.0.
        assertEquals(183.0, met.score, 1e-9)
        assertTrue(met.isMet)
        // With 13 days two years back the score is 121 + 59.67 + 2.17 = 182.83, just short of 183.
        assertFalse(spt(121, 179, 13).isMet)
        // The score of 30 + 121.67 + 61 = 212.67 passes, but 30 current days is below the minimum
        // of 31.
        assertFalse(spt(30, 365, 366).isMet)
        assertTrue(spt(31, 365, 366).isMet)
    }

    @Test
    fun schengenAllows90DaysInAny180DayWindow() {
        val ninety = TaxCalculators.calculateSchengenCompliance(listOf(days("France", jan1, 90)), millis(jan1))
        assertEquals(90, ninety.maxDaysIn180Window)
        assertFalse(ninety.limitBreached)
        // The value 1f matches the 90 of 90 allowed days in the busiest window, not the single
        // active day.
        assertEquals(1f, ninety.currentWindowPercentage)
        // Looking back from Jan 1, only Jan 1 itself lies in today's window.
        assertEquals(1, ninety.activeDaysRightNow)

        val split = listOf(days("Italy", jan1, 45), days("Spain", jan1.plusDays(134), 46))
        // The trips cover days 0–44 and 134–179, both inside one 180-day window, giving 91 days.
        // That breaches the limit even though the reference date is Jan 1.
        assertTrue(TaxCalculators.calculateSchengenCompliance(split, millis(jan1)).limitBreached)
        val apart = listOf(days("Italy", jan1, 45), days("Spain", jan1.plusDays(225), 46))
        val result = TaxCalculators.calculateSchengenCompliance(apart + trip("Canada", jan1, jan1.plusDays(99)), millis(jan1.plusDays(250)))
        // The trips now span days 0–44 and 225–270, and covering both would take 182 days, so the
        // best window holds 46 days. The 100-day Canada trip is not counted.
        assertEquals(46, result.maxDaysIn180Window)
        assertFalse(result.limitBreached)
        // From day 250, the days already spent on the Spain trip are 225 to 250, which is 26. The
        // Italy days lie outside the window.
        assertEquals(26, result.activeDaysRightNow)
    }
}
