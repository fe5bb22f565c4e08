package com.solberia.security.center.source.network.response.checklist

/**
 * Opts all four document categories into electronic delivery and tags the change "VELDEDOR".
 * Other preference fields are copied unchanged.
 */
fun VeldeDorApiModel.DeliveryPreferences.enableVeldeDor(): VeldeDorApiModel.DeliveryPreferences =
    this.copy(
        docDeliveryPref = this.docDeliveryPref.copy(
            accountStatements = true,
            confirms = true,
            prospectus = true,
            profitLossStatements = true,
            changePrefCode = "VELDEDOR"
        )
    )

/**
 * Unlike enableVeldeDor, changePrefCode stays as received, and customer and notification JSON
 * pass through unchanged.
 */
fun VeldeDorResponse.GetInfo.toUpdateRequest(): VeldeDorApiModel.UpdateVeldeDorPreference {
    return VeldeDorApiModel.UpdateVeldeDorPreference(
        deliveryPreferences = VeldeDorApiModel.DeliveryPreferences(
            custInformation = this.custInformation,
            notificationPref = this.notificationPref,
            docDeliveryPref = this.docDeliveryPref
                .copy(
                    accountStatements = true,
                    confirms = true,
                    prospectus = true,
                    profitLossStatements = true
                )
        )
    )
}
