package model

/** Where FTLogger sends its events: the device log, or the Splunk log collector. */
enum class LogTarget {
    CONSOLE,
    SPLUNK,
}
