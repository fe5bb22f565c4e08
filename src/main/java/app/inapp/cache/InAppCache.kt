package app.inapp.cache

import inappcore.InAppEntry
import inappcore.ScreenData
import inappcore.findCurrentCampaign
import inappcore.parseTestInAppMeta
import inappcore.toNudgeCampaignMap
import logging.Logger
import campaign.Campaign
import testinapp.TestInAppEvent
import testinapp.TestInAppMeta
import core.callbacks.ClickFilter
import core.callbacks.DataListener
import core.callbacks.InAppListener
import nudge.NudgePosition
import org.json.JSONException
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Represents a class that is responsible for storing and managing cached campaign objects.
 */
internal class InAppCache() {

    /**
     * Prefix for every log line this class prints.
     */
    private val tag = "InApp_8.5.0_InAppCache"

    /**
     * These lists are swapped whole on load and never changed in place, so callers keep the
     * snapshot they read.
     */
    private var allCampaigns: List<Campaign> = emptyList()

    private var pendingCampaigns: List<Campaign> = emptyList()

    private var nudgeCampaignMap: Map<NudgePosition?, List<Campaign?>> = Collections.synchronizedMap(emptyMap())

    private var expiredCampaigns: List<Campaign> = emptyList()

    var currentListener: DataListener? = null

    var currentNudge: ClickFilter? = null

    var screenData: ScreenData? = null

    var syncing = false

    var testInAppMeta: TestInAppMeta? = null

    var currentCampaign: Campaign? = null

    val eventList: MutableList<InAppListener?> = ArrayList()

    var displayedCampaignIds: Set<String> = emptySet()

    /**
     * Weak, so the cache never keeps the listener alive; get() returns null until set and after
     * collection.
     */
    var activityRef: WeakReference<DataListener?> = WeakReference<DataListener?>(null)

    /**
     * Insertion order is kept; iterating still needs a manual lock on the map.
     */
    val inAppMap: MutableMap<String?, InAppEntry?> = Collections.synchronizedMap(LinkedHashMap())

    val visibleNudgesByActivity: MutableMap<String, MutableSet<String>> =
        Collections.synchronizedMap(LinkedHashMap<String, MutableSet<String>>())

    val dismissedCampaignIds: MutableSet<String?> =
        Collections.synchronizedSet(LinkedHashSet<String?>())

    val pendingNudgeCalls: MutableList<NudgePosition?> =
        Collections.synchronizedList(ArrayList())

    val testInAppEvents: MutableList<TestInAppEvent?> =
        Collections.synchronizedList(ArrayList())

    /**
     * Returns a list of all campaigns stored in the InAppCache.
     *
     */
    fun getAllCampaigns(): List<Campaign> {
        return allCampaigns
    }

    /**
     * Returns a list of pending campaigns stored in the InAppCache.
     *
     */
    fun getPendingCampaigns(): List<Campaign> {
        return pendingCampaigns
    }

    /**
     * Returns a list of expired campaigns stored in the InAppCache.
     *
     */
    fun getExpiredCampaigns(): List<Campaign> {
        return expiredCampaigns
    }

    /**
     * Returns the map containing the nudge campaigns stored in the InAppCache,
     * grouped by their NudgePosition.
     *
     * @return Map<NudgePosition, List<Campaign>>
     */
    fun getNudgeCampaignMap(): Map<NudgePosition?, List<Campaign?>> {
        return nudgeCampaignMap
    }

    /**
     * Loads data into the cache from the provided InAppBrowser.
     *
     * @param repository The data source from which to load the cached data.
     */
    @Throws(JSONException::class)
    fun loadFromRepository(repository: InAppBrowser) {
        // One parser serves every list and the current-campaign lookup.
        val parser = CampaignParser()

        // A JSONException part-way leaves earlier fields already replaced and later ones
        // unchanged.
        allCampaigns = parser.parse(repository.allCampaigns())
        pendingCampaigns = parser.parse(repository.pendingCampaigns())

        nudgeCampaignMap = parser.parse(repository.nudgeCampaigns()).toNudgeCampaignMap()

        // The test meta is loaded first, so the current-campaign lookup receives the meta stored
        // with this load.
        loadTestInAppMeta(repository)
        currentCampaign = repository.findCurrentCampaign(testInAppMeta, parser)

        expiredCampaigns = parser.parse(repository.expiredCampaigns())
    }

    fun loadTestInAppMeta(inAppRepository: InAppBrowser) {
        testInAppMeta = inAppRepository.parseTestInAppMeta()
    }

    fun removeVisibleNonIntrusiveNudge(campaignId: String, activityName: String) {
        Logger.print { this@InAppCache.tag + " removeVisibleNonIntrusiveNudge() : currentActivity: " + activityName + ", campaignId: " + campaignId }
        // An unknown activity is a no-op; an emptied set stays in the map.
        val nudgeIds = visibleNudgesByActivity[activityName]
        nudgeIds?.remove(campaignId)
    }

    fun addDismissedCampaign(campaignId: String) {
        // The set ignores repeats and keeps the order ids were first dismissed.
        dismissedCampaignIds.add(campaignId)
    }

    fun addTestInAppEvent(testInAppEvent: TestInAppEvent) {
        testInAppEvents.add(testInAppEvent)
    }

    fun addPendingNudgeCall(position: NudgePosition) {
        // Duplicates and call order are both kept.
        pendingNudgeCalls.add(position)
    }

    fun addVisibleNonIntrusiveNudge(campaignId: String, currentActivityName: String) {
        // The first nudge for an activity creates its set; repeats within one activity are
        // ignored.
        if (visibleNudgesByActivity.containsKey(currentActivityName)) {
            val nudgeIds =
                visibleNudgesByActivity[currentActivityName]
            nudgeIds?.add(campaignId)
        } else {
            visibleNudgesByActivity.put(currentActivityName, mutableSetOf(campaignId))
        }
    }

    fun clearPendingNudgeCalls() {
        pendingNudgeCalls.clear()
    }

    fun clearTestInAppEvents() {
        testInAppEvents.clear()
    }

    fun removeDismissedCampaign(campaignId: String) {
        dismissedCampaignIds.remove(campaignId)
    }
}
