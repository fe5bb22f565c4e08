package app.phone.graphql

import app.graphql.adapter.UpdatePhoneInputAdapter
import B5.g_2
import customer.graphql.UpdateCustomerPhoneMutation
import app.operation.r_2

/**
 * PhoneInputSerializer
 *
 * Serializes the mutation's input variable into JSON.
 */
object PhoneInputSerializer {

    fun write(
        writer: g_2,
        value: UpdateCustomerPhoneMutation,
        customScalarAdapters: r_2,
        withDefaultValues: Boolean,
    ) {
        // Only the input variable is written, always under the key "input".
        writer.Y0("input")
        x5.d(UpdatePhoneInputAdapter).b(writer, customScalarAdapters, value.input)
    }
}
