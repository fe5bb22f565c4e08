/*
 * Employers endpoint: the WorkplaceDigital host label plus a path ending in a slash.
 */
package app.customer.api

import app.endpoint.ServiceHost

object EmployersUrl {

    val employersUrl: String = ServiceHost.WorkplaceDigital.label +
            "/cds-employers-dec/v1/employers/"
}
