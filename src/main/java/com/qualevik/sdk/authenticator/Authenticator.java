package com.qualevik.sdk.authenticator;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import com.qualevik.sdk.authenticator.messaging.AuthenticationBroker;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.qualevik.sdk.device.IXAAuthenticationHandler;

import java.security.SignatureException;

/**
 * Supports various biometric and non biometric authentication types. It also provides the
 * mechanism to sign a transaction, register a new user, verify a user, re-enroll the user and reset.
 *
 * Supported Authenticator instances are returned by AuthenticatorFactory.
 */
public interface Authenticator {

    /**
     * Static helpers that pass an instance ID to the AuthenticationBroker singleton. Both treat a
     * null ID as a no-op: nothing is logged and the broker is not called.
     */
    class Instance {
        /**
         * @param instanceId Authentication instance ID to use to remove authentication instance object from memory.
         */
        public static void destroyAuthenticatorInstance(Context context, String instanceId) {
            if (instanceId != null) {
                // Log
                final LogUtils logUtils = LogUtils.INSTANCE;
                logUtils.logVerbose(context, "destroyAuthenticatorInstance. Instance ID: " + instanceId);
                // Remove the authentication instance.
                AuthenticationBroker.getInstance().destroyAuthenticationInstance(context, instanceId);
            }
        }

        /**
         * @param context
         * @param instanceId Authentication instance ID used to retrieve specific capture controller instance object.
         * @return Capture controller associated with the authentication instance for the given instance ID.
         */
        public static CaptureControllerProtocol getActiveController(Context context, String instanceId) {

            // Stays null when instanceId is null, so callers must check the result before using it
            // as a controller.
            CaptureControllerProtocol result = null;

            if (instanceId != null) {

                // Log
                final LogUtils logUtils = LogUtils.INSTANCE;
                logUtils.logVerbose(context, "getActiveController. Instance ID: " + instanceId);

                // Get the controller.
                result = AuthenticationBroker.getInstance().getActiveController(instanceId);
            }

            return result;
        }
    }

    /**
     * Authenticator callback interface
     */
    interface AuthenticatorCallback {

        /**
         * Callback for register complete.
         *
         * @param authenticator Returns itself , so the implementing application can keep reference if required.
         * @param signedData    The signed register data.
         */
        void onRegisterComplete(Authenticator authenticator, String signedData);

        /**
         * Callback for authenticate complete.
         *
         * @param authenticator Returns itself , so the implementing application can keep reference if required.
         * @param assertions    The signed assertion data.
         */
        void onAuthenticateComplete(Authenticator authenticator, String[] assertions);

        /**
         * Callback for verification attempt failures.
         *
         * @param authenticator Returns itself , so the implementing application can keep reference if required.
         * @param properties    Information about the failed attempt.
         */
        void onVerificationAttemptFailed(Authenticator authenticator, Bundle properties);

        /**
         * Callback for failure of the verification. Also see isLocked for permanent lockout
         *
         * @param authenticator Returns itself , so the implementing application can keep reference if required.
         * @param type          The failure type
         * @param message       The failure message
         */
        void onFailed(Authenticator authenticator, int type, String message);

	}

    /**
     * Terminate callback interface.
     */
    interface TerminateCallback {
        /**
         * Takes no arguments, so completion carries no success or failure detail; the caller
         * learns only that terminate has finished.
         */
        void onTerminateComplete();
    }

    /**
     * The type of authenticator that is implemented.
     */
    enum Type {

        /**
         * Standard authenticator implementation.
         */
    	STANDARD,

        /**
         * Authenticator suitable only in A-DoS scenarios.
         */
        ADOS
    }

	/**
	 * Represents the various authentication mechanism(s) available. Returned by getFactor()
	 */
	enum Factor {

