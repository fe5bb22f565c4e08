/*
 * Turns the controller's per-frame analysis result into the matching final session result, copying
 * its fields across one to one and attaching the optional video recording, which stays null when
 * the caller omits it.
 */
@file:JvmName("FrameResultMapper")

package com.lanlazo.misnap.workflow.nfcresources

import com.lanlazo.misnap.controller.MiSnapController.FrameResult
import com.lanlazo.misnap.workflow.MiSnapFinalResult

/**
 * Internal support for converting the intermediate [FrameResult]
 * into following sequences:
 * - [FrameResult] to [MiSnapFinalResult]
 */

internal fun toFinalResult(controllerResult: FrameResult, videoRecording: ByteArray? = null): MiSnapFinalResult {

    // This when has no else branch, so it compiles only while these three cases cover every
    // FrameResult subtype; adding a subtype forces a new branch here. Arguments are positional, so
    // their order must follow each session's constructor. The face session takes no barcode or
    // extraction data but adds aiBasedRts.
    return when (controllerResult) {
        is FrameResult.BarcodeAnalysis -> MiSnapFinalResult.BarcodeSession(
                controllerResult.frame,
                videoRecording,
                controllerResult.barcode,
                controllerResult.warnings,
                controllerResult.misnapMibiData,
                controllerResult.licenseExpired,
                controllerResult.rts
        )
        is FrameResult.DocumentAnalysis -> MiSnapFinalResult.DocumentSession(
                controllerResult.frame,
                videoRecording,
                controllerResult.extraction,
                controllerResult.classification,
                controllerResult.barcode,
                controllerResult.warnings,
                controllerResult.misnapMibiData,
                controllerResult.licenseExpired,
                controllerResult.rts
        )
        is FrameResult.FaceAnalysis -> MiSnapFinalResult.FaceSession(
                controllerResult.frame,
                videoRecording,
                controllerResult.warnings,
                controllerResult.misnapMibiData,
                controllerResult.licenseExpired,
                controllerResult.rts,
                controllerResult.aiBasedRts
        )
    }
}
