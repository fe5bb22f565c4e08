// Stand-in for the capture SDK's document-analysis screen (the SDK is not served by any registry).
// Only the builder of its step settings: the drawables and switches a capture screen is dressed with.
package com.lanlazo.misnap.workflow.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class DocumentAnalysisFragment : Fragment() {

    companion object {
        fun buildWorkflowSettings(
            mainOverlayImage: Int,
            snapAnimationDrawableResId: Int,
            enableTorch: Int,
            disableTorch: Int,
            shouldShowHints: Boolean,
            cancelButtonDrawableResId: Int,
            shouldShowHelpButton: Boolean,
            shouldConfirmCancellation: Boolean,
            backToCaptureButtonDrawableResId: Int
        ): Bundle = bundleOf(
            "mainOverlayImage" to mainOverlayImage,
            "snapAnimationDrawableResId" to snapAnimationDrawableResId,
            "enableTorch" to enableTorch,
            "disableTorch" to disableTorch,
            "shouldShowHints" to shouldShowHints,
            "cancelButtonDrawableResId" to cancelButtonDrawableResId,
            "shouldShowHelpButton" to shouldShowHelpButton,
            "shouldConfirmCancellation" to shouldConfirmCancellation,
            "backToCaptureButtonDrawableResId" to backToCaptureButtonDrawableResId
        )
    }
}
