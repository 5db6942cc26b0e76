/*
 * Declares the Room database with one table of travel logs at schema version 1.
 */
package com.example.crossbordertaxhub.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [TravelLogEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun travelDao(): TravelDao
}
