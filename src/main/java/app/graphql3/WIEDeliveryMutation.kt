package app.graphql3

import B5.g_2
import app.contacts.adapter.PreferencesInputAdapter
import app.contacts.adapter.WorkplaceCustomerAdapter
import graphql.input.WorkplaceRelationship
import app.operation.C_2
import app.operation.F_2
import app.operation.H_2
import app.operation.a_2
import app.operation.d
import app.operation.r_2

/**
 * As a data class, two mutations with equal input are equal and hash alike, unlike the stateless
 * CustomerQuery.
 */
data class WIEDeliveryMutation(
    val input: H_2<List<WorkplaceRelationship>> = H_2.a_2,
) : C_2<WIEDeliveryMutation.Data> {

    /**
     * Variable writing goes to PreferencesInputAdapter, with this instance and every flag passed
     * through unchanged.
     */
    override fun a(
        writer: g_2,
        customScalarAdapters: r_2,
        withDefaultValues: Boolean,
    ) = PreferencesInputAdapter.writeInput(writer, this, customScalarAdapters, withDefaultValues)

    override fun c(): String = DOCUMENT
    override fun id(): String = ID
    override fun name(): String = "WIEDeliveryMutation"
    override fun b(): a_2<Data> = d(
        WorkplaceCustomerAdapter.instance,
    )

    data class Data(val customer: Customer?) : F_2.a_2
    data class Customer(val workplaceCustomerPreferences: WorkplaceCustomerPreferences)
    data class WorkplaceCustomerPreferences(val addOrUpdatePreferences: List<AddOrUpdatePreference>?)
    data class AddOrUpdatePreference(val name: String?,
                                     val value: String?,
                                     val employerId: Long?)
    companion object {
        fun document(): String = DOCUMENT
        private const val ID = "c3cd88dfaca8d929dfec3d638511800c49b1a65e269b1a94558b41ecd0fe684f"
        /**
         * The dollar signs are escaped so Kotlin keeps $input literal instead of interpolating it.
         * The variable type has no trailing !, so the list itself may be null, though each element
         * may not.
         */
        private const val DOCUMENT =
            "mutation WIEDeliveryMutation(" +
                    "\$input: [WorkplaceCustomerPreferencesInput!]) { " +
                    "customer { " +
                    "workplaceCustomerPreferences { " +
                    "addOrUpdatePreferences(input: \$input) { " +
                    "name value employerId " +
                    "} } } }"
    }
}