        /**
         * Declaration order is behaviour. next() steps by ordinal, and AuthenticatorFactory lists
         * supported factors in values() order, so inserting or reordering constants changes both.
         * Example: FACE.next() is VOICE and HAND.next() is OTP.
         */
        FACE,		//face
        VOICE,		//voice
        PASSCODE,	//passcode
        FINGERPRINT,//fingerprint
        PATTERN,    // Gesture pattern.
        SILENT,		//device ownership
        LOCATION,	//location
        EYE,		//eye
        HAND,		//hand
        /**
         * OTP ends the next() chain by returning null, so walking next() from FACE never reaches
         * UNSUPPORTED.
         */
        OTP {
            @Override
            public Factor next() {
                return null;
            }
        },
        /**
         * UNSUPPORTED is the last constant. Without this override, the default next() would index
         * values() at its length and throw ArrayIndexOutOfBoundsException.
         */
        UNSUPPORTED {
            @Override
            public Factor next() {
                return null;
            }
        };

        /**
         * Default step to the following constant by ordinal. A new last constant must override
         * this, as UNSUPPORTED does, or calling next() on it throws.
         */
        public Factor next() {
            return Factor.values()[ordinal() + 1];
        }
    }

	/**
	 * Represents the various protection mechanism(s) available. Returned by getProtection()
	 */
	enum Protection {

        /**
         * Hardware based protection.
         */
        HARDWARE,

        /**
         * Software protection.
         */
        SOFTWARE,

        TEE
	}

	/**
	 * Represents the various locked mechanism(s) available. Returned by getLockState()
	 */
	enum Lock {

        /**
         * Temporary lockout.
         */
		TEMPORARY,

        /**
         * Permanent lockout.
         */
		PERMANENT,

        UNLOCKED
	}

    /**
     * Mutable pair of a key and an optional key store type, used by authenticate and
     * getAuthenticationController. The setters change the instance in place, so an array shared
     * between calls sees every change.
     */
    class KeyInfo {
        private String key;
        private String keyStoreType;

        /**
         * Leaves keyStoreType null, so code reading getKeyStoreType must accept null.
         */
        public KeyInfo(String key) {
            this.key = key;
            this.keyStoreType = null;
        }

        public KeyInfo(String key, String keyStoreType) {
            this.key = key;
            this.keyStoreType = keyStoreType;
        }

        public String getKey() {
            return key;
        }

        public String getKeyStoreType() { return keyStoreType; }

        public void setKey(String key) { this.key = key; }

        public void setKeyStoreType(String keyStoreType) { this.keyStoreType = keyStoreType; }
    }

    /**
	 * Performs cancellation.
	 *
	 */
	void cancel();

	/**
	 * @param handler       IXAAuthenticationHandler that provides progress status to the application
	 * @throws				InterruptedException if cancellation occurs
	 * @throws 				SignatureException if any crypto error occurs during the sign
	 */
	void sign(LifecycleOwner owner, String signableData, String userId, byte[] accessKey, IXAAuthenticationHandler handler) throws InterruptedException, SignatureException;

	/**
	 * @param handler       IXAAuthenticationHandler that provides progress status to the application
	 * @throws				InterruptedException if cancellation occurs
	 * @throws 				SignatureException if any crypto error occurs during the sign
	 */
	void sign(String signableData, String userId, byte[] accessKey, IXAAuthenticationHandler handler) throws InterruptedException, SignatureException;

	/**
	 * Register the user
	 * @param userId		user who is registering on the implementing device
	 * @param params		the configuration parameters
     * @param callback      the interface for the callback
     * @return              returns a unique key that is used by the implementing application to performing the asynchronous call
	 */
    String register(String userId, Bundle params, AuthenticatorCallback callback) throws FragmentInitializationException;

	/**
	 * @return returns the versionCode of the implementing authenticator.
	 */
	int getVersionCode();

    /**
     * @return returns the versionName of the implementing authenticator.
     */
    String getVersionName();

	/**
	 * @return returns the time until which the authenticator is locked
	 */
	long isLockedUntil();

    /**
     * @return returns whether the authenticator is locked
     */
    boolean isLocked();

    /**
     * Returns Locked state for the specified authenticator
     * @return returns Lock enum , the lock state of the authenticator
     */
    Lock getLockState();

