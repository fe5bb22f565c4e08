/*
 * Runs registration and authentication without a capture screen unless the inputs set the boolean
 * extension "ui", in which case both calls go to the superclass instead. Silent authentication
 * reports which requested keys already exist in their key stores, while silent registration bumps
 * an enrol count and creates an EC key pair on a background thread, optionally with attestation.
 * Each run keeps its state in fields (inputs, a fresh output bundle, alias or found keys, the
 * stopwatch) set by an init method, which must run before completeSilentAuthentication. That
 * method stamps the output, stores it under "extensions" and posts the result callback to the main
 * thread.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.Resources2;
import com.qualevik.sdk.authenticator.controller.impl.AnalyticsLogger2;
import com.qualevik.sdk.authenticator.data.StorageUtils;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import com.qualevik.sdk.authenticator.util.ExtensionUtils;
import com.qualevik.sdk.authenticator.util.StopWatch;
import com.qualevik.sdk.crypto.SecureKeyStore;
import com.qualevik.sdk.crypto.SecureStorageFactory;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents a silent authenticator, i.e. one that runs without UI unless the
 * "ui" extension is set.
 */
public class SilentAuthenticator extends AbstractAuthenticator {

    /**
     * Inputs of the current silent run, read by generateKeyPair for the key store order and
     * attestation challenge and by cancel for the "ui" flag.
     */
    private Bundle inExtensions;
    /**
     * Fresh bundle per run that collects output values and is persisted in
     * completeSilentAuthentication.
     */
    private Bundle outExtensions;
    /**
     * Set only by initSilentRegistration and handed back in onRegisterComplete.
     */
    private String keyAlias;
    /**
     * Stays null when filterExistingKeys fails, which authenticate reads as "failure already
     * reported".
     */
    private String[] authenticatedKeys;
    private StopWatch stopWatch;

    public SilentAuthenticator(Context context, CaptureFragmentFactory captureFragmentFactory) {
        super(context, captureFragmentFactory);
        this.stopWatch = new StopWatch("info.time");
    }

    /**
     * Create an asymmetric key pair for the key alias.
     */
    private void generateKeyPair() {
        // This bundle both picks the key store and is passed as the key creation properties.
        Bundle inputs = new Bundle();
        inputs.putString("key.property.algorithm", "EC");

        String keyStoreOrder = ExtensionUtils.getExtension(inExtensions, "keyStoreOrder", null);
        if (keyStoreOrder != null) {
            inputs.putString("keyStoreOrder", keyStoreOrder);
        }

        SecureKeyStore secureKeyStore = SecureStorageFactory.getKeyStoreInstance(getContext(), inputs);

        // Decoded only after the key store is chosen, so the challenge affects key creation but
        // not store selection.
        String attestationChallengeString = ExtensionUtils.getExtension(inExtensions, "key.attestation.challenge", null);
        if (attestationChallengeString != null) {
            byte[] fidoUafChallenge = Base64.decode(attestationChallengeString, Base64.DEFAULT);
            inputs.putByteArray("key.property.attestation.challenge", fidoUafChallenge);
        }

        secureKeyStore.createKeyPair(keyAlias, inputs);

        // Output attestation is written only when a challenge was supplied; if the store returns
        // no attestation data, the fixed value "p" is written so the entry is still present.
        if (attestationChallengeString != null) {
            String attestationCert = secureKeyStore.getKeyAttestationData(keyAlias);
            if (attestationCert != null) {
                outExtensions.putString("key.attestation", attestationCert);
            } else {
                outExtensions.putString("key.attestation", "p");
            }
        }

        outExtensions.putString("keyStoreType", secureKeyStore.getType());
        outExtensions.putString("dataStoreType", getDataStoreType());

    }

