package app.phone.graphql

import B5.f_2
import B5.g_2
import app.adapter.DataAdapter
import customer.graphql.IndividualPersonalInformationQuery.Customer
import app.operation.a_2
import app.operation.r_2

object TypenameFragmentAdapter : a_2<Customer> {
  private val RESPONSE_KEYS = listOf("__typename")
  override fun a(reader: f_2, customScalarAdapters: r_2): Customer {
    var typename: String? = null
    while (true) {
      when (reader.p2(RESPONSE_KEYS)) {
        0 -> typename = x5.b_2.a.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // Rewinds so DataAdapter reads this object again from its start, since the loop above already
    // consumed its fields.
    reader.rewind()
    val customerFragment = DataAdapter.a(reader, customScalarAdapters)
    // __typename is required. When it is absent, the field name goes to x5.f_2.a.
    if (typename == null) {
      x5.f_2.a(reader, "__typename")
    }
    return Customer(typename, customerFragment)
  }

  override fun b(writer: g_2, customScalarAdapters: r_2, value: Customer) {
    // Written before the fragment fields, in the same order they are read.
    writer.Y0("__typename")
    x5.b_2.a.b(writer, customScalarAdapters, value.typename)
    DataAdapter.b(writer, customScalarAdapters,
        value.customerFragment)
  }
}
