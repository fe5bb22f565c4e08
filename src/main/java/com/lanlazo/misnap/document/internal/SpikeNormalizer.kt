/*
 * Wraps a native spike detector built from a threshold and required frame count. isSpike passes
 * each image-quality result to it, release frees it once, and finalize calls release as a
 * fallback.
 */
package com.lanlazo.misnap.document.internal

internal class SpikeNormalizer(threshold: Int, numFramesRequired: Int) {
    /**
     * Marked transient so serialization skips the native handle.
     */
    @Transient
    private var nativePtr: Long = SpikeNormalizerSwigModuleJNI.new_SpikeNormalizer(threshold, numFramesRequired)
    @Transient
    private var ownsNative = true

    fun isSpike(iqaResult: Int): Boolean =
        SpikeNormalizerSwigModuleJNI.SpikeNormalizer_isSpike(nativePtr, this, iqaResult)

    // Frees the native object if this instance owns it; later calls do nothing.
    @Synchronized
    fun release() {
        if (nativePtr != 0L) {
            if (ownsNative) {
                ownsNative = false
                SpikeNormalizerSwigModuleJNI.delete_SpikeNormalizer(nativePtr)
            }
            nativePtr = 0
        }
    }

    protected fun finalize() {
        release()
    }

    private companion object
}
