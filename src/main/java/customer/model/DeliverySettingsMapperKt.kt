/*
 * Builds DeliverySettings from three response shapes: two reduce to a DocumentDeliveryPreference
 * whose electronic flags pick channels, while checklist preferences are matched by description
 * text.
 */
package customer.model

import com.solberia.security.center.source.network.response.checklist.DocumentDeliveryPreference
import com.solberia.security.center.source.network.response.checklist.VeldeDorResponse
import com.solberia.security.center.source.network.response.checklist.VeldeDorV2Response
import app.graphql3.CustomerQuery

public fun VeldeDorV2Response.GetPreferences.fromVeldeDorV2(): DeliverySettings = deliveryPrefInquiry.deliveryPref.docDeliveryPref.toDeliverySettings()

public fun VeldeDorResponse.GetInfo.fromVeldeDorInfo(): DeliverySettings = docDeliveryPref.toDeliverySettings()

/**
 * A null delivery, or a description that matches no channel, leaves that field null; matching
 * ignores case, so "email" gives EMAIL.
 */
public fun CustomerQuery.Preferences2.fromChecklistPreferences(): DeliverySettings = DeliverySettings(
    DeliveryChannel.fromDescription(delivery?.otherDocuments),
    DeliveryChannel.fromDescription(delivery?.statements),
    DeliveryChannel.fromDescription(delivery?.taxForms),
    DeliveryChannel.fromDescription(delivery?.tradeConfirmations),
)

/**
 * Each flag maps true to EMAIL and false to INMAIL, so no field is left null.
 */
private fun DocumentDeliveryPreference.toDeliverySettings(): DeliverySettings = DeliverySettings(
    DeliveryChannel.fromElectronic(electronicOther),
    DeliveryChannel.fromElectronic(electronicQuarterlyStatements),
    DeliveryChannel.fromElectronic(electronicTaxDisclosure),
    DeliveryChannel.fromElectronic(electronicTradeConfirmations),
)
