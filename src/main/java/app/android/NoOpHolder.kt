/*
 * Declares an empty singleton whose only effect when referenced is its one-time initialization.
 */
package app.android

object NoOpHolder
