/*
 * Declares a suspending, one-shot content fetch wrapped in a Result.
 */
package app.contact

import content.model.HasContent

interface ContentFetch {
    suspend fun fetchContent(): Result<HasContent>
}
