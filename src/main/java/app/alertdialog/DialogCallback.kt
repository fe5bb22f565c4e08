/*
 * Receives the confirm or dismiss outcome of a dialog.
 */
package app.alertdialog

interface DialogCallback {
    fun onConfirm()
    fun onDismiss()
}
