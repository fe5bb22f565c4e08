/*
 * Keeps an in-memory list of IntegrationMeta entries, in insertion order, with duplicates kept.
 */
package core.storage

import com.moengage.core.internal.model.IntegrationMeta

internal class IntegrationRegistry {

    private val integrations = mutableListOf<IntegrationMeta>()

    fun addIntegration(meta: IntegrationMeta) {
        integrations.add(meta)
    }

    fun getIntegrations(): List<IntegrationMeta> {
        // Returns the backing list itself, so later additions show through earlier results.
        return integrations
    }
}
