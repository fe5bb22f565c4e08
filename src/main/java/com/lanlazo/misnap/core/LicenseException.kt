/*
 * An Exception whose message is required and never null.
 */
package com.lanlazo.misnap.core

class LicenseException(override val message: String) : Exception(message)
