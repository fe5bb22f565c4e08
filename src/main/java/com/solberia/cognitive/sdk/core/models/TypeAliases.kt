/*
 * Shared shorthand types: a JSON map with nullable values, callbacks for autosuggest, audio level
 * and voice results, and AudioCue as a Long.
 */
package com.solberia.cognitive.sdk.core.models

import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestResult

typealias JsonMap = Map<String, Any?>

typealias AutoSuggestCallback = (result: AutoSuggestResult) -> Unit
typealias AudioLevelCallback = (level: Int?) -> Unit
typealias VoiceCallback = (result: VoiceResult) -> Unit
typealias UnsubscribeCallback = () -> Unit
typealias AudioCue = Long
