/*
 * Employment-information endpoint from the DigitalServices host label; EmploymentStatusApi uses it
 * as its default URL.
 */
package app.customer.api

import app.endpoint.ServiceHost

object EmploymentInformationUrl {
    val employmentInformationUrl: String = ServiceHost.DigitalServices.label +
            "/ftgw/dp/retail-cm-employment-information/v2/customers/employers"
}
