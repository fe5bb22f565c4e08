/*
 * Exposes a single, process-wide entry point for a FIDO UAF client, covering registration,
 * authentication, deregistration, reset, OTP generation and policy checks. Query methods delegate
 * to IFidoSdk on the caller's thread, passing the application context. Each long-running operation
 * starts its own thread, builds a service with this object as its listener, attaches the comm
 * service stored by initWithService, and often registers the service with eventManager so
 * cancelCurrentOperation can reach it. Services hand back pending callbacks and the cancellable
 * operation through the setters, and the submit methods later forward the caller's choices to
 * those stored callbacks. A static fair semaphore with one permit lets services run guarded work
 * one at a time.
 */
package com.qualevik.fido.client.sdk;

import androidx.datastore.core.DataStore;

import androidx.datastore.preferences.core.Preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.ILocationListener;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.events.EventManager;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.DeviceInfo;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.services.BaseService;
import com.qualevik.fido.client.sdk.services.authentication.AuthenticationService;
import com.qualevik.fido.client.sdk.services.authentication.AuthenticationService2;
import com.qualevik.fido.client.sdk.services.deregister.DeregisterService;
import com.qualevik.fido.client.sdk.services.init.InitialiseService;
import com.qualevik.fido.client.sdk.services.ootp.OotpGenerationService;
import com.qualevik.fido.client.sdk.services.policy.PolicyCheckService;
import com.qualevik.fido.client.sdk.services.register.RegisterService;
import com.qualevik.fido.client.sdk.services.register.RegistrationService;
import com.qualevik.fido.client.sdk.services.reset.ResetService;
import com.qualevik.fido.client.sdk.state.Keys;
import com.qualevik.fido.client.sdk.util.SDKPreferences;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

/**
 * Implements the public IXUAF API and the BaseService listener interfaces at once, so each service
 * created here receives this instance and reports state back through its setters and the semaphore
 * methods.
 */
