package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.lifecycle.t_2;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.capture.CaptureActivity;
import com.qualevik.sdk.authenticator.capture.CaptureArguments;
import com.qualevik.sdk.authenticator.capture.EmptyFragment;
import com.qualevik.sdk.authenticator.capture.controller.ControllerAware;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.controller.ControllerConfiguration.AuthenticationMode;
import com.qualevik.sdk.authenticator.controller.ControllerInstantiator;
import com.qualevik.sdk.authenticator.data.Storage;
import com.qualevik.sdk.authenticator.data.StorageUtils;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import com.qualevik.sdk.authenticator.messaging.AuthenticationBroker;
import com.qualevik.sdk.authenticator.util.EventHandler;
import com.qualevik.sdk.crypto.CryptoSdk;
import com.qualevik.sdk.crypto.Reencryptor;
import com.qualevik.sdk.crypto.ReencryptorFactory;
import com.qualevik.sdk.crypto.SecureKeyStore;
import com.qualevik.sdk.crypto.SecureStorageFactory;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.qualevik.sdk.device.IXAAuthenticationHandler;
import com.qualevik.sdk.device.IXAFactor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import lombok.SneakyThrows;

/**
 * Base implementation of {@link Authenticator} which is extended by the individual authenticators.
 */
public abstract class AbstractAuthenticator implements Authenticator, CaptureArguments {

    public static final String EXTENSIONS = "extensions";

    private Context appContext;

    /**
     * Shared by every instance of every subclass; see getUniqueInstanceId.
     */
    private static final AtomicLong uniqueIdCounter = new AtomicLong(0);

    protected Authenticator.AuthenticatorCallback callback;
    private Class activityClass;
    private Class enrolClass;
    private Class verifyClass;
    private Class verifyAndReenrolClass;
    private Class controllerClass;
    private Bundle initParams;

    private final ControllerInstantiator instantiator = new ControllerInstantiator();

    /**
     * Constructor that initializes the implementation with the enrol, authenticate and verify and reenrol capture
     * fragments and the capture activity supplied by the factory (falling back to defaults where none is supplied)
     * and the default controller.
     *
     * @param context Application context
     * @param captureFragmentFactory {@link CaptureFragmentFactory} containing the required {@link android.app.Fragment} implementations
     */
    protected AbstractAuthenticator(Context context, CaptureFragmentFactory captureFragmentFactory) {
        initialize(context, captureFragmentFactory, null);
    }

    public AbstractAuthenticator() {
    }

    @Override
    public String authenticate(KeyInfo[] keys, Bundle extensions, AuthenticatorCallback authenticatorCallback) throws FragmentInitializationException {
        // Stays null for the lock and ENROL_DISALLOWED outcomes, which are reported only through
        // onFailed.
        String requestId = null;
        boolean enrol = true;

        // Passing true here enables handling of the reenroll and unlock extensions and lets the
        // state check return ENROL_DISALLOWED.
        performPreRegAndAuthChecks(enrol, extensions);
        AuthenticationState state = getAuthenticationState(extensions, enrol);
        switch (state) {
            case PERM_LOCKED:
                authenticatorCallback.onFailed(this, 7, appContext.getString(R.string.authenticator_locked));
                break;
            case TEMP_LOCKED:
                // The remaining seconds come from storage for this ID, not from the extensions,
                // and fill the placeholder in the locked_temp message.
                int remainingSeconds = getTemporaryLockWaitTime(extensions);
                authenticatorCallback.onFailed(this, 7, appContext.getString(R.string.authenticator_locked_temp, remainingSeconds));
                break;
            case DO_ENROL:
                requestId = startAuthentication(enrolClass, controllerClass, keys, extensions, AuthenticationMode.ENROL, authenticatorCallback);
                break;
            case DO_VERIFY:
                requestId = startAuthentication(verifyClass, controllerClass, keys, extensions, AuthenticationMode.VERIFY, authenticatorCallback);
                break;
            // Reached only when the authenticator is not enrolled and no re-enrol flag is present.
            // The requested keys are removed before code 11 is reported.
            case ENROL_DISALLOWED:
                removeKeys(keys);
                ErrorInfo error = getNoBiometricsError();
                authenticatorCallback.onFailed(this, error.code, error.message);
                break;
            case DO_VERIFY_AND_REENROL:
                requestId = startAuthentication(getVerifyAndReenrolAndCheckSupport(), controllerClass, keys, extensions, AuthenticationMode.VERIFY_AND_REENROL, authenticatorCallback);
                break;
        }
        return requestId;
    }

    /**
     * Removes the key with the given name from the default key store.
     *
     * @param keyName name of the key to be removed
     * @param perform not used by this implementation
     * @return the result of removing the key
     */
    @Override
    public boolean deregister(String keyName, boolean perform) {
        return deregister(keyName, null, perform);
    }

