/*
 * Maps short action keys to action names; several keys share one target, so m_track and m_set both
 * give track.
 */
package app.actions

private val actionAliases: HashMap<String, String> = hashMapOf("m_nav" to "navigate",
    "m_track" to "track",
    "m_share" to "share",
    "m_call" to "call",
    "m_copy" to "copy",
    "m_set" to "track",
    "m_remind_exact" to "snooze",
    "m_remind_inexact" to "remindLater",
    "m_custom" to "custom")

fun getActionAliases() : HashMap<String, String> {
    return actionAliases
}
