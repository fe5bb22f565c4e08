package userdeletion

import android.content.Context
import app.push.ExecutorHolder
import attempt.AttemptType
import com.moengage.core.internal.push.PushManager
import storage.StorageHandler
import deletiondata.UserDeletionData
import eventmigration.EventMigrator
import inapp.InAppMigrator
import migration.GeneralMigrator
import screen.ScreenState
import sdk.core.ScreenNameStorage
import instance.SdkInstance
import state.CogStateModule
import state.MaxRule
import utils.JsonUtils

/**
 * Runs user deletion for one SDK instance and reports the outcome to a listener on the main
 * thread.
 */
internal class UserDeletionHandler(private val sdkInstance: SdkInstance) {
    private val TAG = "Core_UserDeletionHandler"

    /**
     * Blocks a second deletion while one runs; cleared on both the normal and the exception path.
     */
    private var deletionInProgress = false

    /**
     * Steps run in order; a throw skips the remaining steps but is only logged, so the delete API
     * is still called.
     */
    private fun flushAndResetData(context: Context) {
        try {
            sdkInstance.logger.log { "${TAG} flushAndResetData(): Flushing and Resetting User Data" }

            MaxRule.resetUserData(context, sdkInstance, CogStateModule.DELETE_USER)
            GeneralMigrator.flushAndResetData(context, sdkInstance)
            InAppMigrator.flushAndResetData(context, sdkInstance)
            PushManager.clearData(context, sdkInstance)
            AttemptType.clearData(context, sdkInstance)
            EventMigrator.clearData(context, sdkInstance)
            ScreenNameStorage.getStorage(context, sdkInstance).resetData()
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "${TAG} flushAndResetData(): " }
        }
    }

    /**
     * Exceptions here are not caught locally; they reach deleteUser, which reports failure.
     */
    private fun fetchUserDeletionData(context: Context): UserDeletionData {
        sdkInstance.logger.log { "${TAG} deleteUser(): Calling Delete User API" }
        return ScreenNameStorage.getApi(context, sdkInstance).fetchUserDeletionData()
    }


    /**
     * Runs only after the server reports success; a throw stops later steps but is swallowed, so
     * logout and the callback still run.
     */
    private fun clearData(context: Context) {
        try {
            sdkInstance.logger.log { "${TAG} clearData(): Clearing User Data" }

            ScreenNameStorage.getApi(context, sdkInstance).clearData()
            StorageHandler(context, sdkInstance).clearData()

            GeneralMigrator.clearData(context, sdkInstance)
            InAppMigrator.clearData(context, sdkInstance)
            PushManager.clearData(context, sdkInstance)
            AttemptType.clearData(context, sdkInstance)
            EventMigrator.clearData(context, sdkInstance)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "${TAG} clearData(): " }
        }
    }

    /**
     * Handles user deletion process if it is not in progress.
     *
     * @param context the application context
     * @param listener the listener to handle user deletion events
     */
    @Synchronized
    fun deleteUser(context: Context, listener: ScreenState) {
        // @Synchronized serialises calls on this handler, so the lock is held for the whole flow,
        // including the API call.
        try {
            sdkInstance.logger.log { "${TAG} deleteUser(): User Deletion process started" }

            // These early returns never call the listener.
            if (!JsonUtils.isSdkEnabled(context, sdkInstance) || !JsonUtils.isUserRegistered(context, sdkInstance)) {
                sdkInstance.logger.log { "${TAG} deleteUser(): SDK is disabled / User Not Registered" }
                return
            }

            if (deletionInProgress) {
                sdkInstance.logger.log { "${TAG} deleteUser(): User deletion is already in progress, discarding this request" }
                return
            }

            // Mark the user deletion as in progress
            setDeletionInProgress(true)

            // Flush and reset critical data
            flushAndResetData(context)

            // Call the delete user API
            val userDeletionData = fetchUserDeletionData(context)

            // A failed response still reaches the listener through postSuccess; the data carries
            // the outcome.
            if (userDeletionData.isSuccess()) {
                sdkInstance.logger.log { "deleteUser(): User Deletion is Successful, Clearing User Data " }

                // Delete all remaining data on the SDK end
                clearData(context)
                PushManager.onDeletionSuccess(context)
                ScreenNameStorage.getSdkComponent(sdkInstance).getDeviceManager().logoutUser(context)
            } else {
                sdkInstance.logger.log(1) { "deleteUser(): User Deletion Failed" }
            }
            // Post success or failure to the UI thread
            setDeletionInProgress(false)
            // The flag is cleared before posting, so the listener already sees
            // isDeletionInProgress() return false.
            ExecutorHolder.getMainHandler().post {
                postSuccess(listener, userDeletionData)
            }

        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "${TAG} deleteUser(): " }
            setDeletionInProgress(false)
            // Any throw is reported as a failed deletion for the current user id.
            val userDeletionData = UserDeletionData(JsonUtils.getUserId(sdkInstance), false)
            // Post failure to the UI thread
            ExecutorHolder.getMainHandler().post {
                postFailure(listener, userDeletionData)
            }
        }
    }

    /**
     * Delivers the result of the user deletion process to the listener.
     *
     * @param listener the listener for user deletion events
     * @param userDeletionData the result of the user deletion process
     */
    private fun postSuccess(listener: ScreenState, userDeletionData: UserDeletionData) {
        listener.onComplete(userDeletionData)
    }

    /**
     * Updates whether user deletion is in progress.
     *
     * @param isDeletionInProgress a boolean indicating whether user deletion is in progress
     */
    private fun setDeletionInProgress(isDeletionInProgress: Boolean) {
        sdkInstance.logger.log { "updateUserDeletionInProgressState(): State - $isDeletionInProgress" }
        deletionInProgress = isDeletionInProgress
    }

    /**
     * Returns a boolean indicating whether user deletion is in progress.
     *
     * @return a boolean indicating whether user deletion is in progress
     */
    fun isDeletionInProgress(): Boolean = deletionInProgress

    /**
     * Delivers a failed user deletion result to the listener.
     *
     * @param listener the listener for user deletion events
     * @param data the failed user deletion result
     */
    private fun postFailure(listener: ScreenState, data: UserDeletionData) {
        // Same callback as success; only the data tells the outcome.
        listener.onComplete(data)
    }

}
