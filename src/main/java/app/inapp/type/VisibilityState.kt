/*
 * Maps a two-state visibility onto Android View constants, where HIDDEN becomes INVISIBLE and so
 * still keeps its layout space.
 */
package app.inapp.type

import android.view.View

enum class VisibilityState {
    VISIBLE,
    HIDDEN;

    fun toAndroidVisibility(): Int {
        return when (this) {
            HIDDEN -> View.INVISIBLE
            VISIBLE -> View.VISIBLE
        }
    }

}
