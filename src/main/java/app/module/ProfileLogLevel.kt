/*
 * Severity tags; ProfileException reports the chosen name under its logLevel key.
 */
package app.module

enum class ProfileLogLevel {
  ERROR,
  INFO,
}
