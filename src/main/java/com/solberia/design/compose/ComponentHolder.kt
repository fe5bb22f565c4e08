package com.solberia.design.compose

interface ComponentHolder {
    /**
     * Nullable: callers must handle a holder that returns no component.
     */
    fun getComponent(): Component?
}
