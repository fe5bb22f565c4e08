/*
 * Describes the UpdateCustomerEmail mutation, which sends an Emails value as its only variable
 * $input and reads back the customer's updated email list. Apollo takes the text from
 * mutationText, writes the variable through InputVariablesAdapter, and parses the response with
 * CustomerEmailAdapter into the nested Data classes. Those classes follow the selection path from
 * customer down to emails, one class per level. Two instances with equal input compare equal.
 */
package customer.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.phone.graphql.CustomerEmailAdapter
import app.phone.graphql.InputVariablesAdapter
import graphql.input.Emails
import graphql.input.Priority

class UpdateCustomerEmailMutation(
    val input: Emails,
) : Mutation<UpdateCustomerEmailMutation.Data> {

    override fun id(): String {
        return "e3a6d59671bee5f375de6272e2b309b8339cd08d6823419241524346563401ba"
    }

    override fun document(): String {
        return mutationText()
    }

    override fun name(): String {
        return "UpdateCustomerEmail"
    }

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean,
    ) {
        // Passes the whole mutation, not just input, to InputVariablesAdapter.writeInput, which
        // writes the variables to writer.
        InputVariablesAdapter.writeInput(writer, this, customScalarAdapters, withDefaultValues)
    }

    /**
     * The root of the selection: only a normalized cache reads it, and none is installed.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Mutation").build()).build()

    override fun adapter(): Adapter<Data> {
        return CustomerEmailAdapter.obj()
    }

    /**
     * Equality and hashCode both depend only on input, so two mutations with equal Emails are
     * interchangeable as map or set keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is UpdateCustomerEmailMutation) return false
        if (input != other.input) return false
        return true
    }

    override fun hashCode(): Int {
        return input.hashCode()
    }

    override fun toString(): String {
        return "UpdateCustomerEmailMutation(input=$input)"
    }

    /**
     * Every level from customer to emails is nullable, so a null anywhere on the path leaves the
     * email list unreachable.
     */
    data class Data(val customer: Customer?) : Mutation.Data

    data class Customer(val customerProfile: CustomerProfile?)

    data class CustomerProfile(val updateCustomerEmail: UpdateCustomerEmail?)

    data class UpdateCustomerEmail(val updateEmailPayload: UpdateEmailPayload?)

    data class UpdateEmailPayload(val emails: List<Email>?)

    /**
     * Each returned email always has an address, but priorityOrder may be null.
     */
    data class Email(val address: String,
                     val priorityOrder: Priority?,
    )

    companion object {
        /**
         * ${'$'} produces a literal dollar sign, so the text declares $input as a non-null
         * UpdateCustomerEmailInput instead of interpolating a Kotlin value.
         */
        fun mutationText(): String = "mutation UpdateCustomerEmail(${'$'}input: UpdateCustomerEmailInput!) { customer { customerProfile { updateCustomerEmail(input: ${'$'}input) { updateEmailPayload { emails { address priorityOrder } } } } } }"
    }
}
