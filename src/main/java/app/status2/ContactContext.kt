/*
 * Marks whether a contact detail belongs to personal or workplace use.
 */
package app.status2

enum class ContactContext { PERSONAL, WORKPLACE }
