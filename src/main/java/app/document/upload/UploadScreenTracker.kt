/*
 * A ViewModel that sends each screen's page view at most once until registerScreen resets that
 * screen. It sends the upload error event once until any screen is registered again. The map and
 * flag last as long as the ViewModel.
 */
package app.document.upload

import androidx.lifecycle.ViewModel
import com.solberia.document.upload.ui.trackUploadEvent
import com.solberia.document.upload.ui.trackUploadPage

class UploadScreenTracker : ViewModel() {
    private var errorReported = false
    private val viewedScreens = mutableMapOf<String, Boolean>()

    fun registerScreen(screenName: String) {
        viewedScreens[screenName] = false
        errorReported = false
    }

    fun logUploadError() {
        if (!errorReported) {
            trackUploadEvent("ftdocs", "documents", "secure document upload", "add doc error")
            errorReported = true
        }
    }

    fun logScreenView(screenName: String) {
        // Unregistered names read as null, which is not true, so they are logged too.
        if (viewedScreens[screenName] != true) {
            trackUploadPage("ftdocs", "documents", screenName)
            viewedScreens[screenName] = true
        }
    }
}
