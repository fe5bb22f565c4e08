/*
 * Builds the customers endpoint from the DigitalServices host label plus a fixed path.
 */
package app.customer.api

import app.endpoint.ServiceHost

object CustomersUrl {
    val customersUrl: String = ServiceHost.DigitalServices.label +
            "/ftgw/dp/ent-cm-customer/v2/customers"
}
