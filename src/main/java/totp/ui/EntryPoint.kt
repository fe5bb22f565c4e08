/*
 * Names the three entry points as a fixed set of enum constants.
 */
package totp.ui

enum class EntryPoint {
  LOGIN,
  HRT,
  SVIP_NUDGE
}
