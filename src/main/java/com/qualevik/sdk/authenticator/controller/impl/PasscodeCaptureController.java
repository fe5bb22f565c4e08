/*
 * Enrols and verifies a passcode. registerPasscode validates it with a weak-code validator and
 * stores an scrypt hash with a random salt. authenticatePasscode checks the lock state, compares
 * against an older plain stored value or the salted hash, and turns the outcome into success, a
 * locked notice or a failed attempt. initialize must run first, since it builds the policy and
 * validator that the length, keyboard and validation methods read. Each entry point except
 * validatePasscode zeroes the caller's array. The OpListener callbacks run before the calling
 * method returns.
 */
package com.qualevik.sdk.authenticator.controller.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.Resources2;
import com.qualevik.sdk.authenticator.controller.AuthenticatorError;
import com.qualevik.sdk.authenticator.controller.BaseClientCaptureController;
import com.qualevik.sdk.authenticator.controller.CaptureCompleteListener;
import com.qualevik.sdk.authenticator.controller.ClientLockingProtocol;
import com.qualevik.sdk.authenticator.controller.ControllerConfiguration;
import com.qualevik.sdk.authenticator.controller.OpListener;
import com.qualevik.sdk.authenticator.controller.OpResult;
import com.qualevik.sdk.authenticator.controller.PasscodeControllerProtocol;
import com.qualevik.sdk.authenticator.data.StorageUtils;
import com.qualevik.sdk.authenticator.passcode.PasscodeValidator;
import com.qualevik.sdk.authenticator.passcode.WeakCodePasscodeValidator;
import com.qualevik.sdk.authenticator.util.SharedPreference;
import com.qualevik.sdk.authenticator.util.Strings;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.lambdaworks.crypto.SCrypt;

import java.security.SecureRandom;
import java.util.Arrays;

public class PasscodeCaptureController extends BaseClientCaptureController implements PasscodeControllerProtocol {

    /**
     * Pairs a result code with lock info. Lock info is set only for AUTHENTICATOR_LOCKED.
     */
    private static class PasscodeResult {

        private PasscodeResultCode resultCode;
        private ClientLockingProtocol.LockInfo lockInfo;

        private PasscodeResult(PasscodeResultCode resultCode) {
            this.resultCode = resultCode;
        }

        private PasscodeResult(PasscodeResultCode resultCode, ClientLockingProtocol.LockInfo lockInfo) {
            this.resultCode = resultCode;
            this.lockInfo = lockInfo;
        }

        static PasscodeResultCode getResultCode(PasscodeResult param) {
            return param.resultCode;
        }

        static ClientLockingProtocol.LockInfo getLockInfo2(PasscodeResult param) {
            return param.lockInfo;
        }
    }

    /**
     * The ordinal is sent as errorCode on a failed attempt, so reordering changes the reported
     * values, for example NO_MATCH is 2 and EMPTY_PASSCODE is 1.
     */
    private enum PasscodeResultCode {
        MATCH_ON_SERVER,
        EMPTY_PASSCODE,
        NO_MATCH,
        MATCH,
        MATCH_FAILED,
        AUTHENTICATOR_LOCKED;
    }

    /**
     * Both stay null until initialize runs, so the getters and validation methods fail before
     * then.
     */
    private PasscodePolicy policy;
    private PasscodeValidator validator;

    protected void storePasscode(char[] passcode, OpListener<OpResult<Void>> listener) {
        OpResult<Void> result;

        try {
            // An empty passcode becomes a failed OpResult passed to the listener rather than an
            // exception to the caller. A null array fails the same way.
            if (passcode.length == 0) throw new RuntimeException("Passcode is empty");

            // A new 64-byte salt is drawn on every store, so storing the same passcode twice gives
            // different records.
            byte[] salt = new byte[64];

            SecureRandom random = new SecureRandom();
            random.nextBytes(salt);

            byte[] passcodeBytes = Strings.encodeUtf8(passcode);

            // The scrypt call uses cost N=64, block size r=4, parallelism p=1 and a 32-byte
            // output; verifyPasscode must use the same values or no passcode will ever match.
            byte[] hash = SCrypt.f(passcodeBytes,
                    salt,
                    64, 4, 1, 32);

            // For security reasons we clean the passcodeBytes
            Arrays.fill(passcodeBytes, (byte) 0);

            // Stored as salt followed by hash
            byte[] storage = new byte[96];

            // Layout: bytes 0 to 63 hold the salt and bytes 64 to 95 the hash.
            System.arraycopy(salt, 0, storage, 0, 64);
            System.arraycopy(hash, 0, storage, 64, 32);

            // Overwrites any earlier record under this key for this authenticator.
            StorageUtils.getEnrolmentStorage(getContext(), getAuthenticatorId()).write("daon.passcode2", Base64.encodeToString(storage, Base64.DEFAULT));

            result = new OpResult<Void>();
        } catch (Exception e) {
            result = new OpResult<Void>(e);
        } finally {
            // The caller's array is zeroed even when storing fails.
            clearPasscode(passcode);
        }

        // Notify the listener
        if (listener != null) {
            listener.onOpComplete(result);
        }
    }

