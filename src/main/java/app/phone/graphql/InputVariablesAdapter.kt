/*
 * Writes the mutation's variable under the input key, encoding value.input with the explicitly
 * imported EmailsAdapter wrapped as an object.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.graphql.adapter.EmailsAdapter
import customer.graphql.UpdateCustomerEmailMutation

internal object InputVariablesAdapter {
  fun writeInput(
    writer: JsonWriter,
    value: UpdateCustomerEmailMutation,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // Writes only the "input" key, encoded by EmailsAdapter.
    writer.name("input")
    // The explicit import of app.graphql.adapter.EmailsAdapter takes precedence over the adapter
    // of the same name in this package.
    EmailsAdapter.obj().toJson(writer, customScalarAdapters, value.input)  }
}
