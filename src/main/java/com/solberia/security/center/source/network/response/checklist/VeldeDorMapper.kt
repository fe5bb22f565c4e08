package com.solberia.security.center.source.network.response.checklist

/**
 * Opts all four document categories into electronic delivery and tags the change "VELDEDOR".
 * Other preference fields are copied unchanged.
 */
fun VeldeDorApiModel.DeliveryPreferences.enableVeldeDor(): VeldeDorApiModel.DeliveryPreferences =
    this.copy(
        docDeliveryPref = this.docDeliveryPref.copy(
            electronicQuarterlyStatements = true,
            electronicTradeConfirmations = true,
            electronicOther = true,
            electronicTaxDisclosure = true,
            fundReports = VeldeDorApiModel.FUND_REPORTS_VELDEDOR
        )
    )

/**
 * Unlike enableVeldeDor, changePrefCode stays as received, and customer and notification JSON
 * pass through unchanged.
 */
fun VeldeDorResponse.GetInfo.toUpdateRequest(): VeldeDorApiModel.UpdateVeldeDorPreference {
    return VeldeDorApiModel.UpdateVeldeDorPreference(
        deliveryPref = VeldeDorApiModel.DeliveryPreferences(
            custInformation = this.custInformation,
            notificationPref = this.notificationPref,
            docDeliveryPref = this.docDeliveryPref
                .copy(
                    electronicQuarterlyStatements = true,
                    electronicTradeConfirmations = true,
                    electronicOther = true,
                    electronicTaxDisclosure = true
                )
        )
    )
}
