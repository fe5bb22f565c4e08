package com.solberia.android.design;

import browser.InAppBrowser;

import android.content.Context;

/**
 * Resolves a context through {@link InAppBrowser#resolveContext(Context)}.
 */
public class ContextHelper {

  /**
   * Resolve the given Context.
   *
   * @param context Context to resolve
   * @return the resolved Context
   */
  public static Context unwrapContext(Context context) {
    // Only delegates; whatever resolveContext returns is handed back unchanged to the caller.
    return InAppBrowser.resolveContext(context);
  }
}
