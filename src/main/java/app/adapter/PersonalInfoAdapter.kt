/*
 * Reads and writes the polymorphic personalInfo object. It always carries a __typename, and when
 * that type is IndividualPersonalInformation, PersonalNameAdapter also reads the same object's
 * fields as an inline fragment. The object is scanned twice, so reading needs a buffered reader;
 * DataAdapter supplies one through obj(true).
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Adapter for [CustomerFragment.PersonalInfo]
 */
object PersonalInfoAdapter : Adapter<CustomerFragment.PersonalInfo> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.PersonalInfo {
    var __typename: String? = null
    var onIndividualPersonalInformation: CustomerFragment.OnIndividualPersonalInformation? = null
    // This first pass keeps only __typename, skips every other key, and ends at the end of the
    // object.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      __typename = StringAdapter.fromJson(reader, customScalarAdapters)
    }
    // A missing __typename throws IllegalStateException, because the type check below depends on
    // it.
    checkNotNull(__typename) { "__typename was not found"}

    // The inline fragment is read again from the start only when the typename matches
    if (possibleTypes("IndividualPersonalInformation").evaluate(customScalarAdapters.falseVariables, __typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
      // rewind goes back to the start of the buffered object so that the fragment fields skipped
      // in the first pass can be read.
      reader.rewind()
      onIndividualPersonalInformation = PersonalNameAdapter.fromJson(reader, customScalarAdapters)
    }

    return CustomerFragment.PersonalInfo(
      __typename = __typename,
      onIndividualPersonalInformation = onIndividualPersonalInformation
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.PersonalInfo) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment's fields are written flat into the same object after __typename, matching how
    // they were read; a null fragment adds nothing.
    if (value.onIndividualPersonalInformation != null) {
      PersonalNameAdapter.toJson(writer, customScalarAdapters, value.onIndividualPersonalInformation)
    }
  }

  private val RESPONSE_NAMES = listOf("__typename")
}
