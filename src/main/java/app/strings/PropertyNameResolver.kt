/*
 * Looks up text by the property's own name, empty when the map lacks it.
 */
package app.strings

import kotlin.reflect.KProperty

class PropertyNameResolver(
    private val data: Map<String, String>
) : StringResolver<KProperty<*>> {
    override fun resolve(key: KProperty<*>): String {
        val propName = key.name
        return data[propName] ?: ""
    }
}
