/*
 * Reads and writes a WorkplaceEmployer as JSON fields for the Apollo runtime. fromJson matches
 * each field name against RESPONSE_KEYS, hands the value to the adapter for that field, then
 * builds the object. toJson writes the same five keys in the same order. Nested objects go through
 * obj(), which opens and closes their JSON objects, but this adapter does neither for its own
 * object, so the caller must already be inside it.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter


object EmployerInfoAdapter : Adapter<CustomerFragment.WorkplaceEmployer> {
  /**
   * Each key's index is the when branch that reads it in fromJson, so reordering this list means
   * renumbering those branches to match.
   */
  private val RESPONSE_KEYS = listOf(
    "id",
    "active",
    "employer",
    "contactInformation",
    "employerCustomerInfo"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CustomerFragment.WorkplaceEmployer {
    var id: String? = null
    var active: Boolean? = null
    var employer: CustomerFragment.Employer? = null
    var contactInformation: CustomerFragment.ContactInformation? = null
    var employerCustomerInfo: CustomerFragment.EmployerCustomerInfo? = null
    // A key seen twice overwrites the earlier value, and any selectName result outside 0 to 4 ends
    // the loop.
    loop@while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> {
          id = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        1 -> {
          // NullableBooleanAdapter accepts a JSON null, so active is null both when the key is
          // absent and when its value is null.
          active = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        }
        2 -> {
          employer = NameIdAdapter.obj().fromJson(reader, customScalarAdapters)
        }
        3 -> {
          // Only contactInformation and employerCustomerInfo go through nullable(), and both may be
          // null in the result; employer does not.
          contactInformation = ContactDetailsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        }
        4 -> {
          employerCustomerInfo = FullNameAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        }
        else -> break@loop
      }
    }
    // A missing id or employer is passed to missingField with its key; active, contactInformation and
    // employerCustomerInfo may stay null.
    return CustomerFragment.WorkplaceEmployer(
      id = id ?: missingField(reader, "id"),
      active = active,
      employer = employer ?: missingField(reader, "employer"),
      contactInformation = contactInformation,
      employerCustomerInfo = employerCustomerInfo
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CustomerFragment.WorkplaceEmployer
  ) {
    // Keys are written in RESPONSE_KEYS order, and null values are still written after their
    // names.
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("active")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.active)
    writer.name("employer")
    NameIdAdapter.obj().toJson(writer, customScalarAdapters, value.employer)
    writer.name("contactInformation")
    ContactDetailsAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.contactInformation)
    writer.name("employerCustomerInfo")
    FullNameAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.employerCustomerInfo)
  }
}
