package app.phone.graphql

import B5.f_2
import B5.g_2
import customer.graphql.UpdateCustomerPhoneMutation
import app.operation.a_2
import app.operation.r_2

/**
 * Adapter for the update phone payload.
 *
 * Reads the phones list.
 */
object PhonesAdapter : a_2<UpdateCustomerPhoneMutation.UpdatePhonePayload> {

    /**
     * The single entry pairs with branch 0, so any other index ends the read.
     */
    private val FIELD_NAMES = listOf("phones")

    override fun a(
        reader: f_2,
        customScalarAdapters: r_2,
    ): UpdateCustomerPhoneMutation.UpdatePhonePayload {
      var phones: List<UpdateCustomerPhoneMutation.Phone2>? = null

      while (true) {
        when (reader.p2(FIELD_NAMES)) {
          0 -> phones = x5.b(x5.a(x5.d(PhoneNumberAdapter))) .a(reader, customScalarAdapters)
          else -> break
        }
      }
      // No field is required; phones stays null when its key never appears.
      return UpdateCustomerPhoneMutation.UpdatePhonePayload(
          phones
      )

    }

    override fun b(
        writer: g_2,
        customScalarAdapters: r_2,
        value: UpdateCustomerPhoneMutation.UpdatePhonePayload,
    ) {
        writer.Y0("phones")
        x5.b(x5.a(x5.d(PhoneNumberAdapter))) .b(writer, customScalarAdapters, value.phones)
    }
}
