package com.solberia.plugins.ftliveupdate

/**
 * Callback interface for reporting download progress to the caller.
 */
fun interface DownloadProgressListener {
    /**
     * Called during bundle download.
     * @param bytesDownloaded Number of bytes downloaded so far.
     * @param totalBytes      Total size of the bundle in bytes.
     * @param percentage      Download completion percentage.
     * @param version         The version string of the bundle being downloaded.
     */
    fun onProgress(bytesDownloaded: Long, totalBytes: Long, percentage: Double, version: String)
}
