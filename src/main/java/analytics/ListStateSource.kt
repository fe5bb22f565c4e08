package analytics

import analytics2.AttributeKey

/**
 * A page version that analytics reports with a page, under its name.
 */
interface ListStateSource {
    val name: String

    companion object {
        /** The page version as an analytics attribute. */
        fun toPairs(source: ListStateSource): Pair<AttributeKey, String> = AttributeKey.DefaultKey to source.name
    }
}
