/*
 * Defines an operation that writes itself to JSON using custom scalar adapters and supplies an
 * adapter for its Data type. ValueMap keeps the given map as it is.
 */
package app.operation

import app.json.JsonWriter

interface Operation3<D : Data> {
  fun serialize(jsonWriter: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean)

  fun adapter(): Adapter<D>

  interface Data

  class ValueMap constructor(valueMap: Map<String, Any?>) {
    val map: Map<String, Any?>

    init {
      this.map = valueMap
    }
  }
}
