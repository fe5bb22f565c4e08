/*
 * Reads and writes one email entry object that has a required address string and an optional
 * priorityOrder, and hands the priority value to PriorityOrderAdapter in both directions.
 * EmailsAdapter applies it to each element of the emails list.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.graphql.adapter.PriorityOrderAdapter
import customer.graphql.UpdateCustomerEmailMutation.Email
import graphql.input.Priority

object AddressAndPriorityAdapter : Adapter<Email> {
    private val RESPONSE_KEYS = listOf("address", "priorityOrder")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Email {
        var address: String? = null
        var priorityOrder: Priority? = null
        while (true) {
            // selectName gives the index of the next matching key. For
            // {"address":"x","priorityOrder":null} it gives 0 and then 1, and the result after
            // that ends the loop. If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(RESPONSE_KEYS)) {
                0 -> address = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> priorityOrder =
                    PriorityOrderAdapter.nullable().fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // missingField throws, so a response without address never produces an Email. An absent
        // priorityOrder stays null.
        if (address == null) {
            missingField(reader, "address")
        }
        return Email(address, priorityOrder)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Email
    ) {
        writer.name("address")
        StringAdapter.toJson(writer, customScalarAdapters, value.address)
        writer.name("priorityOrder")
        PriorityOrderAdapter.nullable().toJson(writer, customScalarAdapters, value.priorityOrder)
    }
}
