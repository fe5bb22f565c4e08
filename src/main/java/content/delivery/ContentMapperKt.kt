/*
 * Flattens the key-value contents of every resource in the API response into one ContentMap.
 */
package content.delivery

import content.model.ContentMap
import content.model.ContentMapImpl
import contentapi.ContentApiModel

fun ContentApiModel.toContentModel(): ContentMap {
    val contentMap: MutableMap<String, String> = mutableMapOf()
    // All keys go into one map, so a key repeated across resources keeps the value seen last.
    resources.forEach { resource ->
        resource.resourceContents.forEach { content ->
            contentMap[content.key] = content.value
        }
    }
    return ContentMapImpl(contentMap)
}
