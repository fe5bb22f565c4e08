/*
 * Identified event with a nullable string-keyed payload and an id fixed at null.
 */
package event

class PayloadEvent(val payload: Map<String, Any>?) : Identified {
    override val id: String? = null
}
