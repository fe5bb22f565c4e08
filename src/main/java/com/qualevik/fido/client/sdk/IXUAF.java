package com.qualevik.fido.client.sdk;

import androidx.datastore.core.DataStore;

import androidx.datastore.preferences.core.Preferences;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.ILocationListener;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.DeviceInfo;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.state.Keys;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;

/**
 * IXUAF interface.
 */
public interface IXUAF {

    /**
     * Optional paged multiple choice parameter.
     */
    String IXUAF_PARAM_IS_MULTIPLE_CHOICE = "isPagedMultipleChoice";

    /**
     * Optional Authentication Filter property.
     */
    String IXUAF_PARAM_AUTH_FILTER = "authenticationFilter";

    /**
     * Filter option that dictates that no filtering will take place.
     */
    String IXUAF_AUTH_FILTER_NONE = "None";

    /**
     * Filter option that dictates that only the requested authenticators if unregistered will take
     * part in the authentication.
     */
    String IXUAF_AUTH_FILTER_UNREGISTERED = "Unregistered";

    /**
     * Filter option that dictates that only the requested embedded authenticators if unregistered will take
     * part in the authentication.
     */
    String IXUAF_AUTH_FILTER_UNREGISTERED_EMBEDDED = "UnregisteredEmbedded";

    /**
     * Result value for display transaction dialog.
     */
    int DISPLAY_TRANSACTION_RESULT_CANCELLED = 0;
    /**
     * Result value for display transaction dialog.
     */
    int DISPLAY_TRANSACTION_RESULT_OK = -1;
    /**
     * Result value for display transaction dialog.
     */
    int DISPLAY_TRANSACTION_RESULT_ERROR = 1;

    /** Facet Service provided registration parameter: 'id'. */
    String IXUAF_SERVICE_PARAM_ID = "id";
    /** Facet Service provided registration parameter: 'username'. */
    String IXUAF_SERVICE_PARAM_USERNAME = "username";
    /** Facet Service provided registration parameter: 'description'. */
    String IXUAF_SERVICE_PARAM_DESCRIPTION = "description";

    /**
     * Allows setting of a Push Notification service token in IXUAF.
     */
    void setPushNotificationServiceToken(String token);

    /**
     * Register by username using a facet service.
     * @param username Username to register
     * @param options Optional parameters, e.g. {@link #IXUAF_PARAM_IS_MULTIPLE_CHOICE}.
     * @param listener Registration event listener.
     */
    void registerWithUsername(String username, Bundle options, IXUAFRegisterEventListener listener);

    /**
     * Register by username using a facet service.
     * @param username Username to register
     * @param listener Registration event listener.
     */
    void registerWithUsername(String username, IXUAFRegisterEventListener listener);

    /**
     * Register by AAID.
     * @param aaid AAID to register.
     * @param facetId The Facet ID to pass to the server.
     * @param transactionContent Optional transaction content.
     * @param activity Activity used for the operation.
     * @param callback Callback to receive results from the registration operation.
     */
    void registerWithAaid(String aaid, String facetId, String transactionContent, FragmentActivity activity, IXUAFCallback callback);

    void authenticateWithAaid(String aaid, String username, String deviceId, Bundle params, String nullableText, FragmentActivity callingActivity, IXUAFCallback xuafCallback);

    /**
     * Headless registration by username.
     * @param username The username to register.
     * @param options Optional parameters, e.g. {@link #IXUAF_PARAM_IS_MULTIPLE_CHOICE}.
     * @param listener Registration event listener.
     */
    void registerHeadlessWithUsername(String username, Bundle options, IXUAFRegisterHeadlessEventListener listener);

    /**
     * Headless registration by username.
     * @param username The username to register.
     * @param listener Registration event listener.
     */
    void registerHeadlessWithUsername(String username, IXUAFRegisterHeadlessEventListener listener);


    /**
     * Gets the current lock status for a user
     * <br/>
     * @param username The username to check.
     * @return {@link IFidoSdk.LockStatus} value indicating whether the user has been locked.
     */
    IFidoSdk.LockStatus getLockStatus(String username);

