/*
 * Reads the customer object twice. A first pass picks out __typename, then the reader rewinds and
 * DataAdapter decodes the whole object into the fragment. Writing emits __typename followed by
 * DataAdapter's fields inside the same object.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

import app.adapter.DataAdapter
import customer.graphql.IndividualPersonalInformationQuery.Customer

object TypenameFragmentAdapter : Adapter<Customer> {
  private val RESPONSE_KEYS = listOf("__typename")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Customer {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // rewind returns to the start of the object, which needs the buffered reader from
    // CustomerAdapter's obj(true). DataAdapter then sees every key, including the ones the loop
    // skipped.
    reader.rewind()
    val customerFragment = DataAdapter.fromJson(reader, customScalarAdapters)
    // __typename is required. When it is absent, the field name goes to missingField.
    if (typename == null) {
      missingField(reader, "__typename")
    }
    return Customer(typename, customerFragment)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Customer) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    DataAdapter.toJson(writer, customScalarAdapters,
        value.customerFragment)
  }
}
