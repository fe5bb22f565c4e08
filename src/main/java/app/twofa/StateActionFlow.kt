/*
 * Maps each TwoFAState from upstream to its phoneNumberState as it arrives, with no filtering, so
 * repeated states pass through unchanged.
 */
package app.twofa

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StateActionFlow(
    private val upstream: Flow<TwoFAState>,
) : Flow<PhoneNumberState> {
    override suspend fun collect(collector: FlowCollector<PhoneNumberState>) {
        upstream.collect(
            object : FlowCollector<TwoFAState> {
                override suspend fun emit(value: TwoFAState) {
                    collector.emit(value.phoneNumberState)
                }
            },
        )
    }
}
