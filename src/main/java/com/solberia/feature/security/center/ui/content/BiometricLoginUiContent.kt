/*
 * Exposes biometric login text as string properties, each resolved through the ContentMap delegate
 * whenever it is read.
 */
package com.solberia.feature.security.center.ui.content

import content.model.ContentMap

data class BiometricLoginUiContent(private val content: ContentMap) {

    val scBiometric: String by content

    val blAboutTitle: String by content

    val blAboutText: String by content
}
