package contentapi

/**
 * Content-delivery response: resources, each a list of key/value texts.
 */
data class ContentApiModel(val resources: List<Resource>) {
    data class Resource(val resourceContents: List<ResourceContent>)

    data class ResourceContent(val key: String, val value: String)
}
