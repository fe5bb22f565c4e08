// Stand-in for the capture SDK's workflow activity (the SDK is not served by any registry).
// Each step takes one picture through the device's camera app and returns that JPEG as the step's document
// image; a declined picture ends the workflow as cancelled. Results go to the static Result.results list.
package com.lanlazo.misnap.workflow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.lanlazo.misnap.core.LicenseUtil
import com.lanlazo.misnap.core.MiSnapMibiData
import java.io.File

class MiSnapWorkflowActivity : ComponentActivity() {

    object Result {
        @JvmStatic
        val results: MutableList<MiSnapWorkflowStep.Result> = mutableListOf()

        @JvmStatic
        fun clearResults() = results.clear()
    }

    private lateinit var useCases: Array<String>
    private var stepIndex = 0

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        val image = imageFile(stepIndex)
        if (!taken || !image.exists() || image.length() == 0L) {
            Result.results.add(
                MiSnapWorkflowStep.Result.Error(MiSnapErrorResult(MiSnapWorkflowError.Cancelled, MiSnapMibiData()))
            )
            setResult(Activity.RESULT_CANCELED)
            finish()
            return@registerForActivityResult
        }
        Result.results.add(
            MiSnapWorkflowStep.Result.Success(
                MiSnapFinalResult.DocumentSession(
                    jpegImage = image.readBytes(),
                    extraction = null,
                    classification = null,
                    barcode = null,
                    warnings = emptyList(),
                    misnapMibiData = MiSnapMibiData(),
                    licenseExpired = LicenseUtil.isExpired(intent.getStringExtra(EXTRA_LICENSE).orEmpty())
                )
            )
        )
        image.delete()
        stepIndex++
        if (stepIndex < useCases.size) capture() else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useCases = intent.getStringArrayExtra(EXTRA_USE_CASES) ?: emptyArray()
        stepIndex = savedInstanceState?.getInt(STATE_STEP) ?: 0
        if (savedInstanceState == null) {
            if (intent.getBooleanExtra(EXTRA_CLEAR_RESULTS, false)) Result.clearResults()
            capture()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_STEP, stepIndex)
    }

    private fun imageFile(step: Int) = File(File(cacheDir, "misnap").apply { mkdirs() }, "${useCases[step]}.jpg")

    private fun capture() {
        val image = imageFile(stepIndex)
        image.delete()
        val uri: Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", image)
        takePicture.launch(uri)
    }

    companion object {
        private const val EXTRA_USE_CASES = "useCases"
        private const val EXTRA_LICENSE = "license"
        private const val EXTRA_CLEAR_RESULTS = "clearResults"
        private const val STATE_STEP = "step"

        fun buildIntent(
            context: Context,
            step: MiSnapWorkflowStep,
            nextSteps: Array<MiSnapWorkflowStep>,
            clearPreviousResults: Boolean
        ): Intent = Intent(context, MiSnapWorkflowActivity::class.java)
            .putExtra(EXTRA_USE_CASES, (arrayOf(step) + nextSteps).map { it.settings.useCase.name }.toTypedArray())
            .putExtra(EXTRA_LICENSE, step.settings.license)
            .putExtra(EXTRA_CLEAR_RESULTS, clearPreviousResults)
    }
}
