/*
 * Manages the fingerprint-protected signing key used to capture an authentication. initialize()
 * starts the capture, picks legacy or non-legacy mode, and builds an IXAFactor over a key alias
 * with attribute flags taken from the extensions. The non-legacy path reads the alias from shared
 * preferences (a stored key version, a stored flag, or a stored random UUID) and can mark a key as
 * created, which removeKey2 deletes when the capture is cancelled, fails or stops. On completion,
 * client locking is checked first, then a fixed challenge is signed with the Signature that
 * getSignature stored, unless the registration is silent. Failed attempts are counted locally, and
 * in the global counter when locking is off.
 */
package com.qualevik.sdk.authenticator.controller.impl;

import android.content.Context;
import android.os.Bundle;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;
import android.util.Base64;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.GlobalAuthAttempts;
import com.qualevik.sdk.authenticator.controller.AuthenticatorError;
import com.qualevik.sdk.authenticator.controller.BaseClientCaptureController;
import com.qualevik.sdk.authenticator.controller.BiometricApiCaptureControllerProtocol;
import com.qualevik.sdk.authenticator.controller.CaptureCompleteListener;
import com.qualevik.sdk.authenticator.controller.ClientLockingProtocol;
import com.qualevik.sdk.authenticator.controller.OnAttemptFailedListener;
import com.qualevik.sdk.authenticator.util.SharedPreference;
import com.qualevik.sdk.crypto.SecureKeyStore;
import com.qualevik.sdk.crypto.SecureStorageFactory;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.qualevik.sdk.device.IXABiometricFactor;
import com.qualevik.sdk.device.IXAFactor;
import com.qualevik.sdk.device.AppResources;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.util.UUID;

public class FingerprintCaptureController extends BaseClientCaptureController implements BiometricApiCaptureControllerProtocol {

    /**
     * Null until isKeyPresent first queries the key store; after that the stored answer is
     * returned with no new lookup.
     */
    private Boolean cachedKeyExists = null;
    private IXAFactor ixaFactor;
    private String keyAlias;
    /**
     * Set by checkCanaryKey when a key was supplied but is not yet in the key store; removeKey2
     * does nothing unless this is true.
     */
    private boolean keyCreated;
    /**
     * Chosen by configureLegacyMode; it selects beginFlamCapture or beginNoFlamCapture in
     * initialize, and the local finishCapture or the base completion in completeCapture.
     */
    private boolean legacyMode;
    /**
     * Assigned only by getSignature, and only while a signature is required; signChallenge signs
     * with whatever this holds, so getSignature must run before completion.
     */
    private Signature signature;
    /**
     * Counts only non-silent failed attempts. It feeds the info.attempts extension and, when
     * locking is off, getCurrentAttempt.
     */
    private int failedAttempts;
    private boolean signatureRequired;
    /**
     * Last failure recorded by the captureFailed override; initialize clears it first and returns
     * it.
     */
    private AuthenticatorError captureError;

    /**
     * Generates the random key uuid to be used to save fingerprint key.
     *
     * Key aliases have the format <uuid>, e.g.
     *
     * "26445312-3af8-4afb-abf7-e2878abaa96d"
     *
     * @param context the context holding the preferences
     * @return The key alias to be used to store the key.
     *
     */
    private String generateKeyAlias(Context context) {

        // Removing the version and writing the flag as false makes the next resolveKeyAlias take
        // the no-version, flag-false branch, which returns this new alias.
        String newKeyAlias = UUID.randomUUID().toString();
        LogUtils.INSTANCE.logDebug(getContext(), "write aka:" + newKeyAlias);

        SharedPreference.instance().remove(context, "AuthKeyVersion");
        SharedPreference.instance().putString(context, "df2Mode", "false");
        SharedPreference.instance().putString(context, "AuthKeyAlias", newKeyAlias);

        return newKeyAlias;
    }

    protected void setCachedKeyExists(Boolean cachedKeyExists) {
        this.cachedKeyExists = cachedKeyExists;
    }

    protected void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    /**
     * Cancels the fingerprint scanner.
     */
    @Override
    public void cancelCapture() {
        // The guard stops a second cancel, or a cancel after a failure, from deleting the key or
        // reporting code 5 again.
        if (isStarted() && !isCaptureFailed()) {
            removeKey2();
            captureFailed(5, null);
        }
    }

