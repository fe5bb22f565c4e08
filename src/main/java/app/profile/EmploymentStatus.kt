/*
 * Lists employment statuses, each carrying the display label shown for it.
 */
package app.profile

enum class EmploymentStatus(val label: String) {
    Employed("Employed"),
    SelfEmployed("Self Employed"),
    Retired("Retired"),
    NotEmployed("Not Employed"),
    EmployedByFidelityInvestments("Employed by Example Brokerage"),
    Refused("Refused")
}
