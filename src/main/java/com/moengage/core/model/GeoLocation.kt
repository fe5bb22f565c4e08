/*
 * Serializable pair of double coordinates, latitude and longitude.
 */
package com.moengage.core.model

import kotlinx.serialization.Serializable

@Serializable
class GeoLocation(
    val latitude: Double,
    val longitude: Double
) {
    /**
     * A plain class gets no generated toString, so this one prints both fields, e.g.
     * GeoLocation(latitude=1.5, longitude=2.0).
     */
    override fun toString(): String {
        return "GeoLocation(latitude=$latitude, longitude=$longitude)"
    }
}