    protected void setKeyCreated(boolean keyCreated) {
        this.keyCreated = keyCreated;
    }

    protected void finishCapture(CaptureCompleteListener listener) {
        checkIfStarted();
        boolean preCompleteCapture;
        try {
            preCompleteCapture = preCompleteCapture(listener);
        } catch (Exception e) {
            // The return skips onCaptureSucceeded, so an exception thrown while preparing
            // completion never also reports success.
            throwCaptureCompleteException(e, "Failed to complete authenticator data capture.", listener);
            return;
        }
        // False means completion must not proceed, for example after a failed challenge signature
        // that has already called captureFailed.
        if (preCompleteCapture) {
            // raise event to indicate that capture is successful
            onCaptureSucceeded(listener);
        }
    }

    protected void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    protected void setIxaFactor(IXAFactor ixaFactor) {
        this.ixaFactor = ixaFactor;
    }

    protected void onCaptureSucceeded(CaptureCompleteListener listener) {
        try {
            // Counters are reset only after a successful verification. A registration leaves both
            // the global and per-controller counts as they were.
            if (!isRegistration()) {
                 // Only reset the global counter if the factor is not silent
                 if (getFactor() != Authenticator.Factor.SILENT) {
                      GlobalAuthAttempts.getInstance().reset();
                 }
                 resetAttemptsOnSuccess();
            }
            captureComplete(listener);
        } catch (Exception e) {
            throwCaptureCompleteException(e, "Failed to complete authenticator data capture.", listener);
        }
    }

    /**
     * Cancels the fingerprint scanner.
     *
     * @param fallbackLayer true if this is from the fallback layer
     */
    @Override
    public void cancelCapture(boolean fallbackLayer) {
        // Same as the no-argument cancel, but the fallbackLayer flag is passed on with failure
        // code 5.
        if (isStarted() && !isCaptureFailed()) {
            removeKey2();
            captureFailed(5, null, fallbackLayer);
        }

    }

    /**
     * Builds an EC key store for an explicit context. resolveKeyAlias uses it to probe for a key.
     */
    private SecureKeyStore createKeyStore(Context context) {
        // Create the key store
        Bundle keyStoreProperties = new Bundle();
        keyStoreProperties.putString("key.property.algorithm", "EC");
        return SecureStorageFactory.getKeyStoreInstance(context, keyStoreProperties);
    }

    /**
     * Prepares the fingerprint factor for capture in legacy (FLAM) mode.
     */
    protected void beginFlamCapture() {

        LogUtils.INSTANCE.logDebug(getContext(), "FLAM");

        // With no enrolled fingerprints, the capture fails with 1001 and no IXAFactor is created.
        if (!IXABiometricFactor.isEnrolled(getContext())) {
            captureFailed(1001, getContext().getString(AppResources.string.error_no_prints));
            return;
        }

        // With no supplied key, a fixed built-in alias is used, so every legacy capture without a
        // key shares one key entry.
        setKeyAlias(getKey() == null ? "daon.fingerprint" : getKey());
        Bundle params = new Bundle();

        final String challenge = getExtension("key.attestation.challenge", null);
        if (challenge != null) {
            // A challenge that is not valid Base64 makes decode throw IllegalArgumentException,
            // which initialize's generic catch turns into failure code 2.
            params.putByteArray("key.property.attestation.challenge", Base64.decode(challenge, Base64.DEFAULT));
        }

        final String extension_key_store_order = getExtension("keyStoreOrder", null);
        if (extension_key_store_order != null) {
            params.putString("keyStoreOrder", extension_key_store_order);
        }

        // Key storage attribute flags
        int attributes;
        // This extension defaults to false here but to true in beginNoFlamCapture. In legacy mode
        // a signature is required only when it is set.
        if (getBooleanExtension("enrollment.invalidate", false)) {
            setSignatureRequired(true);
            attributes = 88;
        } else {
            attributes = 16;
        }
        // This bit is added whichever branch ran above.
        attributes |= 4;

        IXAFactor ixaFactor = new IXAFactor(getContext(), getKeyAlias(), attributes, params);
        setIxaFactor(ixaFactor);
    }

