/*
 * Shared FlagStore instance using the default IO supervisor scope.
 */
package app.flags

object DefaultFlagStore : FlagStore()
