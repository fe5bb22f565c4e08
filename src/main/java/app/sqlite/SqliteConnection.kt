/*
 * Prepares statements on a connection that is closed after use.
 */
package app.sqlite

interface SqliteConnection : AutoCloseable {
    override fun close()
    fun prepare(sql: String): SqliteStatement
}
