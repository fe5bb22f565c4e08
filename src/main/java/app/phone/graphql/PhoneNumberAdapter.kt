/*
 * Converts one phone entry of the update-phone mutation to and from JSON. fromJson collects the
 * five fields in any order, then checks that isMobile and number were present before building the
 * entry. toJson writes all five keys in a fixed order. PhonesAdapter applies this adapter to each
 * element of its phones list.
 */
package app.phone.graphql

import app.graphql.adapter.PriorityOrderAdapter
import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.UpdateCustomerPhoneMutation
import graphql.input.Priority

/**
 * Adapter for a single phone entry of the update phone payload.
 */
object PhoneNumberAdapter : Adapter<UpdateCustomerPhoneMutation.Phone> {

    /**
     * The index in this list is what selectName returns, so reordering it breaks the when branches
     * in fromJson.
     */
    private val FIELD_NAMES = listOf("countryCode", "isForeign", "isMobile", "number", "priorityOrder")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): UpdateCustomerPhoneMutation.Phone {
        var countryCodeValue: Any? = null
        var isForeign: Boolean? = null
        var isMobileFlag: Boolean? = null
        var numberValue: String? = null
        var priorityOrder: Priority? = null

        // Each pass reads one known key; any result other than 0 to 4 ends the object and builds
        // the entry.
        while (true) when (reader.selectName(FIELD_NAMES)) {
            0 -> countryCodeValue = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
            1 -> isForeign = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
            // Unlike the other three fields, isMobile and number use non-nullable adapters, so a
            // JSON null there is not accepted.
            2 -> isMobileFlag = BooleanAdapter.fromJson(reader, customScalarAdapters)
            3 -> numberValue = StringAdapter.fromJson(reader, customScalarAdapters)
            4 -> priorityOrder = PriorityOrderAdapter.nullable().fromJson(reader, customScalarAdapters)
            else -> {
                // missingField raises an error, so the !! below is reached only when both fields
                // were read; for example {"number":"555"} fails on isMobile.
                if (isMobileFlag == null) {
                    missingField(reader, "isMobile")
                }
                if (numberValue == null) {
                    missingField(reader, "number")
                }
                return UpdateCustomerPhoneMutation.Phone(
                    countryCodeValue,
                    isForeign,
                    isMobileFlag!!,
                    numberValue!!,
                    priorityOrder
                )
            }
        }
    }

    /**
     * Keys are written even when their value is null; no braces are written here, because obj() at
     * the caller adds them.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: UpdateCustomerPhoneMutation.Phone,
    ) {
        writer.name("countryCode")
        NullableAnyAdapter.toJson(writer, customScalarAdapters, value.countryCode)
        writer.name("isForeign")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isForeign)
        writer.name("isMobile")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.isMobile)
        writer.name("number")
        StringAdapter.toJson(writer, customScalarAdapters, value.number)
        writer.name("priorityOrder")
        PriorityOrderAdapter.nullable().toJson(writer, customScalarAdapters, value.priorityOrder)
    }
}
