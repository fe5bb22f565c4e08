/*
 * Enumerates the two manage actions, Update and Remove.
 */
package app.contact.display

enum class ManageAction {
    Update,
    Remove
}
