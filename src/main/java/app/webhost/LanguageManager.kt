/*
 * Tracks the app language from PreferenceStore and keeps an FAConfiguration that matches it. A
 * coroutine started at construction watches the language preference. When the preference changes,
 * languageState is updated and the configuration is reloaded.
 */
package app.webhost

import android.content.Context
import app.assistant.AppLanguage
import app.assistant.loadConfig
import app.locale.PreferenceKey
import app.locale.PreferenceStore
import com.solberia.fidelityassistant.presentation.model.FAConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class LanguageManager(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val onLanguageChanged: (String) -> Unit,
) {
    /**
     * Declared before configurationState because buildConfiguration reads languageState.value
     * during initialization.
     */
    val languageState: MutableStateFlow<AppLanguage> =
        MutableStateFlow(resolveLanguage())
    val configurationState: MutableStateFlow<FAConfiguration> = MutableStateFlow(buildConfiguration())

    private fun buildConfiguration(): FAConfiguration {
        return loadConfig(context, languageState.value == AppLanguage.SPANISH)
    }

    private fun applyLanguage(language: String) {
        // Failures while reloading or in the callback are discarded, so the collector keeps
        // running.
        runCatching {
            refreshConfiguration()
            onLanguageChanged(language)
        }
    }

    /**
     * Runs after both properties are initialized, because it comes after them.
     */
    init {
        observeLanguage()
    }

    private fun observeLanguage() {
        coroutineScope.launch {
            // A missing key falls back to the preference default. distinctUntilChanged skips
            // reloads when the same language is emitted again.
            PreferenceStore.configState
                .map { it[PreferenceKey.LANGUAGE.key] ?: PreferenceKey.LANGUAGE.defaultValue }
                .distinctUntilChanged()
                .collect { language ->
                    languageState.value = resolveLanguage(language)
                    applyLanguage(language)
                }
        }
    }

    fun resolveLanguage(
        selectedLanguage: String? = PreferenceStore.getPreference(PreferenceKey.LANGUAGE),
    ): AppLanguage {
        // "es-MX" or "ES" gives SPANISH. Null, "" or "en" gives ENGLISH.
        return if (selectedLanguage.orEmpty().startsWith("es", ignoreCase = true)) {
            AppLanguage.SPANISH
        } else {
            AppLanguage.ENGLISH
        }
    }

    fun refreshConfiguration() {
        configurationState.value = buildConfiguration()
    }
}
