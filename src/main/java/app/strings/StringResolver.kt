/*
 * Turns a key of any type into display text.
 */
package app.strings

fun interface StringResolver<T> {
    fun resolve(key: T): String
}
