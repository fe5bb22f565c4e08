/*
 * Address categories keyed by display label; fromLabel ignores case, so "secondary" gives MAILING,
 * while "MAILING", null or unknown text give OTHER.
 */
package app.status2

enum class AddressType(val label: String) {
    LEGAL("PERMANENT LEGAL"),
    MAILING("SECONDARY"),
    OTHER("OTHER");

    companion object {
        fun fromLabel(value: String?): AddressType {
            return value?.uppercase()?.let { entries.find { it.label.equals(value, ignoreCase = true) } } ?: OTHER
        }
    }
}
