/*
 * Base behaviour for authenticators whose lock and enrolment state arrive in each call's
 * extensions Bundle rather than being tracked on the device. getAuthenticationState reads the mode
 * and lock extensions and picks the state that subclasses act on, using getAdosMode and
 * getTemporaryLockWaitTime as helpers. Server-side authentication failures are passed on to the
 * AuthenticationBroker singleton. Local lock, unlock, re-enrol and enrolment queries throw
 * UnsupportedOperationException, and the pre-auth check and enrolment-storage hooks do nothing.
 */
package com.qualevik.sdk.ados.authenticator.authenticator;

import android.os.Bundle;

import com.qualevik.sdk.ados.authenticator.AdosAuthenticator;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.authenticator.AbstractAuthenticator;
import com.qualevik.sdk.authenticator.exception.AdosModeNotProvidedException;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import com.qualevik.sdk.authenticator.messaging.AuthenticationBroker;

import lombok.SneakyThrows;

/**
 * Common supertype for passcode and SRP passcode Authenticator implementations.
 */
public abstract class AbstractAdosAuthenticator extends AbstractAuthenticator implements AdosAuthenticator {

    /**
     * Called by the application to inform the SDK that an attempt at remote ADoS authentication has
     * failed.
     * @param extensions a Bundle containing capture mode extensions
     */
    @Override
    public void onUserAuthenticationFailed(Bundle extensions) {
        // Forwards the failure to the shared broker along with this authenticator's context; the
        // overload below also passes the operation handle.
        AuthenticationBroker.getInstance().onServerAuthenticationFailed(getContext(), extensions);
    }

    /**
     * Called by the application to inform the SDK that an attempt at remote ADoS authentication has
     * failed.
     * @param operationHandle the operation handle
     * @param extensions a Bundle containing capture mode extensions
     */
    @Override
    public void onUserAuthenticationFailed(String operationHandle, Bundle extensions) {
        AuthenticationBroker.getInstance().onServerAuthenticationFailed(getContext(), operationHandle, extensions);
    }

    @Override
    public Authenticator.Type getType() {
        return Authenticator.Type.ADOS;
    }

    @Override
    protected void performPreAuthChecks(Bundle extensions) {
        // Do nothing: ADoS authenticators don't do checks at this point.
    }

    /**
     * This override handles only the sign timeout extension.
     */
    @Override
    protected void processCommonExtensions(Bundle extensions) {
        processSignTimeoutExtension(extensions);
    }

    @Override
    protected void updateEnrolmentStorage(Bundle extensions) {
        // Do nothing.
    }

    /**
     * Enrolment is expressed per call by the mode extension that getAuthenticationState reads, so
     * this local query throws instead.
     */
    @Override
    protected boolean isEnrolled() {
        throw new UnsupportedOperationException("ADoS authenticators do not support this operation.");
    }

    /**
     * A "dek" byte array is required whenever a mode or hint is present, and the hint wins over
     * the mode. For example, ados.mode "enrol" plus ados.mode.hint "verify" plus a dek returns
     * "verify". A missing dek gives a plain Exception, and missing both strings gives
     * AdosModeNotProvidedException, so the result is never null.
     */
    protected String getAdosMode(Bundle extensions) throws Exception {
        String mode = extensions.getString("ados.mode", null);
        String hint = extensions.getString("ados.mode.hint", null);
        if (mode != null || hint != null) {
            if (extensions.getByteArray("dek") != null) {
                return hint != null ? hint : mode;
            } else {
                throw new Exception("ADoS DEK not provided");
            }
        } else {
            throw new AdosModeNotProvidedException(
                "Neither of ADoS mode extension nor capture mode hint was provided");
        }
    }

    /**
     * SneakyThrows lets the checked Exceptions thrown further down escape even though they are not
     * declared.
     */
    @Override
    @SneakyThrows
    protected AuthenticationState getAuthenticationState(Bundle extensions, boolean addKey)
        throws FragmentInitializationException {
        AuthenticationState state;
        String adosMode = null;
        // The mode is read before the lock, so even a locked response must carry a mode or hint
        // plus the dek. Any failure here is rethrown as FragmentInitializationException carrying
        // the original message.
        try {
            adosMode = getAdosMode(extensions);
        } catch (Exception e) {
            throw new FragmentInitializationException(2008,
                e.getLocalizedMessage());
        }

        String lockState = extensions.getString("ados.lock", null);
        if (lockState == null) {
            // With no lock extension, the retry count decides. A missing retriesRemaining counts
            // as 0 and yields PERM_LOCKED, while retriesRemaining "3" with mode "enrol" yields
            // DO_ENROL.
            String retries = extensions.getString("retriesRemaining", null);
            int retriesInt = retries != null ? Integer.valueOf(retries) : 0;
            if (retriesInt == 0) {
                state = AuthenticationState.PERM_LOCKED;
            } else {
                // adosMode cannot be null here because getAdosMode either returns a string or
                // throws; any value other than the three below makes the method throw.
                switch (adosMode) {
                    case "verify":
                        state = AuthenticationState.DO_VERIFY;
                        break;
                    case "enrol":
                        state = AuthenticationState.DO_ENROL;
                        break;
                    case "verifyAndReenrol":
                        state = AuthenticationState.DO_VERIFY_AND_REENROL;
                        break;
                    default:
                        throw new Exception("Unrecognized ADoS mode: " + adosMode);
                }
            }
        } else {
            // A lock extension takes precedence over both the retry count and the mode, and its
            // value must be exactly PERMANENT or TEMPORARY.
            switch (lockState) {
                case "PERMANENT":
                    state = AuthenticationState.PERM_LOCKED;
                    break;
                case "TEMPORARY":
                    state = AuthenticationState.TEMP_LOCKED;
                    break;
                default:
                    throw new Exception("Unrecognized ADoS lock: " + lockState);
            }
        }
        return state;
    }

    @Override
    @SneakyThrows
    protected int getTemporaryLockWaitTime(Bundle extensions) {
        int waitTime = 0;
        // The wait must be present and must parse as an integer, e.g. "30" gives 30. A missing or
        // non-numeric value throws instead of falling back, so the initial 0 is never returned.
        String wait = extensions.getString("ados.lock.wait", null);
        if (wait != null) {
            try {
                waitTime = Integer.parseInt(wait);
            } catch (Exception e) {
                throw new Exception("Invalid ADoS temporary lock wait time: " + wait);
            }
        } else {
            throw new Exception("ADoS temporary lock wait time not provided");
        }
        return waitTime;
    }

    /**
     * Lock queries and actions are refused because lock state is supplied in each request's
     * ados.lock extension rather than held by this object.
     */
    @Override
    public boolean isLocked() {
        throw new UnsupportedOperationException("ADoS authenticators do not support this operation.");
    }

    @Override
    public long isLockedUntil() {
        throw new UnsupportedOperationException("ADoS authenticators do not support this operation.");
    }

    @Override
    public boolean reenroll(String message) {
        throw new UnsupportedOperationException("ADoS authenticators do not support this operation.");
    }

    @Override
    public boolean unlock(String message) {
        throw new UnsupportedOperationException("ADoS authenticators do not support this operation.");
    }

    @Override
    public Authenticator.Lock getLockState() {
        throw new UnsupportedOperationException("ADoS authenticators do not support this operation.");
    }
}
