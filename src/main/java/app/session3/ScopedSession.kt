package app.session3

import app.core.mvi.StatefulFeature
import documents.analytics.SessionAnalytics

/**
 * Feature that holds the upload [config] and [state]. [analytics] is created on first access.
 */
class ScopedSession(
    config: DocumentUploadParams,
    state: DocumentUploadState = DocumentUploadState(),
) : StatefulFeature<DocumentUploadParams, DocumentUploadState>(
    config = config,
    initState = state,
) {
    /**
     * Lazy, so SessionAnalytics receives this only on first read, after construction has finished.
     */
    val analytics: SessionAnalytics by lazy {
        SessionAnalytics(this)
    }
}
