/*
 * Adapts the plugin's sendCallback into a two-argument function: invoke casts the bound receiver
 * to MoECapacitorCorePlugin and forwards the name and JSObject.
 */
package com.moengage.capacitor

import com.getcapacitor.JSObject
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

private class SendCallbackFunction(obj: Any?) :
    FunctionReferenceImpl(
        2,
        obj,
        MoECapacitorCorePlugin::class.java,
        "sendCallback",
        "sendCallback(Ljava/lang/String;Lcom/getcapacitor/JSObject;)V",
        0,
    ),
    Function2<String, JSObject, Unit> {
    override fun invoke(
        p1: String,
        p2: JSObject,
    ) {
        (receiver as MoECapacitorCorePlugin).sendCallback(p1, p2)
    }
}
