package app.contacts.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import app.graphql.adapter.WorkplaceRelationshipAdapter
import app.graphql3.WIEDeliveryMutation

object PreferencesInputAdapter {

    fun toJson(writer: JsonWriter, value: WIEDeliveryMutation, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
        // input is written only when it is an Optional.Present. Otherwise the key is left out, and
        // withDefaultValues has no effect.
        if (value.input is Optional.Present) {
            writer.name("input")
            WorkplaceRelationshipAdapter.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.input)
        }

    }

}
