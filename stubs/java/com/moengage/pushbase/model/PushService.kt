// Stand-in for MoEngage's push module (see com/moengage/pushbase/MoEPushHelper.kt).
package com.moengage.pushbase.model

enum class PushService { FCM, PUSH_KIT }
