package com.lanlazo.misnap.controller.codec

import com.lanlazo.misnap.core.FaceIqaCheck
import com.lanlazo.misnap.core.UserAction
import com.lanlazo.misnap.face.MiSnapFaceAnalyzer
import com.lanlazo.misnap.face.MiSnapFaceAnalyzer.Result

/**
 * Responsible with transformations related to collecting and mapping failing face checks to corresponding UserActions
 */
internal object FaceCheckMapper {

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
     * Each check maps to exactly one analyzer flag, and the check passes only when that flag is in
     * the list. An empty list fails every check.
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

    /**
     * Maps a failed check to the prompt that fixes it. A face that fails the minimum fill is too
     * small, hence TOO_FAR. A face that fails the minimum padding is too near the edges, hence
     * TOO_CLOSE.
     */
    internal fun FaceIqaCheck.toUserAction(): UserAction = when (this) {
        FaceIqaCheck.FACE_PRESENT -> UserAction.Face.NOT_FOUND
        FaceIqaCheck.SINGLE_FACE -> UserAction.Face.MULTIPLE_FACES
        FaceIqaCheck.GOOD_ANGLE -> UserAction.Face.STRAIGHTEN
        FaceIqaCheck.FACE_CLOSE_ENOUGH -> UserAction.Face.TOO_FAR
        FaceIqaCheck.FACE_WITHIN_BOUNDS -> UserAction.Face.TOO_CLOSE
        FaceIqaCheck.EYES_OPEN -> UserAction.Face.OPEN_EYES
    }

    // Returns all failed checks, keeping the ranking order
    private fun filterFailedChecks(
        rankedIqaChecks: List<FaceIqaCheck>,
        passedFaceChecks: List<MiSnapFaceAnalyzer.Result.Processed.FaceCheck>
    ): List<FaceIqaCheck> = mutableListOf<FaceIqaCheck>().apply {
        // Walking the ranked list keeps its order, so callers can take the first element as the
        // top-priority failure. A check listed twice is also reported twice.
        for (checkPriority in rankedIqaChecks) {
            if (!isCheckPassed(checkPriority, passedFaceChecks)) {
                add(checkPriority)
            }
        }
    }
}
