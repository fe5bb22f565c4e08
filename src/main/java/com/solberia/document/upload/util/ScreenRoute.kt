package com.solberia.document.upload.util

/**
 * Represents the navigation routes for the document upload screens.
 *
 * @property DocumentListRoute Route for the document list screen.
 * @property DocumentUploadRoute Route for the document upload screen.
 * @property DocumentSelectorRoute Route for the document selector screen.
 */
sealed class ScreenRoute(
    val route: String
) {
    /**
     * Route for the document list screen.
     */
    object DocumentListRoute : ScreenRoute("document list")

    /**
     * Route for the document selector screen.
     */
    object DocumentSelectorRoute : ScreenRoute("document selector")

    /**
     * Route for the document upload screen.
     */
    object DocumentUploadRoute : ScreenRoute("document upload")

}
