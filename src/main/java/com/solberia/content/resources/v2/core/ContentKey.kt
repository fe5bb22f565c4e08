/*
 * Declares a field annotation that carries a string key, readable through reflection at runtime.
 */
package com.solberia.content.resources.v2.core

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Only fields can carry it, and runtime retention keeps the key visible.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ContentKey(val key: String)
