/*
 * Extends the ADoS passcode authenticator with a silent mode, requested per call by the boolean
 * "silent" extension. In silent mode, register and authenticate run a SilentSrpOperation instead
 * of the UI controller path. The silentModeActive flag records which path the last register or
 * authenticate call took, and onUserAuthenticationFailed, terminate and cancel consult it to route
 * either to silentController or to the superclass. Both entry points take their initial state from
 * getAuthenticationState. Locked states fail through the callback, and verify-and-reenrol falls
 * back to the normal controller path.
 */
package com.qualevik.sdk.ados.authenticator.authenticator;

import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.Resources2;
import com.qualevik.sdk.authenticator.authenticator.AbstractAuthenticator;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.controller.ControllerConfiguration;
import com.qualevik.sdk.authenticator.controller.impl.UploadUiState;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import com.qualevik.sdk.authenticator.passcode.SilentSrpOperation;
import com.qualevik.sdk.authenticator.util.ExtensionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Passcode Authenticator that uses SRP with ADoS.
 */

public class SRPPasscodeAdosAuthenticator extends PasscodeAdosAuthenticator {

    /**
     * A unique id by which to identify this Authenticator.
     */
    public static final String ID = "c2a5f125-9c4e-48ac-8b39-afe948c0e251";

    /**
     * Created anew by each silent register or authenticate call and replaced by the next one. It
     * stays set after a non-silent call but is ignored then, because silentModeActive is false.
     */
    private SilentSrpOperation silentController;

    /**
     * Whether a silent operation was started by the last register or authenticate call.
     */
    private boolean silentModeActive;

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public String getName() {
        return "Daon ADoS SRP Passcode";
    }

    @Override
    public String getDescription() {
        return "Daon ADoS SRP Passcode Authenticator";
    }

    @Override
    public int getVersionCode() {
        return 2;
    }

    @Override
    public String getVersionName() {
        return "2.0.0.0";
    }

    @Override
    protected Class<?> getDefaultController() {
        return UploadUiState.class;
    }

    /**
     * In silent mode the failure extensions go to the silent operation's onServerResponse and the
     * operation handle is not used; if no silent operation exists, nothing happens.
     */
    @Override
    public void onUserAuthenticationFailed(String operationHandle, Bundle extensions) {
        if (silentModeActive) {
            if (silentController != null) {
                silentController.onServerResponse(extensions);
            }
        } else {
            super.onUserAuthenticationFailed(operationHandle, extensions);
        }
    }

    @Override
    public void onUserAuthenticationFailed(Bundle extensions) {
        if (silentModeActive) {
            if (silentController != null) {
                silentController.onServerResponse(extensions);
            }
        } else {
            super.onUserAuthenticationFailed(extensions);
        }
    }

    /**
     * Routing follows silentModeActive, so terminate acts on whichever path the latest register or
     * authenticate call chose. In silent mode the handle is dropped and the callback goes to the
     * silent operation.
     */
    @Override
    public void terminate(String operationHandle, boolean deregister, Bundle extensions,
        Authenticator.TerminateCallback callback) {
        if (silentModeActive) {
            if (silentController != null) {
                silentController.terminate(deregister, extensions, callback);
            }
        } else {
            super.terminate(operationHandle, deregister, extensions, callback);
        }
    }

    @Override
    public void terminate(boolean deregister, Bundle extensions, Authenticator.TerminateCallback callback) {
        if (silentModeActive) {
            if (silentController != null) {
                silentController.terminate(deregister, extensions, callback);
            }
        } else {
            super.terminate(deregister, extensions, callback);
        }
    }

    /**
     * Asking for a controller directly always means the non-silent path, so the flag is cleared
     * before delegating; getRegistrationController below does the same.
     */
    @Override
    public CaptureControllerProtocol getAuthenticationController(Authenticator.KeyInfo[] keys, Bundle extensions,
        Authenticator.AuthenticatorCallback callback) throws ControllerInitializationException {
        silentModeActive = false;
        return super.getAuthenticationController(keys, extensions, callback);
    }

    @Override
    public CaptureControllerProtocol getRegistrationController(String displayName, Bundle extensions,
        Authenticator.AuthenticatorCallback callback) throws ControllerInitializationException {
        silentModeActive = false;
        return super.getRegistrationController(displayName, extensions, callback);
    }

