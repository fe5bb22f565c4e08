/*
 * Builds test in-app events and passes each one through trackTestInAppEvent to the processor that
 * InAppModule holds for each SDK instance. Activity launches run on the shared executor and cover
 * every registered instance. For each instance, the test meta in the cache is reloaded from the
 * stored in-app data first when the attempt state's q() is false. Delivery-failure and shown
 * events are dropped unless the cached test meta belongs to the given campaign. Termination and
 * show-trigger events are forwarded without any check here, so the processor does all their
 * filtering.
 */
package inapp.test

import inappcore.InAppModule
import inappcore.getInAppContext
import sdkcore.SdkInstance
import testinapp.TestInAppAttributes
import testinapp.TestInAppEventTrackingData
import android.content.Context
import app.inapp.type.SessionTerminationType
import app.push.ExecutorHolder
import position.NudgePosition
import sdk.core.SdkInstanceManager

internal object InAppTestEventHelper {

    /**
     * Returns at once, because the loop over instances and any cache reload run on
     * ExecutorHolder.executor instead of the caller's thread.
     */
    internal fun trackActivityLaunchAsync(context: Context) {
        ExecutorHolder.executor.execute {
            processActivityLaunch(context)
        }
    }

    private fun processActivityLaunch(context: Context) {
        val instances = SdkInstanceManager.getInstances()
        for (it in instances.values) {
            // When q() is false, which the log calls a pending meta sync, the test meta is loaded
            // into the cache before the event is queued, so the processor's meta check sees it.
            val attemptState = InAppModule.getAttemptState(it)
            if (attemptState.q().not()) {
                it.logger.log {
                    "InApp_8.5.0_TestInAppEventHelper trackActivityLaunchEvent(): Meta sync is pending, Updating Test InAppCache"
                }
                val inAppData = InAppModule.getInAppData(context, it)
                val inAppCache = InAppModule.getInAppCache(it)
                inAppCache.loadTestInAppMeta(inAppData)
            }
            it.logger.log { "InApp_8.5.0_TestInAppEventHelper trackActivityLaunchEvent(): Activity Launched" }
            // Sent for every instance, whether or not the reload above ran.
            trackTestInAppEvent(
                it,
                TestInAppEventTrackingData(
                    "ACTIVITY_LAUNCHED",
                    context = it.getInAppContext(),
                )
            )
        }
    }

    internal fun trackDeliveryFailure(
        sdkInstance: SdkInstance,
        reason: String,
        campaignId: String?
    ) {
        val inAppCache = InAppModule.getInAppCache(sdkInstance)
        val testInAppMeta = inAppCache.getTestInAppMeta()
        // Both a missing test session and a campaign mismatch return without logging; for example,
        // meta for campaign "c1" and a failure reported for "c2" records nothing.
        if (testInAppMeta == null || testInAppMeta.getCampaignId() != campaignId) {
            return
        }

        sdkInstance.logger.log { "InApp_8.5.0_TestInAppEventHelper trackDeliveryFunnelError(): Track Delivery Funnel Event for CampaignId:$campaignId ,Reason: $reason" }
        val attributes = TestInAppAttributes()
        attributes.addAttribute("reason", reason)
        trackTestInAppEvent(
            sdkInstance,
            TestInAppEventTrackingData(
                "DELIVERY_FAILURE",
                attributes = attributes,
                context = sdkInstance.getInAppContext(),
            )
        )
    }

    internal fun trackTestInAppShown(sdkInstance: SdkInstance, campaignId: String) {
        val inAppCache = InAppModule.getInAppCache(sdkInstance)
        val testInAppMeta = inAppCache.getTestInAppMeta()
        // The safe call turns a missing meta into null, which never equals the non-null
        // campaignId, so this one comparison covers both the missing-session case and the mismatch
        // case.
        if (testInAppMeta?.getCampaignId() != campaignId) {
            return
        }
        sdkInstance.logger.log { "InApp_8.5.0_TestInAppEventHelper trackInAppShownEvent(): Track InApp Shown Event - $campaignId" }
        trackTestInAppEvent(
            sdkInstance,
            TestInAppEventTrackingData(
                "TEST_INAPP_SHOWN",
                context = sdkInstance.getInAppContext(),
            )
        )
    }

    internal fun trackSessionTermination(
        sdkInstance: SdkInstance,
        sessionTerminationType: SessionTerminationType
    ) {
        sdkInstance.logger.log { "InApp_8.5.0_TestInAppEventHelper trackSessionTerminationEvent(): Session Termination Reason $sessionTerminationType" }
        val attributes = TestInAppAttributes()
        // The reason is the enum constant's name in lower case, so a constant named SOME_TYPE is
        // stored as "some_type".
        attributes.addAttribute("reason", sessionTerminationType.name.lowercase())
        trackTestInAppEvent(
            sdkInstance,
            TestInAppEventTrackingData(
                "TEST_INAPP_SESSION_TERMINATED",
                attributes = attributes,
                context = sdkInstance.getInAppContext(),
            )
        )
    }

    internal fun trackShowInAppTriggered(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "InApp_8.5.0_TestInAppEventHelper trackShowInAppCalledEvent(): " }
        trackTestInAppEvent(
            sdkInstance,
            TestInAppEventTrackingData(
                "SHOW_INAPP_TRIGGERED",
                context = sdkInstance.getInAppContext(),
            )
        )
    }

    internal fun trackShowNudgeTriggered(sdkInstance: SdkInstance, inAppPosition: NudgePosition) {
        sdkInstance.logger.log { "InApp_8.5.0_TestInAppEventHelper trackShowNudgeEvent(): $inAppPosition" }
        val attributes = TestInAppAttributes()
        // The position is stored as the exact constant name, without the lowercasing applied to
        // termination reasons.
        attributes.addAttribute("position", inAppPosition.name)
        trackTestInAppEvent(
            sdkInstance,
            TestInAppEventTrackingData(
                "SHOW_NUDGE_TRIGGERED",
                attributes = attributes,
                context = sdkInstance.getInAppContext(),
            )
        )
    }

    /**
     * The single exit point for every helper here. The processor only queues the data; it decides
     * later, on its task thread, whether the event is stored, parked or dropped.
     */
    internal fun trackTestInAppEvent(
        sdkInstance: SdkInstance,
        testInAppEventTrackingData: TestInAppEventTrackingData
    ) {
        sdkInstance.logger.log { "InApp_8.5.0_TestInAppEventHelper trackTestInAppEvent(): $testInAppEventTrackingData" }
        InAppModule.getTestInAppEventProcessor(sdkInstance).trackTestInAppEventIfRequired(testInAppEventTrackingData)
    }
}
