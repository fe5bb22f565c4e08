/*
 * Ranks sections, where a smaller number marks a higher priority.
 */
package security.section

public enum class Priority(public val priority: Int) {
  LOW(3),
  MEDIUM(2),
  HIGH(1),
}
