/*
 * Exposes SecurityBridge.getSensorData as a static method for Java callers.
 */
package app.sensor

import app.security2.SecurityBridge

object SensorDataUtils {
    @JvmStatic
    fun getSensorData(): String {
        return SecurityBridge.getSensorData()
    }
}