    /**
     * Gets the AppID.
     * @return The AppID
     */
    String getAppID();

    /**
     * Authenticates any registered user.
     * @param options Optional parameters, e.g. {@link #IXUAF_PARAM_IS_MULTIPLE_CHOICE}.
     * @param listener the Listener called during the fido operation
     */

    void authenticate(Bundle options, AuthenticationEventListener listener);

    /**
     * Headless version of the authentication API.
     * @param options Optional parameters, e.g. {@link #IXUAF_PARAM_IS_MULTIPLE_CHOICE}.
     * @param listener the Listener called during the fido operation
     */
    void authenticateHeadless(Bundle options, HeadlessAuthenticationEventListener listener);

    /**
     * Authenticate by a specific user name.
     *
     * @param username username to authenticate.
     * @param options Optional parameters to the facet.  (Optional)
     * @param listener the Listener called during the fido operation
     *
     */
    void authenticateWithUserNameAndDescription(String username, String description, Bundle options, AuthenticationEventListener listener);

    /**
     * Headless version of the authentication API.
     * Authenticate by a specific user name.
     *
     * @param username username to authenticate.
     * @param options Optional parameters to the facet.  (Optional)
     * @param listener the Listener called during the fido operation
     *
     */
    void authenticateHeadlessWithUserNameAndDescription(String username, String description, Bundle options, HeadlessAuthenticationEventListener listener);

    /**
     * Authenticate with a payload.
     * @param payload contents of the challenge to be sent to the FIDO Server.
     * @param options Optional parameters, e.g. {@link #IXUAF_PARAM_IS_MULTIPLE_CHOICE}.
     * @param listener the Listener called during the fido operation
     */
    void authenticateWithMessage(String payload, Bundle options, AuthenticationEventListener listener);

    /**
     * Headless version of the authentication API.
     * Authenticate with a payload.
     * @param payload contents of the challenge to be sent to the FIDO Server.
     * @param options Optional parameters, e.g. {@link #IXUAF_PARAM_IS_MULTIPLE_CHOICE}.
     * @param listener the Listener called during the fido operation
     */
    void authenticateHeadlessWithMessage(String payload, Bundle options, HeadlessAuthenticationEventListener listener);

    /**
     * Authenticate with a notification payload.
     * @param payload contents of the notification to be sent to the FIDO Server.
     * @param options Optional parameters, e.g. {@link #IXUAF_PARAM_IS_MULTIPLE_CHOICE}.
     * @param listener the Listener called during the fido operation
     */
    void authenticateWithNotification(String payload, Bundle options, AuthenticationEventListener listener);

    /**
     * Headless version of the authentication API.
     * Authenticate with a notification payload.
     * @param payload contents of the notification to be sent to the FIDO Server.
     * @param options Optional parameters, e.g. {@link #IXUAF_PARAM_IS_MULTIPLE_CHOICE}.
     * @param listener the Listener called during the fido operation
     */
    void authenticateHeadlessWithNotification(String payload, Bundle options, HeadlessAuthenticationEventListener listener);

    /**
     * Generate an OOTP.
     * @param username username of key pair to generate the OOTP for
     * @param options Optional parameters, e.g. {@link #IXUAF_PARAM_IS_MULTIPLE_CHOICE}.
     * @param mode mode of generation
     * @param listener Listener for notifying stages of the OOTP generation process
     */
    void generateOOTP(
            String username,
            Bundle options,
            IFidoSdk.OOTPGenerationMode mode,
            OOTPGenerationEventListener listener);

    /**
     * Headless version of generateOOTP.
     * @param username username of key pair to generate the OOTP for
     * @param options Optional parameters, e.g. {@link #IXUAF_PARAM_IS_MULTIPLE_CHOICE}.
     * @param mode mode of generation
     * @param listener Listener for notifying stages of the OOTP generation process
     */
    void generateOOTPHeadless(
            String username,
            Bundle options,
            IFidoSdk.OOTPGenerationMode mode,
            OOTPGenerationEventListener listener);

