package app.adapter

/**
 * Adapter for [CustomerFragment.EmailDetails]
 */
object SessionInfoAdapter : x5.a_2<CustomerFragment.EmailDetails> {
  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment.EmailDetails {
    var context: String? = null
    var emailAddress: String? = null
    var isSafeHarbor: Boolean? = null
    var isSecureSession: Boolean? = null
    var status: String? = null
    while (true) {
      // Branch numbers follow RESPONSE_NAMES positions: 0 is "context" and 4 is "status".
      // Reordering the list without the branches would put values into the wrong fields.
      when (reader.p2(RESPONSE_NAMES)) {
        0 -> context = x5.b_2.i.a(reader, customScalarAdapters)
        1 -> emailAddress = x5.b_2.i.a(reader, customScalarAdapters)
        2 -> isSafeHarbor = x5.b_2.l.a(reader, customScalarAdapters)
        3 -> isSecureSession = x5.b_2.l.a(reader, customScalarAdapters)
        4 -> status = x5.b_2.i.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // Every field is optional, so a key absent from the input leaves its value null.
    return CustomerFragment.EmailDetails(
      context = context,
      emailAddress = emailAddress,
      isSafeHarbor = isSafeHarbor,
      isSecureSession = isSecureSession,
      status = status
    )
  }

  /**
   * Keys are always written, even when their values are null.
   */
  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment.EmailDetails) {
    writer.Y0("context")
    x5.b_2.i.b(writer, customScalarAdapters, value.context)
    writer.Y0("emailAddress")
    x5.b_2.i.b(writer, customScalarAdapters, value.emailAddress)
    writer.Y0("isSafeHarbor")
    x5.b_2.l.b(writer, customScalarAdapters, value.isSafeHarbor)
    writer.Y0("isSecureSession")
    x5.b_2.l.b(writer, customScalarAdapters, value.isSecureSession)
    writer.Y0("status")
    x5.b_2.i.b(writer, customScalarAdapters, value.status)
  }

  private val RESPONSE_NAMES = listOf("context", "emailAddress", "isSafeHarbor", "isSecureSession", "status")
}
