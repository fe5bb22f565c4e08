/*
 * Reads and writes the top-level CustomerFragment object by handing each of its five keys to a
 * nested adapter. fromJson accepts the keys in any order and leaves an absent key null. toJson
 * always writes all five keys in a fixed order, null values included. Each nested adapter is
 * wrapped with obj(), so it handles its own object's braces, and with nullable(), so a JSON null
 * becomes null.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Adapter for the [CustomerFragment] fragment
 */
object DataAdapter : Adapter<CustomerFragment> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment {
    var realms: CustomerFragment.Realms? = null
    var personalInfo: CustomerFragment.PersonalInfo? = null
    var contactInfo: CustomerFragment.ContactInfo? = null
    var employers: CustomerFragment.Employers? = null
    var workplaceEmployers: List<CustomerFragment.WorkplaceEmployer?>? = null
    while (true) {
      // The index matches the position in RESPONSE_NAMES; -1, meaning no more keys, falls to else
      // and ends the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> realms = FlagsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        // obj(true) buffers the personalInfo object so that PersonalInfoAdapter can rewind it and
        // read it a second time for its inline fragment.
        1 -> personalInfo = PersonalInfoAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        2 -> contactInfo = ContactInfoAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        3 -> employers = EdgesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        // Wrapper order matters: the inner nullable() allows null entries and the outer one allows
        // a null array. For example, [null, {...}] yields a two-item list whose first item is
        // null.
        4 -> workplaceEmployers = EmployerInfoAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return CustomerFragment(
      realms = realms,
      personalInfo = personalInfo,
      contactInfo = contactInfo,
      employers = employers,
      workplaceEmployers = workplaceEmployers
    )
  }

  /**
   * Writes only the keys; the enclosing object's braces come from the caller.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment) {
    writer.name("realms")
    FlagsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.realms)
    writer.name("personalInfo")
    PersonalInfoAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.personalInfo)
    writer.name("contactInfo")
    ContactInfoAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.contactInfo)
    writer.name("employers")
    EdgesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.employers)
    writer.name("workplaceEmployers")
    EmployerInfoAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.workplaceEmployers)
  }

  private val RESPONSE_NAMES = listOf("realms", "personalInfo", "contactInfo", "employers", "workplaceEmployers")
}
