/*
 * Decodes and encodes the query's top-level data object. Its single customer field may be null and
 * is read through TypenameFragmentAdapter.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.IndividualPersonalInformationQuery.Customer
import customer.graphql.IndividualPersonalInformationQuery.Data

object CustomerAdapter : Adapter<Data> {
  private val RESPONSE_KEYS = listOf("customer")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var customer: Customer? = null
    while (true) {
      // The buffered object adapter holds the customer object in memory, so
      // TypenameFragmentAdapter can rewind and read it a second time for the fragment.
      when (reader.selectName(RESPONSE_KEYS)) {
        // Passes true, unlike the mutation adapters. toJson must build the same chain.
        0 -> customer = TypenameFragmentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing customer key leaves customer null rather than failing.
    return Data(customer)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
    writer.name("customer")
    TypenameFragmentAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.customer)
  }
}
