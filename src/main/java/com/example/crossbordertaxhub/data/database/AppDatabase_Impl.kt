/*
 * Room's concrete database for the travel log schema. Room asks createOpenDelegate for a delegate
 * that creates the travel_logs table and identity row on first open, checks the live table against
 * the expected columns, and starts invalidation tracking on every open. That tracker is what lets
 * the DAO's Flow queries re-run after writes. The DAO itself is built lazily, and one instance is
 * shared for the life of this database object.
 */
package com.example.crossbordertaxhub.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to travelDao() still share a
   * single TravelDao_Impl bound to this database.
   */
  private val _travelDao: Lazy<TravelDao> = lazy {
    TravelDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 must match the @Database annotation, and the first hash string is the same value
    // written into room_master_table below.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "cbd3dd144b12edec073a719a3ab38d11", "03563f6ba51245e2699edccd7b7a3ca2") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Dates, counts and the year are stored as INTEGER, and isAutomatic becomes INTEGER 0 or
        // 1; IF NOT EXISTS keeps a repeated create from failing.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `travel_logs` (`id` TEXT NOT NULL, `destination` TEXT NOT NULL, `entryDate` INTEGER NOT NULL, `exitDate` INTEGER NOT NULL, `daysSpent` INTEGER NOT NULL, `year` INTEGER NOT NULL, `isAutomatic` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id together with INSERT OR REPLACE overwrites the one identity row instead of
        // adding another.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cbd3dd144b12edec073a719a3ab38d11')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only travel_logs is dropped; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `travel_logs`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starting the tracker here is what makes createFlow observers re-query after inserts and
        // deletes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // In each column the third argument marks NOT NULL and the fourth is the position in the
        // primary key: 1 for id, 0 for every other column.
        val _columnsTravelLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTravelLogs.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsTravelLogs.put("destination", TableInfo.Column("destination", "TEXT", true, 0,
            null, 1))
        _columnsTravelLogs.put("entryDate", TableInfo.Column("entryDate", "INTEGER", true, 0, null,
            1))
        _columnsTravelLogs.put("exitDate", TableInfo.Column("exitDate", "INTEGER", true, 0, null,
            1))
        _columnsTravelLogs.put("daysSpent", TableInfo.Column("daysSpent", "INTEGER", true, 0, null,
            1))
        _columnsTravelLogs.put("year", TableInfo.Column("year", "INTEGER", true, 0, null, 1))
        _columnsTravelLogs.put("isAutomatic", TableInfo.Column("isAutomatic", "INTEGER", true, 0,
            null, 1))
        _columnsTravelLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            1))
        val _foreignKeysTravelLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTravelLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTravelLogs: TableInfo = TableInfo("travel_logs", _columnsTravelLogs,
            _foreignKeysTravelLogs, _indicesTravelLogs)
        // Reads the table as it actually exists on disk so it can be compared with the expected
        // layout built above.
        val _existingTravelLogs: TableInfo = read(connection, "travel_logs")
        // Any mismatch, such as a missing column or a nullable one, fails validation and Room
        // refuses to open; the message prints both layouts.
        if (!_infoTravelLogs.equals(_existingTravelLogs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |travel_logs(com.example.crossbordertaxhub.data.database.TravelLogEntity).
              | Expected:
              |""".trimMargin() + _infoTravelLogs + """
              |
              | Found:
              |""".trimMargin() + _existingTravelLogs)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because there are no shadow tables or views, so travel_logs is the only
    // table watched for changes.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "travel_logs")
  }

  public override fun clearAllTables() {
    // false says the schema has no foreign keys, so clearing needs no constraint handling; every
    // row in travel_logs is deleted.
    super.performClear(false, "travel_logs")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The DAO needs no type converters, so an empty list is registered for it.
    _typeConvertersMap.put(TravelDao::class, TravelDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Both sets are empty because the schema has only version 1 and no auto-migrations.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun travelDao(): TravelDao = _travelDao.value
}
