/*
 * Renders the compliance dashboard from three ViewModel flows: the trip list, the Substantial
 * Presence result and the Schengen result. The screen does no calculation itself. It formats those
 * results, colours the verdict lines through Status, and sends user actions back as
 * simulateBorderCrossing and deleteLog calls. A single LazyColumn holds four fixed items followed
 * by one row per trip, and the private Card gives the three cards their shared look.
 */
package com.example.crossbordertaxhub.presentation.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.example.crossbordertaxhub.domain.usecase.TaxCalculators
import com.example.crossbordertaxhub.presentation.viewmodel.AppViewModel
import java.time.format.DateTimeFormatter

/**
 * By default the ViewModel comes from Hilt through the current ViewModelStoreOwner; a caller may
 * pass its own instance instead.
 */
@Composable
fun DashboardScreen(viewModel: AppViewModel = hiltViewModel()) {
    // collectAsState without an initial value exists only for StateFlow, so each of these starts
    // from the flow's current value and recomposes the screen on every emission.
    val logs by viewModel.logs.collectAsState()
    val spt by viewModel.sptResult.collectAsState()
    val schengen by viewModel.schengenResult.collectAsState()
    // This uses plain remember, not rememberSaveable. The shell drops this screen when another tab
    // is chosen, so the form resets to these defaults on return.
    var simDestination by remember { mutableStateOf("Schengen Region (Spain)") }
    var simDays by remember { mutableStateOf("7") }
    // Remembered so the formatter is built once rather than on every recomposition. With the
    // default locale it prints a short month name, a two-digit day and a four-digit year.
    val dateFormatter = remember { DateTimeFormatter.ofPattern("MMM dd, yyyy") }
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = Color.White,
        unfocusedTextColor = Color.White,
        focusedBorderColor = Color(0xFF1E3A8A),
        unfocusedBorderColor = Color.Gray.copy(alpha = 0.5f)
    )

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0F19))
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Text(
                text = "Compliance Dashboard",
                modifier = Modifier.padding(top = 24.dp),
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // US Substantial Presence Test: days this year + 1/3 of last year + 1/6 of the year before.
        item {
            Card {
                Text("US Substantial Presence Test", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // The score is shown with two decimals in the default locale. With the weights in
                // the labels, 120, 90 and 60 days give 120 + 30 + 10, printed as 160.00 against
                // 183.
                Text("Weighted score: ${"%.2f".format(spt.score)} / 183", color = Color.White, fontSize = 14.sp)
                Text("This year: ${spt.daysCurrentYear} days (x1)", color = Color.LightGray, fontSize = 12.sp)
                Text("Last year: ${spt.daysPreviousYear} days (x1/3)", color = Color.LightGray, fontSize = 12.sp)
                Text("Two years ago: ${spt.daysTwoYearsPrior} days (x1/6)", color = Color.LightGray, fontSize = 12.sp)
                // alarm is isMet itself, because being counted a US tax resident is the outcome
                // this card warns about.
                Status(if (spt.isMet) "TEST MET: US TAX RESIDENT" else "TEST NOT MET", alarm = spt.isMet)
            }
        }

        // Schengen 90/180: the peak of any 180-day window, and the window that ends today.
        item {
            Card {
                Text("Schengen 90/180", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // The peak can go above 90, as with a single logged stay longer than the rule
                // allows. The limitBreached flag, not this number, decides the colours below.
                Text("Peak days in any 180-day window: ${schengen.maxDaysIn180Window} / 90", color = Color.White, fontSize = 14.sp)
                // The bar reads currentWindowPercentage as a fraction, where 1 fills the track.
                // Its colour follows limitBreached, so a breached peak still shows red when the
                // window ending today holds only one day.
                LinearProgressIndicator(
                    progress = { schengen.currentWindowPercentage },
                    modifier = Modifier.fillMaxWidth(),
                    color = if (schengen.limitBreached) Color(0xFFEF4444) else Color(0xFFB45309),
                    trackColor = Color.Gray.copy(alpha = 0.3f)
                )
                Text("Days in the window ending today: ${schengen.activeDaysRightNow}", color = Color.LightGray, fontSize = 12.sp)
                Status(if (schengen.limitBreached) "LIMIT BREACHED" else "COMPLIANT", alarm = schengen.limitBreached)
            }
        }

        // A trip of the given days that starts today, logged as automatic.
        item {
            Card {
                Text("Simulate Border Crossing", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                OutlinedTextField(
                    value = simDestination,
                    onValueChange = { simDestination = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Destination") },
                    colors = fieldColors
                )
                OutlinedTextField(
                    value = simDays,
                    onValueChange = { simDays = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Days") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = fieldColors
                )
                // The text is parsed on each recomposition. "7" gives 7, while "", "7.5" or
                // letters give null. "0" and negative numbers fail the check below, so every one
                // of these cases disables the button.
                val days = simDays.toIntOrNull()
                // The !! in onClick holds only because enabled requires days to be non-null. The
                // lambda is rebuilt on each recomposition, so it sends the value parsed from the
                // current text.
                Button(
                    onClick = { viewModel.simulateBorderCrossing(simDestination, days!!) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = simDestination.isNotBlank() && days != null && days > 0,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFB45309), contentColor = Color.White)
                ) {
                    Text("SIMULATE CROSSING NOW", fontWeight = FontWeight.Bold)
                }
            }
        }

        item {
            Text("Trip Log", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }

        // Rows are keyed by log id, so deleting one trip removes just that row. Ids must be
        // unique, because LazyColumn rejects a key used twice.
        items(logs, key = { it.id }) { log ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF151F32), RoundedCornerShape(8.dp))
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(log.destination, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    // Both stored dates go through TaxCalculators.getLocalDate before formatting,
                    // so the row shows entry and exit as calendar days joined by a dash.
                    Text(
                        text = "${TaxCalculators.getLocalDate(log.entryDate).format(dateFormatter)} - " +
                            TaxCalculators.getLocalDate(log.exitDate).format(dateFormatter),
                        color = Color.LightGray,
                        fontSize = 12.sp
                    )
                    // The tests match this exact text, for example "3 days · <year> · Automatic"
                    // for a simulated crossing, so format changes must be mirrored there.
                    Text(
                        text = "${log.daysSpent} days · ${log.year} · ${if (log.isAutomatic) "Automatic" else "Manual"}",
                        color = Color.Gray,
                        fontSize = 11.sp
                    )
                }
                // Deletion is immediate, with no confirmation step; the row leaves once logs emits
                // a list without this id. The content description carries the destination, and the
                // tests find this button by it.
                IconButton(onClick = { viewModel.deleteLog(log.id) }) {
                    Icon(Icons.Default.Delete, contentDescription = "Delete ${log.destination}", tint = Color(0xFFEF4444))
                }
            }
        }
    }
}

/**
 * This is a local container, separate from the Material Card used on the settings screen: a
 * rounded dark Column that stacks its children with 6dp gaps.
 */
@Composable
private fun Card(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF151F32), RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // content is a plain composable lambda, not a ColumnScope one. Children are still stacked
        // by this Column, but they cannot use Column-only modifiers such as weight.
        content()
    }
}

// Red when the rule is triggered, green when not.
@Composable
private fun Status(text: String, alarm: Boolean) =
    Text(text, color = if (alarm) Color(0xFFEF4444) else Color(0xFF34D399), fontSize = 12.sp, fontWeight = FontWeight.Bold)