    protected boolean configureLegacyMode() {
        // Legacy mode applies when no key is supplied and no local key exists
        try {
            // makes the undeclared checked exception catchable
            if (false) {
                throw (UnrecoverableKeyException) null;
            }
            // Legacy mode is true only when no key is supplied and no local key exists.
            // isKeyPresent may hit the key store, which is why failures map to 1007 or 2. A false
            // return makes initialize stop and return captureError.
            setLegacyMode(getKey() == null && !isKeyPresent());

            return true;
        } catch (UnrecoverableKeyException e) {
            captureFailed(1007, getContext().getString(AppResources.string.error_keys_invalidated));
            return false;
        } catch (Exception e) {
            captureFailed(2, "");
            return false;
        }
    }

    /**
     * Silent attempts come from completeCaptureWithFingerVerificationError, which passes the
     * platform error code. They are not counted, and only they put errorCode in params.
     */
    protected void reportAttemptFailed(boolean silent, int errorCode, OnAttemptFailedListener onAttemptFailedListener) {
        try {
            ClientLockingProtocol.LockInfo lockInfo = new ClientLockingProtocol.LockInfo();
            lockInfo.setState(Authenticator.Lock.UNLOCKED);

            if (!silent) {
                // Example with locking off: two non-silent failures leave failedAttempts at 2,
                // raise the global counter twice, set info.attempts to 2, and make
                // getCurrentAttempt return 3.
                failedAttempts++;
            }

            boolean lockingEnabled = isLockingEnabled();

            // The global counter is only incremented here when client locking is disabled
            if (!silent && !lockingEnabled) {
                GlobalAuthAttempts.getInstance().increment();
            }

            // Report the attempt count in the response extensions
            getResponseExtensions().putInt("info.attempts", failedAttempts);

            Bundle params = new Bundle();

            if (silent) {
                params.putInt("errorCode", errorCode);
            }

            params.putInt("attempt", failedAttempts);
            params.putInt("globalAttempt", GlobalAuthAttempts.getInstance().getValue());

            // Only a non-silent failure with locking enabled and no supplied key goes through
            // onAttemptFailed. Every other case notifies directly and reports an UNLOCKED lock
            // state.
            if (getKey() == null && !silent && lockingEnabled) {
                onAttemptFailed(params, onAttemptFailedListener);
            } else {
                // notify about a failed match query attempt with the callback
                notifyVerificationAttemptFailed(params);
                if (onAttemptFailedListener != null) {
                    onAttemptFailedListener.onAttemptFailedComplete(new OnAttemptFailedListener.OnAttemptFailedResult(lockInfo, null));
                }
            }

        } catch (Exception e) {
            // Any exception is handed to the listener with null lock info. Without a listener it
            // is dropped.
            if (onAttemptFailedListener != null) {
                onAttemptFailedListener.onAttemptFailedComplete(new OnAttemptFailedListener.OnAttemptFailedResult(null, e));
            }
        }
    }

