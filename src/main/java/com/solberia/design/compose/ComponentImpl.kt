/*
 * A Component that renders its content lambda wrapped in AttachFeatureInfo.
 */
package com.solberia.design.compose

import androidx.compose.runtime.Composable

/**
 * The dataContainer carried here is what Component.dataContainer() reads.
 */
internal data class ComponentImpl(val dataContainer: ScopeNode, val content: @Composable Component.() -> Unit) :
    Component {
    @Composable
    override fun render() {
        AttachFeatureInfo {
            content()
        }
    }
}
