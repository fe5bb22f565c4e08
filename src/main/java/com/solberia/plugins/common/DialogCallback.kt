package com.solberia.plugins.common

/**
 * Receives the answer of the one-button alert dialog.
 */
fun interface DialogCallback {
    fun onResult(result: Boolean)
}
