package com.example.crossbordertaxhub.data.exporter

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import com.example.crossbordertaxhub.data.database.TravelLogEntity
import com.example.crossbordertaxhub.domain.usecase.TaxCalculators
import java.io.FileWriter
import java.time.format.DateTimeFormatter

/**
 * Stateless; each call writes the file and opens the share chooser in one step.
 */
object DocumentExporter {

    /**
     * Exports travel logs to a structured CSV file, stores it in cache,
     * and launches a system intent for sharing or saving the exported document.
     */
    fun exportTravelLogsToCSV(
        context: Context,
        logs: List<TravelLogEntity>
    ) {
        try {
            val cacheDir = java.io.File(context.cacheDir, "exports")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            // The name is fixed and FileWriter truncates, so each export replaces the previous
            // file.
            val csvFile = java.io.File(cacheDir, "crossborder_travel_logs.csv")
            val writer = FileWriter(csvFile)

            // Write CSV headers
            writer.append("ID,Destination/Jurisdiction,Entry Date,Exit Date,Days Spent,Year,Verification Mode,Generated Timestamp\n")

            val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

            // Write log records
            for (log in logs) {
                // Dates are formatted from UTC, the same calendar days the calculators count.
                val entryDate = TaxCalculators.getLocalDate(log.entryDate).format(dateFormatter)
                val exitDate = TaxCalculators.getLocalDate(log.exitDate).format(dateFormatter)
                val verificationMode = if (log.isAutomatic) "Automatic (GPS/Cell)" else "Manual Entry"
                // ISO-8601 instant in UTC, ending in "Z".
                val timestampStr = java.time.Instant.ofEpochMilli(log.timestamp).toString()

                // Ensure special characters (like commas or quotes in country names) are properly escaped
                val row = "\"${log.id}\",\"${log.destination.replace("\"", "\"\"")}\",\"$entryDate\",\"$exitDate\",${log.daysSpent},${log.year},\"$verificationMode\",\"$timestampStr\"\n"
                writer.append(row)
            }

            // Flush and close before sharing so the receiving app reads the complete file.
            writer.flush()
            writer.close()

            // Generate secure FileProvider Uri
            val fileUri = FileProvider.getUriForFile(
                context,
                "com.example.crossbordertaxhub.fileprovider",
                csvFile
            )

            // The read grant lets the chosen app open the content URI; the authority must match a
            // declared FileProvider covering cache/exports.
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/csv"
                putExtra(Intent.EXTRA_SUBJECT, "CrossBorder TaxHub - Travel Logs Export")
                putExtra(Intent.EXTRA_STREAM, fileUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            context.startActivity(Intent.createChooser(shareIntent, "Export Travel Logs"))

        } catch (e: Exception) {
            // Any failure, including I/O or URI errors, is logged and shown to the user.
            e.printStackTrace()
            Toast.makeText(context, "Export failed", Toast.LENGTH_SHORT).show()
        }
    }
}