    @Override
    public String register(String displayName, Bundle extensions, Authenticator.AuthenticatorCallback callback)
        throws FragmentInitializationException {
        // Pre-registration checks run on this silent register path before the state is read;
        // authenticate's silent path makes no such call.
        if (isSilentRequested(extensions)) {
            SilentSrpOperation.EnrolmentMode enrolType = null;
            performPreRegAndAuthChecks(false, extensions);
            // Throws FragmentInitializationException when the mode, hint or dek extensions are
            // missing, as in the base class.
            AbstractAuthenticator.AuthenticationState initialState = getAuthenticationState(extensions, false);
            switch (initialState) {
                case DO_ENROL:
                    enrolType = SilentSrpOperation.EnrolmentMode.SILENT_ENROL;
                    break;
                case DO_VERIFY:
                    enrolType = SilentSrpOperation.EnrolmentMode.SILENT_VERIFY;
                    break;
                // Silent verify-and-reenrol goes to the normal registration controller in
                // VERIFY_AND_REENROL mode, and that call's result is returned as the handle.
                case DO_VERIFY_AND_REENROL:
                    // Verify-and-reenrol takes the normal controller path and clears
                    // silentModeActive.
                    silentModeActive = false;
                    return startRegistration(
                        getVerifyAndReenrolAndCheckSupport(),
                        getController(),
                        displayName,
                        extensions,
                        ControllerConfiguration.AuthenticationMode.VERIFY_AND_REENROL,
                        callback);
                // Locked states report through callback.onFailed and return null without starting
                // an operation or changing silentModeActive or silentController. For TEMP_LOCKED
                // the message includes the wait time, and a missing ados.lock.wait makes
                // getTemporaryLockWaitTime throw before the callback runs.
                case PERM_LOCKED:
                    callback.onFailed(this, 7,
                        getContext().getString(Resources2.string.authenticator_locked));
                    return null;
                case TEMP_LOCKED:
                    callback.onFailed(this, 7,
                        getContext().getString(Resources2.string.authenticator_locked_temp,
                            getTemporaryLockWaitTime(extensions)));
                    return null;
            }
            // The flag and controller are set before startRegistration runs, so later failure,
            // terminate or cancel calls reach the new silent operation. It is constructed with
            // true here, while authenticate passes false.
            silentModeActive = true;
            silentController = new SilentSrpOperation(this, getContext(), true, enrolType);
            silentController.startRegistration(displayName, extensions, callback);
            // The unique instance id serves as the operation handle in the silent case.
            return getUniqueInstanceId();
        } else {
            silentModeActive = false;
            return super.register(displayName, extensions, callback);
        }
    }

    @Override
    public String authenticate(Authenticator.KeyInfo[] keys, Bundle extensions,
        Authenticator.AuthenticatorCallback callback) throws FragmentInitializationException {
        if (isSilentRequested(extensions)) {
            SilentSrpOperation.EnrolmentMode enrolType = null;
            // Unlike register, the state is read with addKey true, and no pre-registration checks
            // run first.
            AbstractAuthenticator.AuthenticationState initialState = getAuthenticationState(extensions, true);
            switch (initialState) {
                case DO_ENROL:
                    enrolType = SilentSrpOperation.EnrolmentMode.SILENT_ENROL;
                    break;
                case DO_VERIFY:
                    enrolType = SilentSrpOperation.EnrolmentMode.SILENT_VERIFY;
                    break;
                case DO_VERIFY_AND_REENROL:
                    silentModeActive = false;
                    return startAuthentication(
                        getVerifyAndReenrolAndCheckSupport(),
                        getController(),
                        keys,
                        extensions,
                        ControllerConfiguration.AuthenticationMode.VERIFY_AND_REENROL,
                        callback);
                case PERM_LOCKED:
                    callback.onFailed(this, 7,
                        getContext().getString(Resources2.string.authenticator_locked));
                    return null;
                case TEMP_LOCKED:
                    callback.onFailed(this, 7,
                        getContext().getString(Resources2.string.authenticator_locked_temp,
                            getTemporaryLockWaitTime(extensions)));
                    return null;
            }
            // Only keys present in the keystore of their own type are passed on. For example,
            // three KeyInfo entries of which one is stored yield a one-element name array. Finding
            // none fails through the callback and returns null before any silent state changes.
            List<String> keyNames = new ArrayList<>();
            for (Authenticator.KeyInfo key : keys) {
                if (getKeyStore(key.getKeyStoreType()).hasKey(key.getKey())) {
                    keyNames.add(key.getKey());
                }
            }
            if (keyNames.isEmpty()) {
                callback.onFailed(this, 2005, "No keys");
                return null;
            }
            String[] keyNamesArray = keyNames.toArray(new String[0]);
            silentModeActive = true;
            silentController = new SilentSrpOperation(this, getContext(), false, enrolType);
            silentController.startAuthentication(keyNamesArray, extensions, callback);
            return getUniqueInstanceId();
        } else {
            silentModeActive = false;
            return super.authenticate(keys, extensions, callback);
        }
    }

    /**
     * Cancels only the operation on the active path; in silent mode the superclass cancel is
     * skipped.
     */
    @Override
    public void cancel() {
        if (silentModeActive) {
            if (silentController != null) {
                silentController.cancel();
            }
        } else {
            super.cancel();
        }
    }

    /**
     * An absent extension defaults to false, which selects the normal controller path.
     */
    private boolean isSilentRequested(Bundle extras) {
        return ExtensionUtils.getBooleanExtension(extras, "silent", false);
    }
}
