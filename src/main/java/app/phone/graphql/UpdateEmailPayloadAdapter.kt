/*
 * Handles the updateCustomerEmail object of the email mutation. Its nullable updateEmailPayload
 * field goes to EmailsAdapter, which in turn reads the emails list.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.UpdateCustomerEmailMutation.UpdateCustomerEmail
import customer.graphql.UpdateCustomerEmailMutation.UpdateEmailPayload

object UpdateEmailPayloadAdapter : Adapter<UpdateCustomerEmail> {
  private val RESPONSE_KEYS = listOf("updateEmailPayload")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateCustomerEmail {
    var updateEmailPayload: UpdateEmailPayload? = null
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        // Only updateEmailPayload is matched, and any other result from selectName ends the loop.
        // When the key is missing, the result is UpdateCustomerEmail(null).
        0 -> updateEmailPayload = EmailsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return UpdateCustomerEmail(updateEmailPayload)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateCustomerEmail) {
    writer.name("updateEmailPayload")
    // Uses the same EmailsAdapter chain as fromJson, so read and write stay symmetric.
    EmailsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.updateEmailPayload)
  }
}
