/*
 * Origin of a contact record; fromName matches constant names ignoring case, else null.
 */
package app.status2

enum class Source {
    PARTICIPANT, EMPLOYER;

    companion object {


        fun fromName(value: String?): Source? {
            return value?.uppercase()?.let { upper -> entries.find { it.name == upper } }
        }

    }
}
