package com.qualevik.fido.client.sdk.core;

import androidx.datastore.core.DataStore;

import androidx.datastore.preferences.core.Preferences;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.DeviceInfo;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.state.Keys;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;

/**
 * <p>Deprecated SDK interface for registering and authenticating with a {@link Authenticator FIDO Authenticator}.</p>
 */
@Deprecated
public interface IFidoSdk {

    /**
     * Interface fields are implicitly public static final compile-time constants. Callers inline
     * them, so changing a value takes effect in a caller only after that caller is recompiled.
     */
    String SDK_STATUS_SDK_VERSION = "sdkVersion";
    String SDK_STATUS_APP_ID = "appId";
    String SDK_STATUS_MAKE = "make";
    String SDK_STATUS_NAME = "name";
    String SDK_STATUS_MODEL = "model";
    String SDK_STATUS_DEVICE_ID = "deviceId";
    String SDK_STATUS_ENVIRONMENT = "environment";
    String SDK_STATUS_DEVICE = "device";
    String SDK_STATUS_OS_VERSION = "osVersion";
    /**
     * These values are plain strings, so they must stay distinct from one another to be used as
     * keys in the same Bundle.
     */
    String SDK_STATUS_NOTIFICATION_TOKEN = "notificationToken";

    /**
     * <p>Initialises the SDK.</p>
     *
     * @param context The application context.
     * @param initialiseCallback Notified of the result of the initialise operation.
     * @return An interface for cancelling the request.
     */
    IUafClientOperation initialise(Context context, IUafInitialiseCallback initialiseCallback);

    /**
     * <p>Initialises the SDK with options and a capture fragment factory.</p>
     *
     * @param context The application context.
     * @param extras A bundle containing multiple key-value pairs.
     * @param captureFactory A factory class that generates capture fragments.
     * @param initialiseCallback Notified of the result of the initialise operation.
     * @return An interface for cancelling the request.
     */
    IUafClientOperation initialise(Context context, Bundle extras, CaptureFragmentFactory captureFactory, IUafInitialiseCallback initialiseCallback);

    /**
     * <p>Initialises the SDK with options.</p>
     *
     * @param context The application context.
     * @param extras A bundle containing multiple key-value pairs.
     * @param initialiseCallback Notified of the result of the initialise operation.
     * @return An interface for cancelling the request.
     */
    IUafClientOperation initialise(Context context, Bundle extras, IUafInitialiseCallback initialiseCallback);

    /**
     * Determines if the SDK is initialised.
     *
     * @return True if the SDK has been initialised, false otherwise.
     * @see #initialise(Context, IUafInitialiseCallback)
     */
    boolean isInitialised();

    /**
     * Returns the authenticators among the given AAIDs that this device cannot support.
     *
     * @param context The caller's application context.
     * @param aaidArray A collection of AAIDs to check.
     * @return An array of <i>Authenticator</i>.
     */
    Authenticator[] checkForUnsupportedAuthenticators(Context context, String[] aaidArray);

    /**
     * Re-enrols the user.
     *
     * @param context The caller's application context.
     * @param register_request The registration request.
     * @param appId The application ID.
     * @param username The username.
     * @see #register(Context, String, Bundle, IUafRegistrationExCallback)
     */
    void reenrol(Context context, String register_request, String appId, String username);

    /**
     * Instructs the SDK to register the user.
     *
     * @param context The caller's application context.
     * @param regRequest      The server-generated registration request.
     * @param uafRegExCallback A callback which will notify the caller of the status of the registration operation.
     * @return An interface which can be used to cancel the register operation.
     */
    IUafClientOperation register(Context context, String regRequest, IUafRegistrationExCallback uafRegExCallback);

    /**
     * Superseded by {@link #register(Context, String, Bundle, IUafRegistrationExCallback)}.
     *
     * @param context The caller's application context.
     * @param regRequest      The server-generated UAF registration request.
     * @param uafRegCallback A callback which will notify the caller of the status of the registration operation.
     * @return An interface which can be used to cancel the register operation.
     */
    @Deprecated
    IUafClientOperation register(Context context, String regRequest, IUafRegistrationCallback uafRegCallback);

    /**
     * Registers the user.
     *
     * @param context         The caller's application context.
     * @param regRequest      The server-generated UAF registration request.
     * @param extras          An optional bundle containing multiple key-value pairs.
     * @param uafRegExCallback A callback which will notify the caller of the status of the registration operation.
     * @return An interface which can be used to cancel the register operation.
     */
    IUafClientOperation register(Context context, String regRequest, Bundle extras, IUafRegistrationExCallback uafRegExCallback);

    /**
     * <p>Instructs the SDK to unlock the specified authenticator.</p>
     *
     * @param context The caller's application context.
     * @param username The username.
     * @param appId The application ID.
     * @param aaid The Authenticator ID.
     */
    void unlock(Context context, String username, String appId, String aaid);

