/*
 * Marks any type that exposes resolved content as a ContentMap.
 */
package content.model

interface HasContent {

    val content: ContentMap
}
