/*
 * Entry activity that turns on edge-to-edge drawing and then hands the whole UI to the
 * CrossBorderTaxHubApp composable.
 */
package com.example.crossbordertaxhub

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content then draws behind the status and navigation bars, so the composables must handle
        // system insets themselves.
        enableEdgeToEdge()
        setContent {
            CrossBorderTaxHubApp()
        }
    }
}
