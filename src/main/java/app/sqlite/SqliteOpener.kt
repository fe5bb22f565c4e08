package app.sqlite

/**
 * Opens SQLite connections by file name.
 */
interface SqliteOpener {
    /**
     * The returned connection is AutoCloseable and should be closed, for example with use.
     */
    fun open(fileName: String): SqliteConnection
}
