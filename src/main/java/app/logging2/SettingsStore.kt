/*
 * Key-based settings contract with a suspending read that takes a default, a non-suspending write
 * and removal, and a Flow observing one key.
 */
package app.logging2

import kotlinx.coroutines.flow.Flow

interface SettingsStore {
    suspend fun <T> getValue(key: String, defaultValue: T): T
    fun <T> setValue(key: String, value: T)
    fun <T> observeValue(key: String, defaultValue: T): Flow<T>
    fun remove(key: String)
}
