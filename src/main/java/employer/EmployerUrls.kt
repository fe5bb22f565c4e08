/*
 * Builds both employer endpoint URLs once, on first use of the object, by appending fixed paths to
 * ServiceHost.DigitalServices.label. The public getters return those stored strings.
 */
package employer

import app.endpoint.ServiceHost

object EmployerUrls {
    private val CUSTOMER_INFO_URL: String =
        ServiceHost.DigitalServices.label + "/cds-customer-employer-dec/v1/customers/customer-id/employers/customer-info"
    private val PREFERENCES_URL: String =
        ServiceHost.DigitalServices.label + "/cds-customer-employer-dec/v1/customers/customer-id/employers/preferences"

    val customerInfoUrl: String
        get() = CUSTOMER_INFO_URL

    val preferencesUrl: String
        get() = PREFERENCES_URL
}
