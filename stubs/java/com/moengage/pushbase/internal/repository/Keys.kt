// Stand-in for MoEngage's push module (see com/moengage/pushbase/MoEPushHelper.kt).
package com.moengage.pushbase.internal.repository

const val NAME = "name"
const val VALUE = "value"
