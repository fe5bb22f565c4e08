/*
 * Reads and writes CustomerFragment.Email1, an email record with a context, the address itself,
 * two nullable flags and a status string. fromJson collects the five known keys in any order and
 * skips unknown ones until the object ends. toJson writes all five keys in RESPONSE_NAMES order,
 * nulls included, inside an object the caller opens.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Adapter for [CustomerFragment.Email1]
 */
object SessionInfoAdapter : Adapter<CustomerFragment.Email1> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.Email1 {
    var context: String? = null
    var emailAddress: String? = null
    // Both flags are nullable Booleans, so a missing or null flag gives null rather than false.
    var isSafeHarbor: Boolean? = null
    var isSecureSession: Boolean? = null
    var status: String? = null
    while (true) {
      // The when branches must stay in step with RESPONSE_NAMES: index 2 means isSafeHarbor only
      // because that name is third in the list.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> context = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> emailAddress = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> isSafeHarbor = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        3 -> isSecureSession = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        4 -> status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // For example, {"emailAddress":"x","status":"ok"} builds a value with those two fields set and
    // context and both flags null.
    return CustomerFragment.Email1(
      context = context,
      emailAddress = emailAddress,
      isSafeHarbor = isSafeHarbor,
      isSecureSession = isSecureSession,
      status = status
    )
  }

  /**
   * The order of the keys written here follows RESPONSE_NAMES; the surrounding braces come from
   * the caller.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.Email1) {
    writer.name("context")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.context)
    writer.name("emailAddress")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.emailAddress)
    writer.name("isSafeHarbor")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isSafeHarbor)
    writer.name("isSecureSession")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isSecureSession)
    writer.name("status")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
  }

  private val RESPONSE_NAMES = listOf("context", "emailAddress", "isSafeHarbor", "isSecureSession", "status")
}
