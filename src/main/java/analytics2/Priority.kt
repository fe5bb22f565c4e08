/*
 * Two priority levels, urgent and normal, passed when a feature flag is set.
 */
package analytics2

sealed interface Priority {
    object UrgentPriority : Priority
    object NormalPriority : Priority
}
