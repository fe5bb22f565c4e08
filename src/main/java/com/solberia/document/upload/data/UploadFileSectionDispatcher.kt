/*
 * Carries an I/O and a main coroutine dispatcher together as one value.
 */
package com.solberia.document.upload.data

import kotlinx.coroutines.CoroutineDispatcher

data class UploadFileSectionDispatcher(
    val ioDispatcher: CoroutineDispatcher,
    val mainDispatcher: CoroutineDispatcher,
)
