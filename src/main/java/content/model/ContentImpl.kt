/*
 * Pairs a content descriptor with its resolved ContentMap.
 */
package content.model

internal data class ContentImpl(
    private val descriptor: ContentDescriptor,
    override val content: ContentMap
) : HasContent
