package app.phone.graphql

import B5.f_2
import B5.g_2
import customer.graphql.UpdateCustomerPhoneMutation
import app.operation.a_2
import app.operation.r_2

/**
 * Adapter for the mutation result.
 *
 * Wraps the update phone payload.
 */
object UpdatePhonePayloadAdapter : a_2<UpdateCustomerPhoneMutation.UpdateCustomerPhone> {

    /**
     * The single entry pairs with branch 0, so any other index ends the read.
     */
    private val FIELD_NAMES = listOf("updatePhonePayload")

    override fun a(
        reader: f_2,
        customScalarAdapters: r_2,
    ): UpdateCustomerPhoneMutation.UpdateCustomerPhone {
      var updatePhonePayload: UpdateCustomerPhoneMutation.UpdatePhonePayload? = null

      while (true) {
        when (reader.p2(FIELD_NAMES)) {
          0 -> updatePhonePayload = x5.b(x5.d(PhonesAdapter)).a(reader, customScalarAdapters)
          else -> break
        }
      }
      // No field is required here; updatePhonePayload stays null when its key never appears.
      return UpdateCustomerPhoneMutation.UpdateCustomerPhone(
          updatePhonePayload
      )

    }

    override fun b(
        writer: g_2,
        customScalarAdapters: r_2,
        value: UpdateCustomerPhoneMutation.UpdateCustomerPhone,
    ) {
       writer.Y0("updatePhonePayload")
       x5.b(x5.d(PhonesAdapter)) .b(writer, customScalarAdapters, value.updatePhonePayload)
    }
}
