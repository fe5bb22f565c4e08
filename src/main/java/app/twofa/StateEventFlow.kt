/*
 * Maps each TwoFAState from the upstream flow to its uiState, emitting one value per upstream
 * value in order, with no filtering of repeats.
 */
package app.twofa

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StateEventFlow(
    private val upstream: Flow<TwoFAState>,
) : Flow<TwoFAUiState> {
    override suspend fun collect(collector: FlowCollector<TwoFAUiState>) {
        upstream.collect(
            object : FlowCollector<TwoFAState> {
                override suspend fun emit(value: TwoFAState) {
                    collector.emit(value.uiState)
                }
            },
        )
    }
}
