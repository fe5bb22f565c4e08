package savedstate.util

/**
 * Returns this collection itself when it is an [ArrayList], otherwise a new [ArrayList] with its elements.
 */
@Suppress("NOTHING_TO_INLINE")
@PublishedApi
internal inline fun <T : Any> Collection<*>.toArrayList(): ArrayList<T> {
    // An ArrayList input is returned uncopied, so mutating the result mutates the source.
    return if (this is ArrayList<*>) this as ArrayList<T> else ArrayList(this as Collection<T>)
}