    protected void verifyPasscode(char[] passcode, OpListener<OpResult<PasscodeResult>> listener) {
        OpResult<PasscodeResult> result;

        try {
            ClientLockingProtocol.LockInfo lockInfo = getLockInfo();

            // The lock state is checked before the empty check, so a locked authenticator reports
            // AUTHENTICATOR_LOCKED even for an empty passcode.
            if (lockInfo.getState() != Authenticator.Lock.UNLOCKED) {
                result = new OpResult<>(new PasscodeResult(PasscodeResultCode.AUTHENTICATOR_LOCKED, lockInfo));
            } else if (passcode.length == 0) {
                result = new OpResult<>(new PasscodeResult(PasscodeResultCode.EMPTY_PASSCODE));
            } else {
                // This is for a passcode that was stored with the previous controller.
                String enrollmentPasscode = StorageUtils.getEnrolmentStorage(getContext(), getAuthenticatorId()).read("daon.passcode");

                String encodedStorage = StorageUtils.getEnrolmentStorage(getContext(), getAuthenticatorId()).read("daon.passcode2");

                // The older plain value is compared first, and a match skips hashing altogether.
                if ((enrollmentPasscode != null) && Arrays.equals(enrollmentPasscode.toCharArray(), passcode)) {
                    result = new OpResult<>(new PasscodeResult(PasscodeResultCode.MATCH));
                } else if (encodedStorage != null) {
                    byte[] storage = Base64.decode(encodedStorage, Base64.DEFAULT);
                    byte[] storedSalt = new byte[64];
                    byte[] storedHash = new byte[32];

                    // Relies on the 96-byte layout written by storePasscode. Shorter data makes
                    // arraycopy throw, which ends up as a failed OpResult.
                    System.arraycopy(storage, 0, storedSalt, 0, 64);
                    System.arraycopy(storage, 64, storedHash, 0, 32);

                    byte[] passcodeBytes = Strings.encodeUtf8(passcode);
                    byte[] passcodeHash = SCrypt.f(passcodeBytes,
                            storedSalt,
                            64, 4, 1, 32);

                    // For security reasons we clean the passcodeBytes
                    Arrays.fill(passcodeBytes, (byte) 0);

                    if (Arrays.equals(storedHash, passcodeHash)) {
                        result = new OpResult<>(new PasscodeResult(PasscodeResultCode.MATCH));
                    } else {
                        result = new OpResult<>(new PasscodeResult(PasscodeResultCode.NO_MATCH));
                    }
                } else {
                    // With neither record stored, any passcode is reported as NO_MATCH.
                    result = new OpResult<>(new PasscodeResult(PasscodeResultCode.NO_MATCH));
                }
            }
        } catch (Exception e) {
            result = new OpResult<>(e);
        } finally {
            clearPasscode(passcode);
        }

        // Notify the listener
        if (listener != null) {
            listener.onOpComplete(result);
        }
    }

    // Perhaps make this a util used across controllers?
    private void clearPasscode(char[] passcode) {
        // A null array is ignored.
        if (passcode != null) {
            Arrays.fill(passcode, (char) 0);
        }
    }

