package app.adapter

/**
 * Adapter for [CustomerFragment.PhoneDetails]
 */
object PhoneAdapter : x5.a_2<CustomerFragment.PhoneDetails> {
  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment.PhoneDetails {
    var phoneType: String? = null
    var areaCode: String? = null
    var subscriberNumber: String? = null
    var completeTelephoneNumber: String? = null
    var countryCode: Int? = null
    var extension: String? = null
    var telephoneStatusCode: String? = null
    while (true) {
      // The seven branches follow RESPONSE_NAMES positions. Only countryCode (index 4) is read as
      // an Int; the rest are Strings.
      when (reader.p2(RESPONSE_NAMES)) {
        0 -> phoneType = x5.b_2.i.a(reader, customScalarAdapters)
        1 -> areaCode = x5.b_2.i.a(reader, customScalarAdapters)
        2 -> subscriberNumber = x5.b_2.i.a(reader, customScalarAdapters)
        3 -> completeTelephoneNumber = x5.b_2.i.a(reader, customScalarAdapters)
        4 -> countryCode = x5.b_2.k.a(reader, customScalarAdapters)
        5 -> extension = x5.b_2.i.a(reader, customScalarAdapters)
        6 -> telephoneStatusCode = x5.b_2.i.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // Constructor properties carry a Value suffix, so phoneType becomes phoneTypeValue, while the
    // input keys have no suffix.
    return CustomerFragment.PhoneDetails(
      phoneTypeValue = phoneType,
      areaCodeValue = areaCode,
      subscriberNumberValue = subscriberNumber,
      completeTelephoneNumberValue = completeTelephoneNumber,
      countryCodeValue = countryCode,
      extensionValue = extension,
      telephoneStatusCodeValue = telephoneStatusCode
    )
  }

  /**
   * Values are written under the input key names, not the property names, so reading and then
   * writing yields the same keys.
   */
  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment.PhoneDetails) {
    writer.Y0("phoneType")
    x5.b_2.i.b(writer, customScalarAdapters, value.phoneTypeValue)
    writer.Y0("areaCode")
    x5.b_2.i.b(writer, customScalarAdapters, value.areaCodeValue)
    writer.Y0("subscriberNumber")
    x5.b_2.i.b(writer, customScalarAdapters, value.subscriberNumberValue)
    writer.Y0("completeTelephoneNumber")
    x5.b_2.i.b(writer, customScalarAdapters, value.completeTelephoneNumberValue)
    writer.Y0("countryCode")
    x5.b_2.k.b(writer, customScalarAdapters, value.countryCodeValue)
    writer.Y0("extension")
    x5.b_2.i.b(writer, customScalarAdapters, value.extensionValue)
    writer.Y0("telephoneStatusCode")
    x5.b_2.i.b(writer, customScalarAdapters, value.telephoneStatusCodeValue)
  }

  private val RESPONSE_NAMES = listOf("phoneType", "areaCode", "subscriberNumber", "completeTelephoneNumber", "countryCode", "extension", "telephoneStatusCode")
}
