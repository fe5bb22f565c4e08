package app.phone.graphql

import B5.f_2
import B5.g_2
import customer.graphql.UpdateCustomerEmailMutation.UpdateCustomerEmail
import customer.graphql.UpdateCustomerEmailMutation.UpdateEmailPayload
import app.operation.a_2
import app.operation.r_2

object UpdateEmailPayloadAdapter : a_2<UpdateCustomerEmail> {
  private val RESPONSE_KEYS = listOf("updateEmailPayload")
  override fun a(reader: f_2, customScalarAdapters: r_2): UpdateCustomerEmail {
    var updateEmailPayload: UpdateEmailPayload? = null
    // Only "updateEmailPayload" is read. It stays null when absent.
    while (true) {
      when (reader.p2(RESPONSE_KEYS)) {
        0 -> updateEmailPayload = x5.b_2.b(x5.b_2.c(EmailsAdapter, false)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return UpdateCustomerEmail(updateEmailPayload)
  }

  override fun b(writer: g_2, customScalarAdapters: r_2, value: UpdateCustomerEmail) {
    writer.Y0("updateEmailPayload")
    // Uses the same EmailsAdapter chain as a, so read and write stay symmetric.
    x5.b_2.b(x5.b_2.c(EmailsAdapter, false)).b(writer, customScalarAdapters, value.updateEmailPayload)
  }
}
