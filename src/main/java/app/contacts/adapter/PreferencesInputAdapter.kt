package app.contacts.adapter

import B5.g_2
import app.graphql.adapter.WorkplaceRelationshipAdapter
import app.graphql3.WIEDeliveryMutation
import app.operation.H_2
import app.operation.a
import app.operation.b
import app.operation.d
import app.operation.e
import app.operation.r_2

object PreferencesInputAdapter {

    fun toJson(writer: g_2, value: WIEDeliveryMutation, customScalarAdapters: r_2, withDefaultValues: Boolean) {
        // input is written only when it is an H_2.c_2. Otherwise the key is left out, and
        // withDefaultValues has no effect.
        if (value.input is H_2.c_2) {
            writer.Y0("input")
            WorkplaceRelationshipAdapter.d().a().b().e()
                .b(writer, customScalarAdapters, value.input)
        }

    }

}
