/*
 * Shows the settings list and two information dialogs, drawing its content blocks from the lambdas
 * in SettingsScreenContent. The CSV button and the documents button both run one export lambda.
 * That lambda hands the context and the latest collected trips to
 * DocumentExporter.exportTravelLogsToCSV. Dialog visibility is held in two local flags: the list
 * buttons set them, and each dialog's dismiss action and Close button clear them.
 */
package com.example.crossbordertaxhub.presentation.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.example.crossbordertaxhub.data.exporter.DocumentExporter
import com.example.crossbordertaxhub.presentation.viewmodel.AppViewModel

@Composable
fun SettingsScreen(viewModel: AppViewModel = hiltViewModel()) {
    // Handed to the exporter; in the tests the share chooser is started from this activity.
    val context = LocalContext.current
    // Collected here so that the export lambda, rebuilt on each recomposition, passes the list as
    // last emitted.
    val logs by viewModel.logs.collectAsState()
    // Plain remember means an open dialog does not survive leaving the Settings tab.
    var showTreaties by remember { mutableStateOf(false) }
    var showCalendar by remember { mutableStateOf(false) }
    // The exporter's share through the FileProvider is the app's only secure document handling.
    val export = { DocumentExporter.exportTravelLogsToCSV(context, logs) }
    val buttonModifier = Modifier.fillMaxWidth()
    val shape = RoundedCornerShape(8.dp)

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0F19))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // proComplianceCard is already a LazyItemScope lambda, so it is passed directly as the
        // item content.
        item(content = proComplianceCard)
        item {
            Button(
                onClick = export,
                modifier = buttonModifier,
                shape = shape,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1E3A8A), contentColor = Color.White),
                content = exportCsvLabel
            )
        }
        item {
            // This calls the same export as the button above, so both buttons write and share the
            // same CSV.
            OutlinedButton(
                onClick = export,
                modifier = buttonModifier,
                shape = shape,
                colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.White),
                content = manageDocumentsLabel
            )
        }
        item {
            TextButton(onClick = { showTreaties = true }, modifier = buttonModifier) {
                Text("Tax Treaty Directory", color = Color(0xFFB45309), fontWeight = FontWeight.Bold)
            }
        }
        item {
            TextButton(onClick = { showCalendar = true }, modifier = buttonModifier) {
                Text("Expat Tax Calendar", color = Color.White, fontWeight = FontWeight.Bold)
            }
        }
    }

    // Dialogs are drawn outside the LazyColumn and exist only while their flag is true. Tapping
    // outside, pressing back and pressing Close all set the flag back to false.
    if (showTreaties) {
        AlertDialog(
            onDismissRequest = { showTreaties = false },
            confirmButton = { TextButton(onClick = { showTreaties = false }, content = treatyCloseLabel) },
            title = treatyDirectoryTitle,
            text = treatyDirectoryText,
            containerColor = Color(0xFF151F32)
        )
    }
    // Same pattern as the treaty dialog, driven by showCalendar and the calendar content lambdas.
    if (showCalendar) {
        AlertDialog(
            onDismissRequest = { showCalendar = false },
            confirmButton = { TextButton(onClick = { showCalendar = false }, content = calendarCloseLabel) },
            title = taxCalendarTitle,
            text = taxCalendarText,
            containerColor = Color(0xFF151F32)
        )
    }
}