    /**
     * <p>Returns the lock state.</p>
     *
     * @param context The caller's application context.
     * @param aaid The AAID for which the lock state is to be checked.
     * @return The lock status.
     */
    LockStatus getLockStatus(Context context, String aaid);

    /**
     * Instructs the SDK to deregister using the given request.
     *
     * @param context The caller's application context.
     * @param dereg_request   The server-generated deregistration request.
     * @param uafDeregCallback A callback which will notify the caller of the status of the deregistration operation.
     * @return An interface for cancelling the request.
     */
    IUafClientOperation deregister(Context context, String dereg_request, IUafDeregistrationCallback uafDeregCallback);

    /**
     * Removes all existing registrations.
     *
     * @param context The caller's application context.
     * @param uafDeregCallback A callback which will notify the caller of the status of the deregistration operation.
     */
    void reset(Context context, IUafDeregistrationCallback uafDeregCallback);

    /**
     * Removes all existing registrations for the given username.
     *
     * @param context The caller's application context.
     * @param username The username for which registrations are to be removed.
     * @param uafDeregCallback A callback which will notify the caller of the status of the deregistration operation.
     */
    void reset(Context context, String username, IUafDeregistrationCallback uafDeregCallback);

    /**
     * Removes all existing registrations for the specified application and username.
     *
     * @param context The caller's application context.
     * @param appId The application for which registrations are to be removed.
     * @param username The username for which registrations are to be removed.
     * @param uafDeregCallback A callback which will notify the caller of the status of the deregistration operation.
     */
    void reset(Context context, String appId, String username, IUafDeregistrationCallback uafDeregCallback);

    /**
     * Instructs the SDK to check for registrations.
     *
     * @param context The caller's application context.
     * @param appId           The application ID.
     * @param username        The user's name.
     * @param aaid        An Authenticator ID.
     * @param uafCallback A callback which will notify the caller of the status of the check operation.
     * @return An interface for cancelling the request.
     * @see #getMatchingAuthenticators(Context, String, String, String)
     */
    @Deprecated
    IUafClientOperation checkForRegistrations(Context context, String appId, String username, String aaid, final IUafCheckForRegistrationsCallback uafCallback);

    /**
     * Returns a list of matching authenticators.
     *
     * @param context The caller's application context.
     * @param appId           The application ID.
     * @param username        The user's username.
     * @param aaid        An Authenticator ID.
     * @return An array containing the details of the returned authenticators.
     * @see #getMatchingAuthenticators(Context, String, String, String)
     */
    AuthenticatorReg[] getMatchingAuthenticatorList(Context context, String appId, String username, String aaid);

    /**
     * Returns a multi-dimensional array of matching authenticators.
     *
     * @param context The caller's application context.
     * @param appId           The application ID.
     * @param username        The user's username.
     * @param aaid        An Authenticator ID.
     * @return A multi-dimensional array containing the details of the returned authenticators.
     */
    AuthenticatorReg[][] getMatchingAuthenticators(Context context, String appId, String username, String aaid);

    /**
     * Checks whether a registration exists.
     *
     * @param context The caller's application context.
     * @param appId The application ID.
     * @param username The user's username.
     * @param aaid An Authenticator ID.
     * @return True if registered, false otherwise.
     */
    boolean isRegistered(Context context, String appId, String username, String aaid);

    /**
     * Similar to {@link #checkPolicy(Context, String, AuthenticatorFilter, IUafCheckPolicyCallback)}, using a policy request.
     *
     * @param context The caller's application context.
     * @param checkPolicyRequest The policy request.
     * @param checkPolicyCallback A callback which will notify the caller of the result of the policy evaluation.
     * @return An interface for cancelling the request.
     */
    IUafClientOperation checkPolicy(Context context, String checkPolicyRequest, IUafCheckPolicyCallback checkPolicyCallback);

    /**
     * Instructs the SDK to validate that the specified filter can be applied to at least one {@link Authenticator}.
     *
     * @param context The caller's application context.
     * @param appId           The application ID.
     * @param filter          An AuthenticatorFilter value.
     * @param checkPolicyCallback A callback which will notify the caller of the result of the policy evaluation.
     * @return An interface for cancelling the request.
     */
    IUafClientOperation checkPolicy(Context context, String appId, AuthenticatorFilter filter, IUafCheckPolicyCallback checkPolicyCallback);

    /**
     * Deprecated authentication.
     *
     * @param context   The caller's application context.
     * @param authRequest The server authentication request message.
     * @param uafAuthCallback A callback which will notify the caller of the status of the authentication operation.
     * @return An interface for cancelling the authentication operation.
     */
    @Deprecated
    IUafClientOperation authenticate(Context context, String authRequest, IUafAuthenticationCallback uafAuthCallback);

