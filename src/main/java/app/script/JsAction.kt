/*
 * Pairs each page action with the JavaScript text it injects.
 */
package app.script

sealed class JsAction(val javascriptText: String) {
    data object RemoveNavBar : JsAction(navBarHideScript)
}
