package com.solberia.document.upload.data

/**
 * Data class to hold boolean flags for handling back navigation in the document upload process.
 *
 * @property isDocListScreen Indicates whether the current screen displays a list of documents.
 * @property isDocSelectorScreen Indicates whether the current screen displays the document selector.
 * @property navigateToDocSelectorScreen Indicates whether to navigate to the document selector screen.
 */
data class BackNavigationFlags(
    val isDocListScreen: Boolean,
    val isDocSelectorScreen: Boolean,
    val navigateToDocSelectorScreen: Boolean
)
