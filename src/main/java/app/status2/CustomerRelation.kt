/*
 * Kinds of customer relationship tagged onto address details, emails and phones.
 */
package app.status2

enum class CustomerRelation {
    RETAIL,
    WORKPLACE,
    MEMBERSHIP
}
