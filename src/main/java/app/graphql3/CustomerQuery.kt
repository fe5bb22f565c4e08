package app.graphql3

import B5.g_2
import app.contacts.adapter.CustomerDataAdapter
import app.operation.F_2
import app.operation.J_2
import app.operation.a_2
import app.operation.d
import app.operation.r_2

class CustomerQuery : J_2<CustomerQuery.Data> {
    override fun id(): String = ID
    override fun name(): String = "CustomerQuery"
    override fun a(
        writer: g_2,
        customScalarAdapters: r_2,
        withDefaultValues: Boolean,
    ) {
        // The query takes no variables.
    }

    override fun c(): String = DOCUMENT
    /**
     * Responses are decoded by CustomerDataAdapter, so the data classes below and the selection
     * set in DOCUMENT must change together.
     */
    override fun b(): a_2<Data> = d(
        CustomerDataAdapter.instance,
    )

    /**
     * The class holds no state, so every instance equals every other and all share one hash code,
     * which keeps equals and hashCode consistent.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class.java == this::class.java
    override fun hashCode(): Int = this::class.hashCode()
    companion object {
        fun document(): String = DOCUMENT
        private const val ID = "b67fce1fd49b9a1ff8f6856afa88f5d8684dac82a34b96a88d07f933ef6edc27"
        private const val DOCUMENT =
            "query CustomerQuery { customer { id realms { isRetail isInstPart } contactInfo { phones { isMobile } emails { address } } workplaceEmployers { id preferences { name value } } preferences { delivery { otherDocuments statements taxForms tradeConfirmations } } } }"
    }

    data class Data(val customer: Customer?) : F_2.a_2
    data class Customer(
        val id: String,
        val realms: Realms?,
        val contactInfo: ContactInfo?,
        val workplaceEmployers: List<WorkplaceEmployer>?,
        val preferences: Preferences?,
    )
    data class WorkplaceEmployer(val id: String, val preferences: List<Preference>?)
    data class Preferences(val delivery: Delivery?)
    data class Delivery(
        val otherDocuments: String?,
        val statements: String?,
        val taxForms: String?,
        val tradeConfirmations: String?,
    )
    data class Preference(val name: String?, val value: String?)
    data class ContactInfo(val phones: List<Phone>?, val emails: List<Email>?)
    data class Phone(val isMobile: Boolean?)
    data class Email(val address: String?)
    /**
     * Unlike most fields here, both flags are non-null, so decoding expects them whenever realms
     * itself is present.
     */
    data class Realms(val isRetail: Boolean, val isInstPart: Boolean)
}
