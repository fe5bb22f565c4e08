/*
 * Subclasses WebViewActivity without overrides, inheriting its intent handling and lifecycle
 * behavior unchanged.
 */
package com.solberia.component.web.view.android

class WebViewWrapperActivity : WebViewActivity() {
    companion object
}
