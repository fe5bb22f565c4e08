package analytics

import app.logging2.SettingsStore
import kotlinx.coroutines.runBlocking

/** Reads one value of the store, blocking the calling thread until it is read. */
fun <T> SettingsStore.getPreferenceBlocking(key: String, defaultValue: T): T = runBlocking { getValue(key, defaultValue) }
