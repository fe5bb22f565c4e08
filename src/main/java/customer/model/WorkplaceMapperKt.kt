/*
 * Converts workplace and query employer data into WorkplaceEmployer, each with its own mutable
 * preference map.
 */
package customer.model

import app.graphql3.CustomerQuery
import app.workplace3.WorkplaceCustomerEmployer

public fun List<WorkplaceCustomerEmployer>.toWorkplaceEmployers(): List<WorkplaceEmployer> = if (isEmpty()) {
    emptyList()
} else {
    map {
        // If preference names repeat, associate keeps the last value.
        WorkplaceEmployer(
            it.employerId,
            it.preferences.associate { preference -> preference.name to preference.value }.toMutableMap(),
        )
    }
}

public fun CustomerQuery.WorkplaceEmployer.toWorkplaceEmployer(): WorkplaceEmployer = WorkplaceEmployer(
    id,
    preferences?.mapNotNull {
        val name = it?.name
        val value = it?.value
        // Entries with a null item, name or value are dropped; the LinkedHashMap keeps query order
        // and stays mutable for withPreferences.
        if (name == null || value == null) null else name to value
    }.orEmpty().toMap(LinkedHashMap<String, String>()),
)
