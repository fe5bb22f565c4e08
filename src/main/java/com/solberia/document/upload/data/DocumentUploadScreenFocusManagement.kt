package com.solberia.document.upload.data

import r1.G

/**
 * One requester per focus target: the screen, the overall error text and the feedback message.
 */
data class DocumentUploadScreenFocusManagement(
    val focusRequester: G,
    val overallErrorFocusRequester  : G,
    val feedbackMessageFocusRequester: G,
)