    /**
     * Deprecated authentication.
     *
     * @param context   The caller's application context.
     * @param authRequest The server authentication request message.
     * @param uafAuthExCallback A callback which will notify the caller of the status of the authentication operation.
     * @return An interface for cancelling the authentication operation.
     */
    @Deprecated
    IUafClientOperation authenticate(Context context, String authRequest, IUafAuthenticationExCallback uafAuthExCallback);

    /**
     * Deprecated authentication with an authenticator filter.
     *
     * @param context   The caller's application context.
     * @param authRequest The server authentication request message.
     * @param authenticatorFilter The authenticator filter that must be used for authentication.
     * @param uafAuthCallback A callback which will notify the caller of the status of the authentication operation.
     * @return An interface for cancelling the authentication operation.
     */
    @Deprecated
    IUafClientOperation authenticate(Context context, String authRequest, AuthenticatorFilter authenticatorFilter, IUafAuthenticationCallback uafAuthCallback);

    /**
     * Deprecated authentication with an authenticator filter.
     *
     * @param context   The caller's application context.
     * @param authRequest The server authentication request message.
     * @param authenticatorFilter The authenticator filter that must be used for authentication.
     * @param uafAuthExCallback A callback which will notify the caller of the status of the authentication operation.
     * @return An interface for cancelling the authentication operation.
     */
    @Deprecated
    IUafClientOperation authenticate(Context context, String authRequest, AuthenticatorFilter authenticatorFilter, IUafAuthenticationExCallback uafAuthExCallback);

    /**
     * Authenticates the user, reporting through an AuthenticationCallback.
     *
     * @param context   The caller's application context.
     * @param authRequest The server authentication request message.
     * @param authCallback A callback which will notify the caller of the status of the authentication operation.
     * @return An interface for cancelling the authentication operation.
     */
    IUafClientOperation authenticate(Context context, String authRequest, AuthenticationCallback authCallback);

    /**
     * Authenticates the user with options, reporting through an AuthenticationCallback.
     *
     * @param context   The caller's application context.
     * @param authRequest The server authentication request message.
     * @param extras An optional bundle containing multiple key-value pairs.
     * @param authCallback A callback which will notify the caller of the status of the authentication operation.
     * @return An interface for cancelling the authentication operation.
     */
    IUafClientOperation authenticate(Context context, String authRequest, Bundle extras, AuthenticationCallback authCallback);

    /**
     * Authenticates the user with options and an authenticator filter, reporting through an AuthenticationCallback.
     *
     * @param context   The caller's application context.
     * @param authRequest The server authentication request message.
     * @param extras An optional bundle containing multiple key-value pairs.
     * @param authenticatorFilter The authenticator filter that must be used for authentication.
     * @param authCallback A callback which will notify the caller of the status of the authentication operation.
     * @return An interface for cancelling the authentication operation.
     */
    IUafClientOperation authenticate(Context context, String authRequest, Bundle extras, AuthenticatorFilter authenticatorFilter, AuthenticationCallback authCallback);

    /**
     * Authenticates the user with an authenticator filter, reporting through an AuthenticationCallback.
     *
     * @param context   The caller's application context.
     * @param authRequest The server authentication request message.
     * @param authenticatorFilter The authenticator filter that must be used for authentication.
     * @param authCallback A callback which will notify the caller of the status of the authentication operation.
     * @return An interface for cancelling the authentication operation.
     */
    IUafClientOperation authenticate(Context context, String authRequest, AuthenticatorFilter authenticatorFilter, AuthenticationCallback authCallback);

    /**
     * <p>Generates a one-time password.</p>
     *
     * @param context   The caller's application context.
     * @param generationParams Parameters describing the OOTP to generate.
     * @param callback     The caller's callback to handle the result.
     * @return An interface for cancelling the operation.
     */
    IUafClientOperation generateOOTP(Context context, OOTPGenerationParams generationParams, OOTPGenerationCallback callback);

    /**
     * <p>Returns the time to live for a password generated by {@link #generateOOTP(Context, OOTPGenerationParams, OOTPGenerationCallback)}.</p>
     *
     * @param context The caller's application context.
     * @return The time to live value.
     */
    int getOOTPTimeToLive(Context context);

    /**
     * <p>Notifies the SDK of the result of a previous operation.</p>
     *
     * @param context   The caller's application context.
     * @param asmRequest The ASM request passed into the callback.
     * @param responseCode Whether or not the operation was a success or a failure.
     * @param callback A callback which will report on the status of the notify operation.
     * @return An interface for cancelling the operation.
     */
    @Deprecated
    IUafClientOperation notifyUafResult(Context context, String asmRequest, short responseCode, INotifyUafResultCallback callback);

