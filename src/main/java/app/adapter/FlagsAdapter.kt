package app.adapter

object FlagsAdapter : x5.a_2<CustomerFragment.Realms> {
  private val RESPONSE_KEYS = listOf(
    "isRetail",
    "isInstPart"
  )

  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment.Realms {
    var isRetail: Boolean? = null
    var isInstPart: Boolean? = null
    loop@while (true) {
      // Branch numbers are positions in RESPONSE_KEYS, so keep both in the same order; any other
      // result ends the loop.
      when (reader.p2(RESPONSE_KEYS)) {
        0 -> isRetail = x5.b_2.f.a(reader, customScalarAdapters)
        1 -> isInstPart = x5.b_2.f.a(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // A missing flag is passed to x5.f_2.a with its key name instead of staying null.
    return CustomerFragment.Realms(
      isRetail = isRetail ?: x5.f_2.a(reader, "isRetail"),
      isInstPart = isInstPart ?: x5.f_2.a(reader, "isInstPart")
    )
  }

  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment.Realms) {
    writer.Y0("isRetail")
    x5.b_2.f.b(writer, customScalarAdapters, value.isRetail)
    writer.Y0("isInstPart")
    x5.b_2.f.b(writer, customScalarAdapters, value.isInstPart)
  }
}
