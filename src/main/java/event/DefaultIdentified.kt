/*
 * An Identified event that carries no data and whose id is always null.
 */
package event

class DefaultIdentified: Identified {
    override val id: String? = null
}