    /**
     * <p>Notifies the SDK of the result of a previous operation.</p>
     *
     * @param context   The caller's application context.
     * @param asmRequest The ASM request passed into the callback.
     * @param responseCode Whether or not the operation was a success or a failure.
     * @return An interface for cancelling the operation.
     */
    IUafClientOperation notifyUafResult(Context context, String asmRequest, short responseCode);

    /**
     * <p>Notifies the SDK of the result of a previous operation.</p>
     *
     * @param context   The caller's application context.
     * @param asmRequest The ASM request passed into the callback.
     * @param responseCode Whether or not the operation was a success or a failure.
     * @param callback A callback which will report on the status of the notify operation.
     * @return An interface for cancelling the operation.
     */
    IUafClientOperation notifyUafResult(Context context, String asmRequest, short responseCode, NotifyResultCallback callback);

    /**
     * Starts a discovery, reporting the result through the callback.
     *
     * @param context   The caller's application context.
     * @param discoverCallback The callback to notify the caller of the result of the discover operation.
     * @return An interface for cancelling the discover operation.
     * @deprecated Superseded by {@link #discover(Context)}
     */
    @Deprecated
    IUafClientOperation discover(Context context, IUafDiscoverCallback discoverCallback);

    /**
     * Starts a discovery and returns the result.
     *
     * @param context   The caller's application context.
     * @return The discovery data.
     */
    DiscoveryData discover(Context context);

    /**
     * Starts the locator. To stop it see {@link #stopLocator(Context)}.
     *
     * @param context         The caller's application context.
     * @param locationCallback A listener for location updates.
     * @return True if the locator started successfully, false otherwise.
     */
    boolean startLocator(Context context, ILocationListener locationCallback);

    /**
     * Stops the locator.
     *
     * @param context         The caller's application context.
     */
    void stopLocator(Context context);

    /**
     * Returns the accounts.
     * @return An array of account strings.
     */
    String[] getAccounts();

    /**
     * Returns the status of this SDK.
     * @param context The caller's application context.
     * @return A bundle containing the status values.
     */
    Bundle getStatus(Context context);

    /**
     *
     * @param context The caller's application context.
     * @param aaid the AAID to check.
     * @return TRUE if the SDK supports this authenticator, FALSE otherwise
     */
    boolean isSdkAuthenticator(Context context, String aaid);

    /**
     * Returns the keys for the given appId.
     * @param context The caller's application context.
     * @param appId The appId.
     * @return The keys.
     */
    Keys getKeys(Context context, String appId);

    /**
     * Returns the keys for the given appId.
     *
     * @param context The caller's application context.
     * @param appId The appId, as used for registration, that you wish to retrieve keys for.
     * @param pwd The password.
     * @return The keys.
     */
    Keys getKeys(Context context, String appId, String pwd);

    /**
     * Checks if a valid key exists for the provided appId.
     *
     * @param context The caller's application context.
     * @param appId The appId, as used for registration.
     * @return TRUE if a key exists for the given appId, FALSE otherwise
     */
    boolean hasValidKeys(Context context, String appId);

    /**
     * Checks if a valid key exists for the provided appId and username.
     *
     * @param context The caller's application context.
     * @param appId The appId, as used for registration.
     * @param username  The username of the user
     * @return TRUE if a key exists for the given appId for the given user, FALSE otherwise
     */
    boolean hasValidKeys(Context context, String appId, String username);

    /**
     * Sets the DataStore to use.
     *
     * @param dataStore An instance of DataStore
     */
    void setDataStore(DataStore<Preferences> dataStore);

    /**
     * Sets the push notification service token for the device.
     *
     * @param token The token.
     *
     * @see #getKeys(Context, String)
     */
    void setPushNotificationServiceToken(String token);

    /**
     * Returns the DeviceInfo.
     *
     * @param context The caller's application context.
     *
     *@see DeviceInfo
     */
    DeviceInfo getDeviceInfo(Context context);

    /**
     * Returns the current authenticator choice UI.
     */
    AuthenticatorChoiceUI getAuthenticatorChoiceUI();

    /**
     * Sets the authenticator choice UI.
     *
     * @param choiceUI The authenticator choice UI.
     *
     */
    void setAuthenticatorChoiceUI(AuthenticatorChoiceUI choiceUI);

    enum OOTPGenerationMode {
        IdentifyWithOTP, SignWithOTP
    }
    /**
     * Nested enums in an interface are implicitly public and static.
     */
    enum AuthenticatorFilter {
        None, UnregisteredEmbedded, Unregistered
    }

    enum AuthenticatorChoiceUI {
        Standard, Paged, PagedMultipleChoice
    }

    /**
     * Unknown comes first, so it has ordinal 0. The trailing comma after the last constant is
     * legal Java.
     */
    enum LockStatus {
        Unknown,
        Locked,
        Unlocked,
    }
}
