/*
 * Turns JSON commands from a plugin bridge into calls on native SDK helpers: event and attribute
 * tracking, logout and user deletion, push token and message routing, push permission handling,
 * tracking opt-outs and in-app actions. Nearly every public method follows one path: log the
 * input, parse it into a typed payload with a PayloadParser (mostly the shared `parser` field) or
 * with parseAppPayload, take the app id from the result and forward to the helper for that app.
 * Every method except deleteUser catches any Throwable and only logs it, so a malformed payload or
 * a failing helper never reaches the caller; deleteUser logs and rethrows. initialise is the only
 * method that calls init() on an SdkRegistry entry and stores a config in SdkRegistry.configs, and
 * postSelfHandledAvailable later posts events to the entry for the same app id.
 */
package moengage.plugin

import android.content.Context
import account.AccountMeta
import app.analytics.MoEngageAnalyticsHelper
import app.crypto.StorageException
import campaign.CampaignData
import com.moengage.core.internal.model.IntegrationMeta
import com.moengage.core.model.GeoLocation
import com.moengage.firebase.a_2
import com.moengage.hms.pushkit.MoEPushKitHelper
import eventtype.EventType
import events.AccountEvent
import inapp.InAppHelper
import integration.IntegrationHelper
import listener.DeleteUserListener
import logging.logger
import model.OptOutType
import model.PermissionType
import model.PushMessagePayload
import model.PushTokenPayload
import model.SelfHandledAction
import model.UserAttributeType
import modules.InAppMigrator
import org.json.JSONException
import org.json.JSONObject
import permission.PushPermissionHelper
import push.PushService
import tracking.AccountHelper
import tracking.DeviceIdentifierHelper

/**
 * Prefixed to every log message in this file, so log entries from this helper can be filtered by
 * one tag.
 */
private const val LOG_TAG = "MoEPluginBase_4.1.0__PluginHelper"

/**
 * Helper class to process information sent by the plugin bases
 */
internal class PluginHelper {

    /**
     * Processes the input json and tracks the event.
     * @param context The context
     * @param eventJson The input json
     */
    fun trackEvent(context: Context, eventJson: JSONObject) {
        // Any Throwable from parsing or from the analytics call is logged at level 1 and
        // swallowed, so the event is dropped and the bridge sees no failure.
        try {
            logger.log { "$LOG_TAG trackEvent() : eventJson: $eventJson" }
            // The payload carries the event name, its attributes and the account meta whose appId
            // routes the event to that app's instance.
            val payload = parser.trackEventPayload(eventJson)
            MoEngageAnalyticsHelper.trackEvent(
                context = context,
                eventName = payload.eventName,
                attributes = payload.eventData,
                appId = payload.accountMeta.appId
            )
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG trackEvent() : " }
        }
    }

    /**
     * Sets the user unique Identifier for a user
     * @param context the context
     * @param aliasJson The alias
     */
    fun setAlias(context: Context, aliasJson: JSONObject) {
        try {
            logger.log { "$LOG_TAG setAlias() aliasJson: $aliasJson" }
            val payload = parser.aliasPayload(aliasJson)
            // A blank alias is ignored without any log line; for example an empty string or "  "
            // skips setUserAlias entirely.
            if (payload.alias.isNotBlank()) {
                MoEngageAnalyticsHelper.setUserAlias(
                    context = context,
                    alias = payload.alias,
                    appId = payload.accountMeta.appId
                )
            }
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG setAlias() : " }
        }
    }

    /**
     * Handles the logout call
     * @param context the context
     * @param logoutJson The logout call
     */
    fun logout(context: Context, logoutJson: JSONObject) {
        try {
            logger.log { "$LOG_TAG logout(): $logoutJson" }
            // Logout needs only the app id, so the generic app payload parse is enough here
            // instead of a typed payload.
            val payload = parseAppPayload(logoutJson)
            AccountHelper.logout(context, payload.appId)
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG logout() : " }
        }
    }

