package com.solberia.document.upload.util

import android.content.Context
import com.solberia.document.upload.ui.ErrorReporter
import java.io.File

/**
 * Utility class for managing and cleaning various cache directories in the app.
 *
 * This class provides methods to clean specific cache directories used for storing
 * camera photos, compressed images, PDF thumbnails, and scanned PDFs. It also includes
 * a method to clean all directories at once.
 *
 * @property appContext The context used to access the app's cache directory.
 */
class CacheCleaner(private val appContext: Context) {


    /**
     * Recursively deletes a directory and its contents.
     *
     * @param directory The directory to delete.
     * @return True if the directory does not exist or was successfully deleted with its contents.
     */
    private fun deleteDirectory(directory: File): Boolean {
        return try {
            // A missing directory counts as cleaned, so repeated clears keep returning true.
            if (!directory.exists()) {
                true
            } else {
                // Returns false if any entry could not be removed; files already deleted stay
                // gone, so deletion may be partial.
                directory.deleteRecursively()
            }
        } catch (e: Exception) {
            // Exceptions are reported and turned into false instead of propagating to the caller.
            logCacheError(e)
            false
        }
    }


    /**
     * Returns the directory for stored camera photos.
     *
     * @return The directory containing camera-captured images.
     */
    private fun cameraPhotosDir(): File = File(appContext.cacheDir, "camera_photos")

    /**
     * Returns the directory for storing compressed images.
     *
     * @return The directory containing compressed images.
     */
    private fun compressedImagesDir(): File = File(appContext.cacheDir, "compressed_images")

    /**
     * Returns the temporary directory for PDF thumbnails.
     *
     * @return The directory containing temporary PDF thumbnail images.
     */
    private fun tempPdfThumbnailDir(): File = File(appContext.cacheDir, "tempPdfThumbnailDir")

    /**
     * Returns the directory for storing scanned PDFs.
     *
     * @return The directory containing scanned PDF files.
     */
    private fun scannedPdfsDir(): File = File(appContext.cacheDir, "scanned_pdfs")

    /**
     * Utility function to handle errors during cache operations.
     *
     * @param e The exception that occurred.
     */
    private fun logCacheError(e: Exception) {
        // Every directory logs under the same event name, so the report does not say which
        // directory failed.
        ErrorReporter.logError(
            e,
            "docs_clearing_cache_failed",
            "clearing cache for one or all directories failed with exception",
            "ERROR"
        )
    }

    /**
     * Cleans all cache directories.
     *
     * @return True if all directories were successfully cleaned.
     */
    fun clearAllCaches(): Boolean {
        // Each result is stored before combining so every directory is always attempted; inlining
        // the calls into && would skip the rest after the first failure.
        val scannedPdfsCleared = clearScannedPdfs()
        val compressedImagesCleared = clearCompressedImages()
        val cameraPhotosCleared = clearCameraPhotos()
        val tempPdfThumbnailsCleared = clearTempPdfThumbnails()
        return scannedPdfsCleared && compressedImagesCleared && cameraPhotosCleared && tempPdfThumbnailsCleared
    }

    /**
     * Cleans the directory containing stored camera photos.
     *
     * @return True if the directory was successfully deleted.
     */
    fun clearCameraPhotos(): Boolean {
        // deleteDirectory already catches its own failures; this catch also covers building the
        // path from appContext.cacheDir.
        return try {
            deleteDirectory(cameraPhotosDir())
        } catch (e: Exception) {
            logCacheError(e)
            false
        }
    }

    /**
     * Cleans the directory containing compressed images.
     *
     * @return True if the directory was successfully deleted.
     */
    fun clearCompressedImages(): Boolean {
        return try {
            deleteDirectory(compressedImagesDir())
        } catch (e: Exception) {
            logCacheError(e)
            false
        }
    }

    /**
     * Cleans the directory containing temporary PDF thumbnails.
     *
     * @return True if the directory was successfully deleted.
     */
    fun clearTempPdfThumbnails(): Boolean {
        return try {
            deleteDirectory(tempPdfThumbnailDir())
        } catch (e: Exception) {
            logCacheError(e)
            false
        }
    }

    /**
     * Cleans the directory containing scanned PDFs.
     *
     * @return True if the directory was successfully deleted.
     */
    fun clearScannedPdfs(): Boolean {
        return try {
            deleteDirectory(scannedPdfsDir())
        } catch (e: Exception) {
            logCacheError(e)
            false
        }
    }
}
