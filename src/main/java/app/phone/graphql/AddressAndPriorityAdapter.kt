package app.phone.graphql

import B5.f_2
import B5.g_2
import app.graphql.adapter.PriorityOrderAdapter
import customer.graphql.UpdateCustomerEmailMutation.Email
import graphql.input.Priority
import app.operation.a_2
import app.operation.r_2

object AddressAndPriorityAdapter : a_2<Email> {
    private val RESPONSE_KEYS = listOf("address", "priorityOrder")
    override fun a(reader: f_2, customScalarAdapters: r_2): Email {
        var address: String? = null
        var priorityOrder: Priority? = null
        while (true) {
            // Branch indices match positions in RESPONSE_KEYS. Reordering the list means
            // reordering the branches.
            when (reader.p2(RESPONSE_KEYS)) {
                0 -> address = x5.b_2.a.a(reader, customScalarAdapters)
                1 -> priorityOrder =
                    x5.b_2.b(PriorityOrderAdapter).a(reader, customScalarAdapters)

                else -> break
            }
        }
        // Only address is required. A missing priorityOrder stays null.
        if (address == null) {
            x5.f_2.a(reader, "address")
        }
        return Email(address, priorityOrder)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: r_2,
        value: Email
    ) {
        writer.Y0("address")
        x5.b_2.a.b(writer, customScalarAdapters, value.address)
        // priorityOrder is written even when it is null.
        writer.Y0("priorityOrder")
        x5.b_2.b(PriorityOrderAdapter).b(writer, customScalarAdapters, value.priorityOrder)
    }
}
