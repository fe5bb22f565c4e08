/*
 * Holds the state of an SRP session: the values exchanged and derived during a handshake, the
 * crypto parameters, a math helper and an inactivity timeout. Fields exist for both client and
 * server state. Subclasses fill the protected fields and call refreshTimestamp on activity.
 * isExpired compares the current time with that timestamp.
 */
package com.qualevik.sdk.authenticator.passcode;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;

/**
 * Common state for an SRP session.
 */
public abstract class AbstractSrpSession implements Serializable {

    private static final long serialVersionUID = 3813344182070859518L;

    protected SecureRandom random = new SecureRandom();
    protected Srp6.ClientState srpClientState;
    protected Srp6.ServerState srpServerState;
    protected String identity = null;
    protected BigInteger clientPublicA = null;
    protected BigInteger serverPublicB = null;
    protected BigInteger sessionKey = null;
    protected BigInteger clientProof = null;
    protected BigInteger serverProof = null;
    protected BigInteger salt = null;
    protected BigInteger verifier = null;
    protected BigInteger modulus = null;
    protected Srp6.KeyState srpKeyState;
    /**
     * Session timeout in seconds, zero for no timeout
     */
    protected final int timeoutSeconds;
    protected Srp6.CryptoParams srpParams;
    /**
     * Session attributes
     */
    private Map<String, Object> attributes = null;

    /**
     * Time of the last recorded activity, in milliseconds
     */
    protected long lastActivityTime;

    protected final SrpMath helper;

    /**
     * Uses a fresh SrpMath helper.
     */
    public AbstractSrpSession(int timeoutSeconds) {
        this(timeoutSeconds, new SrpMath());
    }

    public AbstractSrpSession(int timeoutSeconds, SrpMath helper) {
        super();
        // Zero is allowed and disables expiry; negative values are rejected.
        if (timeoutSeconds < 0) {
            throw new IllegalArgumentException("The timeout must be zero (no timeout) or greater");
        }
        this.timeoutSeconds = timeoutSeconds;
        this.helper = helper;
    }

    public boolean isExpired() {
        if (timeoutSeconds == 0) {
            return false;
        }
        // For example, with a 60-second timeout and the last activity at t, the session expires
        // once the clock passes t + 60000 ms. lastActivityTime starts at zero, so a session that
        // was never refreshed counts as expired when a timeout is set.
        return (System.currentTimeMillis() > (lastActivityTime + timeoutSeconds * 1000));
    }

    protected void refreshTimestamp() {
        lastActivityTime = System.currentTimeMillis();
    }

}
