package app.adapter

/**
 * Adapter for [CustomerFragment.PersonalInfo]
 */
object PersonalInfoAdapter : x5.a_2<CustomerFragment.PersonalInfo> {
  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment.PersonalInfo {
    var __typename: String? = null
    var onIndividualPersonalInformation: CustomerFragment.OnIndividualPersonalInformation? = null
    // The first pass reads only __typename.
    while (reader.p2(RESPONSE_NAMES) == 0) {
      __typename = x5.b_2.a.a(reader, customScalarAdapters)
    }
    // A missing __typename throws IllegalStateException, so this object is never built without it.
    checkNotNull(__typename) { "__typename was not found"}

    // The inline fragment is read again from the start only when the typename matches
    if (x5.n.b(x5.n.f("IndividualPersonalInformation"), customScalarAdapters.c, __typename, customScalarAdapters.d, null)) {
      // Without the rewind, the reader would already be past the keys scanned in the first pass.
      reader.rewind()
      onIndividualPersonalInformation = PersonalNameAdapter.a(reader, customScalarAdapters)
    }

    return CustomerFragment.PersonalInfo(
      __typename = __typename,
      onIndividualPersonalInformation = onIndividualPersonalInformation
    )
  }

  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment.PersonalInfo) {
    writer.Y0("__typename")
    x5.b_2.a.b(writer, customScalarAdapters, value.__typename)
    // The inline fields are written at the same level as __typename, not nested under a key of
    // their own.
    if (value.onIndividualPersonalInformation != null) {
      PersonalNameAdapter.b(writer, customScalarAdapters, value.onIndividualPersonalInformation)
    }
  }

  private val RESPONSE_NAMES = listOf("__typename")
}