    /**
     * Sets a user attribute
     * @param context the context
     * @param userAttributeJson the attribute
     */
    fun setUserAttribute(context: Context, userAttributeJson: JSONObject) {
        try {
            logger.log { "$LOG_TAG setUserAttribute() : userAttributeJson: $userAttributeJson" }
            val payload = parser.userAttributePayload(userAttributeJson)
            // The attribute type picks the setter: TIMESTAMP goes to the ISO-date setter, GENERAL
            // to the plain setter, and LOCATION to the plain setter only after a type check.
            when (payload.attributeType) {
                UserAttributeType.TIMESTAMP -> {
                    // The value is passed as its toString() text, so the ISO-date setter receives
                    // whatever text the parsed value produces.
                    MoEngageAnalyticsHelper.setUserAttributeISODate(
                        context = context,
                        attributeName = payload.attributeName,
                        isoDateString = payload.attributeValue.toString(),
                        appId = payload.accountMeta.appId
                    )
                }
                UserAttributeType.GENERAL -> {
                    MoEngageAnalyticsHelper.setUserAttribute(
                        context = context,
                        attributeName = payload.attributeName,
                        attributeValue = payload.attributeValue,
                        appId = payload.accountMeta.appId
                    )
                }
                UserAttributeType.LOCATION -> {
                    // A LOCATION attribute whose parsed value is not a GeoLocation is dropped
                    // silently, with no log and no call; the smart cast lets the value pass as a
                    // GeoLocation.
                    if (payload.attributeValue is GeoLocation) {
                        MoEngageAnalyticsHelper.setUserAttribute(
                            context = context,
                            attributeName = payload.attributeName,
                            attributeValue = payload.attributeValue,
                            appId = payload.accountMeta.appId
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG setUserAttribute() : " }
        }
    }

    /**
     * Sets the app status.
     * @param context the context
     * @param appStatusJson the state
     */
    fun setAppStatus(context: Context, appStatusJson: JSONObject) {
        try {
            logger.log { "$LOG_TAG setAppStatus() : appStatusJson: $appStatusJson" }
            val payload = parser.appStatusPayload(appStatusJson)
            // The parsed status is forwarded unchanged, scoped to the payload's app id.
            MoEngageAnalyticsHelper.updatePushStatus(
                context = context,
                status = payload.status,
                appId = payload.accountMeta.appId
            )
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG setAppStatus() : " }
        }
    }

    /**
     * Enables or disables the feature status for the app.
     * @param context the context
     * @param featureStatusJson the state
     */
    fun storeFeatureStatus(context: Context, featureStatusJson: JSONObject) {
        try {
            // Unlike the other entry points, the input JSON is not logged before parsing here.
            val payload = parser.featureStatusPayload(featureStatusJson)
            // The two conditions cover both Boolean values, so exactly one of enable or disable
            // runs on every successful parse.
            when {
                payload.enabled -> DeviceIdentifierHelper.enableFeatureStatus(
                    context,
                    payload.accountMeta.appId
                )
                !payload.enabled -> DeviceIdentifierHelper.disableFeatureStatus(
                    context,
                    payload.accountMeta.appId
                )
            }
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG storeFeatureStatus() : " }
        }
    }

    /**
     * Handles the push-message payload.
     * @param context the context
     * @param pushPayload the payload
     */
    fun passPushPayload(context: Context, pushPayload: JSONObject) {
        try {
            logger.log { "$LOG_TAG passPushPayload() : Payload : $pushPayload" }
            // The outer try only covers parsing failures; handlePushMessage has its own try for
            // routing failures.
            val pushMessage: PushMessagePayload = parser.pushMessagePayload(pushPayload)
            handlePushMessage(context, pushMessage)
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG passPushPayload() : " }
        }
    }

    /**
     * Forwards the push token to respective SDK.
     * @param context the context
     * @param tokenJson the payload
     */
    fun passPushToken(context: Context, tokenJson: JSONObject) {
        try {
            logger.log { "$LOG_TAG passPushToken(): Payload: $tokenJson" }
            // Parsing failures are caught here; blank-token and unsupported-service checks happen
            // inside handlePushToken.
            val pushToken: PushTokenPayload = parser.pushTokenPayload(tokenJson)
            handlePushToken(context, pushToken)
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG passPushToken() : " }
        }
    }

    /**
     * Initialises the SDK instance and stores its configuration.
     * @param initialiseJson the payload
     */
    fun initialise(initialiseJson: JSONObject) {
        try {
            // The app id is parsed first because each later step is keyed by it; if this throws,
            // nothing is initialised or stored.
            val appPayload = parseAppPayload(initialiseJson)
            SdkRegistry.get(appPayload.appId).init()
            // optJSONObject yields null when "initConfig" is missing or is not an object, so
            // initConfigPayload receives a nullable value; this call uses a fresh parser rather
            // than the shared field.
            val initConfig = PayloadParser().initConfigPayload(initialiseJson.optJSONObject("initConfig"))
            // Integration meta is recorded only when parseIntegrationMeta returns non-null.
            parseIntegrationMeta(initialiseJson)?.let {
                addIntegrationMeta(it, appPayload.appId)
            }
            logger.log(5) { "$LOG_TAG initConfig() : $initConfig" }
            // The config is stored last, after init() and integration meta; if any earlier step
            // throws, no config is stored for this app id and the error is only logged.
            SdkRegistry.configs[appPayload.appId] = initConfig
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG initialise() " }
        }
    }

    /**
     * Requests the push permission.
     * @param context the context
     */
    fun requestPushPermission(context: Context) {
        try {
            // Takes no payload and no app id, so the request is not scoped to a single app.
            PushPermissionHelper.getInstance().requestPushPermission(context)
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG requestPushPermission() : " }
        }
    }

    /**
     * Forwards the response of the permission request.
     * @param context the context
     * @param permissionResponse the status
     */
    fun pushPermissionResponse(context: Context, permissionResponse: JSONObject) {
        try {
            logger.log { "$LOG_TAG permissionResponse() : Payload Json: $permissionResponse" }
            val payload = PayloadParser().permissionResponsePayload(permissionResponse)
            // Only the PUSH permission type is routed; the parsed response is forwarded as is.
            when (payload.permissionType) {
                PermissionType.PUSH -> {
                    PushPermissionHelper.getInstance()
                        .pushPermissionResponse(context, payload.response)
                }
            }
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG pushPermissionResponse() : " }
        }
    }

    /**
     * Updates the push permission request count.
     * @param context the context
     * @param pushOptInMeta the status
     */
    fun updatePushPermissionRequestCount(context: Context, pushOptInMeta: JSONObject) {
        try {
            logger.log { "$LOG_TAG updatePushPermissionRequestCount() : Payload Json: $pushOptInMeta" }
            val permissionResponse = PayloadParser().updatePushPermissionPayload(pushOptInMeta)
            // Negative counts are rejected with an error log and an early return; for example -1
            // never reaches the helper, while 0 and any positive count pass through.
            if (permissionResponse.count < 0) {
                logger.log(1) { "$LOG_TAG updatePushPermissionRequestCount() : Count Cannot be less than 0" }
                return
            }
            PushPermissionHelper.getInstance()
                .updatePushPermissionRequestCount(context, permissionResponse.count)
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG updatePushPermissionRequestCount() : " }
        }
    }

    /**
     * Sets up the notification channels.
     * @param context the context
     */
    fun setUpNotificationChannels(context: Context) {
        try {
            PushPermissionHelper.getInstance().setUpNotificationChannels(context)
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG setUpNotificationChannels() : " }
        }
    }

    /**
     * Navigates to the settings.
     * @param context the context
     */
    fun navigateToSettings(context: Context) {
        try {
            PushPermissionHelper.getInstance().navigateToSettings(context)
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG navigateToSettings() : " }
        }
    }

    /**
     * Opts data tracking out or in.
     * @param context the context
     * @param optOutJson the state
     */
    fun optOutTracking(context: Context, optOutJson: JSONObject) {
        try {
            logger.log { "$LOG_TAG optOutTracking() : Payload: $optOutJson" }
            val optOut = parser.optOutPayload(optOutJson)
            // Only the DATA opt-out type is handled: optedOut true calls optOutTracking and false
            // calls optInTracking, both for the payload's app id.
            when (optOut.type) {
                OptOutType.DATA -> {
                    when {
                        optOut.optedOut -> DeviceIdentifierHelper.optOutTracking(
                            context,
                            optOut.accountMeta.appId
                        )
                        else -> DeviceIdentifierHelper.optInTracking(
                            context,
                            optOut.accountMeta.appId
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            logger.log(1, e) {
                "$LOG_TAG optOutTracking() : "
            }
        }
    }

    /**
     * Notifies the in-app module of a configuration change.
     */
    fun onConfigurationChanged() {
        try {
            logger.log { "$LOG_TAG onConfigurationChanged() : " }
            // Checks that the in-app module is available before touching InAppHelper; otherwise
            // the change is only logged.
            if (InAppMigrator.isModuleAvailable()) {
                InAppHelper.getInstance().onConfigurationChanged()
            } else {
                logger.log { "$LOG_TAG onConfigurationChanged() : InApp module not found." }
            }
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG onConfigurationChanged() : " }
        }
    }

    /**
     * Handles the callback of response from user in a Self-Handled In-App.
     * @param context the context
     * @param selfHandledJson the state
     */
    fun selfHandledCallback(context: Context, selfHandledJson: JSONObject) {
        try {
            logger.log { "$LOG_TAG selfHandledCallback(): $selfHandledJson" }
            val payload = parser.selfHandledPayload(selfHandledJson)
            // CLICK forwards the campaign id together with the button id; DISMISSED and IMPRESSION
            // forward only the campaign id; PRIMARY_CLICKED is logged and goes nowhere.
            when (payload.action) {
                SelfHandledAction.CLICK -> {
                    InAppHelper.getInstance().selfHandledClick(
                        context,
                        payload.campaignId,
                        payload.buttonId
                    )
                }
                SelfHandledAction.DISMISSED -> {
                    InAppHelper.getInstance().selfHandledDismissed(context, payload.campaignId)
                }
                SelfHandledAction.PRIMARY_CLICKED -> {
                    logger.log { "$LOG_TAG selfHandledCallback() : Primary widget no longer supported" }
                }
                SelfHandledAction.IMPRESSION -> {
                    InAppHelper.getInstance().selfHandledImpression(context, payload.campaignId)
                }
            }
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG selfHandledCallback() : " }
        }
    }

    /**
     * Sets up the app context.
     * @param context the context
     * @param contextJson the info
     */
    fun setAppContext(context: Context, contextJson: JSONObject) {
        try {
            logger.log { "$LOG_TAG setAppContext() : contextJson: $contextJson" }
            val appContextPayload = parser.appContextPayload(contextJson)
            // The context data is scoped to the app id taken from the payload's account meta.
            InAppHelper.getInstance().setAppContext(
                appContextPayload.contextData,
                appContextPayload.accountMeta.appId
            )
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG setAppContext() : " }
        }
    }

    /**
     * Resets the app context.
     * @param context the context
     * @param contextJson the info
     */
    fun resetAppContext(context: Context, contextJson: JSONObject) {
        try {
            logger.log { "$LOG_TAG resetAppContext() : Will reset app context $contextJson" }
            val appPayload = parseAppPayload(contextJson)
            // Only the app id is needed to reset; no context data is read from the input.
            InAppHelper.getInstance().resetAppContext(appPayload.appId)
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG resetAppContext() " }
        }
    }

    /**
     * Fetches a self-handled in-app and posts it to the instance if available.
     * @param context the context
     * @param selfHandledJson the info
     */
    fun getSelfHandledInApp(context: Context, selfHandledJson: JSONObject) {
        try {
            logger.log { "$LOG_TAG getSelfHandledInApp() : Will try to provide self-handled in-app " }
            // The lambda receives the CampaignData that fetchSelfHandled hands back and posts it
            // with a new AccountMeta built from the same app id. If the callback runs after this
            // method returns, this try no longer covers it.
            parseAppPayload(selfHandledJson).appId.also { appId ->
                InAppHelper.getInstance().fetchSelfHandled(context, appId) {
                    postSelfHandledAvailable(AccountMeta(appId), it)
                }
            }
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG getSelfHandledInApp() : " }
        }
    }

    /**
     * Shows an in-app if available.
     * @param context the context
     * @param showInAppJson the info
     */
    fun showInApp(context: Context, showInAppJson: JSONObject) {
        try {
            logger.log { "$LOG_TAG showInApp() Will try to show in-app" }
            val appPayload = parseAppPayload(showInAppJson)
            // Only the app id is read from the input; which in-app is shown is left to
            // InAppHelper.
            InAppHelper.getInstance().showInApp(context, appPayload.appId)
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG showInApp() : " }
        }
    }

    /**
     * Deletes all the user information
     * @param context the context
     * @param userDeletionJson the info
     */
    @Throws(JSONException::class, StorageException::class)
    fun deleteUser(context: Context, userDeletionJson: JSONObject, listener: DeleteUserListener) {
        // Unlike the other entry points, failures are logged and then rethrown, so the caller
        // learns of parsing or deletion errors; @Throws declares the checked exceptions for Java
        // callers.
        try {
            logger.log { "$LOG_TAG deleteUser() : Payload Json: $userDeletionJson" }
            val parseAppPayload = parseAppPayload(userDeletionJson)
            // The listener is handed to AccountHelper along with the app id, which lets the
            // deletion result reach the caller through it.
            AccountHelper.deleteUser(context, parseAppPayload.appId, listener)
        } catch (t: Throwable) {
            logger.log(1, t) { "$LOG_TAG deleteUser(): " }
            throw t
        }
    }

    /**
     * Enables or disables android-id, ad-id and device-id tracking as given in the payload.
     * @param context the context
     * @param deviceIdentifierJson the info
     */
    fun updateDeviceIdentifierTracking(context: Context, deviceIdentifierJson: JSONObject) {
        try {
            val parseAppPayload = parseAppPayload(deviceIdentifierJson)
            // getJSONObject throws JSONException when "data" is missing or not an object; that is
            // caught below and no tracking flag changes.
            val optIn = deviceIdentifierJson.getJSONObject("data")
            // Each of the three keys is optional and an absent key leaves that identifier
            // untouched; for example {"isAdIdTrackingEnabled": false} only disables ad-id
            // tracking.
            if (optIn.has("isAndroidIdTrackingEnabled")) {
                when {
                    optIn.getBoolean("isAndroidIdTrackingEnabled") -> {
                        logger.log {
                            "$LOG_TAG deviceIdentifierTrackingStatusUpdate(): enabling android-id tracking."
                        }
                        DeviceIdentifierHelper.enableAndroidIdTracking(
                            context, parseAppPayload.appId
                        )
                    }
                    else -> {
                        logger.log {
                            "$LOG_TAG deviceIdentifierTrackingStatusUpdate(): disabling android-id tracking."
                        }
                        DeviceIdentifierHelper.disableAndroidIdTracking(
                            context, parseAppPayload.appId
                        )
                    }
                }
            }
            // The keys are applied in order with no rollback: if android-id is valid but
            // "isAdIdTrackingEnabled" holds a value getBoolean rejects, the android-id change
            // stays applied while ad-id and device-id are skipped.
            if (optIn.has("isAdIdTrackingEnabled")) {
                when {
                    optIn.getBoolean("isAdIdTrackingEnabled") -> {
                        logger.log {
                            "$LOG_TAG deviceIdentifierTrackingStatusUpdate(): enabling ad-id tracking."
                        }
                        DeviceIdentifierHelper.enableAdIdTracking(context, parseAppPayload.appId)
                    }
                    else -> {
                        logger.log {
                            "$LOG_TAG deviceIdentifierTrackingStatusUpdate(): disabling ad-id tracking."
                        }
                        DeviceIdentifierHelper.disableAdIdTracking(context, parseAppPayload.appId)
                    }
                }
            }
            if (optIn.has("isDeviceIdTrackingEnabled")) {
                when {
                    optIn.getBoolean("isDeviceIdTrackingEnabled") -> {
                        logger.log {
                            "$LOG_TAG deviceIdentifierTrackingStatusUpdate(): enabling device-id tracking."
                        }
                        DeviceIdentifierHelper.enableDeviceIdTracking(
                            context, parseAppPayload.appId
                        )
                    }
                    else -> {
                        logger.log {
                            "$LOG_TAG deviceIdentifierTrackingStatusUpdate(): disabling device-id tracking."
                        }
                        DeviceIdentifierHelper.disableDeviceIdTracking(
                            context, parseAppPayload.appId
                        )
                    }
                }
            }
        } catch (t: Throwable) {
            logger.log(1, t) { "$LOG_TAG deviceIdentifierTracking(): " }
        }
    }

    /**
     * The log messages here name passPushPayload, its only caller, so log entries point back to
     * the public entry point.
     */
    private fun handlePushMessage(context: Context, pushMessage: PushMessagePayload) {
        try {
            // An empty payload is rejected with an error log before any service routing.
            if (pushMessage.payload.isEmpty()) {
                logger.log(1) { "$LOG_TAG passPushPayload() : Payload empty." }
                return
            }
            // Only PushService.FCM is routed; every other service is logged as unsupported and the
            // message is dropped.
            when (pushMessage.pushService) {
                PushService.FCM -> {
                    // Unlike the token path, no app id is passed along with the message payload.
                    a_2.b.a()
                        .g(context, pushMessage.payload)
                }

                else -> {
                    logger.log(1) { "$LOG_TAG passPusPayload() : Push Service not supported." }
                }
            }
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG passPusPayload() : " }
        }
    }

    private fun handlePushToken(context: Context, pushToken: PushTokenPayload) {
        try {
            // A blank token, for example "" or "   ", is rejected before routing.
            if (pushToken.token.isBlank()) {
                logger.log(1) { "$LOG_TAG passPushToken(): token cannot be empty." }
                return
            }
            // PushService.FCM and PushService.PUSH_KIT each receive the token with the payload's
            // app id; any other service is logged at the default level rather than as an error,
            // and the token is dropped.
            when (pushToken.pushService) {
                PushService.FCM -> {
                    a_2.b.a().i(
                        context,
                        pushToken.token,
                        pushToken.accountMeta.appId
                    )
                }

                PushService.PUSH_KIT -> {
                    MoEPushKitHelper.getInstance().passPushToken(
                        context,
                        pushToken.token,
                        pushToken.accountMeta.appId
                    )
                }

                else -> {
                    logger.log { "$LOG_TAG passPushToken() : Push Service Not supported" }
                }
            }
        } catch (e: Throwable) {
            logger.log(1, e) { "$LOG_TAG passPushToken(): " }
        }
    }

    /**
     * Has no try of its own, so an exception here propagates to whoever invokes the
     * fetchSelfHandled callback.
     */
    private fun postSelfHandledAvailable(
        accountMeta: AccountMeta,
        data: CampaignData,
    ) {
        // Wraps the campaign data in an AccountEvent of type INAPP_SELF_HANDLED_AVAILABLE and
        // posts it to the SdkRegistry entry for that app id.
        SdkRegistry.get(accountMeta.appId).post(
            AccountEvent(
                EventType.INAPP_SELF_HANDLED_AVAILABLE, accountMeta, data
            )
        )
    }

    /**
     * Shared by most entry points; the property initializer runs at construction, so the parser
     * exists before any method can be called.
     */
    private val parser = PayloadParser()

    /**
     * A companion lets addIntegrationMeta be called without an instance as well as from
     * initialise.
     */
    companion object {
        /**
         * Adds the integration meta for the given app.
         */
        fun addIntegrationMeta(integrationMeta: IntegrationMeta, appId: String) {
            // Has no try, so failures propagate to the caller; when called from initialise they
            // are caught and logged there.
            logger.log { "$LOG_TAG addIntegrationMeta() : integrationMeta: $integrationMeta, appId: $appId" }
            IntegrationHelper.addIntegrationMeta(integrationMeta, appId)
        }
    }
}
