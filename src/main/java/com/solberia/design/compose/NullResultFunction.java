package com.solberia.design.compose;

import kotlin.jvm.functions.Function0;

/* Runs the design action and yields no result. */
public final class NullResultFunction implements Function0 {

    /**
     * Always returns null. Exceptions thrown by performAction reach the caller unchanged, because
     * nothing here catches them.
     */
    @Override
    public final Object invoke() {
        DesignActions.performAction();
        return null;
    }
}
