/*
 * Default descriptor that also carries the locale and personalization attributes.
 */
package content.model

import java.util.Locale
import kotlinx.serialization.json.JsonArray

/**
 * As a data class, two descriptors with the same id but different locales are not equal.
 */
data class DefaultContentDescriptor(
    override val contentId: String,
    private val locale: Locale,
    override val personalizationContext: String?,
    private val personalizationAttributes: JsonArray?
) : ContentDescriptor
