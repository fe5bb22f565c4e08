/*
 * Wraps an AsyncStore and forwards every store call to it through Kotlin interface delegation.
 */
package telmevio

import app.logging2.AsyncStore
import content.model.ContentDescriptor
import content.model.HasContent

class CacheDelegate(private val cache: AsyncStore<ContentDescriptor, HasContent>) :
    AsyncStore<ContentDescriptor, HasContent> by cache
