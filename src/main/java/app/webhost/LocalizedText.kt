/*
 * Holds four optional host texts for the assistant, each defaulting to null, and gives them value
 * semantics by hand. equals, hashCode and toString all cover the same four fields. Two instances
 * with equal texts therefore compare equal and hash alike.
 */
package app.webhost

/**
 * Host-provided texts for the assistant's welcome, starter question and legal disclosure messages.
 */
internal class LocalizedText {
    val welcomeMessageTitle: String?
    val welcomeMessageBody: String?
    val whereToStartMessage: String?
    val legalDisclosureTitle: String?

    constructor(
        welcomeMessageTitle: String? = null,
        welcomeMessageBody: String? = null,
        whereToStartMessage: String? = null,
        legalDisclosureTitle: String? = null,
    ) {
        this.welcomeMessageTitle = welcomeMessageTitle
        this.welcomeMessageBody = welcomeMessageBody
        this.whereToStartMessage = whereToStartMessage
        this.legalDisclosureTitle = legalDisclosureTitle
    }

    /**
     * Checks the fields in declaration order and returns false at the first mismatch; two null
     * fields count as equal.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is LocalizedText -> false
        welcomeMessageTitle != other.welcomeMessageTitle -> false
        welcomeMessageBody != other.welcomeMessageBody -> false
        whereToStartMessage != other.whereToStartMessage -> false
        legalDisclosureTitle != other.legalDisclosureTitle -> false
        else -> true
    }

    override fun hashCode(): Int {
        // Combines the field hashes with multiplier 31, using 0 for a null field, so an instance
        // with all four null hashes to 0.
        var result = welcomeMessageTitle?.hashCode() ?: 0
        result = 31 * result + (welcomeMessageBody?.hashCode() ?: 0)
        result = 31 * result + (whereToStartMessage?.hashCode() ?: 0)
        result = 31 * result + (legalDisclosureTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = buildString {
        // The printed label is the fixed text "FALocalizedText", not the class name, and null
        // fields print as "null".
        append("FALocalizedText(")
        append("welcomeMessageTitle=")
        append(welcomeMessageTitle)
        append(", welcomeMessageBody=")
        append(welcomeMessageBody)
        append(", whereToStartMessage=")
        append(whereToStartMessage)
        append(", legalDisclosureTitle=")
        append(legalDisclosureTitle)
        append(")")
    }
}
