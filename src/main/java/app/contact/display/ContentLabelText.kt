/*
 * Looks up a label's key in a content map, giving "--" when absent.
 */
package app.contact.display

fun Map<String, String>.textFor(label: ContentLabel) : String = get(label.key) ?: "--"
