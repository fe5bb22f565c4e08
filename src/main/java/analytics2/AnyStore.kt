/*
 * Fixes the Store state type to Any for a store registered in AnalyticsModule.
 */
package analytics2

interface AnyStore : Store<Any>
