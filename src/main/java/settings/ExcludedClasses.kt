/*
 * Holds three exclusion sets that are all empty, so any lookup against them finds nothing.
 */
package settings

object ExcludedClasses {
    val activityClasses: Set<Class<*>> = emptySet()
    val classNames: Set<String> = emptySet()
    val receiverClasses: Set<Class<*>> = emptySet()
}
