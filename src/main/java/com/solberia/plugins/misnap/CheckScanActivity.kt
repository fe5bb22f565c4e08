/*
 * Runs a two-step check capture, front then back, through the MiSnap workflow activity and returns
 * both JPEG images as Base64 strings to the pending plugin call. onCreate reads the license extra
 * and launches the front scan. The shared result callback collects each successful image, starts
 * the back scan after the first one and resolves after the second. Errors, an unexpected result
 * type or a missing license resolve the call with an error object instead. Whichever finish method
 * runs resolves MiSnapPlugin.currentCall if it is set, clears it and finishes the activity.
 */
package com.solberia.plugins.misnap

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.getcapacitor.JSObject
import com.lanlazo.misnap.core.MiSnapSettings
import com.lanlazo.misnap.workflow.MiSnapFinalResult
import com.lanlazo.misnap.workflow.MiSnapWorkflowActivity
import com.lanlazo.misnap.workflow.MiSnapWorkflowError
import com.lanlazo.misnap.workflow.MiSnapWorkflowStep
import com.lanlazo.misnap.workflow.fragment.DocumentAnalysisFragment
import org.json.JSONException

class CheckScanActivity : AppCompatActivity() {

    /**
     * Set in onCreate. Both launch methods assert it is non-null with !!.
     */
    private var license: String? = null
    private var firstLaunch = true

    private var frontCheckBase64: String? = null
    private var backCheckBase64: String? = null

    /**
     * Holds Base64 images in arrival order across both scans: index 0 is the front and index 1 is
     * the back.
     */
    private val scannedImages = ArrayList<String>()

