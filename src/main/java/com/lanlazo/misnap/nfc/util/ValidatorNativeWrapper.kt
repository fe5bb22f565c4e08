/*
 * Links the native "validator" library, reporting success as a Boolean, and exposes its load
 * function returning bytes.
 */
package com.lanlazo.misnap.nfc.util

internal class ValidatorNativeWrapper {
    fun loadLibrary(): Boolean {
        return try {
            System.loadLibrary("validator")
            true
        } catch (error: UnsatisfiedLinkError) {
            false
        }
    }

    external fun load(): ByteArray
}
