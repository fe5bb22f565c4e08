/*
 * Looks up text for a property through the key in its ContentKey annotation, falling back to an
 * empty string.
 */
package app.strings

import com.solberia.content.resources.v2.core.ContentKey
import kotlin.reflect.KProperty

class AnnotationKeyResolver(
    private val data: Map<String, String>
) : StringResolver<KProperty<*>> {
    override fun resolve(key: KProperty<*>): String {
        val annotationKey = key.annotations
            .firstOrNull { it is ContentKey }
            ?.let { it as ContentKey }

        // Empty both when the property is unannotated and when its key is missing.
        return if (annotationKey != null) {
            data[annotationKey.key] ?: ""
        } else {
            ""
        }
    }
}
