/*
 * Builds CustomerQuery.Customer from the customer object and writes it back. Each nested part goes
 * to its own adapter: realms to RetailFlagsAdapter, contactInfo to ContactInfoAdapter,
 * workplaceEmployers to IdPreferencesAdapter, and preferences to DeliveryAdapter.
 * CustomerDataAdapter reaches this adapter through its customer field. Only id is required; every
 * other field may be missing or null and then stays null in the result.
 */
package app.contacts.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import app.graphql3.CustomerQuery

object CustomerAdapter : Adapter<CustomerQuery.Customer> {
    /**
     * A name's position in this list is the index selectName returns. Inserting or reordering a
     * name means renumbering the when branches in fromJson.
     */
    private val RESPONSE_NAMES = listOf("id", "realms", "contactInfo", "workplaceEmployers", "preferences")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerQuery.Customer {
        var id: String? = null
        var realms: CustomerQuery.Realms? = null
        var contactInfo: CustomerQuery.ContactInfo? = null
        var workplaceEmployers: List<CustomerQuery.WorkplaceEmployer?>? = null
        var preferences: CustomerQuery.Preferences2? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // id is the only field read without a nullable() wrapper, which matches its
                // non-null type in Customer.
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> realms = RetailFlagsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                2 -> contactInfo = ContactInfoAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                // Example: workplaceEmployers [{"id":"a"}, null] yields a two-element list whose
                // second entry is null, allowed by the inner nullable().
                3 -> workplaceEmployers = IdPreferencesAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                4 -> preferences = DeliveryAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // If id never appeared, the elvis fallback calls missingField. Its result type is Nothing,
        // so it throws, and a customer object without id fails the whole parse instead of
        // producing a Customer.
        return CustomerQuery.Customer(
            id = id ?: missingField(reader, "id"),
            realms = realms,
            contactInfo = contactInfo,
            workplaceEmployers = workplaceEmployers,
            preferences = preferences
        )
    }

    /**
     * name() is called with every field name, in RESPONSE_NAMES order, even when the value that
     * follows is null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerQuery.Customer) {
        writer.name("id")
        // value.id is non-null by type, so the plain StringAdapter can write it directly.
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("realms")
        RetailFlagsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.realms)
        writer.name("contactInfo")
        ContactInfoAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.contactInfo)
        writer.name("workplaceEmployers")
        IdPreferencesAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.workplaceEmployers)
        writer.name("preferences")
        DeliveryAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.preferences)
    }
}
