/*
 * Identified event pairing a nullable id with a nullable string-keyed payload map.
 */
package event

class IdPayloadEvent(
  override val id: String?,
  val payload: Map<String, Any>?
) : Identified
