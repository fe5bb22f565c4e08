package app.phone.graphql

import B5.f_2
import B5.g_2
import customer.graphql.UpdateCustomerEmailMutation.CustomerProfile
import customer.graphql.UpdateCustomerEmailMutation.UpdateCustomerEmail
import app.operation.a_2
import app.operation.r_2

object UpdateCustomerEmailAdapter : a_2<CustomerProfile> {
  private val RESPONSE_KEYS = listOf("updateCustomerEmail")
  /**
   * Only index 0 is handled. Any other result ends the loop, so "updateCustomerEmail" is the only
   * field this object reads.
   */
  override fun a(reader: f_2, customScalarAdapters: r_2): CustomerProfile {
    var updateCustomerEmail: UpdateCustomerEmail? = null
    while (true) {
      when (reader.p2(RESPONSE_KEYS)) {
        0 -> updateCustomerEmail = x5.b_2.b(x5.b_2.c(UpdateEmailPayloadAdapter, false)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return CustomerProfile(updateCustomerEmail)
  }

  override fun b(writer: g_2, customScalarAdapters: r_2, value: CustomerProfile) {
    writer.Y0("updateCustomerEmail")
    // Uses the same chain as a, so a written value reads back unchanged.
    x5.b_2.b(x5.b_2.c(UpdateEmailPayloadAdapter, false)).b(writer, customScalarAdapters, value.updateCustomerEmail)
  }
}
