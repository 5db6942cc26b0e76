/*
 * One stay at a destination, held as a travel_logs row keyed by id, with entry and exit times,
 * days spent, year, an automatic flag and a timestamp.
 */
package com.example.crossbordertaxhub.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "travel_logs")
data class TravelLogEntity(
    @PrimaryKey val id: String,
    val destination: String,
    val entryDate: Long,
    val exitDate: Long,
    val daysSpent: Int,
    val year: Int,
    val isAutomatic: Boolean,
    val timestamp: Long
)
