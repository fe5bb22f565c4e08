package com.solberia.cognitive.sdk.modules.cache

/**
 * AutoSuggestRepoHolder
 * @property autoSuggestRepoCache AutoSuggestRepoCache
 */
internal class AutoSuggestRepoHolder(
    val autoSuggestRepoCache: AutoSuggestRepoCache
)