    /**
     * This method performs an asynchronous {@link Authenticator#authenticate(KeyInfo[], Bundle, AuthenticatorCallback)} operation. Unlike the regular
     * authenticate method, no capture activity is started; the authentication controller is instantiated and returned.
     *
     * @param keys Array of {@link KeyInfo} objects, each representing a different key for which authentication may be requested
     * @param extensions The set of input/output extensions which may be specified/received for this request.
     * @param authenticatorCallback A callback class to be used to notification of the operation notification
     * @throws ControllerInitializationException if unable to return a controller,  typically when authentication not possible
     *
     * @return The instantiated authentication controller.
     */
    @Override
    public CaptureControllerProtocol getAuthenticationController(KeyInfo[] keys, Bundle extensions, AuthenticatorCallback authenticatorCallback) throws ControllerInitializationException {
        try {
            AuthenticationState state;
            boolean enrol = true;

            performPreRegAndAuthChecks(enrol, extensions);
            state = getAuthenticationState(extensions, enrol);
            switch (state) {
                case PERM_LOCKED:
                    // Both lock states use code 7. The temporary case also carries the remaining
                    // seconds.
                    throw new ControllerInitializationException(7, appContext.getString(R.string.authenticator_locked));
                case TEMP_LOCKED:
                    int remainingSeconds = getTemporaryLockWaitTime(extensions);
                    throw new ControllerInitializationException(7, appContext.getString(R.string.authenticator_locked_temp, remainingSeconds), remainingSeconds);
                case DO_ENROL:
                    // controllerClass is null when no controller was supplied; every branch then
                    // fails with 2012.
                    if(controllerClass != null) {
                        return getAuthenticationController(getUniqueInstanceId(), controllerClass, keys, extensions, AuthenticationMode.ENROL, authenticatorCallback);
                    } else {
                        throw new ControllerInitializationException(2012, appContext.getString(R.string.no_controller));
                    }
                case DO_VERIFY:
                    if(controllerClass != null) {
                        return getAuthenticationController(getUniqueInstanceId(), controllerClass, keys, extensions, AuthenticationMode.VERIFY, authenticatorCallback);
                    } else {
                        throw new ControllerInitializationException(2012, appContext.getString(R.string.no_controller));
                    }
                case DO_VERIFY_AND_REENROL:
                    if(controllerClass != null) {
                        return getAuthenticationController(getUniqueInstanceId(), controllerClass, keys, extensions, AuthenticationMode.VERIFY_AND_REENROL, authenticatorCallback);
                    } else {
                        throw new ControllerInitializationException(2012, appContext.getString(R.string.no_controller));
                    }
                case ENROL_DISALLOWED:
                    removeKeys(keys);
                    ErrorInfo err = getNoBiometricsError();
                    throw new ControllerInitializationException(err.code, err.message);
                default:
                    throw new ControllerInitializationException(2012, appContext.getString(R.string.unexpected_authenticator_state));
            }
        } catch (ControllerInitializationException e) {
            throw e;
        } catch (Exception e) {
            throw new ControllerInitializationException(2012, e.getLocalizedMessage());
        }
    }

    /**
     * Return the public key material of the key with the given name in the default key store. The material is returned
     * in byte array format with the format of the key as indicated by {@link #getPublicKeyFormat()}.
     *
     * @param keyName name of the key
     * @return The public key material, returned as a byte array, with the format as
     * indicated by {@link #getPublicKeyFormat()}
     */
    @Override
    public byte[] getPublicKey(String keyName) {
        return getPublicKey(keyName, null);
    }

    /**
     * Get a controller allowing a user's modality/biometric to be registered or enrolled with the SDK. A {@link CaptureControllerProtocol} is
     * returned which facilitates the registration/enrol operation; no capture activity is started.
     *
     * @param key The key tag used to identify the key within the Secure Storage subsystem
     * @param extensions The set of input/output extensions which may be specified/received for this request.
     * @param authenticatorCallback A callback class to be used to notification of the operation notification
     * @throws ControllerInitializationException if unable to return a controller,  typically when registration/enrolment not possible
     *
     * @return The instantiated registration/enrolment controller.
     */
    @Override
    public CaptureControllerProtocol getRegistrationController(String key, Bundle extensions,  AuthenticatorCallback authenticatorCallback) throws ControllerInitializationException {
        try {
            AuthenticationState state;
            boolean enrol = false;

            performPreRegAndAuthChecks(enrol, extensions);
            state = getAuthenticationState(extensions, enrol);
            switch (state) {
                case PERM_LOCKED:
                    throw new ControllerInitializationException(7, appContext.getString(R.string.authenticator_locked));
                case TEMP_LOCKED:
                    int remainingSeconds = getTemporaryLockWaitTime(extensions);
                    throw new ControllerInitializationException(7, appContext.getString(R.string.authenticator_locked_temp, remainingSeconds), remainingSeconds);
                case DO_ENROL:
                    if(controllerClass != null) {
                        updateEnrolmentStorage(extensions);
                        return getRegistrationController(getUniqueInstanceId(), controllerClass, key, extensions, AuthenticationMode.ENROL, authenticatorCallback);
                    } else {
                        throw new ControllerInitializationException(2012, appContext.getString(R.string.no_controller));
                    }
                case DO_VERIFY:
                    if (controllerClass != null) {
                        return getRegistrationController(getUniqueInstanceId(), controllerClass, key, extensions, AuthenticationMode.VERIFY, authenticatorCallback);
                    } else {
                        throw new ControllerInitializationException(2012, appContext.getString(R.string.no_controller));
                    }
                case DO_VERIFY_AND_REENROL:
                    if (controllerClass != null) {
                        return getRegistrationController(getUniqueInstanceId(), controllerClass, key, extensions, AuthenticationMode.VERIFY_AND_REENROL, authenticatorCallback);
                    } else {
                        throw new ControllerInitializationException(2012, appContext.getString(R.string.no_controller));
                    }
                default:
                    throw new ControllerInitializationException(2012, appContext.getString(R.string.unexpected_authenticator_state));
            }
        } catch (ControllerInitializationException e) {
            throw e;
        } catch (Exception e) {
            throw new ControllerInitializationException(2012, e.getLocalizedMessage());
        }
    }

