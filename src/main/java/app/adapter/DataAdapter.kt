package app.adapter

/**
 * Adapter for the [CustomerFragment] fragment
 */
object DataAdapter : x5.a_2<CustomerFragment> {
  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment {
    var realms: CustomerFragment.Realms? = null
    var personalInfo: CustomerFragment.PersonalInfo? = null
    var contactInfo: CustomerFragment.ContactInfo? = null
    var employers: CustomerFragment.Employers? = null
    var workplaceEmployers: List<CustomerFragment.Employer?>? = null
    while (true) {
      // The returned index follows the RESPONSE_NAMES order, so each branch number must match that
      // name's position in the list. Any other value ends the loop.
      when (reader.p2(RESPONSE_NAMES)) {
        0 -> realms = x5.b_2.b(x5.b_2.d(FlagsAdapter, false, 1, null)).a(reader, customScalarAdapters)
        1 -> personalInfo = x5.b_2.b(x5.b_2.c(PersonalInfoAdapter, true)).a(reader, customScalarAdapters)
        2 -> contactInfo = x5.b_2.b(x5.b_2.d(ContactInfoAdapter, false, 1, null)).a(reader, customScalarAdapters)
        3 -> employers = x5.b_2.b(x5.b_2.d(EdgesAdapter, false, 1, null)).a(reader, customScalarAdapters)
        // workplaceEmployers is a list whose entries may be null, while employers is read as a
        // single object.
        4 -> workplaceEmployers = x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(EmployerInfoAdapter, false, 1, null)))).a(reader, customScalarAdapters)
        else -> break
      }
    }
    // Fields never seen in the input stay null. A key repeated in the input keeps its last value.
    return CustomerFragment(
      realms = realms,
      personalInfo = personalInfo,
      contactInfo = contactInfo,
      employers = employers,
      workplaceEmployers = workplaceEmployers
    )
  }

  /**
   * All five keys are written in a fixed order, null values included, under the same names the
   * reader matches.
   */
  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment) {
    writer.Y0("realms")
    x5.b_2.b(x5.b_2.d(FlagsAdapter, false, 1, null)).b(writer, customScalarAdapters, value.realms)
    writer.Y0("personalInfo")
    x5.b_2.b(x5.b_2.c(PersonalInfoAdapter, true)).b(writer, customScalarAdapters, value.personalInfo)
    writer.Y0("contactInfo")
    x5.b_2.b(x5.b_2.d(ContactInfoAdapter, false, 1, null)).b(writer, customScalarAdapters, value.contactInfo)
    writer.Y0("employers")
    x5.b_2.b(x5.b_2.d(EdgesAdapter, false, 1, null)).b(writer, customScalarAdapters, value.employers)
    writer.Y0("workplaceEmployers")
    x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(EmployerInfoAdapter, false, 1, null)))).b(writer, customScalarAdapters, value.workplaceEmployers)
  }

  private val RESPONSE_NAMES = listOf("realms", "personalInfo", "contactInfo", "employers", "workplaceEmployers")
}
