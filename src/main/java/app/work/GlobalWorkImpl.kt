/*
 * Holds one unit of work whose status starts as Created and moves to Done when finish is called,
 * and each change is reported to the supplied callback.
 */
package app.work

import kotlinx.coroutines.flow.MutableStateFlow

class GlobalWorkImpl(
    private val id: Any,
    private val callback: (work: Work, status: WorkStatus) -> Unit
) : GlobalWork {

    private val state: MutableStateFlow<WorkStatus> = MutableStateFlow(WorkStatus.Created())

    private val wrappedCallback = { work: Work, status: WorkStatus ->
        state.value = status
        callback(work, status)
    }

    /**
     * Reports the initial Created status once, during construction, through the raw callback
     * because state already holds that value.
     */
    init {
        callback(this, state.value)
    }

    override val status: WorkStatus
        get() = state.value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GlobalWorkImpl) return false

        if (id != other.id) return false
        if (callback != other.callback) return false

        return true
    }

    /**
     * Goes through wrappedCallback, so status already reads Done by the time the callback runs.
     */
    override fun finish() {
        wrappedCallback(this, WorkStatus.Done)
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + callback.hashCode()
        return result
    }

    override fun toString(): String {
        return "GlobalWorkImpl(id=$id, callback=$callback)"
    }
}