    /**
     * Resolves the key alias from the stored auth key version, the DF2 flag
     * or the stored alias.
     */
    private String resolveKeyAlias(Context context) {
        // A stored version of 0 means no version. A non-zero version N picks the fixed legacy
        // alias with N appended, skipping all other lookups.
        int akv = SharedPreference.instance().getInt(context, "AuthKeyVersion");

        if (akv == 0) {
            LogUtils.INSTANCE.logDebug(getContext(), "No AKV");

            boolean df2Flag;
            String df2Mode = SharedPreference.instance().getString(context, "df2Mode");
            // A stored flag skips the key store probe. The probe's result is written back below,
            // so the probe runs at most once until the flag is removed.
            if (df2Mode != null) {
                df2Flag = Boolean.parseBoolean(df2Mode);
                LogUtils.INSTANCE.logDebug(getContext(), "DF2 flag: " + df2Flag);
            } else {
                LogUtils.INSTANCE.logDebug(getContext(), "No DF2 flag. Flag whether DF2 is present.");
                try {
                    SecureKeyStore keyStore = createKeyStore(context);
                    df2Flag = keyStore.hasKey("daon.fingerprint2");
                } catch (Exception e) {
                    // Failed to check for key. Presume it is corrupt.
                    LogUtils.INSTANCE.logWarn(getContext(), "Failed to check for " + "daon.fingerprint2" + " in key store: " + e.getMessage() + ". Presume key store entry corrupted.");
                    // A key store error counts as no such key, so the stored or generated UUID
                    // alias is used from then on.
                    df2Flag = false;
                }

                LogUtils.INSTANCE.logDebug(getContext(), "Write DF2 flag: " + df2Flag);
                SharedPreference.instance().putString(context, "df2Mode", Boolean.toString(df2Flag));
            }

            String key;
            if (df2Flag) {
                key = "daon.fingerprint2";
                LogUtils.INSTANCE.logDebug(getContext(), "Return AKA: " + key);
            } else {
                key = SharedPreference.instance().getString(context, "AuthKeyAlias");
                // On first use nothing is stored, so a fresh UUID alias is made and persisted.
                // Later calls return that same alias.
                if (key == null) {
                    // Generate and store a new alias
                    key = generateKeyAlias(context);
                }
                LogUtils.INSTANCE.logDebug(getContext(), "Return AKA:" + key);
            }
            return key;
        } else {
            String key = "daon.fingerprint" + akv;
            LogUtils.INSTANCE.logDebug(getContext(), "AKV found. Return AKA: " + key);

            return key;
        }
    }

    // Return false to terminate processing
    protected boolean checkCanaryKey() {
        // A key is created when one is supplied but not yet present locally
        try {
            // makes the undeclared checked exception catchable
            if (false) {
                throw (UnrecoverableKeyException) null;
            }
            // A key counts as created only when one is supplied but missing locally. An
            // UnrecoverableKeyException leaves keyCreated unchanged and processing continues.
            setKeyCreated(getKey() != null && !isKeyPresent());
        } catch (UnrecoverableKeyException e) {
            LogUtils.INSTANCE.logWarn(getContext(), "Canary key corrupted. Continue processing.");
        } catch (Exception e) {
            captureFailed(2, "");
            return false;
        }
        return true;
    }

    @Override
    protected void captureFailed(int errorCode, String data, Boolean offMainLayer) {
        // The error is recorded before the base class reports it, so initialize and
        // getCaptureFailedError can return it afterwards.
        captureError = new AuthenticatorError(errorCode, data);
        super.captureFailed(errorCode, data, offMainLayer);
    }

    @Override
    public void completeCapture(CaptureCompleteListener captureCompleteListener) {
        // When locking is on and the state is anything but UNLOCKED, the listener is told and no
        // signing or success path runs.
        if (isLockingEnabled()) {
            ClientLockingProtocol.LockInfo lockInfo = getLockInfo();
            if (lockInfo.getState() != Authenticator.Lock.UNLOCKED) {
                notifyListenerThatAuthenticatorIsLocked(lockInfo, captureCompleteListener);
                return;
            }
        }

        if (legacyMode) {
            finishCapture(captureCompleteListener);
        } else {
            super.completeCapture(captureCompleteListener);
        }
    }

    @Override
    public void completeCaptureWithError(AuthenticatorError error) {
        checkIfStarted();
        // Once failed, later calls do nothing. Otherwise any key this capture created is deleted
        // before the error is reported.
        if (!isCaptureFailed()) {
            removeKey2();
            super.completeCaptureWithError(error);
        }
    }

    @Override
    public void completeCaptureWithFingerVerificationError(AuthenticatorError error) {
        checkIfStarted();
        if (!isCaptureFailed()) {
            removeKey2();
            // First reported as a silent attempt carrying the platform code, with no listener,
            // then failed with that same code and message.
            reportAttemptFailed(true, error.getCode(), null);
            captureFailed(error.getCode(), error.getMessage());
        }
    }

