/*
 * Contract for a step-up screen: collect state, then call startStepUp with the stepUpLoa value.
 */
package app.zalvitor.login

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

abstract class StepUpViewModel: ViewModel() {
    abstract val state: StateFlow<StepUpState>
    abstract fun startStepUp(context: Context, stepUpLoa: String)
}
