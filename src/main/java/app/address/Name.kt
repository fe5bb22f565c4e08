/*
 * Name parts, where only the prefix and suffix have null defaults.
 */
package app.address

data class Name(
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val preferredName: String?,
    val namePrefix: String? = null,
    val nameSuffix: String? = null,
)
