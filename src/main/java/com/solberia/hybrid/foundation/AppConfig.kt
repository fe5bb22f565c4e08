/*
 * Holds one process-wide SharedConfig, which starts as blank strings and false. The foundation
 * plugin fills it once and may overwrite its user agent, and callers read values and a derived
 * user agent from it.
 */
package com.solberia.hybrid.foundation

class AppConfig {
    companion object AppConfigCompanion{
        var config: app.config.SharedConfig = app.config.SharedConfig(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            false
        )
            private set

        /**
         * When both strings are non-blank, every occurrence of lookupString is replaced; for
         * example, "Foo X" with lookup "X" and replace "Y" gives "Foo Y".
         */
        fun buildUserAgent(): String {
            if (config.lookupString.isNotBlank() && config.replaceString.isNotBlank()) {
                return config.userAgent.replace(
                    oldValue = config.lookupString,
                    newValue = config.replaceString
                )
            } else {
                return config.userAgent
            }
        }

        fun isProduction(): Boolean {
            return config.environment?.startsWith(prefix = "PRD", ignoreCase = true) ?: false
        }

        fun setConfigIfEmpty(config: app.config.SharedConfig) {
            // Replaces the config only while both name and appId are empty, so once either is set,
            // later calls are ignored.
            if (this.config.name.isEmpty() && this.config.appId.isEmpty()) {
                this.config = config
            }
        }


        fun setUserAgent(userAgent: String) {
            if (userAgent.isNotBlank()) {
                config.userAgent = userAgent
            }
        }
    }



}
