/*
 * Fixed set of fully qualified activity class names for push tracking, snooze, integration
 * verification, permission, in-app display and debugger screens. The names are compared as plain
 * strings, so each entry must match the class name exactly.
 */
package settings

object ActivityNames {
    /**
     * The permission activity also appears in PermissionActivities, so a rename has to be made in
     * both places.
     */
    val activityNames: Set<String> =
        setOf(
            "com.moengage.pushbase.activities.PushTracker",
            "com.moengage.pushbase.activities.SnoozeTracker",
            "com.moengage.integrationverifier.internal.IntegrationVerificationActivity",
            "com.moengage.pushbase.internal.activity.PermissionActivity",
            "com.moengage.inapp.internal.activity.MoEInAppActivity",
            "com.moengage.sdk.debugger.MoEDebuggerActivity",
        )
}
