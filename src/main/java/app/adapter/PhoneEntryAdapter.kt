package app.adapter

/**
 * Adapter for [CustomerFragment.Phone2]
 */
object PhoneEntryAdapter : x5.a_2<CustomerFragment.Phone2> {
  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment.Phone2 {
    var number: String? = null
    var extension: String? = null
    var countryCode: kotlin.Any? = null
    var isMobile: Boolean? = null
    var priorityOrder: String? = null
    var isForeign: Boolean? = null
    while (true) {
      when (reader.p2(RESPONSE_NAMES)) {
        0 -> number = x5.b_2.i.a(reader, customScalarAdapters)
        1 -> extension = x5.b_2.i.a(reader, customScalarAdapters)
        // countryCode is kept as Any? here, unlike PhoneAdapter, which reads it as an Int.
        2 -> countryCode = x5.b_2.m.a(reader, customScalarAdapters)
        3 -> isMobile = x5.b_2.l.a(reader, customScalarAdapters)
        // priorityOrder stays a String and is not converted to a number here.
        4 -> priorityOrder = x5.b_2.i.a(reader, customScalarAdapters)
        5 -> isForeign = x5.b_2.l.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // Any of the six keys missing from the input leaves that field null. A repeated key keeps the
    // last value.
    return CustomerFragment.Phone2(
      number = number,
      extension = extension,
      countryCode = countryCode,
      isMobile = isMobile,
      priorityOrder = priorityOrder,
      isForeign = isForeign
    )
  }

  /**
   * Keys are written in RESPONSE_NAMES order, null values included.
   */
  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment.Phone2) {
    writer.Y0("number")
    x5.b_2.i.b(writer, customScalarAdapters, value.number)
    writer.Y0("extension")
    x5.b_2.i.b(writer, customScalarAdapters, value.extension)
    writer.Y0("countryCode")
    x5.b_2.m.b(writer, customScalarAdapters, value.countryCode)
    writer.Y0("isMobile")
    x5.b_2.l.b(writer, customScalarAdapters, value.isMobile)
    writer.Y0("priorityOrder")
    x5.b_2.i.b(writer, customScalarAdapters, value.priorityOrder)
    writer.Y0("isForeign")
    x5.b_2.l.b(writer, customScalarAdapters, value.isForeign)
  }

  private val RESPONSE_NAMES = listOf("number", "extension", "countryCode", "isMobile", "priorityOrder", "isForeign")
}
