/*
 * Declares a callback that receives CampaignData through onDataReceived.
 */
package core.callbacks

import inapp.CampaignData

interface DataListener {
   fun onDataReceived(data: CampaignData)
}
