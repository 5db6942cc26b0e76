/*
 * Hosts the whole UI in one Scaffold: a bottom NavigationBar built from the tabs list sets an
 * index, and the content area shows the screen for that index. No navigation library is involved,
 * so only the chosen screen is in the composition. Screens that keep state with plain remember
 * lose that state when another tab is picked. The selected index is the only state held here.
 */
package com.example.crossbordertaxhub

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddLocationAlt
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.example.crossbordertaxhub.presentation.ui.screens.ActionScreen
import com.example.crossbordertaxhub.presentation.ui.screens.DashboardScreen
import com.example.crossbordertaxhub.presentation.ui.screens.SettingsScreen

/**
 * The app shell: a dark Scaffold whose bottom bar switches between the screens. The dashboard
 * comes first and is the screen the app opens on.
 */
@Composable
fun CrossBorderTaxHubApp() {
    // rememberSaveable keeps the chosen index across configuration changes and saved-state
    // restore; 0 is the dashboard on first start.
    var selected by rememberSaveable { mutableIntStateOf(0) }
    // The order in this list is the tab index (0 Dashboard, 1 Log Trip, 2 Settings), and the when
    // below must follow the same order.
    val tabs = listOf(
        "Dashboard" to Icons.Default.Dashboard,
        "Log Trip" to Icons.Default.AddLocationAlt,
        "Settings" to Icons.Default.Settings
    )
    Scaffold(
        containerColor = Color(0xFF0B0F19),
        bottomBar = {
            NavigationBar(containerColor = Color(0xFF151F32)) {
                // An item is selected when its index equals the state, and a tap stores its index,
                // so exactly one tab is highlighted at a time.
                tabs.forEachIndexed { index, (label, icon) ->
                    NavigationBarItem(
                        selected = selected == index,
                        onClick = { selected = index },
                        icon = { Icon(icon, contentDescription = null) },
                        label = { Text(label) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = Color.White,
                            selectedTextColor = Color.White,
                            indicatorColor = Color(0xFF1E3A8A),
                            unselectedIconColor = Color.Gray,
                            unselectedTextColor = Color.Gray
                        )
                    )
                }
            }
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Any index other than 0 or 1 falls through to Settings, so a new tab needs its own
            // branch here as well as an entry in tabs.
            when (selected) {
                0 -> DashboardScreen()
                1 -> ActionScreen()
                else -> SettingsScreen()
            }
        }
    }
}
