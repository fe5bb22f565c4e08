package app.profile.employerinfo

/**
 * A disclaimer text shown under the employer cards.
 */
data class Disclaimer(val label: String)
