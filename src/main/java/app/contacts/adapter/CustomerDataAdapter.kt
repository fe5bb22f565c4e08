/*
 * Top-level adapter for CustomerQuery response data. It reads and writes the single customer field
 * and hands that object to CustomerAdapter. A data object that lacks customer, or has it null,
 * gives Data(customer = null) rather than an error.
 */
package app.contacts.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import app.graphql3.CustomerQuery

object CustomerDataAdapter : Adapter<CustomerQuery.Data> {
    private val RESPONSE_NAMES = listOf("customer")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerQuery.Data {
        var fCustomer: CustomerQuery.Customer? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj() wraps CustomerAdapter so the reader enters and leaves the nested JSON
                // object around its fromJson, which itself only walks field names.
                0 -> fCustomer = CustomerAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.Data(
            customer = fCustomer
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerQuery.Data) {
        writer.name("customer")
        CustomerAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.customer)
    }
}
