package com.solberia.foundation.implementation.android

import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import app.logging3.Logger
import mime.MimeType
import app.pdfviewer.PdfViewerScreen
import app.share.IntentUtils
import ui.CogStateModule
import viewer.callbacks.PdfViewerFragment

/**
 * Activity that provides a PDF viewer interface.
 *
 * The activity expects an intent whose data is the URI of the pdf file to render.
 */
class PdfViewerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars, so the screen has to handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val pdfUri: Uri? = intent?.data

        // With no URI there is nothing to render, so the activity ends before any content is set.
        if (pdfUri == null) {
            Logger.logTagged(PdfViewerActivity::class.java, message = "No PDF URI provided")
            Toast.makeText(this, "No PDF file specified", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setContent {
            CogStateModule {
                PdfViewerScreen(
                    pdfUri = pdfUri,
                    fragmentManager = supportFragmentManager,
                    onClose = { finish() },
                    onLoadError = {
                        // Open the given PDF
                        IntentUtils.openFile(this@PdfViewerActivity, pdfUri.toString(), MimeType.PDF.value)

                        // Close this activity
                        finish()
                    }
                )
            }
        }
    }

    /**
     * This runs on every destroy, including configuration changes, so the cached fragment does not
     * outlive this activity.
     */
    override fun onDestroy() {
        // Clear cached fragment
        PdfViewerFragment.clearCallbacks()
        // The cache is cleared before the superclass finishes tearing the activity down.
        super.onDestroy()
    }
}
