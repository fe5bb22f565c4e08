/*
 * Runs one silent passcode registration or authentication for an authenticator. A start method
 * stores the request, the callback and a fresh response bundle, starts the stopwatch and calls
 * runSrpFlow. runSrpFlow checks the passcode on the caller's thread, then on a background thread
 * builds the passcode data, creates an EC key pair when registering, and encrypts the data into
 * the response bundle. finish stores the response bundle under "extensions" and posts the result
 * to the main thread. terminate later checks the server proof with the generator kept from the
 * flow, so a start method must come first because requestBundle, responseBundle and callback are
 * only set there.
 */
package com.qualevik.sdk.authenticator.passcode;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.capture.IPasscodeRestrictionsManager;
import com.qualevik.sdk.authenticator.capture.SilentSRPPasscodeRestrictionsManager;
import com.qualevik.sdk.authenticator.data.StorageUtils;
import com.qualevik.sdk.authenticator.util.ExtensionUtils;
import com.qualevik.sdk.authenticator.util.StopWatch;
import com.qualevik.sdk.crypto.SecureKeyStore;
import com.qualevik.sdk.crypto.SecureStorageFactory;
import com.qualevik.sdk.crypto.log.LogUtils;

public class SilentSrpOperation {

    /**
     * SILENT_ENROL makes isSilentEnrol true, which is passed to data generation and selects error
     * code 2002; SILENT_VERIFY gives 2001.
     */
    public static enum EnrolmentMode {
        SILENT_ENROL,
        SILENT_VERIFY
    }

    private Authenticator authenticator;
    private Context context;
    private EnrolmentMode mode;
    private boolean isRegistration;
    private Bundle requestBundle;
    private Bundle responseBundle;
    private Authenticator.AuthenticatorCallback callback;
    private String keyAlias;
    private String[] keyNames;
    /**
     * Started by each start method and stopped in finish, which writes its result into
     * responseBundle.
     */
    private StopWatch stopWatch = new StopWatch("info.time");

    private com.qualevik.sdk.ados.authenticator.capture.CaptureEncryptor captureManager = new com.qualevik.sdk.ados.authenticator.capture.CdemCaptureEncryptor();
    private com.qualevik.sdk.ados.authenticator.capture.AuthErrorMessageProvider errorMessages = com.qualevik.sdk.ados.authenticator.capture.DefaultAuthErrorMessages.getInstance();
    /**
     * Set on the background thread in runSrpFlow and read by checkServerProof; while it is still
     * null the proof check passes.
     */
    private PasscodeAuthenticator2 srpGenerator;

    /**
     * Creates the EC key pair under keyAlias only when the store lacks it; if the key exists it
     * returns early, so no attestation or store-type entries are added to the response.
     */
    private void ensureKeyPair() {

        Bundle extendedBundle = new Bundle();
        extendedBundle.putString("key.property.algorithm", "EC");
        // The optional keyStoreOrder extension is forwarded so the factory can use it when
        // choosing the store.
        String keyStoreOrder = ExtensionUtils.getExtension(requestBundle, "keyStoreOrder", null);
        if (keyStoreOrder != null) {
            extendedBundle.putString("keyStoreOrder", keyStoreOrder);
        }

        SecureKeyStore keyStore = SecureStorageFactory.getKeyStoreInstance(context, extendedBundle);
        if (keyStore.hasKey(keyAlias)) {
            //Key already exists
            return;
        }

        Bundle keyPropertiesBundle = new Bundle();
        //Attestation challenge specified?
        String attestationChallenge = ExtensionUtils.getExtension(requestBundle, "key.attestation.challenge", null);
        if (attestationChallenge != null) {
            // The challenge arrives Base64 encoded, and the decoded bytes become a key property
            // for creation.
            byte[] attestationChallengeBytes = Base64.decode(attestationChallenge, Base64.DEFAULT);
            keyPropertiesBundle.putByteArray("key.property.attestation.challenge", attestationChallengeBytes);
        }
        //Create the key pair
        keyStore.createKeyPair(keyAlias, keyPropertiesBundle);

        if (attestationChallenge != null) {
            //Get key attestation data
            String keyAttestation = keyStore.getKeyAttestationData(keyAlias);
            if (keyAttestation != null) {
                responseBundle.putString("key.attestation", keyAttestation);
            } else {
                // When attestation was requested but the store gives none, a fixed placeholder is
                // written so the response still holds a key.attestation entry.
                responseBundle.putString("key.attestation", "p");
            }
        }

        responseBundle.putString("keyStoreType", keyStore.getType());
        responseBundle.putString("dataStoreType", getDataStoreType());
    }