    /**
     * Keeps aliases whose key store reports the key, e.g. keys A (present) and B (absent) give
     * ["A"]; an empty input array or no present key throws code 2005.
     */
    private String[] filterExistingKeys(KeyInfo[] keys) throws FragmentInitializationException {
        List<String> keysFound = new ArrayList<String>();
        for (KeyInfo keyInfo : keys) {
            String keyAlias = keyInfo.getKey();
            if (getKeyStore(keyInfo.getKeyStoreType()).hasKey(keyAlias)) {
                keysFound.add(keyAlias);
            }
        }
        if (keysFound.isEmpty()) {
            throw new FragmentInitializationException(2005, "No keys");
        }
        return keysFound.toArray(new String[keysFound.size()]);
    }

    /**
     * Falls back to "None" when no enrolment storage type is recorded for this authenticator ID.
     */
    private String getDataStoreType() {
        String dataStoreType = StorageUtils.getEnrolmentStorageType(getContext(), getID());
        if (dataStoreType == null) {
            dataStoreType = "None";
        }
        return dataStoreType;
    }

    /**
     * Code 0 selects the success callback for the operation type; any other code goes to onFailed
     * with the message.
     */
    private void notifyResult(int responseCode, String responseMessage, boolean isEnrollment) {
        if (responseCode == 0) {
            if (isEnrollment) {
                callback.onRegisterComplete(this, keyAlias);
            } else {
                callback.onAuthenticateComplete(this, authenticatedKeys);
            }
        } else {
            callback.onFailed(this, responseCode, responseMessage);
        }
    }

    @Override
    public String authenticate(KeyInfo[] keys, Bundle inputs, AuthenticatorCallback callback) throws FragmentInitializationException {
        // The UI decision uses the per-call inputs, not the fields of an earlier run.
        if (requiresUI(inputs)) {
            return super.authenticate(keys, inputs, callback);
        } else {
            initSilentAuthentication(keys, inputs, callback);
            int responseCode = 0;
            String errorMessage = null;
            // A null value means initSilentAuthentication already called
            // completeSilentAuthentication with the error, so skipping here avoids a second
            // callback; on success the instance ID returns at once and the callback arrives later
            // on the main thread.
            if (authenticatedKeys != null) {
                completeSilentAuthentication(false, responseCode, errorMessage);
            }
            return getUniqueInstanceId();
        }
    }

    @Override
    public void cancel() {
        // Only a run started with "ui" set has superclass UI to cancel; silent runs finish without
        // waiting.
        if (requiresUI(inExtensions)) {
            super.cancel();
        }
    }

