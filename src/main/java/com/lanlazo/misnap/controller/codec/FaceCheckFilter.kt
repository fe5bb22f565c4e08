package com.lanlazo.misnap.controller.codec

import com.lanlazo.misnap.core.FaceIqaCheck
import com.lanlazo.misnap.face.MiSnapFaceAnalyzer
import com.lanlazo.misnap.face.MiSnapFaceAnalyzer.Result

/**
 * Responsible for collecting the failing face checks
 */
internal object FaceCheckFilter {
    /**
     * Determine which of the [prioritizedIqaChecks] failed
     * @param prioritizedIqaChecks List of [FaceIqaCheck] checks
     * @param passedFaceChecks List of [MiSnapFaceAnalyzer.Result.Processed.FaceCheck] representing list of the checks that the face passed
     * @return List of the checks that the face failed
     */
    fun getFailedChecks(
        prioritizedIqaChecks: List<FaceIqaCheck>,
        passedFaceChecks: List<MiSnapFaceAnalyzer.Result.Processed.FaceCheck>
    ): List<FaceIqaCheck> = filterFailedChecks(prioritizedIqaChecks, passedFaceChecks)

    /**
     * Same check-to-flag mapping as in FaceCheckMapper; keep the two in step. An empty passed list
     * means every check fails.
     */
    private fun isCheckPassed(
        faceIqaCheck: FaceIqaCheck,
        passedFaceIqaChecks: List<MiSnapFaceAnalyzer.Result.Processed.FaceCheck>
    ): Boolean = when (faceIqaCheck) {
        FaceIqaCheck.FACE_PRESENT -> Result.Processed.FaceCheck.IS_FACE_FOUND
        FaceIqaCheck.SINGLE_FACE -> Result.Processed.FaceCheck.IS_SINGLE_FACE_DETECTED
        FaceIqaCheck.GOOD_ANGLE -> Result.Processed.FaceCheck.IS_FACE_WITHIN_MAX_ANGLE
        FaceIqaCheck.FACE_CLOSE_ENOUGH -> Result.Processed.FaceCheck.IS_FACE_WITHIN_MIN_FILL
        FaceIqaCheck.FACE_WITHIN_BOUNDS -> Result.Processed.FaceCheck.IS_FACE_WITHIN_MIN_PADDING
        FaceIqaCheck.EYES_OPEN -> Result.Processed.FaceCheck.IS_WITH_EYES_OPEN
    } in passedFaceIqaChecks

    // Returns all failed checks, keeping the ranking order
    private fun filterFailedChecks(
        rankedIqaChecks: List<FaceIqaCheck>,
        passedFaceChecks: List<MiSnapFaceAnalyzer.Result.Processed.FaceCheck>
    ): List<FaceIqaCheck> = mutableListOf<FaceIqaCheck>().apply {
        // Output keeps the ranking order of the input. The manual controller uses the first
        // element as the user action.
        for (checkPriority in rankedIqaChecks) {
            if (!isCheckPassed(checkPriority, passedFaceChecks)) {
                add(checkPriority)
            }
        }
    }
}
