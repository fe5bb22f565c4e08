/*
 * Resolves serializable text keys to strings through the content map that the security center
 * composition local supplies, so every lookup here must run inside a composition that provides it.
 */
package com.solberia.feature.security.center.ui.core

import androidx.compose.runtime.Composable
import content.model.ContentMap
import kotlinx.serialization.Serializable
import security.center.ui.LocalSecurityCenterContent
import ui.core2.FormatterFactory

@Serializable
data class Localization(
    val titleKey: String,
    val descriptionKey: String = ""
) {

    @Composable
    fun title() = source()[titleKey]

    @Composable
    fun description() = source()[descriptionKey]

    /**
     * A null value yields null without reaching the formatter; any other value is formatted by a
     * formatter chosen for it.
     */
    @Composable
    fun displayValue(value: Any?) = value?.let { FormatterFactory.toFormatter(it).format() }

    /** Content map provided by the current security center composition local. */
    @Composable
    fun source(): ContentMap = LocalSecurityCenterContent.current.content
}
