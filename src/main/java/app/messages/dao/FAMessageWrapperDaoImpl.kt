/*
 * Implements the FAMessageObjectWrapper DAO over a RoomDatabase, keeping each wrapper as one row
 * whose message list is turned into a single text column by MessageJsonConverter. Writes go
 * through a prebuilt INSERT OR REPLACE adapter, while delete and getAll prepare raw SQL. Every
 * call runs inside performBlocking and blocks the calling thread. Writes run as non-read-only
 * transactions, and reads run read-only with no transaction.
 */
package app.messages.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import assistant.messages.FAMessageObjectWrapper
import com.solberia.fidelityassistant.data.db.converters.MessageJsonConverter
import com.solberia.fidelityassistant.presentation.model.FAMessageObject
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class FAMessageWrapperDaoImpl(
  __db: RoomDatabase,
) : FAMessageWrapperDao {
  /**
   * The same converter instance serializes in bind and deserializes in getAll, so any text it
   * writes must read back into the same list.
   */
  private val __converter: MessageJsonConverter = MessageJsonConverter()

  private val __db: RoomDatabase

  private val __insertAdapterOfFAMessageObjectWrapper: EntityInsertAdapter<FAMessageObjectWrapper>

  init {
    this.__db = __db
    this.__insertAdapterOfFAMessageObjectWrapper = object :
        EntityInsertAdapter<FAMessageObjectWrapper>() {
      // On a constraint conflict, OR REPLACE deletes the old row and writes the new one instead of
      // failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FAMessageObjectWrapper` (`index`,`messages`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FAMessageObjectWrapper) {
        statement.bindLong(1, entity.index.toLong())
        // The whole message list becomes one text value, so a wrapper always occupies exactly one
        // row.
        val _tmp: String = __converter.serialize(entity.messages)
        statement.bindText(2, _tmp)
      }
    }
  }

  public override fun insert(wrapper: FAMessageObjectWrapper) {
    // The flags are read-only false and in-transaction true, so the insert runs as a write
    // transaction.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfFAMessageObjectWrapper.insert(_connection, wrapper)
    }
  }

  public override fun delete() {
    val _sql: String = "DELETE FROM famessageobjectwrapper"
    // This has no WHERE clause, so it removes every row. The statement is closed in finally even
    // when step throws.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAll(): FAMessageObjectWrapper? {
    val _sql: String = "SELECT * FROM famessageobjectwrapper"
    // The flags are read-only true and in-transaction false, since only a SELECT is run.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are located by name, so a missing column throws instead of reading the wrong
        // position.
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfMessages: Int = getColumnIndexOrThrow(_stmt, "messages")
        val _result: FAMessageObjectWrapper?
        if (_stmt.step()) {
          val _tmpIndex: Int
          // The column is read as a 64-bit value and narrowed with toInt.
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          val _tmpMessages: List<FAMessageObject>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfMessages)
          _tmpMessages = __converter.deserialize(_tmp)
          _result = FAMessageObjectWrapper(
            index = _tmpIndex,
            messages = _tmpMessages,
          )
        } else {
          _result = null
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * This returns an empty list because the converter is built directly in this class.
     */
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }
}
