/*
 * Queues test in-app events as background tasks and handles them one at a time. For each event it
 * decides whether to store it in the InAppCache, park it in pendingEvents, or drop it. With no
 * test meta the event is dropped. When attemptState.r() is true, or when one of the four trigger
 * names arrives before a current campaign exists, the event is parked. Calling
 * processPendingEvents drains the parked list and submits those events again. An event that passes
 * the campaign-type check and is not rejected by p() is stamped with the current time and added to
 * the cache.
 */
package inapp.test

import tasks.Task
import inappcore.InAppModule
import sdkcore.SdkInstance
import campaign.Campaign
import testinapp.TestInAppEvent
import testinapp.TestInAppEventTrackingData
import app.inapp.cache.InAppCache
import timeutils.TimeUtils
import java.util.ArrayList
import java.util.Collections

internal class TestInAppEventProcessor(private val sdkInstance: SdkInstance) {

    private val tag = "InApp_8.5.0_TestInAppEventProcessor"

    // Events held back until the session or campaign meta allows them to be processed
    private val pendingEvents = Collections.synchronizedList(mutableListOf<TestInAppEventTrackingData>())

    // Events that need the test campaign meta before they can be evaluated
    private val validEventNames = setOf(
        "TRIGGER_TEST_INAPP_EVENT_TRIGGERED",
        "SHOW_NUDGE_TRIGGERED",
        "SHOW_SELF_HANDLED_TRIGGERED",
        "SHOW_INAPP_TRIGGERED"
    )

    /**
     * The list is copied and cleared under its own lock, so an event added concurrently lands
     * either in this batch or in the list for the next drain. Each replayed event is submitted
     * again, so one whose blocking condition still holds is simply parked again.
     */
    internal fun processPendingEvents() {
        sdkInstance.logger.log { "$tag processPendingTestInAppEvents() : Processing Pending Test InApp Events" }
        val pendingEventList = pendingEvents
        val clonedEvents = synchronized(pendingEventList) {
            ArrayList(pendingEventList).also { pendingEventList.clear() }
        }
        clonedEvents.forEach {
            trackTestInAppEventIfRequired(it)
        }
    }

    internal fun trackTestInAppEventIfRequired(testInAppEventTrackingData: TestInAppEventTrackingData) {
        sdkInstance.logger.log { "$tag trackTestInAppEvent() : Track test InApp event if required" }
        // Only schedules the work; processTestInAppEvent runs whenever the task manager executes
        // this task, so the order of arrival depends on that manager.
        sdkInstance.taskManager.submit(
            Task(
                "TEST_IN_APP_EVENT_PROCESS_JOB", false
            ) {
                processTestInAppEvent(testInAppEventTrackingData)
            }
        )
    }

    /**
     * Locking on the processor instance serializes the checks and the pendingEvents additions, so
     * two tasks cannot interleave between reading the cache and parking or storing.
     */
    @Synchronized
    private fun processTestInAppEvent(testInAppEventTrackingData: TestInAppEventTrackingData) {
        try {
            sdkInstance.logger.log { "$tag processTestInAppEvent(): Trying to Track Test InApp Event: $testInAppEventTrackingData" }

            val attemptState = InAppModule.getAttemptState(sdkInstance)
            val inAppCache = InAppModule.getInAppCache(sdkInstance)
            // Checked first: without a test session the event is discarded rather than parked, so
            // it will never be replayed.
            if (inAppCache.getTestInAppMeta() == null) {
                sdkInstance.logger.log { "$tag processTestInAppEvent(): Test InApp Session Not found, returning" }
                return
            }

            // While r() is true, every event is parked regardless of its name or the campaign.
            if (attemptState.r()) {
                sdkInstance.logger.log { "$tag processTestInAppEvent(): Session Termination in Progress, Adding Event to Cache" }
                pendingEvents.add(testInAppEventTrackingData)
                return
            }

            val inAppCampaign = inAppCache.getCurrentCampaign()

            // Only names in validEventNames wait for a campaign. Others, such as
            // ACTIVITY_LAUNCHED, continue with a null campaign and pass shouldTrackEvent through
            // its else branch.
            if (inAppCampaign == null && validEventNames.contains(testInAppEventTrackingData.getName())) {
                sdkInstance.logger.log { "$tag processTestInAppEvent(): TestInAppCampaign Meta Not found, adding it to cache" }
                pendingEvents.add(testInAppEventTrackingData)
                return
            }

            if (!shouldTrackEvent(testInAppEventTrackingData, inAppCampaign)) {
                sdkInstance.logger.log { "$tag processTestInAppEvent(): TestInAppEvent cannot be tracked for campaign type" }
                return
            }

            // The p() check runs on the cached meta after the parking checks, so a parked event
            // only meets it when it is replayed; true means the event is dropped.
            if (attemptState.p(inAppCache.getTestInAppMeta())) {
                sdkInstance.logger.log { "$tag processTestInAppEvent(): TestInApp Session is Expired, Returning. " }
                return
            }

            storeDataPoint(testInAppEventTrackingData, inAppCache)
            sdkInstance.logger.log { "$tag processTestInAppEvent(): Test InApp Event Successfully Tracked, $testInAppEventTrackingData " }
        } catch (e: Throwable) {
            // Any throwable is logged at level 1 and swallowed, so one bad event ends only its own
            // task.
            sdkInstance.logger.log(1, e) { "$tag trackTestInAppEvent(): " }
        }
    }

    private fun shouldTrackEvent(
        testInAppEventTrackingData: TestInAppEventTrackingData,
        inAppCampaign: Campaign?
    ): Boolean {
        sdkInstance.logger.log { "$tag shouldTrackTestInAppEvent(): Evaluating TestInApp Event : $testInAppEventTrackingData" }
        // Because of the earlier check, a null campaign reaches only the else branch. For example,
        // SHOW_NUDGE_TRIGGERED with a "general" campaign whose payload type is POP_UP returns
        // false and is dropped.
        return when (testInAppEventTrackingData.getName()) {
            "TRIGGER_TEST_INAPP_EVENT_TRIGGERED" -> {
                inAppCampaign?.getCategory() == "smart"
            }

            "SHOW_NUDGE_TRIGGERED" -> {
                // The payload is read only when the category matched, which requires a non-null
                // campaign.
                inAppCampaign?.getCategory() == "general" && inAppCampaign.getPayload().getType() == "NON_INTRUSIVE"
            }

            "SHOW_SELF_HANDLED_TRIGGERED" -> {
                inAppCampaign?.getCategory() == "general" && inAppCampaign.getPayload().getType() == "SELF_HANDLED"
            }

            "SHOW_INAPP_TRIGGERED" -> {
                inAppCampaign?.getCategory() == "general"
                        && (inAppCampaign.getPayload().getType() == "POP_UP"
                        || inAppCampaign.getPayload().getType() == "FULL_SCREEN")
            }

            else -> true
        }
    }

    private fun storeDataPoint(
        testInAppEventTrackingData: TestInAppEventTrackingData,
        inAppCache: InAppCache
    ) {
        sdkInstance.logger.log { "$tag storeDataPoint() : Track Test InApp Event -  $testInAppEventTrackingData" }
        // The time is taken at storage, so a parked event that is replayed later gets the replay
        // time, not the time it was first reported.
        val testInAppEvent = TestInAppEvent(
            name = testInAppEventTrackingData.getName(),
            attributes = testInAppEventTrackingData.getAttributes().getMap(),
            context = testInAppEventTrackingData.getContext(),
            testEventTime = TimeUtils.currentTime()
        )
        inAppCache.addTestInAppEvent(testInAppEvent)
    }
}
