/*
 * Describes a GraphQL mutation that sends workplace customer preferences as the $input variable
 * and reads back the name, value and employerId of each added or updated preference. Writing the
 * variables is left to PreferencesInputAdapter, and parsing the response is left to
 * WorkplaceCustomerAdapter wrapped by obj(). As a data class, two mutations with equal input are
 * equal and hash alike.
 */
package app.graphql3

import app.contacts.adapter.PreferencesInputAdapter
import app.contacts.adapter.WorkplaceCustomerAdapter
import graphql.input.WorkplaceRelationship
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

/**
 * Optional keeps an omitted variable (Absent, the default) apart from an explicit null, which is
 * written Present(null).
 */
data class WIEDeliveryMutation(
    val input: Optional<List<WorkplaceRelationship>?> = Optional.Absent,
) : Mutation<WIEDeliveryMutation.Data> {

    /**
     * Hands the whole mutation, not just input, to the adapter along with the default-values flag.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean,
    ) = PreferencesInputAdapter.toJson(writer, this, customScalarAdapters, withDefaultValues)

    override fun document(): String = DOCUMENT
    override fun id(): String = ID
    override fun name(): String = "WIEDeliveryMutation"
    override fun adapter(): Adapter<Data> = WorkplaceCustomerAdapter.obj()

    override fun rootField(): CompiledField =
        CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Mutation").build()).build()

    data class Data(val customer: Customer?) : Mutation.Data
    data class Customer(val workplaceCustomerPreferences: WorkplaceCustomerPreferences)
    data class WorkplaceCustomerPreferences(val addOrUpdatePreferences: List<AddOrUpdatePreference?>?)
    data class AddOrUpdatePreference(val name: String?,
                                     val value: String?,
                                     val employerId: Long?)
    companion object {
        fun document(): String = DOCUMENT
        private const val ID = "c3cd88dfaca8d929dfec3d638511800c49b1a65e269b1a94558b41ecd0fe684f"
        /**
         * The backslashes stop Kotlin string templating, so the text holds a literal $input. The
         * declared list may be null, but its items may not, which matches the nullable List type
         * of input.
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
