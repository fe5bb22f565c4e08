/*
 * Buffers a face data group in memory and parses it at construction with JMRTD's DG2File. parse
 * takes the first face image over all face infos, turns it into bytes with toJpegBytes and pairs
 * them with the raw bytes' hex.
 */
package com.lanlazo.misnap.nfc.lds

import java.io.InputStream
import org.jmrtd.lds.icao.DG2File
import org.jmrtd.lds.iso19794.FaceImageInfo

class FaceImageParser(
    inputStream: InputStream,
) {
    private val rawBytes: ByteArray = inputStream.readRawBytes()
    private val dataStream = rawBytes.toInputStream()

    private val faceInfoFile = DG2File(dataStream)

    fun parse(): CardHolderPhoto? {
        val faceImageInfoList = mutableListOf<FaceImageInfo>()
        faceInfoFile.faceInfos?.forEach { faceInfo ->
            faceImageInfoList += faceInfo.faceImageInfos
        }
        // The result is null when there are no face images or when toJpegBytes returns null.
        return faceImageInfoList.firstOrNull()?.toJpegBytes()?.let { bytes ->
            CardHolderPhoto(bytes, rawBytes.toHexString())
        }
    }
}
