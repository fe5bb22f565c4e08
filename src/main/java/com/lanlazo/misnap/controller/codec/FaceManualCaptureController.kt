package com.lanlazo.misnap.controller.codec

import com.lanlazo.misnap.controller.MiSnapController
import com.lanlazo.misnap.controller.codec.FaceCheckMapper.toUserAction
import com.lanlazo.misnap.core.Frame
import com.lanlazo.misnap.core.MiSnapSettings.Analysis.Face
import com.lanlazo.misnap.core.MiSnapSettings.Analysis.Face.Trigger
import com.lanlazo.misnap.core.UserAction
import com.lanlazo.misnap.face.FaceAnalysisSettings
import com.lanlazo.misnap.face.MiSnapFaceAnalyzer
import com.lanlazo.misnap.face.MiSnapFaceAnalyzer.Result

/**
 * [FaceManualCaptureController] keeps the analyzed frames of the last two seconds and, once the frames are stable,
 * returns a pair of frames at least one second apart together with the user action and the warnings derived from
 * the face checks.
 */
internal class FaceManualCaptureController(
    private val settings: Face,
    license: String,
    private val currentTime: () -> Long = System::currentTimeMillis,
    private val requireRawIqaResults: Boolean = true,
    private val faceAnalyzer: MiSnapFaceAnalyzer = MiSnapFaceAnalyzer(settings, license)
) : FrameProcessor {
    companion object

    /**
     * Keeps about the last 2000 ms of analyzed frames, which hasStableFrames and the 1000 ms
     * pairing look up.
     */
    private val frameBuffer = TimedFrameBuffer<TimedFrame>(
        2000L,
        TimedFrameBuffer.PeriodMode.NoLessThenPeriod
    )

    /**
     * Allows two attempts out of every three. Successive calls return true, true, false, and the
     * counter resets after the false, so the cycle repeats.
     */
    private class RetryCounter {
        private var attempts = 0

        // Pre-increment: attempts 1 and 2 pass, attempt 3 fails and resets to 0.
        fun attemptAllowed(): Boolean = (++attempts < 3).also {
            if (!it) {
                reset()
            }
        }

        fun reset() {
            attempts = 0
        }
    }

    private val retryCounter = RetryCounter()

    override suspend fun processFrame(frame: Frame): AnalysisResult {
        val frames = mutableListOf<TimedFrame>()
        // The timestamp is taken before analysis, so the buffer orders frames by arrival, not by
        // when analysis finished.
        val timedFrame = TimedFrame(frame, currentTime())

        return when (val analysisResult = faceAnalyzer.analyze(frame)) {
            is Result.Processed -> {
                val rankedIqaChecks = FaceAnalysisSettings.getPrioritizedIqaChecks(settings.advanced)
                val failedChecks = FaceCheckFilter.getFailedChecks(rankedIqaChecks, analysisResult.passedFaceChecks)
                val userWarnings = failedChecks.map { it.toUserAction() }

                var userAction: UserAction = UserAction.NONE
                // Add all analyzed frames to the frameBuffer
                frameBuffer.add(timedFrame)

                // With a manual trigger and stable frames, failed checks don't keep a frame pair from being collected
                val shouldOptimizeMasterFrame = hasStableFrames() &&
                        FaceAnalysisSettings.requireTrigger(settings) == Trigger.MANUAL

                if (failedChecks.isNotEmpty()) {
                    userAction = failedChecks.firstOrNull()?.toUserAction() ?: UserAction.Face.NOT_FOUND
                    // A failed frame restarts the HOLD_STILL cycle, so the prompts start over once
                    // warnings clear.
                    retryCounter.reset()
                }

                if (!hasStableFrames()) {
                    // Not stable yet: keep any warning, otherwise ask the user to hold still
                    if (failedChecks.isEmpty()) {
                        userAction = UserAction.Face.HOLD_STILL
                    }
                } else {
                    // With a manual trigger, a pair is still collected despite failed checks, but
                    // the warning stays as the user action.
                    if (shouldOptimizeMasterFrame && failedChecks.isNotEmpty()) {
                        val previousFrame = frameBuffer.find(timedFrame.timestamp, 1000L)
                        if (previousFrame != null) {
                            frames.apply {
                                add(previousFrame)
                                add(timedFrame)
                            }
                        }
                    } else if (failedChecks.isEmpty()) {
                        // Looks for a buffered frame about 1000 ms older than this one. Without
                        // it, no pair is returned.
                        val previousFrame = frameBuffer.find(timedFrame.timestamp, 1000L)
                        // If there's a previous frame, we return the previous frame and the
                        // current frame. If there isn't a previous frame,
                        // we don't return any frames
                        if (previousFrame != null) {
                            frames.apply {
                                add(previousFrame)
                                add(timedFrame)
                            }

                            // Prompt the user to press the manual button when the trigger is manual
                            if (FaceAnalysisSettings.requireTrigger(settings) == Trigger.MANUAL) {
                                userAction = UserAction.Face.PRESS_MANUAL_BUTTON
                            }
                        } else {
                            userAction = UserAction.Face.HOLD_STILL
                        }
                    }
                }

                // Without a manual trigger and with no warnings, ask the user to hold still
                // until the retry counter runs out
                userAction = if (FaceAnalysisSettings.requireTrigger(settings) != Trigger.MANUAL && userWarnings.isEmpty() && retryCounter.attemptAllowed()) {
                    UserAction.Face.HOLD_STILL
                } else {
                    userAction
                }

                ExtendedFaceAnalysisResult(
                    frame,
                    analysisResult.licenseExpired,
                    userAction,
                    if (frames.size == 2) frames else emptyList(),
                    userWarnings,
                    analysisResult.faceBoundingBox,
                    faceIqasResult = if (requireRawIqaResults) analysisResult.faceIqasResult else null
                )
            }

            is Result.Failure -> {
                throw ErrorResultException(MiSnapController.ErrorResult.FaceAnalysis(analysisResult))
            }
        }
    }

    override fun release() {
        faceAnalyzer.release()
        // Clearing the buffer and counter lets a reused instance start without stale frames or
        // attempts.
        frameBuffer.clear()
        retryCounter.reset()
    }

    fun hasStableFrames(): Boolean {
        // Needs at least two buffered frames and one found within the 1000 ms period. Otherwise,
        // with one frame or none, the frames are not stable.
        return frameBuffer.frames().size >= 2 && frameBuffer.findInPeriod(1000L) != null
    }
}
