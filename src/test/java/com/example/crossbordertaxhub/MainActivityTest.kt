/*
 * Drives MainActivity under Robolectric with native graphics, so Compose renders real pixels that
 * can be captured. Each feature is checked through what the screens show. Every test begins from
 * the three sample trips stored on first run, and the list appears asynchronously, so the helpers
 * poll. waitFor, waitGone and scrollTo retry for up to ten seconds. tab waits for the samples
 * before switching, simulate fills the dashboard form, and pickDate drives the platform date
 * dialog through Robolectric shadows.
 */
package com.example.crossbordertaxhub

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import androidx.core.content.FileProvider
import java.io.File
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The jobs as a user does them: MainActivity through the real Application, its Hilt graph and Room.
 * The start test is also the README's start command: it leaves target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * A new MainActivity, with its own data directory and database, is launched for every test.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Read from the same clock the app runs on, so the year in expected row text and in the
     * presence bounds matches what the app shows.
     */
    private val year = LocalDate.now().year

    // FileProvider caches each authority's root statically, while every test has a data dir of its own.
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Substring match, so part of a label is enough; waitUntil throws once ten seconds pass with
     * no match.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun waitGone(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }

    // Retried until the list from Room holds the entry.
    private fun scrollTo(text: String) = rule.waitUntil(10_000) {
        // hasScrollAction selects the screen's LazyColumn. A failed lookup or scroll counts as not
        // found yet and is retried rather than failing the test.
        runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring = true)) }.isSuccess
    }

    private fun tab(label: String) {
        // Waiting for a sample trip makes sure first-run seeding has finished before the test
        // leaves the dashboard.
        waitFor("United States (NYC)")
        rule.onNodeWithText(label).performClick()
    }

    /**
     * Usable only on the dashboard, whose fields are labelled Destination and Days. Text
     * replacement discards the default text first.
     */
    private fun simulate(destination: String, days: String = "7") {
        rule.onNodeWithText("Destination").performTextReplacement(destination)
        rule.onNodeWithText("Days").performTextReplacement(days)
        rule.onNodeWithText("SIMULATE CROSSING NOW").performClick()
    }

    private fun pickDate(field: String, date: LocalDate) {
        rule.onNodeWithContentDescription("Select $field date").performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePicker months are zero-based, so the month value is reduced by one.
            updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        rule.waitForIdle()
    }

    @Test
    fun firstRunStoresThreeSampleTripsAndOpensTheDashboard() {
        assertTrue(rule.activity.application is CrossBorderTaxHubApplication)
        waitFor("Compliance Dashboard")
        for (trip in listOf("United States (NYC)", "Schengen Region (France)", "Schengen Region (Germany)")) scrollTo(trip)

        // Scrolled back to the top so the image shows the cards rather than the end of the log.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Compliance Dashboard"))
        val png = File("target/screen.png").absoluteFile
        png.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of the started app: $png")
    }

    @Test
    fun savedTripIsListedWithItsDaysAndEntryYear() {
        tab("Log Trip")
        // The Log Trip destination field is found by its default text. The expected "8 days" means
        // the form's default dates must span eight days, counted inclusively, within the current
        // year.
        rule.onNodeWithText("Schengen Region (Italy)").performTextReplacement("Portugal (Lisbon)")
        rule.onNodeWithText("SAVE LOG ENTRY").performClick()
        assertEquals("Border Crossing Log Saved!", ShadowToast.getTextOfLatestToast())

        rule.onNodeWithText("Dashboard").performClick()
        scrollTo("Portugal (Lisbon)")
        waitFor("8 days · $year · Manual")
    }

    @Test
    fun blankDestinationIsRefused() {
        tab("Log Trip")
        rule.onNodeWithText("Schengen Region (Italy)").performTextClearance()
        rule.onNodeWithText("Destination country or region is required").assertExists()
        rule.onNodeWithText("SAVE LOG ENTRY").assertIsNotEnabled()
    }

    @Test
    fun exitBeforeEntryIsRefused() {
        tab("Log Trip")
        // With exit set to yesterday, the form must show the ordering error and refuse to save.
        pickDate("exit", LocalDate.now().minusDays(1))
        rule.onNodeWithText("Exit date cannot be chronologically prior to entry date").assertExists()
        rule.onNodeWithText("SAVE LOG ENTRY").assertIsNotEnabled()
    }

    @Test
    fun dayPickedEastOfUtcKeepsItsDay() {
        // The default zone applies to the whole process, so it is restored in finally to keep
        // later tests on the original zone.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            tab("Log Trip")
            pickDate("entry", LocalDate.of(2026, 3, 10))
            rule.onNodeWithText("March 10, 2026").assertExists()
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun substantialPresenceFollowsTheLog() {
        // The +1 counts both the entry day and the exit day, so a trip entering and leaving on the
        // same day counts as 1. The score is then expected as that count followed by .00.
        val usDays = ChronoUnit.DAYS.between(LocalDate.of(year, 1, 15), LocalDate.of(year, 5, 14)) + 1
        waitFor("Weighted score: $usDays.00 / 183")
        waitFor("This year: $usDays days")
        rule.onNodeWithText("TEST NOT MET").assertExists()

        scrollTo("United States (NYC)")
        rule.onNodeWithContentDescription("Delete United States (NYC)").performClick()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Compliance Dashboard"))
        // A score of 0.00 after the US trip is deleted shows that no remaining sample trip adds US
        // days in any of the three years.
        waitFor("Weighted score: 0.00 / 183")
    }

    @Test
    fun schengenFollowsTheLog() {
        // The two sample Schengen trips together reach exactly 90 in some window, which still
        // reads COMPLIANT: only more than 90 counts as a breach.
        waitFor("Peak days in any 180-day window: 90 / 90")
        rule.onNodeWithText("COMPLIANT").assertExists()

        for (trip in listOf("Schengen Region (Germany)", "Schengen Region (France)")) {
            scrollTo(trip)
            rule.onNodeWithContentDescription("Delete $trip").performClick()
            // Waiting for the row to leave keeps the next scroll from landing on a row that is
            // being removed.
            waitGone(trip)
        }
        // A 91-day trip starting today puts all 91 days in the peak window, while the window
        // ending today holds only today's single day.
        simulate("Germany (Berlin)", "91")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Compliance Dashboard"))
        waitFor("Peak days in any 180-day window: 91 / 90")
        waitFor("Days in the window ending today: 1")
        rule.onNodeWithText("LIMIT BREACHED").assertExists()
    }

    @Test
    fun deletedTripLeavesTheLog() {
        scrollTo("Schengen Region (France)")
        rule.onNodeWithContentDescription("Delete Schengen Region (France)").performClick()
        waitGone("Schengen Region (France)")
        scrollTo("Schengen Region (Germany)")
    }

    @Test
    fun simulatedCrossingIsLoggedAsAutomatic() {
        waitFor("United States (NYC)")
        simulate("Canada", "3")
        scrollTo("Canada")
        waitFor("3 days · $year · Automatic")
    }

    @Test
    fun exportWritesTheCsvAndSharesIt() {
        waitFor("United States (NYC)")
        simulate("Lyon, \"Old Town\"")
        scrollTo("Lyon")
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Export IRS-Ready Log (CSV)").performClick()

        val csv = File(rule.activity.cacheDir, "exports/crossborder_travel_logs.csv").readLines()
        assertEquals("ID,Destination/Jurisdiction,Entry Date,Exit Date,Days Spent,Year,Verification Mode,Generated Timestamp", csv[0])
        // The header line, the three sample trips and the simulated one.
        assertEquals(5, csv.size)
        // The comma and quotes in the destination come out CSV-quoted: the field is wrapped in
        // quotes and each inner quote is doubled.
        assertTrue(csv.any { it.contains(",\"Lyon, \"\"Old Town\"\"\",") })
        assertSharedCsv(shadowOf(rule.activity).nextStartedActivity)
    }

    @Test
    fun manageSecureDocumentsSharesTheExport() {
        tab("Settings")
        rule.onNodeWithText("TaxHub Pro Compliance").assertExists()
        rule.onNodeWithText("Manage Secure Documents").performClick()
        assertSharedCsv(shadowOf(rule.activity).nextStartedActivity)
    }

    private fun assertSharedCsv(chooser: Intent) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the send intent as EXTRA_INTENT, and its stream is the FileProvider
        // content URI for the export file.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(
            Uri.parse("content://com.example.crossbordertaxhub.fileprovider/exports/crossborder_travel_logs.csv"),
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        )
    }

    @Test
    fun taxTreatyDirectoryOpensAndCloses() = dialogOpensAndCloses("Tax Treaty Directory", "US - UK")

    @Test
    fun expatTaxCalendarOpensAndCloses() = dialogOpensAndCloses("Expat Tax Calendar", "United Kingdom")

    private fun dialogOpensAndCloses(button: String, entry: String) {
        tab("Settings")
        rule.onNodeWithText(button).performClick()
        rule.onNodeWithText(entry).assertExists()
        // Only one dialog is open here, so a single Close node matches.
        rule.onNodeWithText("Close").performClick()
        waitGone(entry)
    }
}
