/*
 * Describes the UpdateCustomerPhone mutation, which sends a Phones value as its only variable
 * $input and reads back the customer's updated phone list. Apollo takes the text from
 * mutationText, writes the variable through PhoneInputSerializer, and parses the response with
 * CustomerPhoneAdapter into the nested Data classes. Those classes follow the selection path from
 * customer down to phones. Two instances with equal input compare equal, and toString shows that
 * input.
 */
package customer.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.phone.graphql.CustomerPhoneAdapter
import app.phone.graphql.PhoneInputSerializer
import graphql.input.Phones
import graphql.input.Priority

class UpdateCustomerPhoneMutation(
    val input: Phones,
) : Mutation<UpdateCustomerPhoneMutation.Data> {
    override fun id(): String {
        return "62de5100992f0c3b3f5c70a01c5ce5d6c1a12021c958eb2f3c0fb73639bc21b1"
    }

    override fun document(): String {
        return mutationText()
    }

    override fun name(): String {
        return "UpdateCustomerPhone"
    }

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean,
    ) {
        // Hands the whole mutation, not only input, to PhoneInputSerializer.write, which writes
        // the variables to writer.
        PhoneInputSerializer.write(writer, this, customScalarAdapters, withDefaultValues)
    }

    /**
     * The root of the selection: only a normalized cache reads it, and none is installed.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Mutation").build()).build()

    override fun adapter(): Adapter<Data> {
        return CustomerPhoneAdapter.obj()
    }

    /**
     * Equality and hashCode both depend only on input, so mutations with equal Phones are
     * interchangeable as keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is UpdateCustomerPhoneMutation) return false
        if (input != other.input) return false
        return true
    }

    override fun hashCode(): Int {
        return input.hashCode()
    }

    override fun toString(): String {
        return "UpdateCustomerPhoneMutation(input=$input)"
    }

    /**
     * Every level from customer to phones is nullable, so a null at any level means no phone list
     * can be read.
     */
    data class Data(val customer: Customer?) : Mutation.Data

    data class Customer(val customerProfile: CustomerProfile?)

    data class CustomerProfile(val updateCustomerPhone: UpdateCustomerPhone?)

    data class UpdateCustomerPhone(val updatePhonePayload: UpdatePhonePayload?)

    data class UpdatePhonePayload(val phones: List<Phone>?)

    /**
     * Fields match the selection in mutationText. isMobile and number are always present, and
     * countryCode is typed Any?, so it holds whatever value the adapter reads.
     */
    data class Phone(
        val countryCode: Any?,
        val isForeign: Boolean?,
        val isMobile: Boolean,
        val number: String,
        val priorityOrder: Priority?,
    )

    companion object {
        /**
         * ${'$'} yields a literal dollar sign, so $input is declared as a GraphQL variable of
         * non-null type UpdateCustomerPhoneInput.
         */
        fun mutationText(): String = "mutation UpdateCustomerPhone(${'$'}input: UpdateCustomerPhoneInput!) { customer { customerProfile { updateCustomerPhone(input: ${'$'}input) { updatePhonePayload { phones { countryCode isForeign isMobile number priorityOrder } } } } } }"
    }
}
