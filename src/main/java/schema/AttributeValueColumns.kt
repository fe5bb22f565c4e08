/*
 * Column names for an attribute name and value table, with _ID as the row key.
 */
package schema

import android.provider.BaseColumns

object AttributeValueColumns {
    val columns =
        arrayOf(
            BaseColumns._ID,
            "attribute_name",
            "attribute_value",
        )
}
