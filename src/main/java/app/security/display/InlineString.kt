/*
 * Wraps a String in an inline value class, usually unboxed at runtime.
 */
package app.security.display

@JvmInline
value class InlineString(
    val value: String,
)
