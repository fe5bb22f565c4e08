package app.profile.employerinfo

/**
 * A disclaimer text shown under the employer cards.
 */
internal data class Disclaimer(val label: String)
