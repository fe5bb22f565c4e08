/*
 * Lists employment status codes with their display labels.
 */
package mapping2

enum class EmploymentStatus(val label: String) {
    R("Retired"),
    N("Not Employed"),
    S("Self Employed"),
    E("Employed"),
    F("Refused"),
    Z("Employed by Northwind Group")
}
