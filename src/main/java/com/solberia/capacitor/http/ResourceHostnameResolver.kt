/*
 * Keeps a list of hostname replacements, filled by loadReplacements from a JSON object's
 * "replacements" array and read by resourceHostnameReplace, which NetworkFeatureInitializer hands
 * to NetworkCoreConfig as its hostname mapper. Each kept entry is keyed by the label of the
 * ServiceHost whose enum name equals the entry's "name". Lookups see only entries added by earlier
 * loads.
 */
package com.solberia.capacitor.http

import app.logging3.FanOutLogger
import app.endpoint.ServiceHost
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Resolves hostname labels to actual environment-specific URLs.
 * Labels are loaded from config JSON's hostNameReplacement section.
 */
object ResourceHostnameResolver {

    /**
     * The copy-on-write list lets lookups on other threads read while a load appends. Loads only
     * append, so loading the same JSON twice keeps duplicates, and lookups take the first match.
     */
    private val replacements: CopyOnWriteArrayList<ResourceHostnameReplacement> =
        CopyOnWriteArrayList<ResourceHostnameReplacement>()

    fun resourceHostnameReplace(hostname: ServiceHost, environment: String): String? {
        // Look up the label from the enum
        val replacement = replacements.find { it.key == hostname.label }
        if (replacement != null) {
            // Only "prod" and "xqa" map to a domain; environment "xq1", for example, gives null
            // even when the label is found.
            return when (environment) {
                "prod" -> replacement.productionDomain
                "xqa" -> replacement.devDomain
                else -> null
            }
        }
        return null
    }

    fun loadReplacements(hostNameReplacement: JSONObject?) {
        try {
            // A null object, or one without "replacements", gives an empty array, so nothing is
            // added and nothing is logged.
            val replacementsArray = hostNameReplacement?.optJSONArray("replacements") ?: JSONArray()
            for (i in 0..<replacementsArray.length()) {
                val replacementObj = replacementsArray.getJSONObject(i)
                // getString throws when a field is missing, which ends the whole loop in the catch
                // below; entries added before it stay.
                val name = replacementObj.getString("name")
                val devDomain = replacementObj.getString("devDomain")
                val productionDomain = replacementObj.getString("productionDomain")
                // Look up the label from the ServiceHost enum
                val label = ServiceHost.entries.find { it.name == name }?.label

                // Entries with blank fields or a name matching no ServiceHost are logged and
                // skipped; the loop goes on.
                if (name.isBlank() || devDomain.isBlank() || productionDomain.isBlank() || label.isNullOrBlank()) {
                    FanOutLogger.recordException(
                        Throwable("ResourceHostnameResolver::validateAndSaveHostNameReplacements initialization data missing for $name"), mapOf(
                            "errorCode" to HttpErrorCode.FTHTTP_HOSTNAME_MISSING_DATA.code,
                            "logLevel" to "WARN"
                        )
                    )
                } else {
                    replacements.add(
                        ResourceHostnameReplacement(
                            label,
                            name,
                            devDomain,
                            productionDomain
                        )
                    )
                }
            }
        } catch (e: Exception) {
            FanOutLogger.recordException(
                e, mapOf(
                    "errorCode" to HttpErrorCode.FTHTTP_HOSTNAME_INIT_FAILURE.code,
                    "logLevel" to "WARN"
                )
            )
        }
    }
}
