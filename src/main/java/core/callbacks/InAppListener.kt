/*
 * Declares callbacks for an in-app message being shown and dismissed, each receiving its
 * InAppData.
 */
package core.callbacks

import inapp.InAppData

interface InAppListener {

    fun onInAppShown(inAppData: InAppData)

    fun onInAppDismissed(inAppData: InAppData)
}
