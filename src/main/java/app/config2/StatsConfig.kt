/*
 * Wraps one read-only boolean for the stats setting, fixed when the object is constructed.
 */
package app.config2

class StatsConfig(val isStatsEnabled: Boolean)