    @Override
    public void authenticatePasscode(final char[] passcode, final CaptureCompleteListener listener) {
        try {

            LogUtils.INSTANCE.logDebug(getContext(), "passcode ctrlr authenticatePasscode");

            // A wrong mode throws to the caller before the listener is stored. The finally block
            // still zeroes the passcode.
            if (getAuthenticationMode() != ControllerConfiguration.AuthenticationMode.VERIFY) {
                throw new IllegalStateException("The controller is not in verify mode");
            }

            setCaptureCompleteListener(listener);

            verifyPasscode(passcode, new OpListener<OpResult<PasscodeResult>>() {
                @Override
                public void onOpComplete(OpResult<PasscodeResult> result) {
                    if (result.getException() != null) {
                        // Failed to verify passcode
                        throwCaptureCompleteException(result.getException(),
                                getContext().getString(Resources2.string.passcode_authenticate_exception_message),
                                listener);
                    } else {
                        switch (PasscodeResult.getResultCode(result.getParams())) {
                            case MATCH:
                                // Passcode matched, remove the counter
                                SharedPreference.instance().remove(getContext(), "PREFS_DAON_PasscodeCounter");

                                // Indicate success.
                                completeCapture(listener);
                                break;
                            case AUTHENTICATOR_LOCKED:
                                notifyListenerThatAuthenticatorIsLocked(PasscodeResult.getLockInfo2(result.getParams()), listener);
                                break;
                            case MATCH_FAILED:
                            case NO_MATCH:
                            default: {
                                // Passcode match failed. Does not throw an exception.
                                Bundle bundle = new Bundle();
                                // The ordinal of the code is reported, so both EMPTY_PASSCODE and
                                // NO_MATCH end up here with different values.
                                bundle.putInt("errorCode", PasscodeResult.getResultCode(result.getParams()).ordinal());

                                onAttemptFailed(bundle, new AuthenticatorError(2010, getContext().getString(Resources2.string.passcode_match_failed)), listener);

                                break;
                            }
                        }
                    }
                }
            });
        } finally {
            clearPasscode(passcode);
        }
    }

    @Override
    protected String getCounterStorageId() {
        return "PREFS_DAON_PasscodeCounter";
    }

    @Override
    public String getKeyboardType() {
        return policy.getKeyboardType();
    }

    @Override
    public int getMaxLength() {
        return policy.getMaxLength();
    }

    @Override
    public int getMinLength() {
        return policy.getMinLength();
    }

    @Override
    public void initialize(Context context, Bundle extensions) {
        // The base initialize runs before the policy is loaded from this controller.
        super.initialize(context, extensions);

        // Initialise the policy
        policy = new PasscodePolicy();

        // Load the policy
        policy.load(this);

        // Create the default validator
        validator = new WeakCodePasscodeValidator(context, this);
    }

    @Override
    public AuthenticatorError registerPasscode(final char[] passcode,
                                               final CaptureCompleteListener listener) {

        try {
            if (getAuthenticationMode() != ControllerConfiguration.AuthenticationMode.ENROL) {
                throw new IllegalStateException("The controller is not in enrol mode");
            }

            // A validation error is returned directly and the listener is not called. On success
            // null is returned and the outcome goes to the listener.
            AuthenticatorError error = validator.validatePasscode(passcode);

            // Validate the passcode
            if (error != null) {
                 return error;
            }

            // Store the passcode
            storePasscode(passcode, new OpListener<OpResult<Void>>() {
                @Override
                public void onOpComplete(OpResult result) {
                    if (result.getException() != null) {
                        // Failed to store passcode
                        throwCaptureCompleteException(result.getException(),
                                getContext().getString(Resources2.string.passcode_store_exception_message),
                                listener);
                    } else {
                        // Indicate success.
                        completeCapture(listener);
                    }
                }
            });

            return null;
        } finally {
            // The array is zeroed here too, so it is cleared even when validation fails and
            // storePasscode never runs.
            clearPasscode(passcode);
        }
    }

    @Override
    public AuthenticatorError validatePasscode(char[] passcode) {

        // Unlike the other entry points, this leaves the caller's array unchanged.
        if (getAuthenticationMode() != ControllerConfiguration.AuthenticationMode.ENROL) {
            throw new IllegalStateException("The controller is not in enrol mode");
        }

        // Validate according to the configured passcode validator
        return validator.validatePasscode(passcode);
    }

    @Override
    public AuthenticatorError verifyAndReenrolPasscode(char[] oldPasscode, char[] newPasscode,
                                                       CaptureCompleteListener listener) {
        // Always throws, in every mode.
        throw new UnsupportedOperationException("Verify and reenroll only supported for ADoS");
    }
}
