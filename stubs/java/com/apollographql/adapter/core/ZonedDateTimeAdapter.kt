// Stands in for the date-time adapter of Apollo's adapters library, which no registry serves: reads and writes
// a GraphQL DateTime scalar as an ISO-8601 java.time.ZonedDateTime.
package com.apollographql.adapter.core

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object ZonedDateTimeAdapter : Adapter<ZonedDateTime> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ZonedDateTime =
        ZonedDateTime.parse(reader.nextString()!!, DateTimeFormatter.ISO_DATE_TIME)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ZonedDateTime) {
        writer.value(value.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
    }
}
