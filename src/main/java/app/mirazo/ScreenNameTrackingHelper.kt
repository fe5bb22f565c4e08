/*
 * Sends an activity-start analytics event for each of the app's declared activities that has not
 * been reported yet and is not opted out. trackScreenNames2 reads the activity names and,
 * depending on config.c(), narrows them with filterScreenNames. It then checks each name against
 * the repository's sent names and the opt-out matcher. Finally it passes the whole current name
 * set to the repository's save call.
 */
package app.mirazo

import android.content.Context
import android.content.pm.PackageManager
import app.analytics.AnalyticsHelper
import app.analytics.EventProperties
import sdk.core.InstanceProvider
import sdk.core.ScreenNameMatcher
import sdk.core.SdkInstance
import sdk.core.utils.PackageInfoUtils

class ScreenNameTrackingHelper(private val sdkInstance: SdkInstance) {
    private val tag = "Core_ScreenNameTrackingHelper"

    /**
     * Any throwable is logged and gives an empty list, so tracking then sends nothing.
     */
    private fun getActivities(context: Context): List<String> {
        try {
            val packageManager = context.createPackageContext(context.packageName, 0).packageManager
            val info =
                PackageInfoUtils.getPackageInfo(
                    packageManager,
                    context.packageName,
                    PackageManager.GET_ACTIVITIES
                )
            return info.activities?.map { it.name } ?: emptyList()
        } catch (e: Throwable) {
            // log level 1 is the error level
            sdkInstance.logger.log(1, e) {
                "getActivities() : "
            }
        }
        return emptyList()
    }

    private fun sendActivityStart(activityName: String, context: Context, sentActivities: Set<String>) {
        // An event goes out only when the name is missing from the sent set and matches none of
        // the opted-out activity names.
        if (!sentActivities.contains(activityName) && !ScreenNameMatcher().matches(activityName, sdkInstance.initConfig.trackingOptOut.optedOutActivityNames)) {
            val properties = EventProperties()
            properties.addStringAttribute("ACTIVITY_NAME", activityName)
            properties.build()
            AnalyticsHelper.trackEvent(context, "EVENT_ACTION_ACTIVITY_START", properties, sdkInstance.instanceMeta.instanceId)
        }
    }

    fun filterScreenNames(whiteListedPackages: Set<String>, activities: List<String>): Set<String> {
        sdkInstance.logger.log {
            "${tag} getWhiteListedScreenNames(): Filtering Screen Names"
        }
        val whiteListedScreenNames: MutableSet<String> = mutableSetOf()
        // An empty whitelist lets nothing through, rather than everything.
        if (whiteListedPackages.isNullOrEmpty()) {
            sdkInstance.logger.log {
                "${tag} getWhiteListedScreenNames(): No Screen names will be tracked."
            }
            return whiteListedScreenNames
        }
        // Matching is by substring anywhere in the name: entry app.ui keeps com.app.ui.Main and
        // also com.x.app.uiKit.Home.
        activities.map { name -> whiteListedPackages.any { name.contains(it) }
                .let { if (it) whiteListedScreenNames.add(name) } }
        return whiteListedScreenNames
    }

    fun trackScreenNames2(context: Context) {
        val config = sdkInstance.initConfig.trackingOptOut.screenNameTrackingConfig
        sdkInstance.logger.log {
            "${tag} trackScreenNames() : Tracking Screen Names "
        }
        val deviceActivityNames =
            if (config.c()) {
                filterScreenNames(config.b(), getActivities(context))
            } else {
                getActivities(context).toSet()
            }

        // A null result counts as nothing sent yet. This read comes before the save below, so this
        // run's names are not yet in the sent set when they are checked.
        val sentActivities = InstanceProvider.getRepository(context, sdkInstance).getSentScreeNames() ?: emptySet()
        deviceActivityNames.forEach { sendActivityStart(it, context, sentActivities) }

        //cache
        InstanceProvider.getRepository(context, sdkInstance).saveAcitvities(deviceActivityNames)
    }
}
