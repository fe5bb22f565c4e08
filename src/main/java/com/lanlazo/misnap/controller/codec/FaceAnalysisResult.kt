package com.lanlazo.misnap.controller.codec

import com.lanlazo.misnap.core.Frame
import com.lanlazo.misnap.core.UserAction
import com.lanlazo.misnap.face.MiSnapFaceAnalyzer

/**
 * Face analysis result
 *
 * @param frame A frame to present to the user
 * @param userAction An action for user to perform next
 * @param faceIqasResult Raw face IQA results, if they were requested
 * @param warnings User actions for all failed face checks
 * @param faceBoundingBox [MiSnapFaceAnalyzer.Result.Processed.faceBoundingBox]
 * @param licenseExpired Boolean value which indicates whether the license has expired
 * This is the same value from [MiSnapFaceAnalyzer.Result.Processed.licenseExpired]
 */
internal class FaceAnalysisResult(
    val frame: Frame,
    userAction: UserAction,
    val faceIqasResult: MiSnapFaceAnalyzer.Result.Processed.FaceIqasResult?,
    val warnings: List<UserAction>,
    val faceBoundingBox: Array<IntArray>,
    val licenseExpired: Boolean
) : AnalysisResult(userAction)
