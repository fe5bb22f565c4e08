/*
 * Types implementing this expose a String id.
 */
package result2

interface Identifiable {
    val id: String
}
