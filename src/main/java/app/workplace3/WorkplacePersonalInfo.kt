/*
 * Personal details whose private fields cannot be read from outside, yet still count in equals,
 * hashCode and toString.
 */
package app.workplace3

data class WorkplacePersonalInfo(
    val birthDate: String,
    private val deathDate: String,
    private val fullName: String,
    private val gender: String,
    private val generationalQualifier: String,
    val givenNames: List<String>,
    private val isMarried: Boolean,
    private val professionalQualifier: String,
    private val maskedSsn: String,
    val surnames: List<String>,
)
