/*
 * Lets a type expose a single `Component` for others to render.
 */
package com.solberia.design.compose

interface ComponentHolder {
    val component: Component
}
