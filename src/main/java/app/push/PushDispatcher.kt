/*
 * Routes a push Bundle to the handler registered for its app id, and does nothing when the id is
 * missing, invalid or unregistered.
 */
package app.push

import android.os.Bundle
import payload.AppIdValidator
import payload.PayloadReader

fun dispatchPayload(pushPayload: Bundle) {
    PayloadReader.readAppId(pushPayload)?.let { appId ->
        dispatchToApp(appId)
    }
}

fun dispatchToApp(appId: String) {

    if (!AppIdValidator.isValid(appId)) return
    val handler = PushSdkRegistry.getHandler(appId)
    handler?.dispatch()
}
