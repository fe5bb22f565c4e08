/*
 * Holds four callbacks: two that request focus, one that reports when retry-in-progress changes,
 * and one that receives the previous load status.
 */
package com.solberia.document.upload.data

import com.solberia.document.upload.util.LoadStatus

data class RetryStatusEffectCallbacks(
    val onRequestRemainingSizeFocus: () -> Unit,
    val onRequestOverallErrorFocus: () -> Unit,
    val onRetryInProgressChange: (Boolean) -> Unit,
    val onPreviousStatusChange: (LoadStatus) -> Unit
)
