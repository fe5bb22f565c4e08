/*
 * Carries the navigation controller, back-navigation flags, optional page content and the data
 * model together as a single parameter object.
 */
package com.solberia.document.upload.data

import androidx.navigation.NavController

data class ScreenPageTitleParams(
    val navController: NavController,
    val backNavigationFlags: BackNavigationFlags,
    val content: DocumentUploadContent?,
    val documentUploadDataModel: DocumentUploadDataModel
)
