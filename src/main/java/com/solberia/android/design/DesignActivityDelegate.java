/*
 * Activity delegate that wraps each non-null context with DesignContext and returns null for a
 * null context.
 */
package com.solberia.android.design;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public final class DesignActivityDelegate implements delegate.ActivityDelegate {
    @Override
    public Context wrapContext(LifecycleOwner owner, Context context) {
        return context != null ? DesignContext.wrap(context) : null;
    }
}