    /**
     * Gets the amount of time (in seconds) that the OOTP should be considered valid for.
     * @return The number of seconds that the OOTP should be considered valid for
     */
    int getOOTPTimeToLive();

    /**
     * Deregisters the given user.
     * @param listener {@link IXUAFDeregisterEventListener} object
     */
    void deregister(String username, IXUAFDeregisterEventListener listener);

    /**
     * Deregisters using a request message.
     * @param message  The request message sent to the server.
     * @param listener {@link IXUAFDeregisterEventListener} object
     */
    void deregisterWithMessage(String message, IXUAFDeregisterEventListener listener);
    /**
     * This method sets a user's response to display transaction.
     * @param result one of the DISPLAY_TRANSACTION_RESULT_ values.
     * @param reason reason string to be passed to fido server
     */
    void submitDisplayTransactionResult(int result, String reason);


    /**
     * This method initialises IXUAF.
     * @param options Options bundle for the configuration of the SDK.
     * @param commService The class that implements {@link IXUAFCommService}.
     * @param listener {@link IXUAFInitialiseListener}.
     */
     void initWithService(
            Bundle options,
            IXUAFCommService commService,
            IXUAFInitialiseListener listener);

    /**
     * This method initialises IXUAF.
     * @param options Options bundle for the configuration of the SDK.
     * @param captureFragmentFactory Capture fragment factory.
     * @param commService The class that implements {@link IXUAFCommService}.
     * @param listener {@link IXUAFInitialiseListener}.
     */
    void initWithService(
            Bundle options,
            CaptureFragmentFactory captureFragmentFactory,
            IXUAFCommService commService,
            IXUAFInitialiseListener listener);

    /**
     * This method submits the account selected by the user.
     * @param accountInfo An object of type {@link AccountInfo} representing the selected account details.
     */
    void submitUserSelectedAccount(AccountInfo accountInfo);
    /**
     * This method sets a list of desired auths for filter.
     * @param auths An array of objects of type {@link Authenticator} representing the selected auth details.
     */
    void submitUserSelectedAuth(Authenticator[] auths);

    /**
     * Takes the same Authenticator[][] shape that onAuthListAvailable delivers, whereas
     * submitUserSelectedAuth takes one flat array.
     */
    void submitUserSelectedAuths(Authenticator[][] auths);
    /**
     * Sets the listener for operation callbacks.
     * @param logListener An object of type {@link IXUAFListener}.
     */
    void setFidoListener(IXUAFListener logListener);

    /**
     *	Gets a list of registered authenticators using a username.
     *	@param username the username to check
     *	@param listener the {@link IXUAFPolicyAuthListListener} to get callbacks on
     */
    void checkForRegistrations(String username, IXUAFPolicyAuthListListener listener);
    /**
     *	Gets a list of registered authenticators using a username, AAID and AppID.
     *	@param username the username to check
     *	@param aaid the AAID to be used to filter the authenticators
     *	@param appID the AppID you want to check
     *	@return				{@link AuthenticatorReg} representing all available registered authenticators
     *	@deprecated
     */
    @Deprecated
    AuthenticatorReg[] getMatchingAuthenticatorList(String username, String aaid, String appID);
    /**
     *	Gets an array of arrays of the possible authenticator paths for a specific AppID with a provided username and AAID.
     *	@param username The username to check
     *	@param aaid the AAID to be used to filter the authenticators
     *	@param appID the AppID you want to check
     *	@return				An array of arrays of the possible authenticator paths.
     *	@deprecated
     */
    @Deprecated
    AuthenticatorReg[][] getMatchingAuthenticators(String username, String aaid, String appID);

    // ==========================================================================
    // Utility Methods
    // ==========================================================================

    /**
     * Get all the usernames which have accounts on the device.
     * @return An array of strings of all usernames.
     */
    String[] getAccounts();

    /**
     * Returns information about the current device such as its name, model, version numbers etc
     * @return					A {@link DeviceInfo} object
     */
    DeviceInfo getDeviceInfo();