	/**
	 * @return whether the authenticator instance is supported
	 */
	boolean isSupported();

	/**
	 * @return whether the authenticator is registered on the device
	 */
	boolean isRegistered(String userId, String key);

	boolean isRegistered(String key);

	/**
	 * @return returns the factor for the authenticator
	 */
	Factor getFactor();

	/**
	 * @return returns the name of the authenticator
	 */
	String getName();

    /**
     * @return returns the icon for the authenticator
     */
    Bitmap getIcon();

    /**
	 * @return returns the description of the authenticator
	 */
	String getDescription();

	/**
	 * @return returns the capability of the authenticator, @see #Protection
	 */
	Protection getProtection();

    /**
     * @return returns the key protection as as regards protection on the device
     */
    Protection getKeyProtection();

   /**
    * Returns an authenticator specific information bundle.
    * @return bundle information object
   */
	Bundle getExtensions();

	/**
	 * @param userId , user for which the public key file is required
	 * @return the public device key
	 */
	byte[] getPublicKey(String userId);

	/**
	 * @param userId , user for which the public key file is required
	 * @return the public device key
	 */
	byte[] getPublicKey(String userId, String keyId);

    /**
     * @return Returns the public key type as a string
     */
    String getPublicKeyType();

    /**
     * @return Returns the algorithm as a string
     */
    String getAlgorithm();

    /**
     * @return Returns the authenticator ID
     */
    String getID();

    /**
     * @return Returns the public key format
     */
    String getPublicKeyFormat();

    /**
     * @return Returns the authenticator type
     */
    Type getType();

    /**
     * @return returns the attestation data.
     */
    String getAttestationData();

    /**
     * @return returns the attestation type.
     */
    String getAttestationType();

    /**
	 * Re-enrolls the user.
	 * @param userId
	 * @return Returns whether the re-enrollment succeeded
	 */
	boolean reenroll(String userId);

	/**
	 * @param keys the signature keys
	 * @param properties for this call
	 * @param callback to inform of the result
	 * @throws FragmentInitializationException
	 * @return key which is issued by the authenticator.
	 */
    String authenticate(KeyInfo[] keys, Bundle properties, AuthenticatorCallback callback) throws FragmentInitializationException;

	/**
	 * Registered information held by the SDK is wiped.
	 */
	void reset();

	/**
	 * De-registers supplied User code from the implementing device specific SDK
	 * @param keyId to be used
     * @param userId user who is de-registering on the implementing device
	 * @return true if successful
	 */
	boolean deregister(String keyId, String userId, boolean onTerminate);

	boolean deregister(String keyId, boolean onTerminate);


    /**
     * Allows the implementing application to ask the authenticator for its registration capture controller.
     *
     * @param userId         The user registering.
     * @param properties     Relevant properties.
     * @param callback       Authentication callback.
     * @return The capture controller for the capture fragment.
     * @throws ControllerInitializationException
     */
	CaptureControllerProtocol getRegistrationController(String userId, Bundle properties, AuthenticatorCallback callback) throws ControllerInitializationException;

    /**
     * Allows the implementing application to ask the authenticator for its authentication capture controller.
     *
     * @param keys          The signature keys.
     * @param properties    Relevant properties.
     * @param callback      Authentication callback.
     * @return The capture controller for the capture fragment.
     * @throws ControllerInitializationException
     */
	CaptureControllerProtocol getAuthenticationController(KeyInfo[] keys, Bundle properties, AuthenticatorCallback callback) throws ControllerInitializationException;

	/**
	 * Terminates the authenticator.
	 * @param callback called when termination is complete
	 */
	void terminate(boolean onTerminate, Bundle parameters, TerminateCallback callback);

    /**
     * Terminates the authenticator for the given key.
     * @param callback called when termination is complete
     */
    void terminate(String keyId, boolean onTerminate, Bundle parameters, TerminateCallback callback);

    /**
     * Unlocks the authenticator.
     */
    boolean unlock(String userId);

}
