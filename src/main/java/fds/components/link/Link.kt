package fds.components.link

/**
 * Represents a parsed link entity from markdown or plain text.
 *
 * @property linkText Display text for the link.
 * @property linkUrl Target URL.
 * @property isPhoneNumber Indicates whether this match should be treated as a phone target.
 */
internal data class Link(
    val linkText: String,
    val linkUrl: String,
    val isPhoneNumber: Boolean,
)