    protected void completeSilentAuthentication(final boolean isEnrollment, final int responseCode, final String errorMessage) {
        try {

            // The token is the current time in milliseconds as a string.
            outExtensions.putString("token", String.valueOf(System.currentTimeMillis()));
            stopWatch.stop(outExtensions);

            // Error code and message are added only on failure, so a successful output bundle
            // carries neither.
            if (responseCode != 0) {
                outExtensions.putInt("info.error.code", responseCode);
                outExtensions.putString("info.error.message", errorMessage);
            }

            // The output bundle is stored before the callback is posted.
            StorageUtils.setBundle(getContext(), "extensions", outExtensions);

            // Posting to the main looper delivers the result on the main thread even when called
            // from the registration worker thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyResult(responseCode, errorMessage, isEnrollment);
                }
            });

        } catch (Exception e) {
            // If stamping, saving or posting throws, failure is reported directly on the calling
            // thread with 2002 for registration or 2001 for authentication.
            String type = isEnrollment ? "registration" : "authentication";
            int errorCode = isEnrollment ? 2002 : 2001;
            LogUtils.INSTANCE.logError(getContext(), LogUtils.INSTANCE.getStackTrace(e));
            LogUtils.INSTANCE.logError(getContext(), "Unexpected " + type + " error: " + e.getMessage());
            callback.onFailed(this, errorCode, e.getLocalizedMessage());
        }
    }

    @Override
    protected Class<?> getDefaultController() {
        return AnalyticsLogger2.class;
    }

    @Override
    public String getDescription() {
        return "Daon Silent Authenticator";
    }

    @Override
    protected String[] getEncryptedFilenames() {
        return new String[0];
    }

    @Override
    public String getID() {
        return "c4d5cf90-d912-4c17-a80a-3a595ccea0ff";
    }

    @Override
    public Factor getFactor() {
        return Factor.SILENT;
    }

    @Override
    public Bitmap getIcon() {
        return BitmapFactory.decodeResource(getContext().getResources(), Resources2.drawable.ic_authenticator_silent);
    }

    protected String[] getAuthenticatedKeys() {
        return authenticatedKeys;
    }

    protected Bundle getInExtensions() {
        return inExtensions;
    }

    @Override
    public String getName() {
        return "Daon Silent";
    }

    protected Bundle getOutExtensions() {
        return outExtensions;
    }

    @Override
    public Protection getProtection() {
        return Protection.SOFTWARE;
    }

    @Override
    public int getVersionCode() {
        return 2;
    }

    @Override
    public String getVersionName() {
        return "1.1.0.0";
    }

    protected void initSilentAuthentication(KeyInfo[] keys, Bundle inputs, AuthenticatorCallback callback) {
        this.inExtensions = inputs;
        this.callback = callback;
        this.outExtensions = new Bundle();

        stopWatch.start();
        // Clearing the previous run's stored output means a reader never sees stale results for
        // this run.
        StorageUtils.removeBundle(getContext(), "extensions");

        // Reset before filtering so a failure leaves null for authenticate to check.
        authenticatedKeys = null;
        try {
            authenticatedKeys = filterExistingKeys(keys);
        } catch (FragmentInitializationException e) {
            LogUtils.INSTANCE.logError(getContext(), LogUtils.INSTANCE.getStackTrace(e));
            LogUtils.INSTANCE.logError(getContext(), "Silent authentication exception: " + e.getMessage());
            // The exception's own code is passed on; any other throwable maps to 2001.
            completeSilentAuthentication(false, e.getCode(), e.getLocalizedMessage());
        } catch (Throwable t) {
            LogUtils.INSTANCE.logError(getContext(), LogUtils.INSTANCE.getStackTrace(t));
            LogUtils.INSTANCE.logError(getContext(), "Silent authentication exception: " + t.getMessage());
            completeSilentAuthentication(false, 2001, t.getLocalizedMessage());
        }
    }

    /**
     * Unlike the authentication init, this leaves authenticatedKeys untouched and performs no key
     * lookup.
     */
    protected void initSilentRegistration(String keyAlias, Bundle inputs, AuthenticatorCallback callback) {
        this.keyAlias = keyAlias;
        this.inExtensions = inputs;
        this.callback = callback;
        this.outExtensions = new Bundle();

        stopWatch.start();
        StorageUtils.removeBundle(getContext(), "extensions");
    }

    @Override
    protected boolean isEnrolled() {
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    protected void performSilentRegistration() {
        // Key generation runs off the calling thread, so register returns the instance ID before
        // the key exists.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // The enrol count is updated before key generation, so it stays incremented
                    // even if generation then fails.
                    StorageUtils.getDefaultStorage(getContext()).updateEnrollCount(getID());
                    generateKeyPair();

                } catch (Exception e) {
                    LogUtils.INSTANCE.logError(getContext(), LogUtils.INSTANCE.getStackTrace(e));
                    LogUtils.INSTANCE.logError(getContext(), "Silent registration exception: " + e.getMessage());
                    completeSilentAuthentication(true, 2002, e.getLocalizedMessage());
                    // Returning here stops the success report below from following the failure
                    // report.
                    return;
                }

                int responseCode = 0;
                completeSilentAuthentication(true, responseCode, null);
            }
        }).start();
    }

    @Override
    public String register(String keyAlias, Bundle inputs, AuthenticatorCallback callback) throws FragmentInitializationException {
        if (requiresUI(inputs)) {
            return super.register(keyAlias, inputs, callback);
        } else {
            initSilentRegistration(keyAlias, inputs, callback);
            performSilentRegistration();
            return getUniqueInstanceId();
        }
    }

    /**
     * Absent or unset "ui" defaults to false, i.e. silent.
     */
    protected boolean requiresUI(Bundle extensions) {
        return ExtensionUtils.getBooleanExtension(extensions, "ui", false);
    }
}
