package com.solberia.design.compose

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class DefaultLoadingController
: LoadingController {

    private val entries = mutableStateListOf<Data>()

    private var state by mutableStateOf(LoadStateContainerStatus())

    // This is true only while some entry loads and the status has not timed out. With no entries it
    // is never loading.
    private val loading =
        derivedStateOf { entries.map { it.loadState.isLoading }.any { it } && !state.timeout }

    override val isLoading: Boolean by loading

    override fun reset() {
        this.state = LoadStateContainerStatus()
        entries.forEach { it.loadState.reset() }
    }

    private data class Data(val loadState: LoadError, val key: String)

}
