/*
 * Identified event whose payload map is non-null, unlike PayloadEvent and IdPayloadEvent.
 */
package event

class ValidatedPayloadEvent(
  override val id: String?,
  val payload: Map<String, Any>
) : Identified
