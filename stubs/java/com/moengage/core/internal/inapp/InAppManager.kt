// Stand-in for the MoEngage SDK (see com/moengage/core/MoEngage.kt): the in-app module is not part of it.
package com.moengage.core.internal.inapp

object InAppManager {
    fun hasModule(): Boolean = false
}
