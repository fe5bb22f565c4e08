package app.adapter

/**
 * Adapter for [CustomerFragment.OnIndividualPersonalInformation]
 */
object PersonalNameAdapter : x5.a_2<CustomerFragment.OnIndividualPersonalInformation> {
  /**
   * Called by PersonalInfoAdapter after it rewinds the reader, so the same object is read a second
   * time for these fields.
   */
  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment.OnIndividualPersonalInformation {
    var firstName: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var gender: String? = null
    var birthDate: String? = null
    while (true) {
      // Positions 0 to 4 map to RESPONSE_NAMES in order. birthDate stays a String here and is not
      // parsed.
      when (reader.p2(RESPONSE_NAMES)) {
        0 -> firstName = x5.b_2.i.a(reader, customScalarAdapters)
        1 -> lastName = x5.b_2.i.a(reader, customScalarAdapters)
        2 -> middleName = x5.b_2.i.a(reader, customScalarAdapters)
        3 -> gender = x5.b_2.i.a(reader, customScalarAdapters)
        4 -> birthDate = x5.b_2.i.a(reader, customScalarAdapters)
        else -> break
      }
    }
    return CustomerFragment.OnIndividualPersonalInformation(
      firstName = firstName,
      lastName = lastName,
      middleName = middleName,
      gender = gender,
      birthDate = birthDate
    )
  }

  /**
   * Writes only these five keys and no __typename. PersonalInfoAdapter writes __typename first and
   * then calls this.
   */
  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment.OnIndividualPersonalInformation) {
    writer.Y0("firstName")
    x5.b_2.i.b(writer, customScalarAdapters, value.firstName)
    writer.Y0("lastName")
    x5.b_2.i.b(writer, customScalarAdapters, value.lastName)
    writer.Y0("middleName")
    x5.b_2.i.b(writer, customScalarAdapters, value.middleName)
    writer.Y0("gender")
    x5.b_2.i.b(writer, customScalarAdapters, value.gender)
    writer.Y0("birthDate")
    x5.b_2.i.b(writer, customScalarAdapters, value.birthDate)
  }

  private val RESPONSE_NAMES = listOf("firstName", "lastName", "middleName", "gender", "birthDate")
}
