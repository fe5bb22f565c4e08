/*
 * Wraps JavaScript text: caller-supplied, or the fixed style script hiding page elements.
 */
package app.scripts

sealed class Script(val javascriptText: String) {
    class Custom(javascriptText: String) : Script(javascriptText)
    object HideElements : Script(hideElementsScript)
}
