/*
 * Binds parameters, steps through rows and reads column values of one prepared statement.
 */
package app.sqlite

interface SqliteStatement : AutoCloseable {
    fun bindLong(index: Int, value: Long)
    fun bindText(index: Int, value: String)
    fun bindNull(index: Int)
    fun getColumnCount(): Int
    fun getColumnName(index: Int): String
    fun getText(index: Int): String
    fun getLong(index: Int): Long
    /**
     * Any nonzero value reads as true, so 2 and -1 both give true.
     */
    fun getBoolean(index: Int): Boolean = getLong(index) != 0L
    fun isNull(index: Int): Boolean
    fun step(): Boolean
    fun reset()
    override fun close()
}