    /**
     * Checks to see if the current device has registered an authenticator for the username.
     * @return		True if the current device has at least one registered authenticator.
     */
    @Deprecated
    boolean hasValidKeys(String username);
    /**
     * Checks to see if the current device has registered an authenticator with the AAID
     * for the username.
     * @param aaid the aaid of the authenticator you want to check.
     */
    @Deprecated
    boolean hasValidKeys(String username, String aaid);
    /**
     * Checks to see if the provided username has registered the specified authenticator.
     * @param username		The username to check
     * @return		True if registered, false if not.
     */
    boolean isRegistered(String username, String appID, String isEmbedded);
    // ==========================================================================
    // Client Status Methods
    // ==========================================================================
    /**
     * Gets the status of the IXUAF for diagnostics
     * @return bundle with parameters
     */
    Bundle getStatus();

    /**
     * reset the identity cache, also will erase any stored keys
     * @param listener {@link IXUAFDeregisterEventListener} object
     */
    void reset(IXUAFDeregisterEventListener listener);

    /**
     * reset by username the identity cache, also will erase any stored keys
     * @param listener {@link IXUAFDeregisterEventListener} object
     * @param username the identity to reset
     */
    void reset(String username, IXUAFDeregisterEventListener listener);
    /**
     *
     * reset by aaid  the identity cache, also will erase any stored keys
     * @param listener {@link IXUAFDeregisterEventListener} object
     * @param aaid the aaid of the authenticator type to reset.
     */
    void reset(String username, String aaid, IXUAFDeregisterEventListener listener);
    /**
     * Checks a message.
     * @param ootp The message to check
     * @param policy Optional parameters.
     * @param listener {@link IXUAFCheckPolicyListener} object
     */
    void checkMessage(String ootp, Bundle policy, IXUAFCheckPolicyListener listener);
    /**
     * Accepts only a DataStore typed to DataStoreEntry. Stores with any other entry type do not
     * compile against this signature.
     */
    void setDataStore(DataStore<Preferences> dataStore);

    /**
     * Takes no argument and returns nothing. It acts on whichever operation is current and reports
     * no outcome to the caller directly.
     */
    void cancelCurrentOperation();

    /**
     * Takes no listener. It pairs with startLocator by name, and its outcome is not reported to
     * the caller.
     */
    void stopLocator();

    /**
     * Reports start-up success as a boolean instead of throwing, so callers must check the
     * returned value.
     */
    boolean startLocator(ILocationListener locationListener);

    /**
     * Returns the IUafClientOperation in progress. It is synchronous, unlike the listener-based
     * operations above.
     */
    IUafClientOperation getCurrentFidoOperation();
    /**
     * The one-argument form takes no AppID. The overload below takes it explicitly, as
     * getMatchingAuthenticators and isRegistered do.
     */
    Keys getKeys(String username);
    /**
     * Same lookup as above, with the AppID supplied by the caller.
     */
    Keys getKeys(String username, String appId);

    /**
     * Returns DiscoveryData directly rather than through a listener, unlike registration and
     * authentication.
     */
    DiscoveryData discover();

    /**
     * The policy is passed as a String array, and the result is an Authenticator array returned
     * synchronously.
     */
    Authenticator[] checkForUnsupportedAuthenticators(String[] policy);

    /**
     * A synchronous check, while initWithService reports its own result only through
     * IXUAFInitialiseListener.
     */
    boolean isInitialised();

    /**
     * This method re-enrols an authenticator which is no longer registered
     * but keys still exist.
     */
    @Deprecated
    void reenrol(
            String username,
            String appId,
            String authenticators);

    /**
     * Takes options and a listener but no username, payload or description, unlike the other
     * authenticate variants.
     */
    void authenticateTransaction(Bundle options, AuthenticationEventListener listener);

    /**
     * The headless form reports its choices through onReadyToAuthenticate with an
     * AuthenticatorChoiceGroup instead of onAuthListAvailable.
     */
    void authenticateTransactionHeadless(Bundle options, HeadlessAuthenticationEventListener listener);

    /**
     * A synchronous yes or no answer for the single string argument x.
     */
    boolean isSdkAuthenticator(String x);


}
