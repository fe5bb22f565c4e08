/*
 * Extends ContentHolder with a root property of type BackCallbackOwner that implementers must
 * supply.
 */
package com.solberia.design.compose

interface RootHolder : ContentHolder {

    val root : BackCallbackOwner
}
