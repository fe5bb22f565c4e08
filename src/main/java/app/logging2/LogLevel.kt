/*
 * Logging severities, each holding a private number that falls from DEBUG at 4 to NONE at 0.
 */
package app.logging2

enum class LogLevel(private val level: Int) {
    DEBUG(4), INFO(3), WARN(2), ERROR(1), NONE(0);
}
