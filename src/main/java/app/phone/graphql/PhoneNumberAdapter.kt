package app.phone.graphql

import app.graphql.adapter.PriorityOrderAdapter
import B5.f_2
import B5.g_2
import customer.graphql.UpdateCustomerPhoneMutation
import graphql.input.Priority
import app.operation.a_2
import app.operation.r_2

/**
 * Adapter for a single phone entry of the update phone payload.
 */
object PhoneNumberAdapter : a_2<UpdateCustomerPhoneMutation.Phone2> {

    /**
     * Positions in this list match the branch indices below, so reordering it means reordering the
     * branches.
     */
    private val FIELD_NAMES = listOf("countryCode", "isForeign", "isMobile", "number", "priorityOrder")

    override fun a(
        reader: f_2,
        customScalarAdapters: r_2,
    ): UpdateCustomerPhoneMutation.Phone2 {
        var countryCodeValue: Any? = null
        var isForeign: Boolean? = null
        var isMobileFlag: Boolean? = null
        var numberValue: String? = null
        var priorityOrder: Priority? = null

        // Runs until an index outside 0 to 4 comes back, which ends the loop through the return
        // branch.
        while (true) when (reader.p2(FIELD_NAMES)) {
            0 -> countryCodeValue = x5.m.a(reader, customScalarAdapters)
            1 -> isForeign = x5.l.a(reader, customScalarAdapters)
            2 -> isMobileFlag = x5.f.a(reader, customScalarAdapters)
            3 -> numberValue = x5.a.a(reader, customScalarAdapters)
            4 -> priorityOrder = x5.b(PriorityOrderAdapter).a(reader, customScalarAdapters)
            else -> {
                // Only isMobile and number are checked; the other three fields may stay null.
                if (isMobileFlag == null) {
                    x5.a(reader, "isMobile")
                }
                if (numberValue == null) {
                    x5.a(reader, "number")
                }
                // If a checked field is still null here, the non-null assertion throws.
                return UpdateCustomerPhoneMutation.Phone2(
                    countryCodeValue,
                    isForeign,
                    isMobileFlag!!,
                    numberValue!!,
                    priorityOrder
                )
            }
        }
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: r_2,
        value: UpdateCustomerPhoneMutation.Phone2,
    ) {
        // Names written here must match FIELD_NAMES.
        writer.Y0("countryCode")
        x5.m.b(writer, customScalarAdapters, value.countryCodeValue)
        writer.Y0("isForeign")
        x5.l.b(writer, customScalarAdapters, value.isForeign)
        writer.Y0("isMobile")
        x5.f.b(writer, customScalarAdapters, value.isMobileFlag)
        writer.Y0("number")
        x5.a.b(writer, customScalarAdapters, value.numberValue)
        writer.Y0("priorityOrder")
        x5.b(PriorityOrderAdapter).b(writer, customScalarAdapters, value.priorityOrder)
    }
}
