package app.phone.graphql

import B5.f_2
import B5.g_2
import customer.graphql.IndividualPersonalInformationQuery.Customer
import customer.graphql.IndividualPersonalInformationQuery.Data
import app.operation.a_2
import app.operation.r_2

/**
 * Reads the query's top-level "customer". Any result other than 0 ends the loop, and customer
 * stays null if the key never appears.
 */
object CustomerAdapter : a_2<Data> {
  private val RESPONSE_KEYS = listOf("customer")
  override fun a(reader: f_2, customScalarAdapters: r_2): Data {
    var customer: Customer? = null
    while (true) {
      when (reader.p2(RESPONSE_KEYS)) {
        // Passes true, unlike the mutation adapters. b must build the same chain.
        0 -> customer = x5.b_2.b(x5.b_2.c(TypenameFragmentAdapter, true)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return Data(customer)
  }

  override fun b(writer: g_2, customScalarAdapters: r_2, value: Data) {
    writer.Y0("customer")
    x5.b_2.b(x5.b_2.c(TypenameFragmentAdapter, true)).b(writer, customScalarAdapters, value.customer)
  }
}
