/*
 * Implements the VaMessageWrapper DAO on a RoomDatabase. Each wrapper is stored as one row whose
 * VirtualAssistantMessage list is converted to text by VaMessageListTypeConverter. Inserts use a
 * prebuilt INSERT OR REPLACE adapter, and delete and getAll prepare their own SQL statements. Each
 * method blocks the caller through performBlocking: insert and delete run as write transactions,
 * while getAll runs read-only without one.
 */
package app.messages.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import assistant.messages.VaMessageWrapper
import com.solberia.fidelityassistant.data.db.converters.VaMessageListTypeConverter
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class VaMessageWrapperDaoImpl(
  __db: RoomDatabase,
) : VaMessageWrapperDao {
  /**
   * This instance both serializes in bind and parses with stringToMessages in getAll, so the two
   * must stay compatible.
   */
  private val __converter: VaMessageListTypeConverter = VaMessageListTypeConverter()

  private val __db: RoomDatabase

  private val __insertAdapterOfVaMessageWrapper: EntityInsertAdapter<VaMessageWrapper>

  init {
    this.__db = __db
    this.__insertAdapterOfVaMessageWrapper = object : EntityInsertAdapter<VaMessageWrapper>() {
      // A conflicting row is replaced, not rejected.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `VaMessageWrapper` (`index`,`messages`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: VaMessageWrapper) {
        statement.bindLong(1, entity.index.toLong())
        // The list is flattened into one text value, so the messages column holds the entire
        // conversation list.
        val _tmp: String = __converter.serialize(entity.messages)
        statement.bindText(2, _tmp)
      }
    }
  }

  public override fun insert(wrapper: VaMessageWrapper) {
    // The flags are read-only false and in-transaction true.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfVaMessageWrapper.insert(_connection, wrapper)
    }
  }

  public override fun delete() {
    val _sql: String = "DELETE FROM vamessagewrapper"
    // This deletes all rows. The finally block closes the statement whether step succeeds or
    // throws.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAll(): VaMessageWrapper? {
    val _sql: String = "SELECT * FROM vamessagewrapper"
    // This is a read-only connection without a transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A lookup by name throws if a column is absent rather than silently misreading.
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfMessages: Int = getColumnIndexOrThrow(_stmt, "messages")
        val _result: VaMessageWrapper?
        if (_stmt.step()) {
          val _tmpIndex: Int
          // The stored integer is read as a Long and converted to Int.
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          val _tmpMessages: List<VirtualAssistantMessage>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfMessages)
          _tmpMessages = __converter.stringToMessages(_tmp)
          _result = VaMessageWrapper(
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
     * No external type converters are required, because the converter field is created here.
     */
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }
}
