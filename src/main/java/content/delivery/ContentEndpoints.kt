/*
 * Holds the content delivery URL, built on the WorkplaceDigital host label.
 */
package content.delivery

import app.endpoint.ServiceHost

object ContentEndpoints {
    val url = "${ServiceHost.WorkplaceDigital.label}/ent-content-delivery/v1/content"
}
