/*
 * Contract for a handle that attaches a ConfigWrapper and supports deletion.
 */
package data.config

import app.config.cache.ConfigWrapper

interface UploadHandle {
    fun attach(wrapper: ConfigWrapper): Unit
    fun delete(): Unit
}
