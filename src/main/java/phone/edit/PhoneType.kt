/*
 * Selects which of the two phone numbers loadScreen loads.
 */
package phone.edit

enum class PhoneType {
    Primary, Secondary
}
