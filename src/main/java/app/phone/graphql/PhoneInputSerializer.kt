/*
 * Writes the update-phone mutation's variables as the single key "input", whose payload
 * PhonesAdapter serializes as one JSON object.
 */
package app.phone.graphql

import app.graphql.adapter.PhonesAdapter
import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.UpdateCustomerPhoneMutation

/**
 * PhoneInputSerializer
 *
 * Serializes the mutation's input variable into JSON.
 */
object PhoneInputSerializer {

    fun write(
        writer: JsonWriter,
        value: UpdateCustomerPhoneMutation,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean,
    ) {
        // Only a name is written here, so the caller must already have opened the enclosing JSON
        // object.
        writer.name("input")
        PhonesAdapter.obj().toJson(writer, customScalarAdapters, value.input)
    }
}
