package com.solberia.document.upload.data

import Uj.L_2

/**
 * Keeps the io and main dispatchers together; copy() can swap either one alone.
 */
data class UploadFileSectionDispatcher(
    val ioDispatcher: L_2,
    val mainDispatcher: L_2
)
