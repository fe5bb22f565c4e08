/*
 * Internal contract offering a clear operation and a load that returns an untyped, nullable value.
 */
package com.solberia.cognitive.sdk.modules.cache

internal interface AutoSuggestRepoCache {
    fun clear()
    fun load() : Any?
}
