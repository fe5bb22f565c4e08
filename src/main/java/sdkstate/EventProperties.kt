package sdkstate

import logger.Logger
import android.location.Location
import com.moengage.core.model.GeoLocation
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import utils.DateFormatUtils
import utils.PackageInfoUtils
import properties.PropertiesBuilder

/**
 * [EventProperties] object is a class that allows one to send additional values to be
 * associated with the given payloads.
 *
 * ```
 * // Usage
 * val attributes = EventProperties()
 * ```
 */
class EventProperties {

    private val tag = "Core_Properties"

    /**
     * LinkedHashMap keeps insertion order, so build() visits attributes in the order they were
     * first added. Re-adding a name replaces the value but keeps its place.
     */
    private val attributes: MutableMap<String, Any> = LinkedHashMap()
    /**
     * Filled by the add methods and also by build(), which moves Date, Location and GeoLocation
     * values out of attributes into these maps.
     */
    private val geoLocations: MutableMap<String, GeoLocation> = LinkedHashMap()
    private val dates: MutableMap<String, Date> = LinkedHashMap()
    private var includeDefaults: Boolean = true

    /**
     * Sorts a single attribute into locations, dates or the builder, depending on its type.
     */
    private fun processObjectAttribute(attributeName: String, attributeValue: Any, builder: PropertiesBuilder) {
        // One failing attribute is logged and skipped, so the rest still reach the builder.
        try {
            Logger.log { "$tag processObjectAttribute() : Will process: $attributeName : $attributeValue" }
            if (!isSupportedType(attributeValue)) {
                Logger.log(1) { "$tag processObjectAttribute() : Passed datatype for $attributeName isn't supported." }
                return
            }
            when (attributeValue) {
                is GeoLocation -> geoLocations[attributeName] = attributeValue
                is Location -> geoLocations[attributeName] = GeoLocation(attributeValue.latitude, attributeValue.longitude)
                is Date -> dates[attributeName] = attributeValue
                is JSONArray -> builder.addAttribute(attributeName, PackageInfoUtils.convertJsonArray(attributeValue))
                is JSONObject -> builder.addAttribute(attributeName, PackageInfoUtils.convertJsonObject(attributeValue))
                else -> builder.addAttribute(attributeName, attributeValue)
            }
        } catch (ex: Throwable) {
            Logger.log(1, ex) { "$tag processObjectAttribute() : " }
        }
    }

    /**
     * Append a new [attributeValue] with a given [attributeName] to the attributes.
     *
     * If the attribute with the same `name` already exists the previous value will be overridden.
     *
     * The supported attribute types are: [String], [Int], [Long], [Double], [Float],
     * [Boolean], [Date], [GeoLocation], [JSONArray], [JSONObject] and [Location]
     *
     * @param attributeName  to identify the property
     * @param attributeValue to be associated with the given property
     *
     * @return [EventProperties]
     */
    fun addAttribute(attributeName: String, attributeValue: Any?): EventProperties {
        return try {
            // Null values and blank names are dropped silently. The type is not checked until
            // build(), where unsupported values are logged and skipped.
            if (attributeValue == null || attributeName.isBlank()) return this
            attributes[attributeName] = attributeValue
            this
        } catch (ex: Throwable) {
            Logger.log(1, ex) { "$tag addAttribute() : " }
            this
        }
    }

    /**
     * Equivalent to [addAttribute] for dates.
     *
     * @param attributeName  name of the attribute
     * @param attributeValue attribute value
     */
    fun addDateAttribute(attributeName: String, attributeValue: Long): EventProperties {
        if (attributeName.isBlank()) return this
        // attributeValue is milliseconds since the epoch, as java.util.Date expects.
        dates[attributeName] = Date(attributeValue)
        return this
    }

    fun addDateStringAttribute(attributeName: String, attributeValue: String): EventProperties {
        if (attributeName.isBlank())
            return this
        // Unlike addAttribute, nothing here catches an exception thrown by parse.
        val date = DateFormatUtils.parse(attributeValue)
        dates[attributeName] = date
        return this
    }

    /**
     * One-way: nothing sets includeDefaults back to true.
     */
    fun excludeDefaults(): EventProperties {
        includeDefaults = false
        return this
    }

    fun isSupportedType(attributeValue: Any): Boolean {
        // Exact type checks, so Short, Byte and other numeric types are rejected.
        return attributeValue is String || attributeValue is Int || attributeValue is Long ||
            attributeValue is Double || attributeValue is Float || attributeValue is Boolean || attributeValue is Date ||
            attributeValue is GeoLocation || attributeValue is JSONArray || attributeValue is JSONObject ||
            attributeValue is Location
    }

    @Throws(JSONException::class)
    fun build(): JSONObject {
        val builder = PropertiesBuilder()
        // Must run before the dates and locations loops, because it moves Date and location values
        // into those maps. A name given through addDateAttribute and also as a Date in
        // addAttribute ends up with the addAttribute value.
        attributes.forEach { (attributeName, attributeValue) -> processObjectAttribute(attributeName, attributeValue, builder) }
        dates.forEach { (attributeName, attributeValue) -> builder.addDateAttribute(attributeName, attributeValue) }
        geoLocations.forEach { (attributeName, attributeValue) -> builder.addGeoLocationAttribute(attributeName, attributeValue) }
        if (!includeDefaults){
            builder.excludeDefaults()
        }

        return builder.build()
    }
}
