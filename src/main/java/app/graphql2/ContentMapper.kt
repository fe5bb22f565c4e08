/*
 * Flattens every resource bundle of a content query result into one key/value map, skipping null
 * bundles and entries.
 */
package app.graphql2

import content.model.ContentMap
import content.model.ContentMapImpl

fun ContentQuery.Data.toResourceMap(): ContentMap {
    val mutableResourceMap = mutableMapOf<String, String>()
    content?.resourceBundles?.forEach { bundle ->
        bundle?.resourceBundleContents?.forEach { resource ->
            resource?.let {
                // When the same key appears in more than one bundle, the last value wins.
                mutableResourceMap[it.key] = it.value
            }
        }
    }

    return ContentMapImpl(content = mutableResourceMap)
}
