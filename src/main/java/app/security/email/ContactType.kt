/*
 * Names the two contact kinds, Primary and Secondary, as enum constants.
 */
package app.security.email

enum class ContactType {
    Primary,

    Secondary,
}
