package app.adapter

object EmployerInfoAdapter : x5.a_2<CustomerFragment.WorkplaceEmployer> {
  private val RESPONSE_KEYS = listOf(
    "id",
    "active",
    "employer",
    "contactInformation",
    "employerCustomerInfo"
  )

  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2):
      CustomerFragment.WorkplaceEmployer {
    var id: String? = null
    var active: Boolean? = null
    var employer: CustomerFragment.Employer? = null
    var contactInformation: CustomerFragment.ContactInformation? = null
    var employerCustomerInfo: CustomerFragment.EmployerCustomerInfo? = null
    loop@while (true) {
      // Branch numbers follow RESPONSE_KEYS order. Any other result ends the loop, and fields not
      // read by then stay null.
      when (reader.p2(RESPONSE_KEYS)) {
        0 -> {
          id = x5.b_2.a.a(reader, customScalarAdapters)
        }
        1 -> {
          active = x5.b_2.l.a(reader, customScalarAdapters)
        }
        2 -> {
          employer = x5.b_2.d(NameIdAdapter).a(reader, customScalarAdapters)
        }
        3 -> {
          // Only contactInformation and employerCustomerInfo go through x5.b_2.b, and both may be
          // null in the result; employer does not.
          contactInformation = x5.b_2.b(x5.b_2.d(ContactDetailsAdapter)).a(reader, customScalarAdapters)
        }
        4 -> {
          employerCustomerInfo = x5.b_2.b(x5.b_2.d(FullNameAdapter)).a(reader, customScalarAdapters)
        }
        else -> break@loop
      }
    }
    // A missing id or employer is passed to x5.f_2.a with its key; active, contactInformation and
    // employerCustomerInfo may stay null.
    return CustomerFragment.WorkplaceEmployer(
      id = id ?: x5.f_2.a(reader, "id"),
      active = active,
      employer = employer ?: x5.f_2.a(reader, "employer"),
      contactInformation = contactInformation,
      employerCustomerInfo = employerCustomerInfo
    )
  }

  override fun b(
    writer: B5.g_2,
    customScalarAdapters: x5.r_2,
    value: CustomerFragment.WorkplaceEmployer
  ) {
    // Keys are written in RESPONSE_KEYS order, each with the same adapter used to read it.
    writer.Y0("id")
    x5.b_2.a.b(writer, customScalarAdapters, value.id)
    writer.Y0("active")
    x5.b_2.l.b(writer, customScalarAdapters, value.active)
    writer.Y0("employer")
    x5.b_2.d(NameIdAdapter).b(writer, customScalarAdapters, value.employer)
    writer.Y0("contactInformation")
    x5.b_2.b(x5.b_2.d(ContactDetailsAdapter)).b(writer, customScalarAdapters,
        value.contactInformation)
    writer.Y0("employerCustomerInfo")
    x5.b_2.b(x5.b_2.d(FullNameAdapter)).b(writer, customScalarAdapters, value.employerCustomerInfo)
  }
}
