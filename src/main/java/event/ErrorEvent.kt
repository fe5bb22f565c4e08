/*
 * Identified event wrapping a Throwable cause; its id is always null.
 */
package event

class ErrorEvent(
  val cause: Throwable
): Identified {
  override val id: String? = null
}
