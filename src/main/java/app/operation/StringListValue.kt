/*
 * Pairs a name with a string list and passes null to NamedValue.
 */
package app.operation

class StringListValue(name: String, private val values: List<String>) : NamedValue(name, null)
