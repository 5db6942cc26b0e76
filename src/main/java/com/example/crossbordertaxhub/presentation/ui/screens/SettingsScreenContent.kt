/*
 * Holds fixed Compose fragments for a settings screen as composable lambdas stored in top-level
 * values, so callers pass them straight into slot parameters instead of calling functions. Lambdas
 * with a RowScope receiver fit row-based content slots such as button labels, and the plain ones
 * fill title and body slots. The treaty directory and the tax calendar each get a white title, a
 * body of tiles and a close label tinted to match. proComplianceCard nests proComplianceContent,
 * which in turn nests freeForeverBadge. No state is shared, and every string and colour is
 * hard-coded.
 */
package com.example.crossbordertaxhub.presentation.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Small padding keeps the badge tight inside the 4dp rounded card that proComplianceContent wraps
 * around it.
 */
internal val freeForeverBadge: @Composable ColumnScope.() -> Unit = { Text(text = "FREE FOREVER", modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp), color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold) }

/**
 * The icon's contentDescription is null, so accessibility services read only the text beside it.
 * The 16dp icon and the 8dp spacer put the text 24dp from the row's start edge.
 */
internal val exportCsvLabel: @Composable RowScope.() -> Unit = { Icon(imageVector = Icons.Default.Share, contentDescription = null, modifier = Modifier.size(16.dp)); Spacer(modifier = Modifier.width(8.dp)); Text(text = "Export IRS-Ready Log (CSV)", fontWeight = FontWeight.Bold) }

/**
 * Text only, with no icon or spacer, so it sits narrower than exportCsvLabel when both appear in
 * similar buttons.
 */
internal val manageDocumentsLabel: @Composable RowScope.() -> Unit = { Text(text = "Manage Secure Documents", fontWeight = FontWeight.Bold) }

/**
 * Has no receiver, so it fits plain composable slots rather than row or column content slots.
 */
internal val treatyDirectoryTitle: @Composable () -> Unit = { Text(text = "Tax Treaty Directory", color = Color.White, fontWeight = FontWeight.Bold) }

/**
 * spacedBy(8dp) also applies around the 4dp Spacer, so the intro line sits 8 + 4 + 8 = 20dp above
 * the first tile. Each pair in the list becomes one tile, in list order, with the first value as
 * the amber heading and the second as the white detail. background comes before padding in the
 * modifier chain, so the 8dp padding falls inside the dark rounded box. fillMaxWidth comes last,
 * so the box spans the full column width. Adding or removing a pair changes the tiles and nothing
 * else.
 */
internal val treatyDirectoryText: @Composable () -> Unit = { Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) { Text(text = "Totalization & Double-Tax info for major pairs:", color = Color.Gray, fontSize = 12.sp); Spacer(modifier = Modifier.height(4.dp)); listOf("US - UK" to "Exempts double social security contributions for up to 5 years.", "US - Germany" to "Savings clause applies. Expat income exclusions apply.", "Germany - France" to "Workplace physical presence country collects income tax.", "US - Canada" to "Provides substantial presence calculation relief for commuters.", "UK - Spain" to "Strict statutory residency rules apply. 183-day override.").forEach { (title, desc) -> Column(modifier = Modifier.background(Color(0xFF0B0F19), RoundedCornerShape(6.dp)).padding(8.dp).fillMaxWidth()) { Text(text = title, color = Color(0xFFB45309), fontSize = 13.sp, fontWeight = FontWeight.Bold); Text(text = desc, color = Color.White, fontSize = 12.sp) } } } }

/**
 * Uses the same amber (0xFFB45309) as the tile titles in treatyDirectoryText, so the two stay
 * visually paired.
 */
internal val treatyCloseLabel: @Composable RowScope.() -> Unit = { Text(text = "Close", color = Color(0xFFB45309)) }

/**
 * Styled the same as treatyDirectoryTitle: white and bold with the default font size.
 */
internal val taxCalendarTitle: @Composable () -> Unit = { Text(text = "Expat Tax Calendar", color = Color.White, fontWeight = FontWeight.Bold) }

/**
 * Built the same way as treatyDirectoryText, but the tile titles are blue (0xFF1E3A8A) to match the
 * Close label in calendarCloseLabel.
 */
internal val taxCalendarText: @Composable () -> Unit = { Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) { Text(text = "Key filing dates for international residents:", color = Color.Gray, fontSize = 12.sp); Spacer(modifier = Modifier.height(4.dp)); listOf("United States" to "June 15 - Automatic 2-month filing extension for expats.", "United Kingdom" to "January 31 - Online self-assessment filing & payment deadline.", "Germany" to "July 31 - Default tax filing deadline for standard returns.", "France" to "Late May - Annual income declaration deadlines (varies by dept).").forEach { (title, desc) -> Column(modifier = Modifier.background(Color(0xFF0B0F19), RoundedCornerShape(6.dp)).padding(8.dp).fillMaxWidth()) { Text(text = title, color = Color(0xFF1E3A8A), fontSize = 13.sp, fontWeight = FontWeight.Bold); Text(text = desc, color = Color.White, fontSize = 12.sp) } } } }

/**
 * Like treatyCloseLabel, it has a RowScope receiver and uses only text. The two differ only in
 * colour, and each colour ties the label to its own body block.
 */
internal val calendarCloseLabel: @Composable RowScope.() -> Unit = { Text(text = "Close", color = Color(0xFF1E3A8A)) }

/**
 * SpaceBetween pins the title to the left edge and freeForeverBadge to the right edge of the same
 * row.
 */
internal val proComplianceContent: @Composable ColumnScope.() -> Unit = { Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) { Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) { Text(text = "TaxHub Pro Compliance", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold); Card(shape = RoundedCornerShape(4.dp), colors = CardDefaults.cardColors(containerColor = Color(0xFFB45309)), content = freeForeverBadge) }; Spacer(modifier = Modifier.height(6.dp)); Text(text = "All executive features unlocked: US substantial presence formulas, sliding Schengen 180-day matrices, and background location simulators.", color = Color.Gray, fontSize = 12.sp); Spacer(modifier = Modifier.height(12.dp)); Text(text = "PRO LICENSE STATUS: ACTIVE (UNLOCKED)", color = Color(0xFF34D399), fontSize = 11.sp, fontWeight = FontWeight.Bold) } }

/**
 * Card content is the fixed proComplianceContent block. The colours are built inside the lambda
 * because CardDefaults.cardColors is itself composable.
 */
internal val proComplianceCard: @Composable LazyItemScope.() -> Unit = { Card(shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = Color(0xFF151F32)), content = proComplianceContent) }
