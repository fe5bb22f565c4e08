package app.adapter

/**
 * Adapter for [CustomerFragment.EmployerCustomerInfo]
 */
object FullNameAdapter : x5.a_2<CustomerFragment.EmployerCustomerInfo> {
  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment.EmployerCustomerInfo {
    var fullName: String? = null
    var givenNames: List<String>? = null
    var surnames: List<String>? = null
    var birthDate: kotlin.Any? = null
    while (true) {
      when (reader.p2(RESPONSE_NAMES)) {
        0 -> fullName = x5.b_2.i.a(reader, customScalarAdapters)
        // givenNames and surnames hold non-null String entries, but the list itself may be absent
        // and stay null.
        1 -> givenNames = x5.b_2.b(x5.b_2.a(x5.b_2.a)).a(reader, customScalarAdapters)
        2 -> surnames = x5.b_2.b(x5.b_2.a(x5.b_2.a)).a(reader, customScalarAdapters)
        // birthDate is kept as an untyped Any? and is not parsed as a date here.
        3 -> birthDate = x5.b_2.m.a(reader, customScalarAdapters)
        else -> break
      }
    }
    return CustomerFragment.EmployerCustomerInfo(
      fullName = fullName,
      givenNames = givenNames,
      surnames = surnames,
      birthDate = birthDate
    )
  }

  /**
   * Keys are written in RESPONSE_NAMES order, null values included.
   */
  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment.EmployerCustomerInfo) {
    writer.Y0("fullName")
    x5.b_2.i.b(writer, customScalarAdapters, value.fullName)
    writer.Y0("givenNames")
    x5.b_2.b(x5.b_2.a(x5.b_2.a)).b(writer, customScalarAdapters, value.givenNames)
    writer.Y0("surnames")
    x5.b_2.b(x5.b_2.a(x5.b_2.a)).b(writer, customScalarAdapters, value.surnames)
    writer.Y0("birthDate")
    x5.b_2.m.b(writer, customScalarAdapters, value.birthDate)
  }

  private val RESPONSE_NAMES = listOf("fullName", "givenNames", "surnames", "birthDate")
}
