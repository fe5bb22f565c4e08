/*
 * Groups a customer's realm, phones, emails, delivery settings and employers; only id has a
 * default.
 */
package customer.model

public data class Customer(
    val id: String? = null,
    val userRealm: UserRealm,
    val phones: List<Phone>,
    val emails: List<Email>,
    val deliverySettings: DeliverySettings?,
    val workplaceEmployers: List<WorkplaceEmployer>?,
)
