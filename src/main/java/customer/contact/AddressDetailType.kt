/*
 * Names which address groups, customer-level or account-level, a contact inquiry asks for.
 */
package customer.contact

enum class AddressDetailType {
    CUSTOMER,
    ACCOUNT
}
