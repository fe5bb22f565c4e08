package app.phone.graphql

import B5.f_2
import B5.g_2
import customer.graphql.UpdateCustomerEmailMutation.Email
import customer.graphql.UpdateCustomerEmailMutation.UpdateEmailPayload
import app.operation.a_2
import app.operation.r_2

object EmailsAdapter : a_2<UpdateEmailPayload> {
  private val RESPONSE_KEYS = listOf("emails")
  override fun a(reader: f_2, customScalarAdapters: r_2): UpdateEmailPayload {
    var emails: List<Email>? = null
    while (true) {
      when (reader.p2(RESPONSE_KEYS)) {
        // Each list element is read with AddressAndPriorityAdapter, so an element without address
        // goes through that adapter's check.
        0 -> emails = x5.b_2.b(x5.b_2.a(x5.b_2.c(AddressAndPriorityAdapter, false))).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return UpdateEmailPayload(emails)
  }

  override fun b(writer: g_2, customScalarAdapters: r_2, value: UpdateEmailPayload) {
    writer.Y0("emails")
    // Same chain as a.
    x5.b_2.b(x5.b_2.a(x5.b_2.c(AddressAndPriorityAdapter, false))).b(writer, customScalarAdapters, value.emails)
  }
}
