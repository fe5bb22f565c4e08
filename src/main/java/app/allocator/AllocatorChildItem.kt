/*
 * Holds one allocator entry whose KeyValuePair key is title and whose value is subTitle, while the
 * numeric amount is kept separately in value2.
 */
package app.allocator

import com.solberia.apex.android.core.KeyValuePair
import com.solberia.apex.android.core.ValidationRule

class AllocatorChildItem protected constructor() : KeyValuePair(null, null) {
    /**
     * The name of the view component
     */
    val name: String? = null

    private val title: String? = null

    private val subTitle: String? = null

    var value2: Double? = null
        private set

    val values: List<ValidationRule<Double>>? = null

    override fun getKey(): String? {
        return title
    }

    override fun getValue(): String? {
        return subTitle
    }

    /**
     * Writes only value2, so getValue still returns subTitle afterwards.
     */
    fun setValue(value: Double?) {
        value2 = value
    }
}
