/*
 * Describes a GraphQL query with no variables that reads the current customer's realm flags, phone
 * and email contacts, workplace employers with their name/value preferences, and delivery
 * preferences. Apollo gets the query text from document() and its identifier from id(). It parses
 * responses through CustomerDataAdapter wrapped by obj(). The nested data classes mirror the
 * selection set in DOCUMENT field for field, so the text, the classes and the adapter must change
 * together.
 */
package app.graphql3

import app.contacts.adapter.CustomerDataAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

class CustomerQuery : Query<CustomerQuery.Data> {
    override fun id(): String = ID
    override fun name(): String = "CustomerQuery"
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean,
    ) {
        // The query takes no variables.
    }

    override fun document(): String = DOCUMENT
    override fun adapter(): Adapter<Data> = CustomerDataAdapter.obj()

    override fun rootField(): CompiledField =
        CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Query").build()).build()

    /**
     * Instances carry no state, so any two CustomerQuery objects are equal, and hashCode uses the
     * class alone to stay consistent with that.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class.java == this::class.java
    override fun hashCode(): Int = this::class.hashCode()
    companion object {
        // Lets callers read the query text without building an instance.
        fun document(): String = DOCUMENT
        private const val ID = "b67fce1fd49b9a1ff8f6856afa88f5d8684dac82a34b96a88d07f933ef6edc27"
        private const val DOCUMENT =
            "query CustomerQuery { customer { id realms { isRetail isInstPart } contactInfo { phones { isMobile } emails { address } } workplaceEmployers { id preferences { name value } } preferences { delivery { otherDocuments statements taxForms tradeConfirmations } } } }"
    }

    data class Data(val customer: Customer?) : Query.Data
    data class Customer(
        val id: String,
        val realms: Realms?,
        val contactInfo: ContactInfo?,
        val workplaceEmployers: List<WorkplaceEmployer?>?,
        val preferences: Preferences2?,
    )
    data class WorkplaceEmployer(val id: String, val preferences: List<Preference?>?)
    data class Preferences2(val delivery: Delivery?)
    data class Delivery(
        val otherDocuments: String?,
        val statements: String?,
        val taxForms: String?,
        val tradeConfirmations: String?,
    )
    data class Preference(val name: String?, val value: String?)
    data class ContactInfo(val phones: List<Phone2?>?, val emails: List<Email?>?)
    data class Phone2(val isMobile: Boolean?)
    data class Email(val address: String?)
    /**
     * Unlike most fields in these classes, both realm flags are non-nullable Booleans.
     */
    data class Realms(val isRetail: Boolean, val isInstPart: Boolean)
}