    /**
     * Registered at construction, as the Activity Result API requires. Both scans share this
     * callback.
     */
    private val scanLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        for (current in MiSnapWorkflowActivity.Result.results) {
            when (current) {
                is MiSnapWorkflowStep.Result.Success -> {
                    val finalResult = current.result
                    if (finalResult is MiSnapFinalResult.DocumentSession) {
                        // Base64.DEFAULT wraps the output with line breaks.
                        val base64 = Base64.encodeToString(finalResult.jpegImage, Base64.DEFAULT)
                        scannedImages.add(base64)

                        // The front image arrives first; once the back image is in, resolve the call
                        if (scannedImages.size >= 2) {
                            frontCheckBase64 = scannedImages[0]
                            backCheckBase64 = scannedImages[1]
                            finishWithResult()
                            scannedImages.clear()
                        } else {
                            try {
                                // Launching from inside the callback chains the back scan straight
                                // after the front one.
                                launchBackCheckScan()
                            } catch (e: JSONException) {
                                finishWithError("JSON error: ${e.message}")
                            }
                        }

                    } else {
                        finishWithError("Unable to process the results")
                    }
                }
                is MiSnapWorkflowStep.Result.Error -> {
                    // Each workflow error type maps to a fixed message, and any other type falls
                    // back to "Capture failed".
                    when (current.errorResult.error) {
                        is MiSnapWorkflowError.Permission -> finishWithError("Permission denied")
                        is MiSnapWorkflowError.Camera -> finishWithError("Camera error")
                        is MiSnapWorkflowError.Cancelled -> finishWithError("Cancelled")
                        else -> finishWithError("Capture failed")
                    }
                }
            }
        }
        MiSnapWorkflowActivity.Result.clearResults()
    }

    private fun launchFrontCheckScan() {
        // Front settings turn on the torch and exit confirmation and use a custom analysis screen
        // with the front ghost image.
        val settings = MiSnapSettings(MiSnapSettings.UseCase.CHECK_FRONT, license!!).apply {
            workflow.setShowExitConfirmationDialog(true)
            camera.setTorchMode(MiSnapSettings.Camera.TorchMode.ON)

            workflow.add(
                getString(R.string.misnapWorkflowDocumentAnalysisFlowDocumentAnalysisFragmentLabel),
                DocumentAnalysisFragment.buildWorkflowSettings(
                    mainOverlayImage = R.drawable.misnap_custom_ghost_front_image,
                    snapAnimationDrawableResId = R.drawable.misnap_custom_camera_shutter_icon,
                    enableTorch = R.drawable.misnap_custom_flash_on_icon,
                    disableTorch = R.drawable.misnap_custom_flash_off_icon,
                    shouldShowHints = false,
                    cancelButtonDrawableResId = R.drawable.misnap_custom_help_icon,
                    shouldShowHelpButton = true,
                    shouldConfirmCancellation = true,
                    backToCaptureButtonDrawableResId = R.drawable.misnap_custom_back_icon
                )
            )
        }

        val step = MiSnapWorkflowStep(settings, R.navigation.skip_sceen_navigation)
        // Builds the intent for this single step, and its result returns through scanLauncher.
        val intent = MiSnapWorkflowActivity.buildIntent(this, step, emptyArray(), false)
        scanLauncher.launch(intent)
    }

    private fun launchBackCheckScan() {
        val settings = MiSnapSettings(MiSnapSettings.UseCase.CHECK_BACK, license!!).apply {
            camera.setTorchMode(MiSnapSettings.Camera.TorchMode.ON)
            // Differs from the front scan in its use case, its back ghost image and enabled
            // enhanced manual capture.
            analysis.document.setEnableEnhancedManual(true)
            workflow.setShowExitConfirmationDialog(true)

            workflow.add(
                getString(R.string.misnapWorkflowDocumentAnalysisFlowDocumentAnalysisFragmentLabel),
                DocumentAnalysisFragment.buildWorkflowSettings(
                    mainOverlayImage = R.drawable.misnap_custom_ghost_back_image,
                    snapAnimationDrawableResId = R.drawable.misnap_custom_camera_shutter_icon,
                    enableTorch = R.drawable.misnap_custom_flash_on_icon,
                    disableTorch = R.drawable.misnap_custom_flash_off_icon,
                    shouldShowHints = false,
                    cancelButtonDrawableResId = R.drawable.misnap_custom_help_icon,
                    shouldShowHelpButton = true,
                    shouldConfirmCancellation = true,
                    backToCaptureButtonDrawableResId = R.drawable.misnap_custom_back_icon
                )
            )
        }

        val step = MiSnapWorkflowStep(settings, R.navigation.skip_sceen_navigation)
        val intent = MiSnapWorkflowActivity.buildIntent(this, step, emptyArray(), false)
        scanLauncher.launch(intent)
    }

    /**
     * Errors resolve the call rather than reject it, with the message nested under
     * error.errorMessage. The activity finishes even when no call is pending.
     */
    private fun finishWithError(message: String) {
        MiSnapPlugin.currentCall?.let {
            it.resolve(JSObject().apply {
                put("error", JSObject().apply {
                    put("errorMessage", message)
                })
            })
            MiSnapPlugin.currentCall = null
        }
        finish()
    }

    /**
     * Clearing currentCall after resolving means a later finish cannot resolve the same call
     * again.
     */
    private fun finishWithResult() {
        MiSnapPlugin.currentCall?.let {
            it.resolve(JSObject().apply {
                put("frontCheck", frontCheckBase64)
                put("backCheck", backCheckBase64)
            })
            MiSnapPlugin.currentCall = null
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing license extra ends the activity with an error before any scan, and the return
        // skips the launch below.
        license = intent.getStringExtra("license") ?: run {
            finishWithError("License not found")
            return
        }

        // firstLaunch starts true on every instance, so on a recreated activity the
        // savedInstanceState check below is what stops a second front scan.
        if (!firstLaunch) return
        firstLaunch = false

        // A non-null bundle means the activity is being recreated, so the front scan is not
        // launched again.
        if (savedInstanceState == null) {
            launchFrontCheckScan()
        }
    }
}
