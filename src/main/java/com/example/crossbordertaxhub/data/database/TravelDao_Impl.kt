/*
 * Room's concrete travel log DAO, running raw SQL on connections supplied by the database. Writes
 * go through performSuspending in a write transaction, and the insert adapter binds an entity's
 * eight fields to INSERT OR REPLACE. getTravelLogs wraps its query in createFlow, which re-runs
 * the whole SELECT and emits a fresh list whenever the tracker reports a change to travel_logs.
 * Every prepared statement is closed in a finally block.
 */
package com.example.crossbordertaxhub.data.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL")
public class TravelDao_Impl(
  private val __db: RoomDatabase,
) : TravelDao {
  private val __insertAdapterOfTravelLogEntity: EntityInsertAdapter<TravelLogEntity> = object :
      EntityInsertAdapter<TravelLogEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `travel_logs` (`id`,`destination`,`entryDate`,`exitDate`,`daysSpent`,`year`,`isAutomatic`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)"

    // Bind positions 1 to 8 must follow the column order in createQuery, or values would land in
    // the wrong columns.
    protected override fun bind(statement: SQLiteStatement, entity: TravelLogEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.destination)
      statement.bindLong(3, entity.entryDate)
      statement.bindLong(4, entity.exitDate)
      statement.bindLong(5, entity.daysSpent.toLong())
      statement.bindLong(6, entity.year.toLong())
      // SQLite has no boolean type, so true is stored as 1 and false as 0.
      val _tmp: Int = if (entity.isAutomatic) 1 else 0
      statement.bindLong(7, _tmp.toLong())
      statement.bindLong(8, entity.timestamp)
    }
  }

  /**
   * The flags run the insert as a write (not read-only) inside a transaction.
   */
  public override suspend fun insertLog(log: TravelLogEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfTravelLogEntity.insert(_connection, log)
  }

  public override fun getTravelLogs(): Flow<List<TravelLogEntity>> {
    val _sql: String = "SELECT * FROM travel_logs ORDER BY entryDate DESC, timestamp DESC"
    // false means the query runs outside a transaction, and any write to travel_logs triggers a
    // full re-query and a new list.
    return createFlow(__db, false, arrayOf("travel_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, so the column order of SELECT * does not matter; a missing
        // column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDestination: Int = getColumnIndexOrThrow(_stmt, "destination")
        val _columnIndexOfEntryDate: Int = getColumnIndexOrThrow(_stmt, "entryDate")
        val _columnIndexOfExitDate: Int = getColumnIndexOrThrow(_stmt, "exitDate")
        val _columnIndexOfDaysSpent: Int = getColumnIndexOrThrow(_stmt, "daysSpent")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfIsAutomatic: Int = getColumnIndexOrThrow(_stmt, "isAutomatic")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<TravelLogEntity> = mutableListOf()
        // Each step moves to the next row, and an empty table yields an empty list rather than
        // null.
        while (_stmt.step()) {
          val _item: TravelLogEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDestination: String
          _tmpDestination = _stmt.getText(_columnIndexOfDestination)
          val _tmpEntryDate: Long
          _tmpEntryDate = _stmt.getLong(_columnIndexOfEntryDate)
          val _tmpExitDate: Long
          _tmpExitDate = _stmt.getLong(_columnIndexOfExitDate)
          val _tmpDaysSpent: Int
          // The value is read as a Long and toInt keeps only its low 32 bits.
          _tmpDaysSpent = _stmt.getLong(_columnIndexOfDaysSpent).toInt()
          val _tmpYear: Int
          _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          val _tmpIsAutomatic: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAutomatic).toInt()
          // Any nonzero stored value reads back as true, not just 1.
          _tmpIsAutomatic = _tmp != 0
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item =
              TravelLogEntity(_tmpId,_tmpDestination,_tmpEntryDate,_tmpExitDate,_tmpDaysSpent,_tmpYear,_tmpIsAutomatic,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteLog(id: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM travel_logs WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      _stmt.bindText(_argIndex, id)
      // A single step runs the delete; an id with no matching row removes nothing and raises no
      // error.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun clearLogs(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _sql: String = "DELETE FROM travel_logs"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Removes every row in one statement inside the transaction opened by performSuspending.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
