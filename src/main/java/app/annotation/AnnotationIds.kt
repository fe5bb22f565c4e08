package app.annotation

/**
 * Builds annotation ids that are unique across all pages of the document.
 */
object AnnotationIds {
    /**
     * For example, page 3 with id "7" gives "AnnotationId_3::7".
     */
    fun annotationId(pageNum: Int, id: String): String = "AnnotationId_$pageNum::$id"

}
