/*
 * Declares a predicate that decides from ClickData whether a click gets handled.
 */
package core.callbacks

import inapp.ClickData

interface ClickFilter {
    fun shouldHandleClick(clickData: ClickData): Boolean
}
