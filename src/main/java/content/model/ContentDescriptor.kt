/*
 * Identifies a piece of content to fetch by its id, with an optional personalization context.
 */
package content.model

import kotlinx.serialization.json.JsonArray
import localization.localizationComponent

interface ContentDescriptor {

    companion object {

        /**
         * Reads the locale once, when called. A descriptor made earlier keeps its old locale after
         * the app locale changes.
         */
        fun create(
            contentId: String,
            personalizationContext: String? = null,
            personalizationAttributes: JsonArray? = null
        ): ContentDescriptor =
            DefaultContentDescriptor(
                contentId = contentId,
                locale = localizationComponent().currentLocale.value,
                personalizationContext = personalizationContext,
                personalizationAttributes = personalizationAttributes
            )
    }

    val contentId: String

    val personalizationContext: String?
}
