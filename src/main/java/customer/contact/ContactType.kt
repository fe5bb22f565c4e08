/*
 * Lists the kinds of contact data an inquiry can request.
 */
package customer.contact

enum class ContactType {
    TELEPHONE,
    EMAIL,
    ADDRESS
}
