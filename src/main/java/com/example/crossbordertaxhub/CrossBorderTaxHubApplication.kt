/*
 * Marks the app's Application class for Hilt, so dependency injection is set up for the whole
 * process.
 */
package com.example.crossbordertaxhub

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class CrossBorderTaxHubApplication : Hilt_CrossBorderTaxHubApplication()