    /**
     * Initialize the object with the context and mapping to the capture fragment implementation
     *
     * @param context Application context
     * @param captureFragmentFactory {@link CaptureFragmentFactory} containing the required {@link android.app.Fragment} implementations
     * @param params Bundle containing any custom parameters required for the operation
     */
    protected void initialize(Context context, CaptureFragmentFactory captureFragmentFactory, Bundle params) {

        // Null fragment classes become EmptyFragment, so this path never stores a null fragment
        // class. The 2013 error from getVerifyAndReenrolAndCheckSupport can therefore only arise
        // through the class-based initialize. If getDefaultController returns null, every
        // controller getter later fails with 2012.
        Class enrolClass, verifyClass, verifyAndReenrolClass, activityClass;

        enrolClass = captureFragmentFactory.getRegistrationFragment(getFactor(), getType());
        verifyClass = captureFragmentFactory.getAuthenticationFragment(getFactor(), getType());
        verifyAndReenrolClass = captureFragmentFactory.getVerifyAndReenrolFragment(getFactor(), getType());
        activityClass = captureFragmentFactory.getActivity(getType());

        if (enrolClass == null) {
            enrolClass = EmptyFragment.class;
        }

        if (verifyClass == null) {
            verifyClass = EmptyFragment.class;
        }

        if (verifyAndReenrolClass == null) {
            verifyAndReenrolClass = EmptyFragment.class;
        }

        if (activityClass == null) {
            activityClass = getDefaultActivity();
        }

        initialize(context, enrolClass,verifyClass,verifyAndReenrolClass,activityClass, getDefaultController(), params);
    }

    /**
     * This method checks whether the key with the given name is present in the default key store of the
     * Secure Storage subsystem.
     *
     * @param keyName name of the key to be searched for
     * @return true if the key is present, false if not
     */
    @Override
    public boolean isRegistered(String keyName) {
        return isRegistered(keyName, null);
    }

    /**
     * Generate a digital signature over the data indicated, using the key in the default key store. This method
     * performs blocking authentication and once authenticated successfully, the data is signed.
     *
     * @param keyName The key tag used to identify the key within the Secure Storage subsystem
     * @param keyStoreType the location associated with the key contained within the keyName parameter
     * @param input Buffer with data to be signed.
     * @param handler {@link IXAAuthenticationHandler} implemented by application to facilitate synchronized authentication
     * with the authenticator
     * @throws InterruptedException if the thread is interrupted while waiting for authentication
     * @throws SignatureException if signing fails
     */
    @Override
    public void sign(String keyName, String keyStoreType, byte[] input, IXAAuthenticationHandler handler) throws InterruptedException, SignatureException {
        sign(null, keyName, keyStoreType, input, handler);
    }

    @Override
    public void terminate(boolean perform, Bundle params, TerminateCallback terminateCallback) {
        LogUtils.INSTANCE.logVerbose(appContext, "AbstractAuthenticator terminate");
        AuthenticationBroker.getInstance().terminateAuthenticatorInstance(getContext(), perform, params, terminateCallback);
    }

    /**
     * MODE_PRIVATE replaces any existing content of the file.
     */
    private void writeFile(String name, byte[] data) throws IOException {
        FileOutputStream fos = appContext.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            fos.write(data);
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    private byte[] readFile(String name) throws IOException {
        FileInputStream fis = appContext.openFileInput(name);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] data = new byte[fis.available()];
        try {
            fis.read(data);
        } finally {
            baos.close();
            fis.close();
        }
        return data;
    }

    /**
     * This method performs a de-registration. The key indicated by the keyName parameter is removed from the
     * location indicated by the keyStoreType parameter and is no longer available.
     *
     * @param keyName keyName that contains the key to be removed
     * @param keyStoreType keyStoreType the location associated with the key contained within the keyName parameter
     * @param perform not used by this implementation
     * @return the result of removing the key
     */
    @Override
    public boolean deregister(String keyName, String keyStoreType, boolean perform) {
        return getKeyStore(keyStoreType).removeKey(keyName);
    }

    /**
     * Return the public key material associated with this authenticator's keyName and keyStoreType. The material is returned
     * in byte array format with the format of the key as indicated by {@link #getPublicKeyFormat()}.
     *
     * @param keyName keyName that contains the key to be returned
     * @param keyStoreType location associated with the key contained within the keyName parameter
     * @return The public key material, returned as a byte array, with the format as
     * indicated by {@link #getPublicKeyFormat()}, or a single zero byte if there is no such key
     */
    @Override
    public byte[] getPublicKey(String keyName, String keyStoreType) {
        // A missing key yields a one-byte array holding zero, never null. Callers must test for
        // that value rather than for null.
        Key key = getKeyStore(keyStoreType).getPublicKey(keyName);
        if(key != null) {
            return key.getEncoded();
        } else {
            return new byte[] {0};
        }

    }

