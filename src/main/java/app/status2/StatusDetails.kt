/*
 * Pairs an optional result status with its detail list, which is empty by default.
 */
package app.status2

data class StatusDetails(
    val status: ResultStatus? = null,
    val details: List<StatusDetail> = emptyList(),
)
