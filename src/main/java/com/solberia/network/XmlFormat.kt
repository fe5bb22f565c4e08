/*
 * Declares a marker annotation kept at runtime, so reflection can read it.
 */
package com.solberia.network

@Retention(AnnotationRetention.RUNTIME)
annotation class XmlFormat
