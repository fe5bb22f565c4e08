/*
 * Capacitor plugin that connects JavaScript calls to a feature-flag client held in ldImpl. setUp
 * reads mobileKey and contextKey from the plugin config and builds device attributes to initialize
 * that client. It then makes sure a FeatureFlags store exists and copies every flag into it as a
 * boolean. The JS methods then use the same client to wait for readiness, read one flag, or switch
 * context. Each failure is logged with an error code, and the JS methods also reject their call.
 */
package com.solberia.capacitor.toggle

import analytics2.FeatureFlags
import analytics2.Priority
import android.os.Build
import com.getcapacitor.annotation.CapacitorPlugin
import com.solberia.hybrid.foundation.AppConfig
import com.solberia.hybrid.foundation.BasePlugin
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.hybrid.foundation.PluginRegistry
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import app.config.SdkModule
import app.container.TypeKey
import feature.toggle.errors.FeatureToggleError
import feature.toggle.errors.FeatureToggleMessage
import app.featureflags.FeatureContext
import app.featureflags.FeatureFlagClient
import app.featureflags.FeatureMetadata
import app.flags.DefaultFlagStore
import app.logging3.FanOutLogger
import com.launchdarkly.sdk.android.LDClient
import featureflags.FeatureToggleManager

@CapacitorPlugin(name = "FTFeatureToggle")
class FTFeatureTogglePlugin : BasePlugin() {

    /**
     * setUp initializes this one public, mutable instance, which every JS method then uses, so
     * assigning a new one needs its own initialize call.
     */
    var ldImpl = FeatureFlagClient()

    override fun load() {
        super.load()
        // Runs after the base load so the plugin is registered under SdkModule.TOGGLE once it is
        // loaded.
        PluginRegistry.register(SdkModule.TOGGLE, this)
    }

    override fun setUp() {
        try {
            val config = bridge.config.getPluginConfiguration("FTFeatureToggle")
            val appConfig = AppConfig.config
            val appModel = Build.MODEL
            val appVersion = Build.VERSION.RELEASE
            // A missing mobileKey or contextKey gives null here, and the !! below then throws; the
            // catch logs this as FTFEATURE_NOT_SETUP.
            val mobileKey = config.getString("mobileKey")
            val contextKey = config.getString("contextKey")

            // Device attributes sent with the metadata, e.g. platform "android" plus the app
            // version, Build.MODEL and Build.VERSION.RELEASE.
            val attributes = HashMap<String, String>()
            attributes["appVersion"] = appConfig.appVersion
            attributes["platform"] = "android"
            attributes["deviceModel"] = appModel
            attributes["deviceVersion"] = appVersion

            val featureMetadata =
                FeatureMetadata(
                    mobileKey = mobileKey!!,
                    contextKey = contextKey!!,
                    attributes = attributes,
                )
            ldImpl.initialize(featureMetadata, bridge)
            // Registers DefaultFlagStore under the FeatureFlags key with a no-op subscriber, which
            // gives applyFlags a store to fill.
            LoggerSetup.container.getOrCreate(
                TypeKey(FeatureFlags::class),
                NoOpSubscriber.instance,
                { DefaultFlagStore },
            )
            // The client's flags fill that store, which the features read; a value the app sets
            // itself is kept.
            FeatureToggleManager.applyFlags(LDClient.get().allFlags().mapValues { it.value.booleanValue() }, Priority.UrgentPriority)
        } catch (e: Exception) {
            // setUp never rethrows, so a failed setup only leaves a log entry and the plugin stays
            // loaded.
            val errorMap =
                mapOf(
                    "errorCode" to FeatureToggleError.FTFEATURE_NOT_SETUP.code,
                    "logLevel" to "ERROR",
                )
            FanOutLogger.recordException(e, errorMap)
        }
    }

    @PluginMethod
    fun isInitialized(call: PluginCall) {
        // The call is handed to the client, which resolves or rejects it.
        ldImpl.awaitInitialization(call)
    }

