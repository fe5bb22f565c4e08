/*
 * Converts an address object between JSON and CustomerFragment.Address, field by field, with all
 * ten fields nullable. fromJson collects values into local variables as names arrive, then builds
 * the Address once the loop ends. toJson writes each key in fieldNames order. Neither method opens
 * or closes the JSON object, so callers wrap it with obj(), as ContactInfoAdapter does for its
 * addresses list.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

internal object AddressDetailsAdapter : Adapter<CustomerFragment.Address> {
    /**
     * A name's position in this list is its case number in fromJson, so reordering or inserting a
     * name shifts which variable receives which value.
     */
    private val fieldNames = listOf("city", "country", "line1", "line2", "regionCode", "type", "region", "postalCode", "isForeign", "isMilitary")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.Address  {
        var _city: String? = null
        var _country: String? = null
        var _line1: String? = null
        var _line2: String? = null
        var _regionCode: String? = null
        var _type: String? = null
        var _region: String? = null
        var _postalCode: String? = null
        var _isForeign: Boolean? = null
        var _isMilitary: Boolean? = null

        // Keys may arrive in any order. A key that appears twice keeps its last value, and a key
        // that never appears leaves its variable null. The else branch ends the loop once
        // selectName returns no index in 0..9.
        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> _city = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> _country = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> _line1 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> _line2 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> _regionCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                5 -> _type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                6 -> _region = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                7 -> _postalCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // The two flags are read as JSON booleans, and the other eight fields as strings.
                8 -> _isForeign = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                9 -> _isMilitary = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)

                else -> break
            }
        }

        return CustomerFragment.Address(
            city = _city,
            country = _country,
            line1 = _line1,
            line2 = _line2,
            regionCode = _regionCode,
            type = _type,
            region = _region,
            postalCode = _postalCode,
            isForeign = _isForeign,
            isMilitary = _isMilitary,
        )
    }

    /**
     * Writes all ten keys even when a value is null, emitting an explicit JSON null, so the output
     * has the same key set for every Address.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.Address) {
        writer.name("city")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.city)
        writer.name("country")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.country)
        writer.name("line1")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.line1)
        writer.name("line2")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.line2)
        writer.name("regionCode")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.regionCode)
        writer.name("type")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("region")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.region)
        writer.name("postalCode")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.postalCode)
        writer.name("isForeign")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isForeign)
        writer.name("isMilitary")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isMilitary)
    }
}
