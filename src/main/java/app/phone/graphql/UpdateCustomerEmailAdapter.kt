/*
 * Handles the customerProfile object of the email mutation. Its only field, updateCustomerEmail,
 * is nullable and is passed to UpdateEmailPayloadAdapter.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.UpdateCustomerEmailMutation.CustomerProfile
import customer.graphql.UpdateCustomerEmailMutation.UpdateCustomerEmail

object UpdateCustomerEmailAdapter : Adapter<CustomerProfile> {
  private val RESPONSE_KEYS = listOf("updateCustomerEmail")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerProfile {
    var updateCustomerEmail: UpdateCustomerEmail? = null
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        // For {"updateCustomerEmail":null}, selectName returns 0 and the nullable wrapper reads
        // the null without calling the inner adapter. The next call ends the loop, and the result
        // is CustomerProfile(null).
        0 -> updateCustomerEmail = UpdateEmailPayloadAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // An absent key gives the same result as an explicit null.
    return CustomerProfile(updateCustomerEmail)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerProfile) {
    writer.name("updateCustomerEmail")
    // Uses the same chain as fromJson, so a written value reads back unchanged.
    UpdateEmailPayloadAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.updateCustomerEmail)
  }
}