    protected void beginNoFlamCapture() {
        LogUtils.INSTANCE.logDebug(getContext(), "noFLAM");

        if (!IXABiometricFactor.isEnrolled(getContext())) {
            captureFailed(1001, getContext().getString(AppResources.string.error_no_prints));
            return;
        }

        if (!checkCanaryKey()) {
            return;
        }

        // Non-legacy captures always sign, whatever the extensions say.
        setSignatureRequired(true);

        // Key storage attribute flags
        int attributes;

        // Defaults to true here, unlike the legacy path.
        boolean invalidateEnrolments = getBooleanExtension("enrollment.invalidate", true);

        // The attribute base depends only on whether a key was supplied.
        if (getKey() == null) {
            attributes = 26;
        } else {
            attributes = 24;
        }

        if (invalidateEnrolments) {
            // This bit is added only when enrolments should invalidate the key.
            attributes |= 0x40;
        }
        attributes |= 4;

        try {
            // makes the undeclared checked exception catchable
            if (false) {
                throw (UnrecoverableKeyException) null;
            }
            // No params bundle is given here, so the attestation challenge and store order
            // extensions only take effect in legacy mode.
            setKeyAlias(resolveKeyAlias(getContext()));

            IXAFactor ixaFactor = new IXAFactor(getContext(), getKeyAlias(), attributes, null);
            setIxaFactor(ixaFactor);
        } catch (UnrecoverableKeyException e) {
            // The key can no longer be recovered, so generate a new alias and use it.
            generateKeyAlias(getContext());

            setKeyAlias(resolveKeyAlias(getContext()));

            IXAFactor ixaFactor = new IXAFactor(getContext(), getKeyAlias(), attributes, null);
            setIxaFactor(ixaFactor);
        }
    }

    protected void removeKey2() {
        // Only a key that checkCanaryKey marked as created is ever deleted here.
        if (!isKeyCreated()) {
            return;
        }

        try {
            // makes the undeclared checked exception catchable
            if (false) {
                throw (KeyStoreException) null;
            }
            // The alias is resolved again from preferences, not taken from the keyAlias field.
            getKeyStore().removeKey(resolveKeyAlias(getContext()));
        } catch (KeyStoreException e) {
            // The key was probably invalidated by the OS
            LogUtils.INSTANCE.logWarn(getContext(), "Failed to remove " + resolveKeyAlias(getContext()) + " probably because it has been invalidated by the OS");
        } catch (Exception e) {
            LogUtils.INSTANCE.logError(getContext(), LogUtils.INSTANCE.getStackTrace(e));
            LogUtils.INSTANCE.logError(getContext(), "Failed to remove " + resolveKeyAlias(getContext()));
        }
    }

    /**
     * Returns a new key store instance on every call.
     */
    protected SecureKeyStore getKeyStore() {
        // Create the key store
        Bundle keyStoreProperties = new Bundle();
        keyStoreProperties.putString("key.property.algorithm", "EC");
        return SecureStorageFactory.getKeyStoreInstance(getContext(), keyStoreProperties);
    }

    protected String getKeyAlias() {
        return keyAlias;
    }

    @Override
    public AuthenticatorError getCaptureFailedError() {
        return captureError;
    }

    @Override
    protected String getCounterStorageId() {
        return "PREFS_DAON_FingerprintCounter";
    }

    @Override
    public int getCurrentAttempt() {
        // With locking on, the base counter decides. Without it the next attempt is failures plus
        // one, so 0 failures gives 1.
        if (isLockingEnabled()) {
            return super.getCurrentAttempt();
        } else {
            return failedAttempts + 1;
        }
    }