    private String getDataStoreType() {
        String dataStoreType = StorageUtils.getEnrolmentStorageType(context, authenticator.getID());
        // A null storage type is reported as "None", so dataStoreType is never empty.
        return dataStoreType == null? "None" : dataStoreType;
    }

    /**
     * Removes the four capture entries from the stored "extensions" bundle; called from terminate
     * once the operation is complete.
     */
    private void clearExtensions() {
        String[] keys = new String[] {
                "capture.schemeId",
                "capture.iv",
                "capture.data",
                "capture.cdek"
        };
        StorageUtils.clearKeysFromBundle(context, "extensions", keys);
    }

    /**
     * Code 0 reports success, returning keyAlias for registration or the requested keyNames for
     * authentication; any other code goes to onFailed with the message.
     */
    private void notifyCallback(int errorCode, String errorMessage) {
        if (errorCode == 0) {
            if (isRegistration) {
                callback.onRegisterComplete(authenticator, keyAlias);
            } else {
                callback.onAuthenticateComplete(authenticator, keyNames);
            }
        } else {
            callback.onFailed(authenticator, errorCode, errorMessage);
        }
    }

    public SilentSrpOperation(Authenticator authenticator, Context context, boolean isRegistration, EnrolmentMode mode) {
        this.authenticator = authenticator;
        this.context = context;
        this.mode = mode;
        this.isRegistration = isRegistration;
    }

    /**
     * keyAlias is not set here, so an authentication success reports only the key names.
     */
    public void startAuthentication(String[] keyNames, Bundle requestBundle, Authenticator.AuthenticatorCallback callback) {
        this.keyNames = keyNames;
        this.requestBundle = requestBundle;
        this.callback = callback;
        responseBundle = new Bundle();
        stopWatch.start();
        runSrpFlow(false);
    }

    public void startRegistration(String keyName, Bundle requestBundle, Authenticator.AuthenticatorCallback callback) {
        keyAlias = keyName;
        this.requestBundle = requestBundle;
        this.callback = callback;
        responseBundle = new Bundle();
        stopWatch.start();
        runSrpFlow(true);
    }

    /**
     * The server bundle is merged into requestBundle first. A missing authStatusCode fails with 2;
     * any status present fails with 2002 or 2001 and the message for that status. A null bundle
     * does nothing.
     */
    public void onServerResponse(Bundle bundle) {
        if (bundle != null) {
            requestBundle.putAll(bundle);

            int authStatusCode = ExtensionUtils.getIntegerExtension(requestBundle, "authStatusCode", -1);

            if (authStatusCode == -1) {
                finish(2 ,"ADoS Authentication Status Code is missing.");
                return;
            }

            ExtensionUtils.getIntegerExtension(requestBundle, "retriesRemaining", -1);
            int errorCode = isSilentEnrol() ? 2002 : 2001;
            finish(errorCode, getErrorMessage(authStatusCode));
        }
    }

