package app.analytics

import task.SdkTask
import logger.Logger
import instance.SdkInstance
import android.content.Context
import attribute.AttributeType
import com.moengage.core.internal.model.Attribute
import com.moengage.core.model.GeoLocation
import event.EventProperties
import sdk.ControllerProvider
import sdk.core.SdkInstanceManager
import utils.DateUtils
import model.Gender
import model.PushStatus

/**
 * Helper object for MoEngage analytics.
 *
 * This object provides methods to track events, set user attributes, and update user details
 * in the MoEngage analytics system.
 */
object MoEngageAnalyticsHelper {

    /**
     * The value goes in under the name "USER_ATTRIBUTE_UNIQUE_ID", and its type is inferred from
     * the value's runtime type.
     */
    private fun setUniqueIdAttribute(context: Context, alias: Any, sdkInstance: SdkInstance) {
        ControllerProvider.getController(sdkInstance).storeUniqueId(context, Attribute("USER_ATTRIBUTE_UNIQUE_ID", alias, AttributeType.getAttributeType(alias)))
    }

    private fun updatePushStatus(context: Context, pushStatus: PushStatus, sdkInstance: SdkInstance) {
        ControllerProvider.getController(sdkInstance).storePushStatus(context, pushStatus)
    }

    /**
     * This uses the same attribute name as setUniqueIdAttribute but calls updateUniqueIdAttribute
     * instead of storeUniqueId on the controller.
     */
    private fun updateUniqueId(context: Context, uniqueId: Any, sdkInstance: SdkInstance) {
        ControllerProvider.getController(sdkInstance).updateUniqueIdAttribute(context, Attribute("USER_ATTRIBUTE_UNIQUE_ID", uniqueId, AttributeType.getAttributeType(uniqueId)))
    }

    private fun setUserAttribute(context: Context, attribute: Attribute, instance: SdkInstance) {
        ControllerProvider.getController(instance).storeUserAttribute(context, attribute)
    }

    private fun trackEventAsync(context: Context, eventName: String, properties: EventProperties, sdkInstance: SdkInstance) {
        // The track call runs later through the instance's task manager, so this returns before
        // the event is recorded.
        sdkInstance.taskManager.submit(
            SdkTask("TRACK_EVENT", false) {
                ControllerProvider.getController(sdkInstance).trackEvent(context, eventName, properties)
            }
        )
    }

    /**
     * Sets the user alias. This is typically a unique identifier for the user.
     *
     * @param context The application context.
     * @param alias The user alias to be set.
     * @param appId The app id of the SDK instance.
     */
    fun setUserAlias(context: Context, alias: Any, appId: String) {
        // An app id with no SDK instance makes this a silent no-op, and every appId entry point
        // below does the same.
        val sdkInstance = SdkInstanceManager.getInstance(appId) ?: return
        setUniqueIdAttribute(context, alias, sdkInstance)
    }

    /**
     * Updates the push notification status of the user.
     *
     * @param context The application context.
     * @param status The push status to be updated.
     * @param appId The app id of the SDK instance.
     */
    fun updatePushStatus(context: Context, status: PushStatus, appId: String) {
        val sdkInstance = SdkInstanceManager.getInstance(appId) ?: return
        updatePushStatus(context, status, sdkInstance)
    }

    /**
     * Sets the standard user email attribute.
     *
     * @param context The application context.
     * @param value The user email to be set.
     * @param appId The app id of the SDK instance.
     */
    fun setUserEmail(context: Context, value: String, appId: String) {
        setUserAttribute(context, "USER_ATTRIBUTE_USER_EMAIL", value, appId)
    }

    /**
     * Sets the standard user first name.
     *
     * @param context The application context.
     * @param value The first name to be set.
     * @param appId The app id of the SDK instance.
     */
    fun setUserFirstName(context: Context, value: String, appId: String) {
        setUserAttribute(context, "USER_ATTRIBUTE_USER_FIRST_NAME", value, appId)
    }

    /**
     * Sets the standard user gender.
     *
     * @param context The application context.
     * @param gender The user gender.
     * @param appId The app id of the SDK instance.
     */
    fun setUserGender(context: Context, gender: Gender, appId: String) {
        // The value sent is gender.toString() in lower case, not the enum itself.
        setUserAttribute(context, "USER_ATTRIBUTE_USER_GENDER", gender.toString().lowercase(), appId)
    }

    /**
     * Sets the standard user last name.
     *
     * @param context The application context.
     * @param value The last name to be set.
     * @param appId The app id of the SDK instance.
     */
    fun setUserLastName(context: Context, value: String, appId: String) {
        setUserAttribute(context, "USER_ATTRIBUTE_USER_LAST_NAME", value, appId)
    }

