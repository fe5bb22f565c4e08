/*
 * Helpers that run one SQL statement or throw SQLException.
 */
package app.sqlite

import android.database.SQLException

fun SqliteConnection.execute(sql: String) {
    // Steps once; use closes the statement even if step throws.
    prepare(sql).use { statement ->
        statement.step()
    }
}

fun throwSqlError(errorCode: Int, errorMsg: String?): Nothing {
    val sb = StringBuilder()
    sb.append("Error code: $errorCode")
    errorMsg?.let {
        sb.append(", message: $it")
    }
    // Code 5 with a null message gives "Error code: 5".
    throw SQLException(sb.toString())
}