    protected void finish(final int errorCode, final String errorMessage) {
        final String operation = isRegistration ? "registration" : "authentication";
        final int errorStateCode = isSilentEnrol()? 2002 : 2001;

        try {
            // The token is the current time in milliseconds, as a string.
            String token = String.valueOf(System.currentTimeMillis());
            responseBundle.putString("token", token);
            stopWatch.stop(responseBundle);
            if (errorCode != 0) {
                responseBundle.putInt("info.error.code", errorCode);
                responseBundle.putString("info.error.message", errorMessage);
            }

            // The response is stored before the callback is posted, so the stored extensions
            // already hold the outcome when listeners run.
            StorageUtils.setBundle(context, "extensions", responseBundle);

            // Posting to the main looper runs callbacks on the main thread, even when finish is
            // called from the background thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyCallback(errorCode, errorMessage);
                }
            });
        } catch (final Exception e) {
            LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
            LogUtils.INSTANCE.logError(context, "Unexpected " + operation + " error: " + e.getMessage());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyCallback(errorStateCode, e.getMessage());
                }
            });
        }
    }

    private void runSrpFlow(final boolean isNewEnrolment) {

        final String passcode = ExtensionUtils.getExtension(requestBundle, "value", null);

        if (passcode == null) {
            // This and the 1404 failure call the callback directly on the caller's thread,
            // skipping finish, so nothing is stored and the stopwatch is not stopped.
            callback.onFailed(authenticator, 1009, "No passcode provided");
            return;
        }

        //In case of new enrolment it has to be ensured that the password (additional checks) are complied with
        if (isNewEnrolment) {
            // Restrictions are checked only for new enrolments, that is when called from
            // startRegistration.
            IPasscodeRestrictionsManager.PasscodeValidationError error = new SilentSRPPasscodeRestrictionsManager(requestBundle, context)
                    .validatePasscode(passcode);
            if (error != null) {
                callback.onFailed(authenticator, 1404, error.getMessage());
                return;
            }
        }

        // The work runs in order: generate the passcode data, create the key pair if registering,
        // then encrypt into responseBundle.
        Thread srpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //Get the ADoS generator
                    srpGenerator = BitmapHelper.getGenerator(authenticator.getID());
                    //Create payload to send to the server
                    byte[] passcodeData = srpGenerator.generatePasscodeData(
                            passcode,
                            requestBundle,
                            isSilentEnrol());

                    //Generate key pair?
                    if (isRegistration) {
                        ensureKeyPair();
                    }

                    //Encrypt the passcode data
                    captureManager.encryptCapture(passcodeData, requestBundle, responseBundle);

                } catch (Exception e) {
                    LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                    LogUtils.INSTANCE.logError(context, "SRP passcode registration exception: " + e.getMessage());
                    // Any failure in this block reports 2002 or 2001, depending on the mode.
                    finish(isSilentEnrol() ? 2002 : 2001, e.getMessage());
                    // Returning here keeps finish(0) from also running after a failure.
                    return;
                }

                //If we reach this point then all is fine
                finish(0, null);
            }
        });

        srpThread.start();
    }

    protected boolean isSilentEnrol() {
        return mode == EnrolmentMode.SILENT_ENROL;
    }

    private String getErrorMessage(int statusCode) {
        return errorMessages.getErrorMessage(context, statusCode);
    }

    /**
     * When success is true but the server proof fails, checkServerProof sets authStatusCode and
     * onServerResponse reports the failure; extensions stay stored and this terminate callback is
     * not called. Otherwise extensions are cleared and termination completes.
     */
    public void terminate(boolean success, Bundle bundle, Authenticator.TerminateCallback callback) {
        if (success && !checkServerProof(context, bundle)) {
            onServerResponse(bundle);
            return;
        }
        clearExtensions();
        callback.onTerminateComplete();
    }

    /**
     * Notifies code 5 directly on the caller's thread; nothing is stored.
     */
    public void cancel() {
        notifyCallback(5, "Silent SRP authentication cancelled");
    }

    private boolean checkServerProof(Context context, Bundle bundle) {
        if (srpGenerator != null) {
            boolean result = srpGenerator.validateServerResponse(context, requestBundle, bundle);
            if (!result) {
                LogUtils.INSTANCE.logError(context, "SRP passcode mutual authentication failed");
                // Writes status 1004 into the server bundle, so onServerResponse then fails with
                // the message for that status.
                bundle.putString("authStatusCode", "1004");
                return false;
            }
        }

        return true;
    }

}
