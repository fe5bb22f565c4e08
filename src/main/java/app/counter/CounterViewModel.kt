package app.counter

import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel

/**
 * CounterViewModel: holds a counter value in Compose state
 * - Provides getCount(), setCount()
 * - Uses ViewModel lifecycle (survives rotation, not process death)
 */
class CounterViewModel : ViewModel() {

    /**
     * Compose state, so readers of getCount() recompose after setCount(); it starts at zero.
     */
    private val count = mutableIntStateOf(0)

    fun getCount(): Int = count.intValue
    fun setCount(value: Int) {
        count.intValue = value
    }
}
