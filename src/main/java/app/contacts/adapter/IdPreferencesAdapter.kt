/*
 * Maps each entry of a customer's workplaceEmployers list to CustomerQuery.WorkplaceEmployer. Each
 * entry has a required id and an optional list of name/value preferences parsed by
 * NameValueAdapter. CustomerAdapter applies this adapter to every list element, so a single
 * employer without an id fails the whole customer parse.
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

object IdPreferencesAdapter : Adapter<CustomerQuery.WorkplaceEmployer> {
    private val RESPONSE_NAMES = listOf("id", "preferences")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerQuery.WorkplaceEmployer {
        var id: String? = null
        var preferences: List<CustomerQuery.Preference?>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                // Each element goes through NameValueAdapter inside obj(). Null elements and a
                // null list are both kept as null.
                1 -> preferences = NameValueAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // missingField throws when id never appeared, so every WorkplaceEmployer returned here has
        // an id.
        return CustomerQuery.WorkplaceEmployer(
            id = id ?: missingField(reader, "id"),
            preferences = preferences
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerQuery.WorkplaceEmployer) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("preferences")
        NameValueAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.preferences)
    }
}
