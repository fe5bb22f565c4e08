/*
 * Implementations report through isValid whether they pass validation.
 */
package result2

interface Verifiable<T> {
    fun isValid(): Boolean
}
