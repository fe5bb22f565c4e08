/*
 * Holds the service builder and header map that ApiFactory uses to create its APIs.
 */
package network3

import com.solberia.network.ServiceProvider

data class ServiceConfig(
    val serviceBuilder: ServiceProvider,
    val headers: Map<String, String>
) {
    /**
     * Replaces the data-class toString with a fixed label that differs from the class name, so
     * that label is what shows up in logs.
     */
    override fun toString(): String = "FTCustomerInfoConfig(serviceBuilder=$serviceBuilder, headers=$headers)"
}
