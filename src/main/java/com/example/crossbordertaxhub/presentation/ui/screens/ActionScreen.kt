/*
 * Shows a form for recording one border-crossing log: a destination text, entry and exit dates
 * chosen through the platform date dialog, and a switch for automatic verification. All four
 * values live in remembered Compose state. Dates are kept as epoch milliseconds at UTC midnight
 * and turned back into calendar days through TaxCalculators.getLocalDate, both for display and to
 * seed the picker. Validity is recomputed from that state on every recomposition and drives the
 * error texts, the exit field's red border and the save button. Saving passes the values to
 * AppViewModel.addLog, shows a toast and resets the form to its starting values.
 */
package com.example.crossbordertaxhub.presentation.ui.screens

import android.app.DatePickerDialog
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.example.crossbordertaxhub.domain.usecase.TaxCalculators
import com.example.crossbordertaxhub.presentation.viewmodel.AppViewModel
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.TimeZone

/**
 * The view model comes from Hilt by default, so callers only pass one to supply their own
 * instance.
 */
@Composable
fun ActionScreen(viewModel: AppViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // Starts prefilled, so the form is valid on first display as long as the default exit date is
    // not before entry.
    var destination by remember { mutableStateOf("Schengen Region (Italy)") }
    // Read once from the device's default time zone and kept across recompositions, so the
    // defaults and the reset all use the same day even if the screen stays open past midnight.
    val today = remember { LocalDate.now() }
    // Converts today's calendar day to UTC midnight millis, the same form the picker callback
    // produces, so default and picked dates compare on equal terms.
    var entryDate by remember { mutableStateOf(today.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()) }
    // Default stay is one week: if today is June 1, exit starts as June 8 at UTC midnight.
    var exitDate by remember { mutableStateOf(today.plusDays(7).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()) }
    var isAutomatic by remember { mutableStateOf(false) }

    // Full month name, two-digit day, four-digit year, for example "June 08, 2025"; built once and
    // reused for both date rows.
    val dateFormatter = remember { DateTimeFormatter.ofPattern("MMMM dd, yyyy") }

    // Opens a dialog seeded with the current value and reports the chosen day back through the
    // callback; the caller decides which state to write.
    fun showDatePicker(initialMillis: Long, onDateSelected: (Long) -> Unit) {
        // The dialog needs year, month and day fields, so the stored millis are turned back into a
        // LocalDate first.
        val initialDate = TaxCalculators.getLocalDate(initialMillis)
        // DatePickerDialog months are zero-based while LocalDate months start at 1, hence the
        // minus one below; for March, monthValue 3 is passed as 2. The callback's zero-based month
        // goes straight into Calendar.MONTH, which uses the same numbering.
        val datePickerDialog = DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                // Timestamp of the selected day at UTC midnight, the day that everything else reads
                val selectedCal = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                // Every time field is cleared before this read, so two picks of the same day
                // always yield identical millis and the equality case in the exit check stays
                // exact.
                onDateSelected(selectedCal.timeInMillis)
            },
            initialDate.year,
            initialDate.monthValue - 1,
            initialDate.dayOfMonth
        )
        datePickerDialog.show()
    }

    // Strict comparison: an exit on the same day as entry gives equal millis and counts as valid,
    // which allows single-day trips.
    val isExitBeforeEntry = exitDate < entryDate
    val isDestinationEmpty = destination.isBlank()
    // Both conditions must hold; this flag both enables the button and is checked again inside the
    // save action.
    val isValid = !isExitBeforeEntry && !isDestinationEmpty

    // Safe cached references for interactive DatePicker triggers
    val onEntryClick = remember(context) {
        { showDatePicker(entryDate) { newDate -> entryDate = newDate } }
    }

    // The lambda passes the current exitDate as the dialog's starting day and writes the chosen
    // day back into exitDate state.
    val onExitClick = remember(context) {
        { showDatePicker(exitDate) { newDate -> exitDate = newDate } }
    }

    // Keyed on isValid so the saved lambda is rebuilt whenever validity flips, keeping its own
    // check in line with the button's enabled state.
    val onSaveClick = remember(isValid, viewModel, context, today) {
        {
            // A second guard besides the disabled button, so the log is only added when both
            // checks pass.
            if (isValid) {
                // Values are passed in the order destination, entry millis, exit millis, then the
                // automatic flag.
                viewModel.addLog(
                    destination,
                    entryDate,
                    exitDate,
                    isAutomatic
                )
                // The toast is shown right after addLog returns, without checking any result from
                // the view model.
                Toast.makeText(context, "Border Crossing Log Saved!", Toast.LENGTH_SHORT).show()
                // Reset
                destination = "Schengen Region (Italy)"
                // Reset recomputes the defaults from the remembered today, giving the same entry
                // and exit days as when the screen first opened.
                entryDate = today.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
                exitDate = today.plusDays(7).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
                isAutomatic = false
            }
        }
    }

    // SpaceBetween pins the form to the top and the save button to the bottom of the full-height
    // column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0F19))
            .padding(24.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header
            Text(
                text = "Log Travel Entry",
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "Add manual crossing log with precise entry and exit metrics",
                color = Color.Gray,
                fontSize = 12.sp
            )

            Spacer(modifier = Modifier.height(28.dp))

            // Destination text input field
            OutlinedTextField(
                value = destination,
                onValueChange = { destination = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Destination Country or Region") },
                isError = isDestinationEmpty,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = Color(0xFF1E3A8A),
                    unfocusedBorderColor = Color.Gray.copy(alpha = 0.5f)
                )
            )
            // Shown when the field is empty or only whitespace, because isBlank treats both as
            // missing.
            if (isDestinationEmpty) {
                Text(
                    text = "Destination country or region is required",
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(top = 4.dp),
                    color = Color(0xFFEF4444),
                    fontSize = 11.sp
                )
            }

            Spacer(modifier = Modifier.height(18.dp))

            // Entry Date Picker
            Text(
                text = "Entry Date",
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(bottom = 6.dp),
                color = Color.LightGray,
                fontSize = 12.sp
            )
            // The whole row is the tap target, so tapping the date text or the icon both open the
            // entry picker.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(Color(0xFF151F32), RoundedCornerShape(8.dp))
                    .border(1.dp, Color.Gray.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
                    .clickable(onClick = onEntryClick)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Displays the stored millis through the same conversion that seeds the picker, so
                // the shown day matches the dialog's initial day.
                Text(
                    text = TaxCalculators.getLocalDate(entryDate).format(dateFormatter),
                    color = Color.White,
                    fontSize = 15.sp
                )
                Icon(Icons.Default.CalendarMonth, contentDescription = "Select entry date", tint = Color.LightGray)
            }

            Spacer(modifier = Modifier.height(18.dp))

            // Exit Date Picker
            Text(
                text = "Exit Date",
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(bottom = 6.dp),
                color = Color.LightGray,
                fontSize = 12.sp
            )
            // Its border turns red while exit is before entry, while the entry row keeps its
            // neutral border; only the exit side is marked as the error.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(Color(0xFF151F32), RoundedCornerShape(8.dp))
                    .border(1.dp, if (isExitBeforeEntry) Color(0xFFEF4444) else Color.Gray.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
                    .clickable(onClick = onExitClick)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = TaxCalculators.getLocalDate(exitDate).format(dateFormatter),
                    color = Color.White,
                    fontSize = 15.sp
                )
                Icon(Icons.Default.CalendarMonth, contentDescription = "Select exit date", tint = Color.LightGray)
            }
            // Appears together with the red exit border and goes away as soon as either date is
            // changed so exit is no longer before entry.
            if (isExitBeforeEntry) {
                Text(
                    text = "Exit date cannot be chronologically prior to entry date",
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(top = 4.dp),
                    color = Color(0xFFEF4444),
                    fontSize = 11.sp
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Switch toggle for automatic location verification
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF151F32), RoundedCornerShape(8.dp))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Holds the title and subtitle stacked on the left, with the switch on the right
                // of the row.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Auto Geofence Cross Verification",
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "Certify via GPS location border stamps",
                        color = Color.Gray,
                        fontSize = 11.sp
                    )
                }
                // Only sets isAutomatic; the flag has no other effect until it is passed to addLog
                // on save.
                Switch(
                    checked = isAutomatic,
                    onCheckedChange = { isAutomatic = it },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color(0xFFB45309),
                        checkedTrackColor = Color(0xFFB45309).copy(alpha = 0.5f)
                    )
                )
            }
        }

        // Save Entry Button
        Button(
            onClick = onSaveClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            enabled = isValid,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF1E3A8A),
                contentColor = Color.White,
                disabledContainerColor = Color(0xFF1E3A8A).copy(alpha = 0.3f),
                disabledContentColor = Color.White.copy(alpha = 0.5f)
            )
        ) {
            // The button sits outside the inner form column, so the outer column's SpaceBetween
            // keeps it at the bottom of the screen; it is dimmed and disabled while isValid is
            // false.
            Text(
                text = "SAVE LOG ENTRY",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp
            )
        }
    }
}