    /**
     * This method checks whether the keyName parameter exists in the Secure Storage subsystem within the location
     * indicated by the keyStoreType parameter.
     *
     * @param keyName keyName that contains the key to be searched for
     * @param keyStoreType keyStoreType the location associated with the key contained within the keyName parameter
     *
     * @return true if the key is present, false if not or if the check fails
     */
    @Override
    public boolean isRegistered(String keyName, String keyStoreType) {
        try {
            return getKeyStore(keyStoreType).hasKey(keyName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Generate a digital signature over the data indicated. This method performs blocking authentication and once
     * authenticated successfully, the data is signed with the key indicated by the keyName parameter, stored in the
     * location indicated by the keyStoreType parameter.
     *
     * @param owner not used by this implementation
     * @param keyName{@link String} keyName that contains the key to be used for signature
     * @param keyStoreType{@link String} keyStoreType the location associated with the key contained within the keyName parameter
     * @param input{@code byte[]} Buffer with data to be signed.
     * @param handler{@link  IXAAuthenticationHandler} implemented by application to facilitate synchronized authentication
     * with the authenticator
     * @throws InterruptedException if the thread is interrupted while waiting for authentication
     * @throws SignatureException if signing fails
     */
    @Override
     public void sign(t_2 owner, String keyName, String keyStoreType, byte[] input, IXAAuthenticationHandler handler) throws InterruptedException, SignatureException {
        // The key store type is resolved through getKeyStoreProperties. The owner argument is not
        // passed on.
        IXAFactor factor = new IXAFactor(appContext, keyName, 18, getKeyStoreProperties(keyStoreType));
        authenticate(factor, input, handler);
    }

    @Override
    public void terminate(String keyName, boolean perform, Bundle params, TerminateCallback terminateCallback) {
        AuthenticationBroker.getInstance().terminateAuthenticatorInstance(getContext(), keyName, perform, params, terminateCallback);
    }

    /**
     * Matches exact, case-sensitive names only.
     */
    private boolean isEncryptedFile(String filename) {
        String[] encryptedFilenames = getEncryptedFilenames();
        for(String encrypted : encryptedFilenames) {
            if (filename.equals(encrypted)) {
                return true;
            }
        }
        return false;
    }

    /**
     * appContext must be set before performReEncrypt, which reads and writes files through it and
     * uses getID(). Re-encryption is checked on every initialize. A null activityClass falls back
     * to CaptureActivity.
     */
    protected void initialize(Context context,  Class enrolClass, Class verifyClass, Class verifyAndReenrolClass, Class activityClass, Class controllerClass, Bundle params) {
        this.appContext = context;
        this.enrolClass = enrolClass;
        this.activityClass = (activityClass != null) ? activityClass : CaptureActivity.class;
        this.verifyClass = verifyClass;
        this.controllerClass = controllerClass;
        this.verifyAndReenrolClass = verifyAndReenrolClass;
        this.initParams = params;
        performReEncrypt();
    }

     /**
      * A null bundle and a missing value both give null, which the caller treats as "do not
      * re-enrol".
      */
     private String getReenrollExtension(Bundle extensions) {
        if(extensions != null) {
            String value = extensions.getString("reenroll");
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private String getUnlockExtension(Bundle extensions) {
        if(extensions != null) {
            String value = extensions.getString("unlock");
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private void removeKeys(Authenticator.KeyInfo[] keys) {
        for (Authenticator.KeyInfo keyInfo: keys) {
            try {
                SecureKeyStore keyStore = getKeyStore(keyInfo.getKeyStoreType());
                keyStore.removeKey(keyInfo.getKey());
            } catch (Exception e) {
                LogUtils logUtils = LogUtils.INSTANCE;
                logUtils.logError(appContext, logUtils.getStackTrace(e));
                logUtils.logError(appContext, "Failed to remove key: " + keyInfo.getKey());
            }
        }
    }

    /**
     * The "token" in the stored extensions is a millisecond timestamp. Signing proceeds only if no
     * more than the stored sign timeout has passed since it. For example, token 1000000 with a
     * 30000 ms timeout allows signing up to time 1030000 inclusive; at 1030001 the handler
     * receives code 3. With a null factor or no token, the method returns without signing or
     * calling the handler. A non-numeric token throws NumberFormatException.
     */
    protected void authenticate(IXAFactor factor, byte[] input, IXAAuthenticationHandler handler) throws InterruptedException {
        if (factor != null) {
            Bundle b = getExtensions();
            String token = b.getString("token");
            if (token != null) {
                long tokenTime = Long.parseLong(token);
                long timeNow = System.currentTimeMillis();
                long signTimeout = StorageUtils.getDefaultStorage(appContext).getSignTimeout(getID());

                // The token holds the time at which signing was permitted
                if(timeNow - tokenTime <= signTimeout) {
                    factor.authenticateAndWait(input,handler);
                } else {
                    handler.onAuthenticationFailed(3, getContext().getString(R.string.signature_time_out));
                }
            }
        }
    }

    /**
     * Each controller getter overwrites callback, so getCallback returns the callback of the most
     * recently created controller. The callback is also registered with AuthenticationBroker
     * against the new controller. The extra.registration flag is set only on this registration
     * path.
     */
    protected CaptureControllerProtocol getRegistrationController(String requestId, Class<?> controllerClass, String key,
                                                                  Bundle extensions, AuthenticationMode authenticationMode, AuthenticatorCallback authenticatorCallback) {
        this.callback = authenticatorCallback;
        Bundle controllerArguments = new Bundle();
        addCommonCaptureControllerExtras(requestId, controllerArguments, extensions);
        controllerArguments.putString("extra.key", key);
        controllerArguments.putString("extra.authentication.mode", authenticationMode.toString());
        controllerArguments.putBoolean("extra.registration", true);
        CaptureControllerProtocol controller = instantiator.initializeFromClass(controllerClass, getContext(), controllerArguments);
        AuthenticationBroker.getInstance().storeControllerCallback(controller, this, authenticatorCallback);
        return controller;
    }

    /**
     * Keys absent from their store are dropped. If none remain, ControllerInitializationException
     * 2005 is thrown undeclared through SneakyThrows.
     */
    @SneakyThrows
    protected CaptureControllerProtocol getAuthenticationController(String requestId, Class<?> controllerClass, KeyInfo[] keys, Bundle extensions, AuthenticationMode authenticationMode, AuthenticatorCallback authenticatorCallback) {
        this.callback = authenticatorCallback;
        List<String> keyList = new ArrayList<String>();
        for (Authenticator.KeyInfo keyInfo: keys) {
            if(getKeyStore(keyInfo.getKeyStoreType()).hasKey(keyInfo.getKey())) {
                keyList.add(keyInfo.getKey());
            }
        }
        if (keyList.isEmpty()) {
            throw new ControllerInitializationException(2005, "No keys");
        }

        Bundle controllerArguments = new Bundle();
        addCommonCaptureControllerExtras(requestId, controllerArguments, extensions);

        String[] keyArray = keyList.toArray(new String[0]);
        controllerArguments.putStringArray("extra.keys", keyArray);
        controllerArguments.putString("extra.authentication.mode", authenticationMode.toString());
        CaptureControllerProtocol controller = instantiator.initializeFromClass(controllerClass, getContext(), controllerArguments);
        AuthenticationBroker.getInstance().storeControllerCallback(controller, this, authenticatorCallback);
        return controller;
    }

    private void startCaptureActivity(Bundle extras) {
        Intent intent = createCaptureActivityIntent();
        intent.putExtras(extras);
        appContext.startActivity(intent);
    }

    private void startCaptureFragment(Bundle extras) {
        Intent intent = createCaptureActivityIntent();
        intent.putExtras(extras);
        appContext.startActivity(intent);
    }

    protected void addCommonCaptureControllerExtras(String requestId, Bundle controllerArguments, Bundle extensions) {
        controllerArguments.putBundle("extra.extensions", extensions);
        controllerArguments.putString("extra.id", getID());
        controllerArguments.putString("extra.type", getType().toString());
        controllerArguments.putString("extra.factor", getFactor().toString());
        controllerArguments.putString("extra.handler.id", requestId);
    }

    protected void addCommonCaptureFragmentExtras(String requestId, Bundle controllerArguments, Class<?> captureFragment, Class<?> controller, Bundle extensions, boolean registration) {
        controllerArguments.putSerializable("extra.fragment", captureFragment);
        controllerArguments.putSerializable("extra.controller", controller);
        controllerArguments.putBundle("extra.extensions", extensions);
        controllerArguments.putString("extra.id", getID());
        controllerArguments.putString("extra.handler.id", requestId);
        controllerArguments.putString("extra.type", getType().toString());
        controllerArguments.putString("extra.factor", getFactor().toString());
    }

    /**
     * Inform a capture activity or application initiated capture user-interface to initiate
     * cancellation.
     *
     */
    @Override
    public void cancel() {
        // Sends a "CancelAuthUI" event with no payload. It has an effect only on listeners
        // registered for that event name.
        EventHandler eventHandler = EventHandler.getInstance(appContext);
        eventHandler.send("CancelAuthUI", null);
    }

    protected Intent createCaptureActivityIntent() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a context that
        // is not an activity. With the global fix setting, MULTIPLE_TASK and CLEAR_TASK are added
        // as well: each capture then gets a new task, and any existing task for the activity is
        // cleared.
        Intent intent = new Intent(appContext, activityClass);
        if(GlobalSettings.getInstance().isFixDeviceOsCapture()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    protected String createUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Written here and consumed by isEnrollAllowed.
     */
    protected void flagReenroll() {
        Storage storage = StorageUtils.getDefaultStorage(getContext());
        storage.writeReenrolFlag(getContext(), getID());
    }

    /**
     * Retrieve the algorithm of the key
     *
     * @return The algorithm
     */
    @Override
    public String getAlgorithm() {
        return "SHA256withECDSA";
    }

    /**
     * Retrieve the attestation data from the stored extensions
     *
     * @return The attestation data, or null if absent or "p"
     */
    @Override
    public String getAttestationData() {
        Bundle b = getExtensions();
        String result = b.getString("key.attestation");
        if (result != null && result.equals("p")) {
            result = null;
        }
        return result;
    }

    /**
     * Retrieve the type of attestation data associated with this authenticator
     *
     * @return The type of attestation data
     */
    @Override
    public String getAttestationType() {
        return "SurrogateBasic";
    }

    protected Class getAuthenticate() {
        return this.verifyClass;
    }

    /**
     * Decides the flow from the stored lock status and enrolment. Only UNLOCKED lets a request
     * proceed. TEMPORARY maps to TEMP_LOCKED, and any other value, including null, maps to
     * PERM_LOCKED. When the authenticator is not enrolled, the enrol flag decides the result. With
     * true, isEnrollAllowed is consulted, and it consumes the re-enrol flag, so only the first
     * such call after reenroll yields DO_ENROL. With false, the result is always DO_ENROL. This
     * base implementation never returns DO_VERIFY_AND_REENROL.
     */
    protected AuthenticationState getAuthenticationState(Bundle extensions, boolean enrol) throws FragmentInitializationException {
        Lock lock = StorageUtils.getDefaultStorage(appContext).getLockStatus(getID());
        if (lock == Lock.UNLOCKED) {
            if (isEnrolled()) {
                return AuthenticationState.DO_VERIFY;
            } else if (enrol) {
                if (isEnrollAllowed()) {
                    return AuthenticationState.DO_ENROL;
                } else {
                    return AuthenticationState.ENROL_DISALLOWED;
                }
            } else {
                return AuthenticationState.DO_ENROL;
            }
        } else if (lock == Lock.TEMPORARY) {
            return AuthenticationState.TEMP_LOCKED;
        } else {
            return AuthenticationState.PERM_LOCKED;
        }
    }

    protected AuthenticatorCallback getCallback() {
        return this.callback;
    }

    public Context getContext() {
        return appContext;
    }

    protected Class getController() {
        return this.controllerClass;
    }

    protected Class<?> getDefaultActivity() {
        return CaptureActivity.class;
    }

    /**
     * With null, the controller getters throw 2012 and the start methods create no controller.
     */
    protected Class<?> getDefaultController() {
        return null;
    }

    protected abstract String[] getEncryptedFilenames();

    protected Class getEnroll() {
        return this.enrolClass;
    }

    /**
     * Retrieve the associated extensions for the current operation
     *
     * @return Bundle with extension values
     */
    @Override
    public Bundle getExtensions() {
        // Returns the bundle stored under EXTENSIONS. It is removed at the start of each register,
        // authenticate or controller request.
        Bundle b = StorageUtils.getBundle(getContext(), EXTENSIONS);
        return b;
    }

    @Override
    public Factor getFactor() {
        return Factor.UNSUPPORTED;
    }

    /**
     * Retrieve the icon associated with this authenticator
     *
     * @return The icon
     */
    @Override
    public Bitmap getIcon() {
        return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.identityx);
    }

    protected Bundle getInitParams() {
        return initParams;
    }

    /**
     * Retrieve the protection for the key of the enrolled biometric data
     *
     * @return The key protection
     */
    @Override
    public Protection getKeyProtection() {
        // Depends only on the device support reported by CryptoSdk, not on which store holds a
        // particular key.
        if (CryptoSdk.getInstance().isHardwareOsKeysSupported()) {
            return Protection.HARDWARE;
        } else {
            return Protection.SOFTWARE;
        }
    }

    /**
     * A null type falls back to "Software". The EC algorithm matches getPublicKeyType and
     * getAlgorithm. A key store instance is requested from the factory on every call.
     */
    protected SecureKeyStore getKeyStore(String keyStore) {
        if (keyStore == null) {
            keyStore = "Software";
        }
        Bundle bundle = new Bundle();
        bundle.putString("key.property.algorithm", "EC");
        bundle.putString("keyStoreOrder", keyStore);
        bundle.putBoolean("useSpecifiedKeyStore", true);
        return SecureStorageFactory.getKeyStoreInstance(appContext, bundle);
    }

    protected String getKeyStoreOrderExtension(Bundle extensions) {
        if (extensions != null) {
            String value = extensions.getString("keyStoreOrder");
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Uses the same "Software" default as getKeyStore, so sign resolves a null keyStoreType to the
     * same store that isRegistered and getPublicKey use.
     */
    protected Bundle getKeyStoreProperties(String keyStore) {
        Bundle bundle = new Bundle();
        if (keyStore == null) {
            bundle.putString("keyStoreOrder", "Software");
        } else {
            bundle.putString("keyStoreOrder", keyStore);
        }
        bundle.putBoolean("useSpecifiedKeyStore", true);
        return bundle;
    }

    @Override
    public Lock getLockState() {
        // Failure to read the status is reported as PERMANENT, consistent with isLocked returning
        // true on failure.
        try {
            return StorageUtils.getDefaultStorage(appContext).getLockStatus(getID());
        } catch (Exception e) {
            e.printStackTrace();
            return Lock.PERMANENT;
        }
    }

    protected ErrorInfo getNoBiometricsError() {
        return new ErrorInfo(11, appContext.getString(R.string.enrolled_data_missing));
    }

    @Override
    public String getPublicKeyFormat() {
        return "X.509";
    }

    @Override
    public String getPublicKeyType() {
        return "EC";
    }

    protected int getTemporaryLockWaitTime(Bundle extensions) {
        int seconds = StorageUtils.getDefaultStorage(appContext).getTempLockTime(getID());
        return seconds;
    }

    @Override
    public Type getType() {
        return Type.STANDARD;
    }

    /**
     * The counter is static, so ids are unique across all authenticator instances in the process.
     * They start at "1" and begin again after a process restart.
     */
    public String getUniqueInstanceId() {
        return Long.valueOf(uniqueIdCounter.incrementAndGet()).toString();
    }

    protected Class getVerifyAndReenrol() {
        return verifyAndReenrolClass;
    }

    /**
     * The 2013 FragmentInitializationException is thrown without being declared. Through the
     * factory-based initialize the class is never null.
     */
    @SneakyThrows
    protected Class getVerifyAndReenrolAndCheckSupport() {
        Class clazz = getVerifyAndReenrol();
        if(clazz != null) {
            return clazz;
        } else {
            throw new FragmentInitializationException(2013, "Authenticator does not support verify and reenrol.");
        }
    }

    /**
     * checkSelfPermission exists from API level 23.
     */
    protected boolean hasPermission(String permission) {
        return (appContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * This has a side effect. A present flag is removed before true is returned, so a second call
     * returns false until flagReenroll writes the flag again.
     */
    protected boolean isEnrollAllowed() {
        Storage storage = StorageUtils.getDefaultStorage(getContext());
        if(storage.isReenrolFlagPresent(getContext(), getID())) {
            storage.removeReenrolFlag(getContext(), getID());
            return true;
        } else {
            return false;
        }
    }

    protected abstract boolean isEnrolled();

    /**
     * Determine the lock status of the authenticator
     *
     * @return true if the authenticator is locked or the status cannot be read. false if the authenticator is not locked
     */
    @Override
    public boolean isLocked() {
        try {
            Lock lockState = StorageUtils.getDefaultStorage(appContext).getLockStatus(getID());
            return (lockState != Lock.UNLOCKED);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Determine the time until which the authenticator is locked
     *
     * @return The time until which the authenticator is locked, or 0 if it cannot be read
     */
    @Override
    public long isLockedUntil() {
        try {
            return StorageUtils.getDefaultStorage(appContext).isLockUntil(getID());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Extensions stored by the previous operation are cleared before the new ones are processed.
     * When isSupported is false, a checked Exception is thrown without being declared. The
     * controller getters wrap it as code 2012, while authenticate and register let it reach their
     * caller unchanged.
     */
    @SneakyThrows
    protected void performCommonPreRegAndAuthChecks(Bundle extensions) {
        boolean isSupported = isSupported();

        if (!isSupported) {
            throw new Exception(("Not supported"));
        }
        StorageUtils.removeBundle(getContext(), EXTENSIONS);
        processCommonExtensions(extensions);
    }

    /**
     * Runs reenroll before unlock, and both before the caller's lock and enrolment check. A
     * "reenroll" or "unlock" extension therefore takes effect for the same request. Each extension
     * value is passed on as the keyStoreType argument.
     */
    protected void performPreAuthChecks(Bundle extensions) {
        String reenrol = getReenrollExtension(extensions);
        if (reenrol != null) {
            reenroll(reenrol);
        }
        String unlock = getUnlockExtension(extensions);
        if (unlock != null) {
            unlock(unlock);
        }
    }

    /**
     * authenticate and getAuthenticationController pass true, and register and
     * getRegistrationController pass false. The "reenroll" and "unlock" extensions are therefore
     * honoured only on the authentication paths.
     */
    protected void performPreRegAndAuthChecks(boolean authentication, Bundle extensions) {
        performCommonPreRegAndAuthChecks(extensions);
        if (authentication) {
            performPreAuthChecks(extensions);
        }
    }

    /**
     * When the reencryptor requires it, re-encrypts the files whose names start with this authenticator's ID
     * and the files listed by {@link #getEncryptedFilenames()}.
     */
    protected void performReEncrypt() {

        // Only files whose names start with this authenticator's ID, or that exactly match
        // getEncryptedFilenames, are touched. Each file is read whole, re-encrypted and
        // overwritten in place. A failing file is logged and skipped so the rest are still
        // processed.
        Reencryptor reencryptor = ReencryptorFactory.getReencryptor((appContext));
        if (reencryptor.isReencryptRequired()) {

            for (String file : appContext.fileList()) {
                if (file.startsWith(getID()) || isEncryptedFile(file)) {
                    try {
                        byte[] oldData = readFile(file);
                        byte[] newData = reencryptor.reencrypt(oldData);
                        writeFile(file, newData);
                    } catch (Exception e) {
                        LogUtils logUtils = LogUtils.INSTANCE;
                        logUtils.logError(appContext, logUtils.getStackTrace(e));
                        logUtils.logError(appContext, "Failed to re-encrypt file: " + file);
                    }
                }
            }
        }
    }

    /**
     * Lock parameter strings go to storage as given, and are null when absent. A null bundle
     * leaves the stored lock and sign timeout settings unchanged.
     */
    protected void processCommonExtensions(Bundle extensions) {
        if (extensions != null) {
            String unlocks = extensions.getString("lock.max.unlocks");
            String timeout = extensions.getString("lock.suspend.init");
            String incrementTimeout = extensions.getString("lock.suspend.inc");
            StorageUtils.getDefaultStorage(appContext).updateLockParams(getID(), unlocks, timeout, incrementTimeout);

            processSignTimeoutExtension(extensions);
        }
    }

    /**
     * The value is stored for this ID and later compared against an elapsed time in milliseconds
     * when signing.
     */
    protected void processSignTimeoutExtension(Bundle extensions) {
        if (extensions != null) {
            String timeout = extensions.getString("sign.timeout");
            StorageUtils.getDefaultStorage(appContext).updateSignTimeout(getID(), timeout);
        }
    }

    /**
     * Mark the authenticator for re-enrolment. If the storage allows re-enrolment, the enrolled data is removed.
     *
     * @param keyStoreType value passed to the storage to decide whether re-enrolment is allowed
     *
     * @return true if re-enrolment was allowed
     */
    @Override
    public boolean reenroll(String keyStoreType) {
        // flagReenroll runs whatever the storage answers. Only the removal of enrolled data
        // depends on the result.
        boolean result = StorageUtils.getDefaultStorage(appContext).allowEnroll(getID(), keyStoreType);
        if (result) {
            removeEnrolledData();
        }
        flagReenroll();
        return result;
    }

    /**
     * Register a user's modality/biometric with the SDK. This method starts capture via the capture activity;
     * the outcome is reported to the given {@link AuthenticatorCallback}.
     *
     * @param key The key tag used to identify the key within the Secure Storage subsystem
     * @param extensions - Bundle containing any SDK or implementation specific extensions to be used
     *                   either input or output
     * @param authenticatorCallback {@link AuthenticatorCallback} to be used for this operation.
     *
     * @return The request id, or null if capture was not started
     * @throws FragmentInitializationException if unable to register as required implementation fragments are missing
     */
    @Override
    public String register(String key, Bundle extensions,  AuthenticatorCallback authenticatorCallback) throws FragmentInitializationException {
        AuthenticationState state;
        String requestId = null;
        boolean enrol = false;

        performPreRegAndAuthChecks(enrol, extensions);
        state = getAuthenticationState(extensions, enrol);
        // With enrol false, the base state check never yields ENROL_DISALLOWED, so the switch has
        // no case for it. Any state without a case returns null.
        switch (state) {
            case PERM_LOCKED:
                authenticatorCallback.onFailed(this, 7, appContext.getString(R.string.authenticator_locked));
                break;
            case TEMP_LOCKED:
                int remainingSeconds = getTemporaryLockWaitTime(extensions);
                authenticatorCallback.onFailed(this, 7, appContext.getString(R.string.authenticator_locked_temp, remainingSeconds));
                break;
                // Enrolment storage is updated with the "keyStoreOrder" extension before capture
                // starts. The DO_ENROL branch of getRegistrationController does the same.
                case DO_ENROL:
                updateEnrolmentStorage(extensions);
                requestId = startRegistration(enrolClass, controllerClass, key, extensions, AuthenticationMode.ENROL, authenticatorCallback);
                break;
            case DO_VERIFY:
                // A fingerprint factor always re-runs enrolment in ENROL mode, even when already
                // enrolled. Other factors use the verify fragment in VERIFY mode.
                if (getFactor() == Factor.FINGERPRINT) {
                    requestId = startRegistration(enrolClass, controllerClass, key, extensions, AuthenticationMode.ENROL, authenticatorCallback);
                } else {
                    requestId = startRegistration(verifyClass, controllerClass, key, extensions, AuthenticationMode.VERIFY, authenticatorCallback);
                }
                break;
            case DO_VERIFY_AND_REENROL:
                requestId = startRegistration(getVerifyAndReenrolAndCheckSupport(), controllerClass, key, extensions, AuthenticationMode.VERIFY_AND_REENROL, authenticatorCallback);
                break;
        }
        return requestId;
    }

    /**
     * Does nothing here. reenroll calls it only when storage allows re-enrolment.
     */
    protected void removeEnrolledData() {
    }

    /**
     * This method performs a 'reset' on the authenticator, removing the authenticator's stored data entries
     * (suffixes "-a001" to "-a009", "-a00a" and "-a00b" of its ID).
     */
    @Override
    public void reset() {
        // A reset before initialize returns without touching storage.
        if(appContext == null) {
            return;
        }
        for(char c = '1' ; c <= '9' ; c++) {
            StorageUtils.getDefaultStorage(appContext).remove(getID() + "-a00" + c);
        }
        for(char c = 'a' ; c <= 'b' ; c++) {
            StorageUtils.getDefaultStorage(appContext).remove(getID() + "-a00" + c);
        }
    }

    /**
     * Only keys present in their own key store are passed on. If none are present, the callback
     * gets code 2005, null is returned, and no capture is started. The activity is started on a
     * new thread, so the requestId is returned before capture begins.
     */
    protected String startAuthentication(Class<?> captureFragment, Class<?> controller, KeyInfo[] keys, Bundle extensions, AuthenticationMode authenticationMode, AuthenticatorCallback authenticatorCallback) {
        List<String> keyList = new ArrayList<String>();
        for(KeyInfo keyInfo: keys) {
            if(getKeyStore(keyInfo.getKeyStoreType()).hasKey(keyInfo.getKey())) {
                keyList.add(keyInfo.getKey());
            }
        }
        if (keyList.isEmpty()) {
            authenticatorCallback.onFailed(this, 2005,"No keys");
            return null;
        }

        String requestId = getUniqueInstanceId();

        Bundle extras = new Bundle();
        addCommonCaptureFragmentExtras(requestId, extras, captureFragment, controller, extensions, false);

        String[] keyArray = keyList.toArray(new String[0]);
        extras.putStringArray("extra.keys", keyArray);

        // A controller is built up front only when the fragment implements ControllerAware. It
        // receives the same requestId that the activity gets as extra.handler.id. It filters the
        // keys again from the full array and registers the callback with AuthenticationBroker.
        if (controller != null) {
            if(ControllerAware.class.isAssignableFrom(captureFragment)) {
                getAuthenticationController(requestId, controller, keys, extensions, authenticationMode, authenticatorCallback);
            }
        }

        final Bundle finalExtras = extras;
        new Thread(() -> startCaptureActivity(finalExtras)).start();

        return requestId;
    }

    /**
     * Unlike startAuthentication, the key is passed through without checking the key store, and no
     * failure is reported before capture starts.
     */
    protected String startRegistration(Class<?> captureFragment, Class<?> controller, String key, Bundle extensions, AuthenticationMode authenticationMode, AuthenticatorCallback authenticatorCallback) {
        String requestId = getUniqueInstanceId();

        Bundle extras = new Bundle();
        addCommonCaptureFragmentExtras(requestId, extras, captureFragment, controller, extensions, false);
        extras.putString("extra.key", key);
        extras.putBoolean("extra.registration", true);

        if (controller != null) {
            if(ControllerAware.class.isAssignableFrom(captureFragment)) {
                getRegistrationController(requestId, controller, key, extensions, authenticationMode, authenticatorCallback);
            }
        }

        final Bundle finalExtras = extras;
        new Thread(() -> startCaptureFragment(finalExtras)).start();
        return requestId;
    }

    /**
     * Outcome of getAuthenticationState. Both locked states report code 7, and ENROL_DISALLOWED
     * reports code 11.
     */
    public enum AuthenticationState {
        PERM_LOCKED,
        TEMP_LOCKED,
        DO_ENROL,
        DO_VERIFY,
        DO_VERIFY_AND_REENROL,
        ENROL_DISALLOWED,
    }

    /**
     * Unlocks the authenticator, marking it for further authentications.
     *
     * @param keyStoreType value passed to the storage for the unlock
     *
     * @return true if the unlock operation was successful
     */
    @Override
    public boolean unlock(String keyStoreType) {
        return StorageUtils.getDefaultStorage(appContext).unlock(getID(), keyStoreType);
    }

    protected void updateEnrolmentStorage(Bundle extensions) {
        StorageUtils.updateEnrolmentStorage(appContext, getID(), getKeyStoreOrderExtension(extensions));
    }

    /**
     * A code and message pair, reported through onFailed or a ControllerInitializationException.
     */
    protected static class ErrorInfo {
        public int code;
        public String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

}
