/*
 * Turns one Boolean preference into a Flow. On collection it emits the stored value if present,
 * then each later change to that key, and it unregisters the listener when collection stops.
 */
package analytics

import android.content.SharedPreferences
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

fun SharedPreferences.observeBoolean(keyForBoolean: String): Flow<Boolean> = callbackFlow {
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (keyForBoolean == changedKey) {
            // trySend does not suspend inside the callback. With the unlimited buffer, values are
            // not dropped while the channel is open.
            trySend(getBoolean(changedKey, false))
        }
    }

    registerOnSharedPreferenceChangeListener(listener)

    // Emit current value if it exists
    if (contains(keyForBoolean)) {
        // The read comes after registration, so a change in between is not missed, though the same
        // value may then arrive twice.
        send(getBoolean(keyForBoolean, false))
    }
    awaitClose { unregisterOnSharedPreferenceChangeListener(listener) }
}.buffer(Channel.UNLIMITED)
