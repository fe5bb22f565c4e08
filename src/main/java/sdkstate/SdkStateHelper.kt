/*
 * Exposes entry points that look up the SDK instance for an app id and pass each state change to
 * it. Most create a fresh SdkStateManager on each call, the analytics toggles go to
 * SdkAnalyticsController, and the enabled check reads stored state. Every method returns without
 * effect when no instance is found, and isSdkEnabled then reports false. Only disableSdk and
 * enableSdk catch and log exceptions; the others let them propagate to the caller.
 */
package sdkstate

import android.content.Context
import logger.Logger
import model.SdkInstance
import sdk.core.SdkStateManager
import kotlin.jvm.JvmOverloads

/**
 * Provides APIs to work with enabling, disabling SDK or States of SDKs
 */
object SdkStateHelper {

    fun disablePushNotifications(context: Context, appId: String) {
        val sdkInstance = sdk.core.SdkInstanceManager.getInstance(appId) ?: return

        SdkStateManager(sdkInstance).disablePushNotifications(context)
    }

    fun enablePushNotifications(context: Context, appId: String) {
        val sdkInstance = sdk.core.SdkInstanceManager.getInstance(appId) ?: return

        SdkStateManager(sdkInstance).enablePushNotifications(context)
    }

    fun clearSdkData(context: Context, appId: String) {
        val sdkInstance = sdk.core.SdkInstanceManager.getInstance(appId) ?: return

        SdkStateManager(sdkInstance).clearSdkData(context)
    }

    /**
     * Disables all the analytics from the SDK.
     */
    @JvmOverloads
    fun disableSdkAnalytics(context: Context, appId: String? = null) {
        // With no app id, getInstanceOrDefault may fall back to a default instance; JvmOverloads
        // gives Java callers a one-argument form.
        val sdkInstance: SdkInstance = sdk.core.SdkInstanceManager.getInstanceOrDefault(appId) ?: return

        sdk.core.SdkAnalyticsController.setEnabled(context, sdkInstance, false)
    }

    fun disableSdk(context: Context, appId: String) {
        // An Exception from the lookup or from the manager is logged instead of thrown, so a
        // failed disable leaves the caller unaware.
        try {
            val sdkInstance = sdk.core.SdkInstanceManager.getInstance(appId) ?: return

            SdkStateManager(sdkInstance).disableSdk(context)
        } catch (ex: Exception) {
            Logger.log(1, ex) { "Core_MoESdkStateHelper disableSdk() : " }
        }
    }

    fun stopSdkTracking(context: Context, appId: String) {
        val sdkInstance = sdk.core.SdkInstanceManager.getInstance(appId) ?: return

        SdkStateManager(sdkInstance).stopSdkTracking(context)
    }

    fun startSdkTracking(context: Context, appId: String) {
        val sdkInstance = sdk.core.SdkInstanceManager.getInstance(appId) ?: return

        SdkStateManager(sdkInstance).startSdkTracking(context)
    }

    fun pauseSdkTracking(context: Context, appId: String) {
        val sdkInstance = sdk.core.SdkInstanceManager.getInstance(appId) ?: return

        SdkStateManager(sdkInstance).pauseSdkTracking(context)
    }

    /**
     * Enables all the analytics from the SDK.
     * Call this method to enable, if you have disabled it using [disableSdkAnalytics].
     */
    @JvmOverloads
    fun enableSdkAnalytics(context: Context, appId: String? = null) {
        // Mirrors disableSdkAnalytics with true, so both calls switch the same controller setting.
        val sdkInstance: SdkInstance = sdk.core.SdkInstanceManager.getInstanceOrDefault(appId) ?: return

        sdk.core.SdkAnalyticsController.setEnabled(context, sdkInstance, true)
    }

    fun enableSdk(context: Context, appId: String) {
        try {
            val sdkInstance = sdk.core.SdkInstanceManager.getInstance(appId) ?: return

            SdkStateManager(sdkInstance).enableSdk(context)
        } catch (ex: Exception) {
            Logger.log(1, ex) { "Core_MoESdkStateHelper enableSdk() : " }
        }
    }

    /**
     * Checks whether SDK is enabled or disabled
     */
    fun isSdkEnabled(appId: String): Boolean {
        val sdkInstance = sdk.core.SdkInstanceManager.getInstance(appId) ?: return false

        // Reads the enabled flag from the instance's stored state instead of creating a state
        // manager.
        return sdk.core.ScreenNameStorage.stateFor(sdkInstance).getState().isEnabled
    }
}