    /**
     * Generate the signature for signing using the fingerprint key
     *
     * @return the signature, may be null
     */
    @Override
    public Signature getSignature() {
        checkIfStarted();
        try {
            // When no signature is required the field is returned unchanged, which is null unless
            // it was set earlier. Key store errors are rethrown unchecked.
            if (isSignatureRequired()) {
                signature = getKeyStore().getSignature(getKeyAlias());
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to generate signature on key with alias " + getKeyAlias() + ".", e);
        }

        return signature;
    }

    protected IXAFactor getIxaFactor() {
        return ixaFactor;
    }

    protected Boolean getCachedKeyExists() {
        return cachedKeyExists;
    }

    /**
     * Prepares the capture controller for subsequent operations.
     *
     * @return the error if initialization failed, otherwise null
     */
    @Override
    public AuthenticatorError initialize() {
        // startCapture() is called here so that checkIfStarted() does not fail
        super.startCapture();

        // Cleared so that an error from an earlier run is not returned. A null return means both
        // setup steps succeeded.
        captureError = null;

        // Begin data capture
        if (!configureLegacyMode()) {
            return captureError;
        }

        try {
            // makes the undeclared checked exception catchable
            if (false) {
                throw (InvalidAlgorithmParameterException) null;
            }
            // IllegalStateException and InvalidAlgorithmParameterException both map to 1002 with
            // the device lock message. Any other exception is logged and maps to code 2.
            if (isLegacyMode()) {
                beginFlamCapture();
            } else {
                beginNoFlamCapture();
            }

        } catch (IllegalStateException e) {
            captureFailed(1002, getContext().getString(AppResources.string.error_device_lock_disabled));
        } catch (InvalidAlgorithmParameterException e) {
            captureFailed(1002, getContext().getString(AppResources.string.error_device_lock_disabled));
        } catch (Exception e) {
            LogUtils.INSTANCE.logError(getContext(), LogUtils.INSTANCE.getStackTrace(e));
            LogUtils.INSTANCE.logError(getContext(), "Finger authenticate exception: " + e.getMessage());
            captureFailed(2, "");
        }

        return captureError;
    }

    protected boolean isLockingEnabled() {
        return getBooleanExtension("sdk.locking", false);
    }

    protected boolean isKeyPresent() {
        Boolean keyExists = getCachedKeyExists();

        if (keyExists == null) {
            // Resolves the alias from preferences on the first call only; the answer is cached in
            // cachedKeyExists.
            setCachedKeyExists(getKeyStore().hasKey(resolveKeyAlias(getContext())));
        }

        return getCachedKeyExists();
    }

    protected boolean isKeyCreated() {
        return keyCreated;
    }

    protected boolean isLegacyMode() {
        return legacyMode;
    }

    public boolean isSilentRegistration() {
        // Both conditions are needed: silent set to true with no supplied key gives false, so the
        // challenge is still signed.
        return (getBooleanExtension("silent.registration", false) ||
                getBooleanExtension("silent", false)) && (getKey() != null);
    }

    /**
     * called when the match query request fails.
     *
     */
    @Override
    public void notifyFingerVerificationAttemptFailed(OnAttemptFailedListener onAttemptFailedListener) {
        // A non-silent attempt; the error code 0 is ignored on this path.
        reportAttemptFailed(false, 0, onAttemptFailedListener);
    }

    protected boolean isSignatureRequired() {
        return signatureRequired;
    }

    protected byte[] signChallenge() {
        final String challenge = "challenge";
        try {
            // A null return tells preCompleteCapture that signing failed and the failure is
            // already reported.
            return getIxaFactor().sign(signature, challenge.getBytes());
        } catch (Exception e) {

            // Mapping: permanently invalidated key gives 1007, user not authenticated gives 1008,
            // a message containing that text gives 1007, and anything else gives 1006.
            if (e instanceof KeyPermanentlyInvalidatedException) {
                captureFailed(1007, getContext().getString(AppResources.string.error_keys_invalidated));
            } else if (e instanceof UserNotAuthenticatedException) {
                captureFailed(1008, getContext().getString(AppResources.string.error_user_not_authenticated));
            } else if (e.getMessage() != null && e.getMessage().contains("user not authenticated")) {
                // Some devices report an invalidated key as a user not authenticated error
                captureFailed(1007, getContext().getString(AppResources.string.error_keys_invalidated));
            } else {
                captureFailed(1006, getContext().getString(AppResources.string.error_sign));
            }
        }
        return null;
    }

    @Override
    protected boolean preCompleteCapture(CaptureCompleteListener captureCompleteListener) {
        boolean preCompleteCapture = super.preCompleteCapture(captureCompleteListener);

        // Silent registration skips signing, so only the base result decides.
        if (!isSilentRegistration()) {
            // sign a challenge with the key
            if (signChallenge() == null) {
                // The created key is removed so a failed registration leaves no key behind.
                removeKey2();
                return false;
            }
        }

        return preCompleteCapture;
    }

    @Override
    public void setLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
    }

    /**
     * Clears any data that has been collected and resets the controller in order to continue
     * operation
     */
    @Override
    public void stopCapture() {
        checkIfStarted();
        // Deletes a key this capture created. Without one, nothing is removed.
        removeKey2();
    }
}
