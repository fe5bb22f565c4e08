package com.solberia.plugins.inappbrowser;

import android.webkit.WebViewClient;

import com.getcapacitor.Bridge;

/**
 * Makes the web view client of the main browser dialog.
 */
class MainWebViewClientFactory {
    WebViewClient create(BrowserController controller, Bridge bridge, InAppBrowserImpl browser) {
        return new WebViewClientFactory().createWebViewClient(controller);
    }
}
