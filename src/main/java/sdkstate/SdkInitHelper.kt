/*
 * Resolves the SDK instance for an app id and hands listener registration, tracking stop and
 * interaction sync to it. Listener registration uses the default-instance lookup and throws
 * StorageException when nothing is found, while disabling and syncing return silently for an
 * unknown app id.
 */
package sdkstate

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import app.crypto.StorageException
import interaction.InteractionMethod
import interaction.InteractionTracker
import listener.SdkListener
import model.SdkInstance

@SuppressLint("KotlinNullnessAnnotation")
internal object SdkInitHelper {

    /**
     * Removes the `_DEBUG` suffix, and anything after it, from the app-id.
     */
    private fun stripDebugSuffix(string: String): String {
        // Cuts at the first occurrence of the suffix: "abc_DEBUG_x" becomes "abc", and a string
        // without it is returned unchanged.
        return if (string.contains("_DEBUG")) {
            string.substring(0, string.indexOf("_DEBUG"))
        } else {
            string
        }
    }

    private fun registerListener(context: Context, sdkInstance: SdkInstance, listener: SdkListener) {
        val controller = sdk.core.ScreenNameStorage.controllerFor(sdkInstance)
        controller.registerPushListener(context, listener)
    }

    private fun stopTracking(context: Context, sdkInstance: SdkInstance) {
        val state = sdk.core.ScreenNameStorage.controllerFor(sdkInstance)
        state.stopTracking(context, false)
    }

    private fun triggerSyncInteraction(context: Context, sdkInstance: SdkInstance) {
        InteractionTracker.trackInteraction(
            context,
            sdkInstance,
            InteractionMethod.SYNC_INTERACTION_DATA_METHOD_TRIGGERED,
        )
    }

    @Throws(StorageException::class)
    internal fun addListener(context: Context, appId: String, listener: SdkListener) {
        // Unlike the lookups below, this one may fall back to a default instance; a null result
        // becomes an exception for the caller.
        val sdkInstance = sdk.core.SdkInstanceManager.getInstanceOrDefault(appId)
            ?: throw StorageException("SDK not initialised with given App-id")

        registerListener(context, sdkInstance, listener)
    }

    fun getAppIdFromBundle(bundle: Bundle): String? {
        // A bundle without the app-id key yields null; otherwise the stored value has its debug
        // suffix stripped.
        val appId = bundle.getString("moe_app_id", null) ?: return null
        return stripDebugSuffix(appId)
    }

    internal fun disableSdk(context: Context, appId: String) {
        val sdkInstance: SdkInstance = sdk.core.SdkInstanceManager.getInstance(appId) ?: return

        stopTracking(context, sdkInstance)
    }

    internal fun syncInteractionData(context: Context, appId: String) {
        val sdkInstance: SdkInstance = sdk.core.SdkInstanceManager.getInstance(appId) ?: return

        triggerSyncInteraction(context, sdkInstance)
    }
}
