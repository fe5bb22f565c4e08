// Stand-in for MoEngage's push module (see com/moengage/pushbase/MoEPushHelper.kt): an app subclasses it to handle
// a notification click; false leaves the click to the SDK's default handling.
package com.moengage.pushbase.push

import android.app.Activity
import android.os.Bundle

open class PushMessageListener(val appId: String) {
    open fun onNotificationClick(activity: Activity, payload: Bundle): Boolean = false
}
