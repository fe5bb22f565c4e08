/*
 * Stores content strings and resolves delegated properties through two resolvers. The resolvers
 * are tried in order, and the first non-empty value is returned.
 */
package content.model

import app.strings.AnnotationKeyResolver
import app.strings.PropertyNameResolver
import kotlin.reflect.KProperty

internal data class ContentMapImpl(
    override val content: Map<String, String>
) : ContentMap {

    /**
     * Merges the maps in argument order. On a duplicate key, the later map's value wins, and
     * LinkedHashMap keeps the first-insertion order of keys.
     */
    constructor(vararg contentMaps: ContentMap) : this(
        LinkedHashMap<String, String>().apply {
            contentMaps.forEach {
                this.putAll(it.content)
            }
        }
    )

    /**
     * The property-name resolver is checked before the annotation resolver.
     */
    private val providers = listOf(
        PropertyNameResolver(content),
        AnnotationKeyResolver(content)
    )

    override operator fun getValue(ref: Any?, prop: KProperty<*>): String {
        providers.forEach {
            // An empty result falls through to the next resolver; if every resolver returns empty,
            // the result is "".
            it.resolve(prop).takeIf { s -> s.isNotEmpty() }?.let { s -> return s }
        }

        return ""
    }
}