    /**
     * Sets the last known geographical location.
     *
     * @param context The application context.
     * @param lat The latitude of the last known location.
     * @param lng The longitude of the last known location.
     * @param appId The app id of the SDK instance.
     */
    fun setLastKnownLocation(context: Context, lat: Double, lng: Double, appId: String) {
        // The GeoLocation goes in as the value, and its attribute type comes from
        // AttributeType.getAttributeType like any other value.
        setUserAttribute(context, "last_known_location", GeoLocation(lat, lng), appId)
    }

    /**
     * Sets the standard user mobile number. This method checks if the provided mobile number is not blank before setting it.
     *
     * @param context The application context.
     * @param value The mobile number to be set.
     * @param appId The app id of the SDK instance.
     */
    fun setUserMobile(context: Context, value: String, appId: String) {
        // Only this setter skips blank input; the other string setters pass blank values through
        // to the SDK.
        if (value.isBlank()) {
            return
        }
        setUserAttribute(context, "USER_ATTRIBUTE_USER_MOBILE", value, appId)
    }

    /**
     * Sets the unique id for the user.
     *
     * @param context The application context.
     * @param uniqueId The unique id value.
     * @param appId The app id of the SDK instance.
     */
    fun setUniqueId(context: Context, uniqueId: Any, appId: String) {
        val sdkInstance = SdkInstanceManager.getInstance(appId) ?: return
        updateUniqueId(context, uniqueId, sdkInstance)
    }

    /**
     * Sets a user attribute with the given name and value.
     *
     * @param context The application context.
     * @param name The name of the attribute to be set.
     * @param value The value of the attribute to be set.
     * @param appId The app id of the SDK instance.
     */
    fun setUserAttribute(context: Context, name: String, value: Any, appId: String) {
        val sdkInstance = SdkInstanceManager.getInstance(appId) ?: return
        // The type comes from the value's runtime class, so a String "5" and an Int 5 are stored
        // as different attribute types.
        val attribute = Attribute(name, value, AttributeType.getAttributeType(value))
        setUserAttribute(context, attribute, sdkInstance)
    }

    /**
     * Sets a user attribute with an ISO date value. Blank or invalid values are ignored.
     * @param context The context in which the attribute is being set.
     * @param attributeName The name of the attribute.
     * @param attributeValue The ISO date value of the attribute as a String.
     * @param appId The app id of the SDK instance.
     */
    fun setUserAttributeISODate(context: Context, attributeName: String, attributeValue: String, appId: String) {
        try {
            // A value that is blank returns here without logging and without storing anything.
            if (attributeValue.isBlank()) {
                return
            }
            // If parsing throws, nothing is stored; the catch below logs the failure instead.
            val date = DateUtils.parse(attributeValue)
            setUserAttribute(context, attributeName, date, appId)
        } catch (e: Throwable) {
            // Catching Throwable means any failure, including one from setUserAttribute, is logged
            // at level 1 and never reaches the caller.
            Logger.print(1, e) {
                "Core_MoEAnalyticsHelper setUserAttributeISODate() : "
            }
        }
    }

    /**
     * Sets the standard user name.
     *
     * @param context The application context.
     * @param value The name to be set.
     * @param appId The app id of the SDK instance.
     */
    fun setUserName(context: Context, value: String, appId: String) {
        setUserAttribute(context, "USER_ATTRIBUTE_USER_NAME", value, appId)
    }

    /**
     * Tracks an event with the given name and properties using the default MoEngage instance.
     *
     * @param context The application context.
     * @param eventName The name of the event to be tracked.
     * @param properties The properties associated with the event.
     */
    fun trackEvent(context: Context, eventName: String, properties: EventProperties) {
        // When no default instance exists, the event is dropped without any log.
        val sdkInstance: SdkInstance = SdkInstanceManager.getDefaultInstance() ?: return
        trackEventAsync(context, eventName, properties, sdkInstance)
    }

    /**
     * Tracks an event with the given name and properties.
     *
     * @param context The application context.
     * @param eventName The name of the event to be tracked.
     * @param properties The properties associated with the event.
     * @param appId The app id of the SDK instance.
     */
    fun trackEvent(context: Context, eventName: String, properties: EventProperties, appId: String) {
        val sdkInstance = SdkInstanceManager.getInstance(appId) ?: return
        trackEventAsync(context, eventName, properties, sdkInstance)
    }
}
