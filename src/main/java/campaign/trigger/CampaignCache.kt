/*
 * Indexes campaigns by the event names in their trigger paths, with separate maps for primary and
 * secondary path nodes and a map of each campaign's path info by id. addCacheForCampaignPath walks
 * the whole node tree and adds the campaign id under every event it meets. removeCampaignFromCache
 * takes that id back out of every event's set.
 */
package campaign.trigger

import campaign.trigger.model.CampaignEvaluationListener
import campaign.trigger.model.CampaignPathInfo
import campaign.trigger.model.NodeType
import campaign.trigger.model.PathNode
import campaign.trigger.model.TriggerPoint
import com.moengage.core.internal.model.Event
import sdk.model.SdkInstance
import java.util.Stack

internal class CampaignCache(
    private val sdkInstance: SdkInstance,
    val campaignEvaluationListener: CampaignEvaluationListener
) {
    /**
     * Maps an event name to the ids of campaigns that have a primary node for that event. Sets
     * keep each id once even if the event appears in several nodes.
     */
    val primaryEventCampaigns: MutableMap<String, MutableSet<String>> = mutableMapOf()
    val secondaryEventCampaigns: MutableMap<String, MutableSet<String>> = mutableMapOf()
    val campaignPathInfos: MutableMap<String, CampaignPathInfo> = mutableMapOf()
    val events: MutableSet<Event> = mutableSetOf()
    val triggerPoints: MutableMap<String, TriggerPoint> = mutableMapOf()

    var initialized = false
    private val tag = "TriggerEvaluator_1.2.0_CampaignModuleCache"
    /**
     * Visits every node depth-first with a stack, pushing each node's children after handling it.
     * Nodes that are neither primary nor secondary add no entry, but their children are still
     * walked.
     */
    fun addCacheForCampaignPath(campaignPathInfo: CampaignPathInfo) {
        sdkInstance.logger.log { "$tag addCacheForCampaignPath() : ${campaignPathInfo.campaignId}" }
        val pathQueue = Stack<PathNode>()
        pathQueue.addAll(campaignPathInfo.campaignPath)

        while (pathQueue.isNotEmpty()) {
            val pathNode = pathQueue.pop()
            when (pathNode.nodeType) {
                NodeType.PRIMARY -> {
                    val campaignIds = primaryEventCampaigns[pathNode.eventName] ?: mutableSetOf()
                    campaignIds.add(campaignPathInfo.campaignId)
                    // The write-back is needed when the set was just created, since a new set is
                    // not yet in the map.
                    primaryEventCampaigns[pathNode.eventName] = campaignIds
                }

                NodeType.SECONDARY -> {
                    val campaignIds = secondaryEventCampaigns[pathNode.eventName] ?: mutableSetOf()
                    campaignIds.add(campaignPathInfo.campaignId)
                    secondaryEventCampaigns[pathNode.eventName] = campaignIds
                }

                else -> {}
            }
            pathQueue.addAll(pathNode.nextNodes)
        }
        campaignPathInfos[campaignPathInfo.campaignId] = campaignPathInfo
    }

    /**
     * Event keys stay in both maps even when their set becomes empty.
     */
    fun removeCampaignFromCache(campaignId: String) {
        sdkInstance.logger.log { "$tag removeCampaignFromCache() : $campaignId" }
        primaryEventCampaigns.forEach {
            it.value.remove(campaignId)
        }
        secondaryEventCampaigns.forEach {
            it.value.remove(campaignId)
        }
        campaignPathInfos.remove(campaignId)
    }
}
