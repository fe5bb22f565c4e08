package com.solberia.plugins.inappbrowser;

import android.view.MotionEvent;
import android.webkit.WebView;

import app.events.EventBus;
import featureflags.WebEventType;

/**
 * Reports touches on a browser web view as user activity, so the session timers see it.
 */
final class WebViewTouchListener {
    private WebViewTouchListener() {
    }

    /** Each touch down emits a WEB_VIEW_TOUCH bus event; the touch itself goes on to the web view. */
    static void attachTouchLogger(WebView webView) {
        webView.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                EventBus.INSTANCE.emitTyped(WebEventType.WEB_VIEW_TOUCH, null);
            }
            return false;
        });
    }
}
