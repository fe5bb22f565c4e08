/*
 * Keeps one compose container for the lifetime of this ViewModel.
 */
package com.solberia.design.compose

import androidx.lifecycle.ViewModel

class ComposeViewModel(
    val composeContainer: ComposeContainerComponent = createDefaultComposeContainer()
): ViewModel()
