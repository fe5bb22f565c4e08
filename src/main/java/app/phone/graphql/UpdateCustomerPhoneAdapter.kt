package app.phone.graphql

import B5.f_2
import B5.g_2
import customer.graphql.UpdateCustomerPhoneMutation.CustomerProfile
import customer.graphql.UpdateCustomerPhoneMutation.UpdateCustomerPhone
import app.operation.a_2
import app.operation.r_2

object UpdateCustomerPhoneAdapter : a_2<CustomerProfile> {
  private val RESPONSE_KEYS = listOf("updateCustomerPhone")
  /**
   * Only index 0 is handled. Any other result ends the loop, and updateCustomerPhone stays null
   * when absent.
   */
  override fun a(reader: f_2, customScalarAdapters: r_2): CustomerProfile {
    var updateCustomerPhone: UpdateCustomerPhone? = null
    while (true) {
      when (reader.p2(RESPONSE_KEYS)) {
        0 -> updateCustomerPhone = x5.b_2.b(x5.b_2.c(UpdatePhonePayloadAdapter, false)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return CustomerProfile(updateCustomerPhone)
  }

  override fun b(writer: g_2, customScalarAdapters: r_2, value: CustomerProfile) {
    writer.Y0("updateCustomerPhone")
    // Same UpdatePhonePayloadAdapter chain as a.
    x5.b_2.b(x5.b_2.c(UpdatePhonePayloadAdapter, false)).b(writer, customScalarAdapters, value.updateCustomerPhone)
  }
}
