/*
 * Feature toggles, each tied to a string key, with helpers to build an all-enabled map and look up
 * a toggle by its key.
 */
package com.solberia.cognitive.sdk.core.models.toggles

enum class CogToggle(val toggleKey: String) {
    AUTO_SUGGEST_ENABLED("Android-CogAutoSuggest"),
    TELEMETRY_ENABLED("Android-CogTelemetry"),
    INITIALIZATION_DATA_AGGREGATOR_ENABLED("Android-CogInitDataAggregator"),
    ;

    companion object {
        /**
         * Every entry is set to true, and the returned map is mutable underneath its read-only
         * type.
         */
        fun createMap(): Map<CogToggle, Boolean> {
            val map: MutableMap<CogToggle, Boolean> = mutableMapOf()
            entries.forEach { it ->
                map[it] = true
            }
            return map
        }

        fun toggleKeyToToggle(toggleKey: String): CogToggle? {
            // Matching ignores case, so "android-cogtelemetry" gives TELEMETRY_ENABLED, and an
            // unknown key gives null.
            return CogToggle.entries.firstOrNull { it.toggleKey.equals(toggleKey, ignoreCase = true) }
        }
    }
}
