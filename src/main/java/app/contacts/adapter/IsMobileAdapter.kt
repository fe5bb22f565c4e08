/*
 * Reads and writes CustomerQuery.Phone2 for each element of the phones list in ContactInfoAdapter.
 * An object without isMobile still yields a Phone2, with the flag null rather than false.
 */
package app.contacts.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.graphql3.CustomerQuery

/**
 * Maps CustomerQuery.Phone2 from isMobile only. It is a nullable Boolean read through NullableBooleanAdapter,
 * with no fallback when absent.
 */
object IsMobileAdapter : Adapter<CustomerQuery.Phone2> {
    private val RESPONSE_NAMES = listOf("isMobile")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerQuery.Phone2 {
        var isMobile: Boolean? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> isMobile = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.Phone2(
            isMobile = isMobile
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerQuery.Phone2) {
        writer.name("isMobile")
        // A null flag is written as JSON null, so the isMobile key is always present in the
        // output.
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isMobile)
    }
}
