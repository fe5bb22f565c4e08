/*
 * Holds raw image bytes with their width, height and bytes per pixel.
 */
package com.lanlazo.misnap.core.internal

private data class DecodedImage(
    val data: ByteArray,
    val width: Int,
    val height: Int,
    val bytesPerPixel: Int
)
