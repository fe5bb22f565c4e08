// Stand-in for the MoEngage in-app module (see com/moengage/core/MoEngage.kt); InAppManager reports it absent.
package com.moengage.inapp

class MoEInAppHelper private constructor() {
    fun onConfigurationChanged() {}

    companion object {
        private val instance = MoEInAppHelper()

        @JvmStatic
        fun getInstance(): MoEInAppHelper = instance
    }
}
