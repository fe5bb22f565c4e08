/*
 * Holds the service provider used to build network services, a header map whose default loads a
 * token at construction, and a mutable uuid.
 */
package app.pridania

import app.security2.SecurityBridge
import com.solberia.network.ServiceProvider

data class PridaniaDomainConfig(
    private val retrofitServiceBuilder: ServiceProvider,
    private val bapHeader: Map<String, String> = mapOf("X-acf-sensor-data" to SecurityBridge.loadToken()),
    var uuid: String = "",
) {
    fun getRetrofitServiceBuilder(): ServiceProvider = retrofitServiceBuilder

}