public class Fido implements IXUAF, BaseService.IAuthenticationOperationListener, BaseService.IChooseAuthenticatorCallbackListener, BaseService.IChooseAccountCallbackListener, BaseService.IDisplayTransactionCallbackListener,
        BaseService.ISemaphoreManager, EventManager.Publisher {
    private static final String TAG = Fido.class.getSimpleName();

    /**
     * Holds the instance created by getInstance; that method always passes the application
     * context, which is what this stored Context is.
     */
    @SuppressLint("StaticFieldLeak")
    private static Fido instance = null;

    /**
     * Application context, passed to every fidoSdk call and every service constructor in this
     * class.
     */
    private final Context context;
    private final IFidoSdk fidoSdk;
    /**
     * Assigned by init from the caller's IXUAFCommService and null until initWithService runs;
     * each operation thread that attaches it reads the value when the thread runs, so an operation
     * started before init receives null.
     */
    private IXUAFCommService commService;
    /**
     * The handle that cancelAuthenticationOperation acts on; services store it through
     * setAuthenticationOperation, and several flows reset it to null before starting so a cancel
     * cannot reach the UI of an earlier operation.
     */
    private IUafCancellableClientOperation authenticationOperation = null;
    /**
     * Passed only to RegistrationService and AuthenticationService, the two AAID-based flows; it
     * is read when their thread runs, so setFidoListener must be called before those methods for
     * the listener to take effect.
     */
    private IXUAFListener fidoListener;
    /**
     * Each of these three callbacks is stored when a service asks for a user decision and is used
     * later by the matching submit method; only the most recently set callback of each kind is
     * kept.
     */
    private IChooseAuthenticatorCallback chooseAuthenticatorCallback;
    private IChooseAccountCallback chooseAccountCallback;
    private IDisplayTransactionCallback displayTransactionCallback;
    /**
     * Set by setTransaction and passed back through displayTransactionCallback when
     * submitDisplayTransactionResult receives status -1.
     */
    private Transaction transaction;
    /**
     * Services from the registration, authentication and OTP flows are registered here, so the
     * event posted by cancelCurrentOperation reaches them; unregister removes them again.
     */
    private final EventManager eventManager;
    /**
     * Static and fair with one permit, so all callers of acquire and release share it across the
     * process and waiting threads are served in arrival order.
     */
    private static final Semaphore semaphore = new Semaphore(1, true);

    /**
     * This and the query methods that follow run synchronously on the caller's thread and only add
     * the application context to the matching fidoSdk call.
     */
    @Override
    public void reenrol(String aaid, final String username, final String deviceId) {
        fidoSdk.reenrol(context, aaid, username, deviceId);
    }

    @Override
    public boolean isRegistered(String aaid, final String username, final String deviceId) {
        return fidoSdk.isRegistered(context, aaid, username, deviceId);
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return fidoSdk.getDeviceInfo(context);
    }

    @Override
    public Bundle getStatus() {
        return fidoSdk.getStatus(context);
    }

    @Override
    public Authenticator[] checkForUnsupportedAuthenticators(String[] aaids) {
        return fidoSdk.checkForUnsupportedAuthenticators(context, aaids);
    }

    @Override
    public boolean isSdkAuthenticator(String aaid) {
        return fidoSdk.isSdkAuthenticator(context, aaid);
    }

    @Override
    public boolean isInitialised() {
        return fidoSdk.isInitialised();
    }

    /**
     * Reads the stored "currentAppId" value from SDKPreferences instead of asking fidoSdk.
     */
    @Override
    public String getAppID() {
        return SDKPreferences.instance().getString(context, "currentAppId");
    }

    @Override
    public String[] getAccounts() {
        return fidoSdk.getAccounts();
    }

    @Override
    public AuthenticatorReg[] getMatchingAuthenticatorList(String aaid, String username, String deviceId) {
        return fidoSdk.getMatchingAuthenticatorList(context, aaid, username, deviceId);
    }

    @Override
    public AuthenticatorReg[][] getMatchingAuthenticators(String aaid, String username, String deviceId) {
        return fidoSdk.getMatchingAuthenticators(context, aaid, username, deviceId);
    }

    /**
     * Returns whatever operation a service last stored, or null after a flow has reset the field
     * and before its service sets a new handle.
     */
    @Override
    public IUafClientOperation getCurrentFidoOperation() {
        return authenticationOperation;
    }

    @Override
    public int getOOTPTimeToLive() {
        return fidoSdk.getOOTPTimeToLive(context);
    }

    @Override
    public Keys getKeys(String username, String aaid) {
        return fidoSdk.getKeys(context, username, aaid);
    }

    @Override
    public Keys getKeys(String username) {
        return fidoSdk.getKeys(context, username);
    }

    @Override
    public boolean hasValidKeys(String username, String aaid) {
        return fidoSdk.hasValidKeys(context, username, aaid);
    }

    @Override
    public boolean hasValidKeys(String username) {
        return fidoSdk.hasValidKeys(context, username);
    }

    @Override
    public void setDataStore(DataStore<Preferences> dataStore) {
        // Hands the DataStore straight to fidoSdk; this class keeps no reference to it.
        LogUtils.INSTANCE.logVerbose(context, TAG, "setDataStore: ");
        fidoSdk.setDataStore(dataStore);
    }

    @Override
    public void initWithService(Bundle parameters, CaptureFragmentFactory captureFragmentFactory, IXUAFCommService userService, IXUAFInitialiseListener iXUAFInitialiseListener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "initWithService: with factory");
        init(parameters, captureFragmentFactory, userService, iXUAFInitialiseListener);
    }

    @Override
    public void initWithService(Bundle parameters, IXUAFCommService userService, IXUAFInitialiseListener iXUAFInitialiseListener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "initWithService: without factory");
        init(parameters, null, userService, iXUAFInitialiseListener);
    }

    @Override
    public void registerWithUsername(String username, IXUAFRegisterEventListener eventListener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "registerWithUsername: " + username);
        // Delegates with a null Bundle, so the service receives no extra parameters.
        registerWithUsername(username, null, eventListener);
    }

    @Override
    public void registerWithUsername(final String username, final Bundle parameters, final IXUAFRegisterEventListener eventListener) {
        // Runs on a new thread so the call returns at once and results arrive through
        // eventListener; resetting authenticationOperation first makes
        // cancelAuthenticationOperation return false until RegisterService stores its own handle.
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "registerWithUsername: " + username + " with params:" + parameters);
            authenticationOperation = null;
            RegisterService registerService = new RegisterService(context, Fido.this);
            eventManager.register(registerService);
            registerService.setCommunicationService(commService);
            // Standard selects the regular authenticator choice UI; the headless variant is
            // identical apart from passing Paged.
            registerService.registerWithUsername(username, parameters, IFidoSdk.AuthenticatorChoiceUI.Standard, eventListener);
        }).start();
    }

    @Override
    public void registerHeadlessWithUsername(String username, IXUAFRegisterHeadlessEventListener eventListener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "registerHeadlessWithUsername ");
        registerHeadlessWithUsername(username, null, eventListener);
    }

    @Override
    public void registerHeadlessWithUsername(final String username, final Bundle parameters, final IXUAFRegisterHeadlessEventListener eventListener) {
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "registerHeadlessWithUsername and params ");
            authenticationOperation = null;
            RegisterService registerService = new RegisterService(context, Fido.this);
            eventManager.register(registerService);
            registerService.setCommunicationService(commService);
            // Paged is the only difference from the Standard registerWithUsername path.
            registerService.registerWithUsername(username, parameters, IFidoSdk.AuthenticatorChoiceUI.Paged, eventListener);
        }).start();
    }

    @Override
    public void registerWithAaid(String aaid, String userName, String nullableDeviceId, FragmentActivity callingActivity, IXUAFCallback xuafCallback) {
        // Unlike the username-based flows, this path leaves authenticationOperation as it was and
        // gives the service fidoListener, the calling activity and xuafCallback.
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "registerWithAaid: ");
            RegistrationService registrationService = new RegistrationService(context, Fido.this, fidoListener);
            registrationService.setCommunicationService(commService);
            eventManager.register(registrationService);
            registrationService.register(aaid, userName, nullableDeviceId, callingActivity, xuafCallback);
        }).start();
    }

    @Override
    public void authenticateWithAaid(final String aaid, final String username, final String deviceId, final Bundle params, final String nullableText, final FragmentActivity callingActivity, final IXUAFCallback xuafCallback) {
        // Mirrors registerWithAaid: authenticationOperation is left unchanged and fidoListener is
        // read when the thread runs, so it reflects the latest setFidoListener call before that
        // moment.
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateWithAaid: " + aaid);
            AuthenticationService authenticationService = new AuthenticationService(context, Fido.this, fidoListener);
            authenticationService.setCommunicationService(commService);
            eventManager.register(authenticationService);
            authenticationService.authenticate(aaid, username, deviceId, params, nullableText, callingActivity, xuafCallback);
        }).start();
    }

    @Override
    public void authenticate(Bundle parameters, AuthenticationEventListener eventListener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "authenticate: " + parameters);
        // Shares authenticateWithParams with the username, notification and transaction variants,
        // all of which use the Standard choice UI.
        authenticateWithParams(parameters, eventListener);
    }

    /**
     * Builds a fresh AuthenticationService2 per call on its own thread after clearing
     * authenticationOperation, and always uses the Standard choice UI.
     */
    private void authenticateWithParams(final Bundle params, final AuthenticationEventListener eventListener) {
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateWithParams: " + params);
            authenticationOperation = null;
            AuthenticationService2 authService2 = new AuthenticationService2(context, Fido.this);
            authService2.setCommunicationService(commService);
            eventManager.register(authService2);
            authService2.authenticateWithBundle(params, IFidoSdk.AuthenticatorChoiceUI.Standard, eventListener);
        }).start();
    }

    @Override
    public void authenticateHeadless(Bundle parameters, HeadlessAuthenticationEventListener eventListener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateHeadless: ");
        authenticateHeadlessWithParams(parameters, eventListener);
    }

    /**
     * Shared by every headless authentication entry point; unlike authenticateWithParams, it does
     * not clear authenticationOperation before starting.
     */
    private void authenticateHeadlessWithParams(final Bundle params, final HeadlessAuthenticationEventListener eventListener) {
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateHeadlessWithParams: ");
            // Picks the UI from the bundle, with null params giving Paged. A bundle with
            // isPagedMultipleChoice=true gives PagedMultipleChoice, while a missing key reads as
            // false through getBoolean and gives Paged.
            IFidoSdk.AuthenticatorChoiceUI authenticatorChoiceUI = ((params != null) && (params.getBoolean("isPagedMultipleChoice")) ? IFidoSdk.AuthenticatorChoiceUI.PagedMultipleChoice : IFidoSdk.AuthenticatorChoiceUI.Paged);
            AuthenticationService2 authService2 = new AuthenticationService2(context, Fido.this);
            authService2.setCommunicationService(commService);
            eventManager.register(authService2);
            authService2.authenticateWithBundle(params, authenticatorChoiceUI, eventListener);
        }).start();
    }

    @Override
    public void authenticateHeadlessWithMessage(final String message, final Bundle parameters, final HeadlessAuthenticationEventListener eventListener) {
        // Same UI choice as authenticateHeadlessWithParams, but the raw message goes to
        // authenticate instead of a parameter bundle.
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateHeadlessWithMessage: ");
            IFidoSdk.AuthenticatorChoiceUI authenticatorChoiceUI = ((parameters != null) && (parameters.getBoolean("isPagedMultipleChoice")) ? IFidoSdk.AuthenticatorChoiceUI.PagedMultipleChoice : IFidoSdk.AuthenticatorChoiceUI.Paged);
            AuthenticationService2 authService2 = new AuthenticationService2(context, Fido.this);
            authService2.setCommunicationService(commService);
            eventManager.register(authService2);
            authService2.authenticate(message, parameters, authenticatorChoiceUI, eventListener);
        }).start();
    }

    @Override
    public void authenticateHeadlessWithUserNameAndDescription(final String username, final String description, final Bundle parameters, final HeadlessAuthenticationEventListener eventListener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateHeadlessWithUserNameAndDescription: ");
        // A new bundle is built so the caller's own Bundle is not modified; putAll runs last, so
        // caller keys win, e.g. username "a" with parameters holding username "b" sends "b".
        Bundle params = new Bundle();
        if (username != null) {
            params.putString("username", username);
        }
        // The description key is written even when description is null, whereas username is added
        // only when non-null.
        params.putString("description", description);
        if (parameters != null) {
            params.putAll(parameters);
        }
        authenticateHeadlessWithParams(params, eventListener);
    }

    @Override
    public void authenticateHeadlessWithNotification(final String notificationId, final Bundle params, final HeadlessAuthenticationEventListener eventListener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateHeadlessWithNotification: ");
        Bundle parameters = new Bundle();
        // Written before the caller's bundle is merged, so an "id" entry in params replaces
        // notificationId.
        parameters.putString("id", notificationId);
        if (params != null) {
            parameters.putAll(params);
        }
        authenticateHeadlessWithParams(parameters, eventListener);
    }

    @Override
    public void checkMessage(String message, Bundle parameters, IXUAFCheckPolicyListener eventListener) {
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "checkMessage: " + message);
            // With no parameters the check uses the Unregistered filter; in neither branch does
            // this method attach commService to the PolicyCheckService, whereas
            // checkForRegistrations does.
            if (parameters == null) {
                PolicyCheckService policyCheckService = new PolicyCheckService(context, Fido.this);
                policyCheckService.checkPolicy(message, IFidoSdk.AuthenticatorFilter.Unregistered, eventListener);
            } else {
                // The name must match an AuthenticatorFilter constant exactly. Otherwise it is
                // logged and "Unregistered" is used. A missing key falls back to "Unregistered",
                // the same filter used when parameters is null.
                String authenticationFilterName = parameters.getString("authenticationFilter", "Unregistered");
                IFidoSdk.AuthenticatorFilter authenticatorFilter;
                try {
                    authenticatorFilter = IFidoSdk.AuthenticatorFilter.valueOf(authenticationFilterName);
                } catch (IllegalArgumentException e) {
                    LogUtils.INSTANCE.logError(context, TAG, "checkMessage: unknown authenticationFilter " + authenticationFilterName);
                    authenticatorFilter = IFidoSdk.AuthenticatorFilter.Unregistered;
                }
                PolicyCheckService policyCheckService = new PolicyCheckService(context, Fido.this);
                policyCheckService.checkPolicy(message, authenticatorFilter, eventListener);
            }
        }).start();
    }

    @Override
    public void checkForRegistrations(final String policy, final IXUAFPolicyAuthListListener eventListener) {
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "checkForRegistrations: ");
            // Unlike checkMessage, this policy check gets commService, and it is not registered
            // with eventManager.
            PolicyCheckService policyCheckService = new PolicyCheckService(context, Fido.this);
            policyCheckService.setCommunicationService(commService);
            policyCheckService.checkForRegistrations(policy, eventListener);
        }).start();
    }

    @Override
    public void authenticateWithUserNameAndDescription(final String username, final String description, final Bundle parameters, final AuthenticationEventListener eventListener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateWithUserNameAndDescription: ");
        // Same bundle merge as the headless variant, including caller keys overriding username and
        // description, but routed to the standard authenticateWithParams.
        Bundle params = new Bundle();
        if (username != null) {
            params.putString("username", username);
        }
        params.putString("description", description);
        if (parameters != null) {
            params.putAll(parameters);
        }
        authenticateWithParams(params, eventListener);
    }

    @Override
    public void authenticateWithNotification(final String notificationId, final Bundle params, final AuthenticationEventListener eventListener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateWithNotification: ");
        Bundle parameters = new Bundle();
        // Same ordering as the headless notification flow: a caller-supplied "id" overrides
        // notificationId.
        parameters.putString("id", notificationId);
        if (params != null) {
            parameters.putAll(params);
        }
        authenticateWithParams(parameters, eventListener);
    }

    @Override
    public void authenticateWithMessage(final String message, final Bundle params, final AuthenticationEventListener eventListener) {
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateWithMessage: ");
            // Besides passing Standard to the service, this path also sets it on fidoSdk; the
            // bundle-based flows only pass the choice to the service.
            IFidoSdk.AuthenticatorChoiceUI authenticatorChoiceUI = IFidoSdk.AuthenticatorChoiceUI.Standard;
            fidoSdk.setAuthenticatorChoiceUI(authenticatorChoiceUI);
            AuthenticationService2 authService2 = new AuthenticationService2(context, Fido.this);
            authService2.setCommunicationService(commService);
            eventManager.register(authService2);
            authService2.authenticate(message, params, authenticatorChoiceUI, eventListener);
        }).start();
    }

    /**
     * The transaction variants add nothing of their own: the bundle goes unchanged to the same
     * helpers used by authenticate and authenticateHeadless.
     */
    @Override
    public void authenticateTransaction(Bundle bundle, AuthenticationEventListener eventListener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateTransaction: " + bundle);
        authenticateWithParams(bundle, eventListener);
    }

    @Override
    public void authenticateTransactionHeadless(Bundle bundle, HeadlessAuthenticationEventListener eventListener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateTransactionHeadless: " + bundle);
        authenticateHeadlessWithParams(bundle, eventListener);
    }

    @Override
    public void deregister(final String authenticatorAaid, final IXUAFDeregisterEventListener eventListener) {
        // Deregistration services are not registered with eventManager, so cancelCurrentOperation
        // does not reach them.
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "deregister: Authenticator: " + authenticatorAaid);
            DeregisterService deregisterService = new DeregisterService(context, Fido.this);
            deregisterService.setCommunicationService(commService);
            deregisterService.deregister(authenticatorAaid, eventListener);
        }).start();
    }

    @Override
    public void deregisterWithMessage(final String message, final IXUAFDeregisterEventListener eventListener) {
        // Uses deregisterLocally and attaches no comm service, so this path does not use
        // commService.
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "deregisterWithMessage: " + message);
            DeregisterService deregisterService = new DeregisterService(context, Fido.this);
            deregisterService.deregisterLocally(message, eventListener);
        }).start();
    }

    /**
     * The three reset overloads all use ResetService; this one resets everything, while the others
     * call resetForKey with a username and an optional aaid.
     */
    @Override
    public void reset(final IXUAFDeregisterEventListener eventListener) {
        new Thread(() -> {
            ResetService resetService = new ResetService(context, Fido.this);
            resetService.reset(eventListener);
        }).start();
    }

    @Override
    public void reset(final String username, final IXUAFDeregisterEventListener eventListener) {
        new Thread(() -> {
            ResetService resetService = new ResetService(context, Fido.this);
            // A null aaid is passed, so the reset is keyed by username alone.
            resetService.resetForKey(username, null, eventListener);
        }).start();
    }

    @Override
    public void reset(final String username, final String aaid, final IXUAFDeregisterEventListener eventListener) {
        new Thread(() -> {
            ResetService resetService = new ResetService(context, Fido.this);
            resetService.resetForKey(username, aaid, eventListener);
        }).start();
    }

    @Override
    public void generateOOTP(final String aaid, final Bundle parms, final IFidoSdk.OOTPGenerationMode mode, final OOTPGenerationEventListener eventListener) {
        // Sets the Standard choice UI on fidoSdk and passes the matching STANDARD list mode to the
        // service; the headless variant uses Paged and PAGED instead.
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "generateOOTP: ");
            fidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Standard);
            OotpGenerationService ootpService = new OotpGenerationService(context, Fido.this);
            ootpService.setCommunicationService(commService);
            eventManager.register(ootpService);
            ootpService.generateOtp(OotpGenerationService.AuthenticatorListMode.STANDARD, aaid, parms, mode, eventListener);
        }).start();
    }

    @Override
    public void generateOOTPHeadless(final String aaid, final Bundle parms, final IFidoSdk.OOTPGenerationMode mode, final OOTPGenerationEventListener eventListener) {
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "generateOOTPHeadless: ");
            // Paged on fidoSdk pairs with AuthenticatorListMode.PAGED below; the two are set
            // together so the SDK and the service agree on the UI.
            fidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Paged);
            OotpGenerationService ootpService = new OotpGenerationService(context, Fido.this);
            ootpService.setCommunicationService(commService);
            eventManager.register(ootpService);
            ootpService.generateOtp(OotpGenerationService.AuthenticatorListMode.PAGED, aaid, parms, mode, eventListener);
        }).start();
    }

    @Override
    public DiscoveryData discover() {
        LogUtils.INSTANCE.logVerbose(context, TAG, "discover: ");
        return fidoSdk.discover(context);
    }

    /**
     * Private so that instances come only from getInstance; the SDK implementation is obtained
     * once from FidoSdkFactory and used for the object's lifetime.
     */
    private Fido(final Context context) {
        this.context = context;
        fidoSdk = FidoSdkFactory.getFidoSdk(context);
        eventManager = new EventManager();
    }

    @Override
    public void setFidoListener(final IXUAFListener listener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "setFidoListener: " + listener);
        // Only replaces the field; operations whose thread has already run keep the listener they
        // read.
        fidoListener = listener;
    }

    @Override
    public void setPushNotificationServiceToken(final String token) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "setPushNotificationServiceToken: ");
        fidoSdk.setPushNotificationServiceToken(token);
    }

    @Override
    public void setAuthenticationOperation(IUafCancellableClientOperation authenticationOperation) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "setAuthenticationOperation: ");
        // Called by services once they have a cancellable operation, making it the target of
        // cancelAuthenticationOperation.
        this.authenticationOperation = authenticationOperation;
    }

    @Override
    public void setChooseAccountCallback(IChooseAccountCallback callback) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "setChooseAccountCallback: ");
        chooseAccountCallback = callback;
    }

    @Override
    public void setChooseAuthenticatorCallback(IChooseAuthenticatorCallback callback) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "setChooseAuthenticatorCallback: ");
        chooseAuthenticatorCallback = callback;
    }

    @Override
    public void setDisplayTransactionCallback(IDisplayTransactionCallback displayTransactionCallback) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "setDisplayTransactionCallback: ");
        this.displayTransactionCallback = displayTransactionCallback;
    }

    @Override
    public void setTransaction(Transaction transaction) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "setTransaction: " + transaction);
        this.transaction = transaction;
    }

    /**
     * Forwards to the callback most recently stored by setChooseAuthenticatorCallback; the
     * single-array and grouped-array forms go to overloads of the same callback method.
     */
    @Override
    public void submitUserSelectedAuth(Authenticator[] selectedAuths) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "submitUserSelectedAuth: " + Arrays.toString(selectedAuths));
        chooseAuthenticatorCallback.onChooseAuthenticatorComplete(selectedAuths);
    }

    @Override
    public void submitUserSelectedAuths(Authenticator[][] selectedAuths) {
        // Logs only the number of groups, e.g. 3 for three groups, not their contents.
        LogUtils.INSTANCE.logVerbose(context, TAG, "submitUserSelectedAuths: " + selectedAuths.length);
        chooseAuthenticatorCallback.onChooseAuthenticatorComplete(selectedAuths);
    }

    @Override
    public void submitUserSelectedAccount(AccountInfo accountInfo) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "submitUserSelectedAccount: ");
        chooseAccountCallback.onChooseAccountComplete(accountInfo);
    }

    @Override
    public void submitDisplayTransactionResult(int status, String failedReason) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "submitDisplayTransactionResult: " + status + " Error message:" + failedReason);

        // -1 completes with the pending transaction, 0 completes without one, 1 reports a failure
        switch (status) {
            case 0:
                // Status 0 completes with null so the receiver gets no transaction; a status other
                // than -1, 0 or 1, such as 2, matches no case and no callback is called.
                displayTransactionCallback.onDisplayTransactionComplete(null);
                break;
            case 1:
                displayTransactionCallback.onDisplayTransactionFailed(failedReason);
                break;
            case -1:
                // Hands over the transaction from setTransaction, which is null if setTransaction
                // was never called.
                displayTransactionCallback.onDisplayTransactionComplete(transaction);
                break;
        }
    }

    /**
     * Listener path for services: forwards to the stored callback when one is set, otherwise logs
     * an error and the result is dropped.
     */
    @Override
    public void onDisplayTransactionComplete(final Transaction transaction) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "onDisplayTransactionComplete: ");
        if (displayTransactionCallback != null) {
            displayTransactionCallback.onDisplayTransactionComplete(transaction);
        } else {
            LogUtils.INSTANCE.logError(context, TAG, "onDisplayTransactionComplete: displayTransactionCallback is null");
        }
    }

    @Override
    public boolean startLocator(ILocationListener locationListener) {
        // Location tracking is delegated entirely to fidoSdk; stopLocator uses the same
        // application context.
        return fidoSdk.startLocator(context, locationListener);
    }

    @Override
    public void stopLocator() {
        fidoSdk.stopLocator(context);
    }

    /**
     * Creates the instance on the first call using the application context; later calls ignore
     * their context argument and return the same object, e.g. a second call from another activity
     * gets the first instance.
     */
    public static IXUAF getInstance(final Context context) {
        if (instance == null) {
            instance = new Fido(context.getApplicationContext());
        }
        return instance;
    }

    private void init(Bundle parameters, CaptureFragmentFactory captureFragmentFactory, IXUAFCommService userService, final IXUAFInitialiseListener iXUAFInitialiseListener) {
        // commService is assigned on the caller's thread before the initialisation thread starts,
        // so operations started after initWithService returns see it even while initialisation is
        // still running.
        commService = userService;
        new Thread(() -> {
            LogUtils.INSTANCE.logVerbose(context, TAG, "init: ");
            InitialiseService initialiseService = new InitialiseService(context, Fido.this);
            initialiseService.initialise(parameters, captureFragmentFactory, iXUAFInitialiseListener);
        }).start();
    }

    /**
     * Blocks until the single permit is free; if the wait is interrupted, the stack trace is
     * printed and the method returns without holding a permit.
     */
    @Override
    public void acquire() {
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // Releasing only at zero permits keeps the count at one or below: from 0 a release gives
        // 1, while from 1 nothing happens and the count stays 1.
        if (semaphore.availablePermits() == 0) {
            semaphore.release();
        }
    }

    /**
     * Returns true only when a handle is stored; the UI cancel goes to that handle, and the field
     * itself is left set.
     */
    @Override
    public boolean cancelAuthenticationOperation() {
        if (authenticationOperation != null) {
            LogUtils.INSTANCE.logVerbose(context, TAG, "cancelAuthenticationOperation: ");
            authenticationOperation.cancelAuthenticationUI();
            return true;
        }
        return false;
    }

    @Override
    public void cancelCurrentOperation() {
        LogUtils.INSTANCE.logVerbose(context, TAG, "cancelCurrentOperation called");
        // Posts a named event to every service registered on eventManager and returns without
        // waiting for any of them to stop.
        eventManager.postEvent("cancelCurrentOperation");
    }

    @Override
    public IFidoSdk.LockStatus getLockStatus(String aaid) {
        return fidoSdk.getLockStatus(context, aaid);
    }

    /**
     * Removes a subscriber from eventManager so later cancel events no longer reach it.
     */
    @Override
    public void unregister(EventManager.Subscriber subscriber) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "unregister: ");
        eventManager.unregister(subscriber);
    }


}
