/*
 * Turns the emails array of the email mutation payload into a nullable list of Email entries.
 * AddressAndPriorityAdapter decodes each entry as its own object.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.UpdateCustomerEmailMutation.Email
import customer.graphql.UpdateCustomerEmailMutation.UpdateEmailPayload

object EmailsAdapter : Adapter<UpdateEmailPayload> {
  private val RESPONSE_KEYS = listOf("emails")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateEmailPayload {
    var emails: List<Email>? = null
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        // The wrappers apply from the inside out: each array element is an object, and the array
        // itself may be null. A null element is not allowed, and [] yields an empty list.
        0 -> emails = AddressAndPriorityAdapter.obj().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return UpdateEmailPayload(emails)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateEmailPayload) {
    writer.name("emails")
    // Same chain as fromJson.
    AddressAndPriorityAdapter.obj().list().nullable().toJson(writer, customScalarAdapters, value.emails)
  }
}
