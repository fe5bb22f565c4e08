package timeout

import android.icu.util.Measure
import android.icu.util.MeasureUnit
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import kotlinx.coroutines.flow.Flow

/**
 * The session-timeout page's state: the chosen minutes and the notification switch, read from their preferences.
 */
sealed class TimeoutState {
    data object Loading : TimeoutState()

    data object Error : TimeoutState()

    data class Success(
        val selectedOption: Flow<Int>,
        val timeoutNotificationEnabled: Flow<Boolean>,
    ) : TimeoutState()

    companion object {
        val defaultTimeoutMinutes: Int = PreferenceIdentifier.SessionTimeout.defaultValue

        /** The minutes the page offers. */
        val timeoutOptions: List<Measure> = listOf(5, 10, 15, 30).map { Measure(it, MeasureUnit.MINUTE) }
    }
}
