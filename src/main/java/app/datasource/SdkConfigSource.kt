/*
 * Declares two suspending fetches, config and info, each yielding EligibilityStatus in a Result.
 */
package app.datasource

import app.veldedor.repo.EligibilityStatus

interface SdkConfigSource {
    suspend fun fetchSdkConfig(): Result<EligibilityStatus>
    suspend fun fetchSdkInfo(): Result<EligibilityStatus>
}
