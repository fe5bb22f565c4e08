/*
 * Decides whether a campaign's trigger path is satisfied, and matches enriched events against a
 * name and an optional attribute filter. evaluateCampaign checks in a fixed order: campaign
 * expiry, then the secondary-path window, then path completion through CampaignPathManager. The
 * first check that applies picks the result, so an expired campaign reports CAMPAIGN_EXPIRED even
 * if its path is complete.
 */
package campaign.trigger

import campaign.trigger.model.CampaignPathInfo
import campaign.trigger.model.EnrichedEvent
import campaign.trigger.model.EvaluationResult
import campaign.trigger.model.TriggerPoint
import org.json.JSONObject
import sdk.evaluator.AttributeMatcher
import sdk.model.SdkInstance
import sdk.utils.currentTimeSeconds
import sdk.utils.isNullOrEmpty

/**
 * Utility class to evaluate trigger event, campaign for completion of it's path and for it's validity.
 */
internal class TriggerEvaluator(private val sdkInstance: SdkInstance) {

    private val tag = "TriggerEvaluator_1.2.0_Evaluator"

    /**
     * Method to evaluate campaign path.
     *
     * @param triggerPoint - An instance of event to be evaluated.
     * @param campaignPathInfo - Campaign path to be evaluated
     * @return [EvaluationResult]
     */
    fun evaluateCampaign(
        triggerPoint: TriggerPoint, campaignPathInfo: CampaignPathInfo
    ): EvaluationResult {
        sdkInstance.logger.log { "$tag evaluateCampaign() : triggerPoint = $triggerPoint, pathInfo = $campaignPathInfo" }
        // An expiry time equal to the current second already counts as expired.
        if (campaignPathInfo.campaignExpiryTime <= currentTimeSeconds()) {
            sdkInstance.logger.log { "$tag evaluateCampaign(): campaign expired" }
            return EvaluationResult.CAMPAIGN_EXPIRED
        }
        if (hasCampaignSecondaryPathExpired(campaignPathInfo)) {
            sdkInstance.logger.log { "$tag evaluateCampaign(): secondary path expired" }
            return EvaluationResult.SECONDARY_PATH_EXPIRED
        }
        // A new CampaignPathManager is built on each call.
        if (CampaignPathManager(sdkInstance).doesPathExistForCampaign(
                triggerPoint, campaignPathInfo.campaignPath
            )
        ) {
            sdkInstance.logger.log { "$tag evaluateCampaign(): campaign evaluated with success" }
            return EvaluationResult.SUCCESS
        }
        sdkInstance.logger.log { "$tag evaluateCampaign(): campaign path not completed" }
        return EvaluationResult.PATH_NOT_COMPLETED
    }

    fun evaluateEnrichedEvent(
        event: EnrichedEvent,
        eventNameToBeMatch: String,
        eventAttributeToBeMatch: JSONObject?
    ): Boolean {
        return try {
            sdkInstance.logger.log {
                "$tag evaluateEnrichedEvent() : event = $event, " +
                    "eventNameToBeMatch = $eventNameToBeMatch, " + "eventAttributeToBeMatch = $eventAttributeToBeMatch"
            }
            // The event name must match exactly. A null or empty attribute filter means the name
            // alone decides. Because of short-circuiting, the AttributeMatcher is not built when
            // the name differs.
            val result =
                event.name == eventNameToBeMatch && (eventAttributeToBeMatch.isNullOrEmpty() || AttributeMatcher(
                    eventAttributeToBeMatch, event.attributes
                ).evaluate())
            sdkInstance.logger.log { "$tag evaluateEnrichedEvent() : $result" }
            return result
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) { "$tag evaluateEnrichedEvent() : " }
            false
        }
    }

    /**
     * Method to measure secondary path expiry if it's set.
     *
     * @param campaignPathInfo - An instance of [CampaignPathInfo] whose path expiry is checked.
     * @return [Boolean]
     */
    fun hasCampaignSecondaryPathExpired(campaignPathInfo: CampaignPathInfo): Boolean {
        sdkInstance.logger.log { "$tag hasCampaignSecondaryPathExpired() :" }
        // A value of -1 for either the duration or the primary event time turns the check off. For
        // example, with primaryEventTime 1000 and duration 500, the path expires once
        // currentTimeSeconds() exceeds 1000 + 500 + 60000 = 61500.
        val hasExpired =
            campaignPathInfo.allowedSecondaryPathDuration != -1L && campaignPathInfo.primaryEventTime != -1L && campaignPathInfo.primaryEventTime + campaignPathInfo.allowedSecondaryPathDuration + 60000 < currentTimeSeconds()
        sdkInstance.logger.log { "$tag hasCampaignSecondaryPathExpired() : $hasExpired" }
        return hasExpired
    }
}
