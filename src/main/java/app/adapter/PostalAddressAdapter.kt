/*
 * Converts CustomerFragment.Address1 to and from JSON, with ten nullable string fields. fromJson
 * gathers values into locals as each listed key is matched, in any order, and builds the Address1
 * after the loop. toJson writes every key in fieldNames order. Object braces are handled by the
 * obj() wrapper that ContactDetailsAdapter applies to each address element.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

internal object PostalAddressAdapter : Adapter<CustomerFragment.Address1> {
    /**
     * A name's position in this list is its case number in fromJson and also matches the write
     * order in toJson, so changing one without the others misroutes values.
     */
    private val fieldNames = listOf("addressEffectiveDate", "line1", "country", "city", "addressType", "line2", "postalCode", "region", "state", "mailIndicator")

    /**
     * No field is parsed beyond a string: addressEffectiveDate and mailIndicator are kept as raw
     * text, with no date or flag conversion.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.Address1  {
        var _addressEffectiveDateValue: String? = null
        var _line1Value: String? = null
        var _countryValue: String? = null
        var _cityValue: String? = null
        var _addressType: String? = null
        var _line2Value: String? = null
        var _postalCodeValue: String? = null
        var _region: String? = null
        var _stateValue: String? = null
        var _mailIndicatorValue: String? = null

        // A repeated key overwrites the earlier value. The loop ends when selectName gives no
        // index in 0..9 and the else branch breaks out.
        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> _addressEffectiveDateValue = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> _line1Value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> _countryValue = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> _cityValue = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> _addressType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                5 -> _line2Value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                6 -> _postalCodeValue = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                7 -> _region = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // state and region are separate keys, each read into its own variable, so a
                // payload may carry both.
                8 -> _stateValue = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                9 -> _mailIndicatorValue = NullableStringAdapter.fromJson(reader, customScalarAdapters)

                else -> break
            }
        }

        // Every field is nullable, so an empty object yields an Address1 with all ten fields
        // null.
        return CustomerFragment.Address1(
            addressEffectiveDate = _addressEffectiveDateValue,
            line1 = _line1Value,
            country = _countryValue,
            city = _cityValue,
            addressType = _addressType,
            line2 = _line2Value,
            postalCode = _postalCodeValue,
            region = _region,
            state = _stateValue,
            mailIndicator = _mailIndicatorValue,
        )
    }

    /**
     * Every key is written even when null, producing an explicit JSON null, so a round trip
     * through fromJson and toJson keeps all ten keys.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.Address1) {
        writer.name("addressEffectiveDate")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.addressEffectiveDate)
        writer.name("line1")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.line1)
        writer.name("country")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.country)
        writer.name("city")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.city)
        writer.name("addressType")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.addressType)
        writer.name("line2")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.line2)
        writer.name("postalCode")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.postalCode)
        writer.name("region")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.region)
        writer.name("state")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.state)
        writer.name("mailIndicator")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.mailIndicator)
    }
}
