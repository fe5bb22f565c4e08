/*
 * Turns each frame into a FaceAnalysisResult by running the face analyzer, ranking its failed IQA
 * checks and stepping a NONE, RUNNING, COMPLETE state machine kept across calls. Any failed check
 * puts the state back to NONE, clears the start time and resets the trigger strategy, so the delay
 * starts over. Once all checks have passed for longer than the trigger delay, the strategy chosen
 * at construction decides the action. When that action is NONE and the trigger is not manual, the
 * strategy's pending frame is returned instead of the current one.
 */
package com.lanlazo.misnap.controller.codec

import com.lanlazo.misnap.controller.MiSnapController
import com.lanlazo.misnap.controller.codec.FaceCheckMapper.toUserAction
import com.lanlazo.misnap.core.Frame
import com.lanlazo.misnap.core.MiSnapSettings.Analysis.Face
import com.lanlazo.misnap.core.UserAction
import com.lanlazo.misnap.face.FaceAnalysisSettings
import com.lanlazo.misnap.face.MiSnapFaceAnalyzer
import com.lanlazo.misnap.face.MiSnapFaceAnalyzer.Result

/**
 * Analyzes frames for a face and runs the trigger strategy once all face IQA checks
 * have passed for the trigger delay
 */
internal class FaceCaptureController(
    private val settings: Face,
    license: String,
    private val currentTime: () -> Long = System::currentTimeMillis,
    private val requireRawIqaResults: Boolean = true,
    private val faceAnalyzer: MiSnapFaceAnalyzer = MiSnapFaceAnalyzer(settings, license)
) : FrameProcessor {
    /**
     * State shared between successive processFrame calls, so frames are expected one at a time in
     * order.
     */
    private var captureState = CaptureState.NONE
    private var startTimeMillis: Long = 0
    /**
     * Picked once from the required trigger, so a later change to settings does not swap the
     * strategy.
     */
    private val triggerStrategy: FaceTriggerStrategy = when (FaceAnalysisSettings.requireTrigger(settings)) {
        Face.Trigger.AUTO -> AutoTriggerStrategy()
        Face.Trigger.AUTO_SMILE -> AutoSmileTriggerStrategy()
        Face.Trigger.MANUAL -> ManualTriggerStrategy()
    }

    override suspend fun processFrame(frame: Frame): AnalysisResult {
        val analysisResult = faceAnalyzer.analyze(frame)
        return when (analysisResult) {
            is Result.Processed -> {
                // Failed checks keep this ranking order, so the first entry is the most important
                // one to show.
                val rankedIqaChecks = FaceAnalysisSettings.getPrioritizedIqaChecks(settings.advanced)
                val failedChecks = FaceCheckMapper.getFailedChecks(rankedIqaChecks, analysisResult.passedFaceChecks)
                var userAction: UserAction = UserAction.NONE

                // The highest-ranked failed check becomes the prompt; the rest go out as warnings.
                if (failedChecks.isNotEmpty()) {
                    userAction = failedChecks
                        .firstOrNull()
                        ?.toUserAction()
                        ?: UserAction.Face.NOT_FOUND
                    captureState = CaptureState.NONE
                    startTimeMillis = 0
                    triggerStrategy.reset()
                } else when (captureState) {
                    CaptureState.NONE -> {
                        // The first fully passing frame only starts the timer and asks the user to
                        // hold still.
                        captureState = CaptureState.RUNNING
                        startTimeMillis = currentTime()
                        userAction = UserAction.Face.HOLD_STILL
                    }
                    CaptureState.RUNNING -> {
                        // Strict comparison: with a start of 1000 and a delay of 500, a frame at
                        // 1500 still gets HOLD_STILL and one at 1501 triggers.
                        if (currentTime() > startTimeMillis + FaceAnalysisSettings.getTriggerDelay(
                                settings.advanced,
                                FaceAnalysisSettings.requireTrigger(settings)
                            )
                        ) {
                            captureState = CaptureState.COMPLETE
                            userAction = triggerStrategy.evaluate(frame, analysisResult)
                        } else {
                            userAction = UserAction.Face.HOLD_STILL
                        }
                    }
                    CaptureState.COMPLETE -> {
                        // After COMPLETE, each passing frame goes straight to the strategy without
                        // waiting for the delay again.
                        userAction = triggerStrategy.evaluate(frame, analysisResult)
                    }
                }

                // A warning for every failed check
                val userWarnings = failedChecks.map { it.toUserAction() }

                // Once the trigger is done, return the frame the trigger strategy selected
                // instead of the current one, unless the trigger is manual
                val userActionFrame = if (userAction == UserAction.NONE && triggerStrategy !is ManualTriggerStrategy) {
                    // Throws IllegalStateException if the strategy has no pending frame at this
                    // point.
                    checkNotNull(triggerStrategy.pendingFrame())
                } else {
                    frame
                }

                FaceAnalysisResult(
                    frame = userActionFrame,
                    userAction = userAction,
                    faceIqasResult = if (requireRawIqaResults) analysisResult.faceIqasResult else null,
                    warnings = userWarnings,
                    faceBoundingBox = analysisResult.faceBoundingBox,
                    licenseExpired = analysisResult.licenseExpired
                )
            }

            is Result.Failure -> {
                // Analyzer failures are not returned as results; they leave processFrame as an
                // exception.
                throw ErrorResultException(MiSnapController.ErrorResult.FaceAnalysis(analysisResult))
            }
        }
    }

    override fun release() {
        faceAnalyzer.release()
    }
}
