/*
 * Holds an employer id, name, active flag and errors, all defaulting to null.
 */
package app.address

data class EmployerInfo(
    val id: String? = null,
    val name: String? = null,
    val active: Boolean? = null,
    val errors: List<ApiError>? = null
)
