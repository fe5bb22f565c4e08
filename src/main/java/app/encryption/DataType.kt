/*
 * Assigns each kind of value a fixed integer id and finds a kind by its id, returning null for
 * unknown ids.
 */
package app.encryption

internal enum class DataType(val typeId: Int) {
    STRING(0),
    STRING_SET(1),
    INT(2),
    FLOAT(3),
    LONG(4),
    BOOLEAN(5);

    companion object Lookup {
        private val typeMap: Map<Int, DataType> = entries.associateBy { it.typeId }

        fun findByTypeId(value: Int): DataType? {
            return typeMap[value]
        }
    }
}