    @PluginMethod
    fun initialize(call: PluginCall) {
        try {
            // Resolves at once and does no initialization of its own.
            call.resolve()
        } catch (e: Exception) {
            val errorMap =
                mapOf(
                    "errorCode" to FeatureToggleError.FTFEATURE_NOT_INITIALIZED.code,
                    "logLevel" to "ERROR",
                )
            FanOutLogger.recordException(e, errorMap)
            call.reject("${FeatureToggleMessage.FTFEATURE_INTITIALIZE_ERROR.message} $e.stackTrace")
        }
    }

    @PluginMethod
    fun getFlagValue(call: PluginCall) {
        // Declared outside the try so the catch can name the flag; it stays empty when "name" is
        // missing.
        var flagName = ""
        try {
            flagName = call.data.getString("name")!!
            // Any JSON type is accepted; a missing default makes the !! below throw, which is
            // reported as FTFEATURE_FLAG_NOT_FOUND.
            val defaultValue = call.data.get("defaultValue")
            val flagValue = ldImpl.getFlagValue(flagName, defaultValue!!)
            val result = JSObject()
            result.put("flagValue", flagValue)
            call.resolve(result)
        } catch (e: Exception) {
            val errorMap =
                mutableMapOf(
                    "errorCode" to FeatureToggleError.FTFEATURE_FLAG_NOT_FOUND.code,
                    "logLevel" to "ERROR",
                )
            // An exception with a message is logged unchanged, with the flag text in the map. A
            // blank one is wrapped: flag "beta" gives a Throwable reading the retrieve message
            // plus " beta", with the original as its cause.
            val exception: Throwable =
                if (!e.message.isNullOrBlank()) {
                    errorMap["message"] = FeatureToggleMessage.FTFEATURE_RETRIEVE_FLAG_ERROR.message + " " + flagName
                    e
                } else {
                    Throwable(FeatureToggleMessage.FTFEATURE_RETRIEVE_FLAG_ERROR.message + " " + flagName, e)
                }
            FanOutLogger.recordException(exception, errorMap)
            call.reject("${FeatureToggleMessage.FTFEATURE_RETRIEVE_FLAG_ERROR.message} $flagName $e.stackTrace")
        }
    }

    @PluginMethod
    fun updateContext(call: PluginCall) {
        try {
            val contextKey = call.data.getString("contextKey")
            val isAnonymous = call.data.getBool("isAnonymous")
            var attributes = HashMap<String, String>()
            if (call.data.has("attributes") && call.data.get("attributes") != null) {
                val attributesArray = call.data.getJSONArray("attributes")
                attributes = HashMap()
                // Each element is read as an object, and only its first key is used, with the
                // value turned into a string; [{"tier":"gold"},{"age":3}] becomes {tier=gold,
                // age=3}.
                for (i in 0 until attributesArray.length()) {
                    val attributeObj = attributesArray.getJSONObject(i)
                    val key = attributeObj.keys().next()
                    attributes[key] = attributeObj[key].toString()
                }
            }
            // contextKey and isAnonymous are required; if either is absent, the !! throws and the
            // call is rejected.
            ldImpl.identify(
                FeatureContext(
                    contextKey = contextKey!!,
                    isAnonymous = isAnonymous!!,
                    attributes = attributes,
                ),
            )
            call.resolve()
        } catch (e: Exception) {
            val errorMap =
                mutableMapOf(
                    "errorCode" to FeatureToggleError.FTFEATURE_FLAG_CONEXT_NOT_FOUND.code,
                    "logLevel" to "ERROR",
                )
            // Same logging split as in getFlagValue, but the message carries no flag name.
            val exception: Throwable =
                if (!e.message.isNullOrBlank()) {
                    errorMap["message"] = FeatureToggleMessage.FTFEATURE_UPDATE_CONTEXT_ERROR.message
                    e
                } else {
                    Throwable(FeatureToggleMessage.FTFEATURE_UPDATE_CONTEXT_ERROR.message, e)
                }
            FanOutLogger.recordException(exception, errorMap)
            call.reject("${FeatureToggleMessage.FTFEATURE_UPDATE_CONTEXT_ERROR.message} $e.stackTrace")
        }
    }
}
