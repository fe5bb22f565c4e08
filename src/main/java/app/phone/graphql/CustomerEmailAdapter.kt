package app.phone.graphql

import B5.f_2
import B5.g_2
import customer.graphql.UpdateCustomerEmailMutation.Customer
import customer.graphql.UpdateCustomerEmailMutation.Data
import app.operation.a_2
import app.operation.r_2

object CustomerEmailAdapter : a_2<Data> {
  private val RESPONSE_KEYS = listOf("customer")
  /**
   * Top-level "customer" of the email mutation. It stays null when absent, and the loop stops at
   * the first result other than 0.
   */
  override fun a(reader: f_2, customScalarAdapters: r_2): Data {
    var customer: Customer? = null
    while (true) {
      when (reader.p2(RESPONSE_KEYS)) {
        0 -> customer = x5.b_2.b(x5.b_2.c(CustomerProfileAdapter, false)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return Data(customer)
  }

  override fun b(writer: g_2, customScalarAdapters: r_2, value: Data) {
    writer.Y0("customer")
    // Must match the chain in a.
    x5.b_2.b(x5.b_2.c(CustomerProfileAdapter, false)).b(writer, customScalarAdapters, value.customer)
  }
}
