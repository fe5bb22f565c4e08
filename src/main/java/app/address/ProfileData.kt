/*
 * Pairs a required Profile with a string-to-string content map.
 */
package app.address

data class ProfileData(
    val profile: Profile,
    val content: Map<String, String>
)
