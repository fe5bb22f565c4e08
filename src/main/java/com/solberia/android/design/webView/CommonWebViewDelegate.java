/*
 * Lifecycle observer that, on the x callback, runs the interface's default handling first and then
 * calls WebViewHelper.handleLifecycleEvent.
 */
package com.solberia.android.design.webView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import support.WebViewHelper;

public final class CommonWebViewDelegate implements DefaultLifecycleObserver {

    @Override
    public void x(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.x(owner);
        WebViewHelper.handleLifecycleEvent();
    }
}
