/*
 * Stores typed settings in a Jetpack Preferences DataStore behind the SettingsStore interface,
 * with one cached instance per file name. The DataStore key type is picked from the runtime class
 * of the default or stored value, and a non-empty keyPrefix result is placed before the key with a
 * colon. Reads go through getFlow, which emits the prefixed value, else the plain one, else the
 * default, optionally mapped by fromPreference. Writes go through putValue and writeValue, which
 * also delete the other prefix variant in the same edit. setValue and remove run their work on a
 * private coroutine scope.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.logging2.CrashLogger
import app.logging2.SettingsStore
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come only from getOrCreate.
 */
class PreferenceDataStoreImpl private constructor(
    private val dataStore: DataStore<Preferences>,
    private val logger: CrashLogger?,
    private val context: CoroutineContext,
    private val keyPrefix: () -> String
) : SettingsStore {
    companion object Factory {
        /**
         * Stores are cached by file name alone. A later getOrCreate for the same file gets the
         * first store, and its logger, coroutine context and keyPrefix are ignored.
         */
        private val instances = ConcurrentHashMap<String, SettingsStore>()

        fun getOrCreate(
            context: Context,
            logger: CrashLogger?,
            fileName: String,
            coroutineContext: CoroutineContext = Dispatchers.IO,
            keyPrefix: () -> String = { "" }
        ): SettingsStore =
            instances.computeIfAbsent(fileName) {
                // ConcurrentHashMap runs this lambda at most once per absent key, so concurrent
                // callers share one store.
                createStore(context, fileName, logger, coroutineContext, keyPrefix)
            }

        private fun createStore(
            context: Context,
            fileName: String,
            logger: CrashLogger?,
            coroutineContext: CoroutineContext,
            keyPrefix: () -> String
        ): SettingsStore {
            // The application context is used so the cached store does not hold the possibly
            // shorter-lived context the caller passed in.
            val applicationContext = context.applicationContext
            val dataStore = DataStoreRegistry.getDataStore(applicationContext, fileName, logger)
            return PreferenceDataStoreImpl(dataStore, logger, coroutineContext, keyPrefix)
        }
    }

    /**
     * SupervisorJob keeps one failed launched write or remove from cancelling the scope and every
     * later launch.
     */
    private val scope = CoroutineScope(context + SupervisorJob())

    /**
     * For example, prefix "user1" and key "theme" give "user1:theme", and an empty prefix gives
     * ":theme".
     */
    private fun prefixKey(key: String): String = "${keyPrefix()}:$key"

    /**
     * keyPrefix is re-evaluated on every call, so the prefix in effect can change between reads
     * and writes.
     */
    private fun resolveKey(originalKey: String, defaultValue: Any?): Preferences.Key<*>? =
        if (keyPrefix().isNotEmpty()) {
            createTypedKey(prefixKey(originalKey), defaultValue)
        } else {
            createTypedKey(originalKey, defaultValue)
        }

    /**
     * Returns null for null or any other unlisted type. Any Set becomes a string-set key without
     * its elements being checked.
     */
    private fun createTypedKey(key: String, value: Any?): Preferences.Key<*>? =
        when (value) {
            is String -> stringPreferencesKey(key)
            is Int -> intPreferencesKey(key)
            is Long -> longPreferencesKey(key)
            is Float -> floatPreferencesKey(key)
            is Boolean -> booleanPreferencesKey(key)
            is Double -> doublePreferencesKey(key)
            is Set<*> -> stringSetPreferencesKey(key)
            else -> null
        }

    /**
     * The write and the removal share one edit, so they are applied together.
     */
    private suspend fun writeValue(finalKey: Preferences.Key<*>, value: Any, originalKey: String) {
        dataStore.edit { prefs ->
            @Suppress("UNCHECKED_CAST")
            prefs[finalKey as Preferences.Key<Any>] = value

            // Remove the alternate prefix variant when writing
            val otherKey =
                if (finalKey.name.contains(":")) {
                    createTypedKey(originalKey, value)
                } else {
                    createTypedKey(prefixKey(originalKey), value)
                }
            // With prefix "user1", writing "theme" to "user1:theme" deletes a stored "theme". It
            // is skipped when both variants are the same key or the other one is absent.
            if (otherKey != null && otherKey != finalKey && otherKey in prefs) {
                prefs.remove(otherKey)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> getValue(key: String, defaultValue: T): T =
        getValue<Any, Any>(key, defaultValue as Any, null, true) as T

    /**
     * first() returns only the current snapshot and then stops collecting.
     */
    suspend fun <P : Any, R : Any> getValue(key: String, defaultValue: P, fromPreference: ((P) -> R)?, usePrefix: Boolean): R =
        getFlow(key, defaultValue, fromPreference, usePrefix).first()

    /**
     * Returns before the write happens, so an immediate getValue may still see the old value.
     */
    override fun <T> setValue(key: String, value: T) {
        scope.launch {
            putValue<T, Any>(key, value, null, true)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> observeValue(key: String, defaultValue: T): Flow<T> =
        getFlow<Any, Any>(key, defaultValue as Any, null, true) as Flow<T>

    fun <P : Any, R : Any> getFlow(key: String, defaultValue: P, fromPreference: ((P) -> R)?, usePrefix: Boolean): Flow<R> {
        val finalKey =
            if (usePrefix) resolveKey(key, defaultValue) else createTypedKey(key, defaultValue)
        if (finalKey == null) {
            logger?.leaveBreadcrumb(
                PreferenceDataStoreImpl::class.java,
                "Invalid key type for getAsFlow. Key: '$key', Unsupported default value type: $defaultValue"
            )
            // The default is converted when a converter exists; otherwise it is cast to R as is.
            return flowOf(fromPreference?.invoke(defaultValue) ?: defaultValue as R)
        }

        @Suppress("UNCHECKED_CAST")
        val raw =
            object : Flow<P> {
                override suspend fun collect(collector: FlowCollector<P>) {
                    dataStore.data.collect { prefs ->
                        // Falls back to the unprefixed key, then to the default value
                        @Suppress("UNCHECKED_CAST")
                        val value = (prefs[finalKey] ?: createTypedKey(key, defaultValue)
                            ?.let { prefs[it] }
                            ?: defaultValue) as P
                        collector.emit(value)
                    }
                }
            }.distinctUntilChanged()

        // Without a converter, P is assumed to already be R.
        if (fromPreference == null) return raw as Flow<R>
        return object : Flow<R> {
            override suspend fun collect(collector: FlowCollector<R>) {
                raw.collect { value ->
                    val converted =
                        try {
                            fromPreference(value)
                        } catch (e: Exception) {
                            logger?.leaveBreadcrumb(
                                this@PreferenceDataStoreImpl.javaClass,
                                "Failed to convert preference in flow for key '$key'. Emitting default. Error: ${e.message}"
                            )
                            // If converting the default also throws, the exception reaches the
                            // collector.
                            fromPreference(defaultValue)
                        }
                    collector.emit(converted)
                }
            }
        }
    }

    /**
     * A null result, from the value or its conversion, removes the key instead of storing it.
     */
    suspend fun <T, P : Any> putValue(key: String, value: T, toPreference: ((T) -> P)?, usePrefix: Boolean) {
        val stored: Any? = if (toPreference != null) toPreference(value) else value
        if (stored == null) {
            logger?.leaveBreadcrumb(
                PreferenceDataStoreImpl::class.java,
                "Value for key '$key' is null. Removing the key."
            )
            // remove only launches its edit, so this returns before the deletion is applied.
            remove(key)
            return
        }
        // The key type comes from the converted value, not from T.
        val finalKey = if (usePrefix) resolveKey(key, stored) else createTypedKey(key, stored)

        if (finalKey == null) {
            logger?.leaveBreadcrumb(
                PreferenceDataStoreImpl::class.java,
                "Invalid key type for put. Key: '$key', Unsupported value type: ${stored::class.java.name}"
            )
            return
        }

        writeValue(finalKey, stored, key)
    }

    override fun remove(key: String) {
        // The prefix is always applied here, even when it is empty. With an empty prefix, ":theme"
        // and "theme" are both removed.
        val rawKey = stringPreferencesKey(prefixKey(key))
        scope.launch {
            dataStore.edit { prefs ->
                prefs.remove(rawKey)
                val plainKey = stringPreferencesKey(key)
                if (rawKey != plainKey) {
                    prefs.remove(plainKey)
                }
            }
        }
    }
}
