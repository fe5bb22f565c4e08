package com.qualevik.sdk.authenticator.data;

import android.content.Context;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.crypto.SecureStorage;

/**
 * Interface to provide read/write access to secure storage. The implementation of the methods
 * will be dependent on the underlying secure storage used, e.g. Android Keystore or software.
 */
public interface Storage {

    /**
     * Provides a shortcut to determine if the specific key is present in secure storage.
     * @param key The key to lookup
     * @return true if present, false if not present.
     */
    boolean exists(String key);

    /**
     * Read a string value from secure storage using the key.
     * @param key The key
     * @return the string value
     */
    String read(String key);

    /**
     * Read a string value from secure storage using the key, if the value is not present then
     * return the defaultValue instead
     * @param key The key
     * @param defaultValue The value to return if key is not present
     * @return the string value or defaultValue
     */
    String read(String key, String defaultValue);

    /**
     * Write a string value to secure storage using the key provided.
     * @param key The key
     * @param value The value to store
     */
    void write(String key, String value);

    /**
     * Check if the enrolment ID is allowed to enrol (i.e. it differs from the last enrolment ID used)
     * @param userId The unique user ID
     * @param enrolmentId The enrolment ID of this enrolment
     * @return true if allowed, false if not allowed
     */
    boolean allowEnroll(String userId, String enrolmentId);

    /**
     * Gets the number of times the user has been enrolled on this device
     * @param userId The unique user ID
     * @return the number of enrolments
     */
    String getEnrollCount(String userId);

    /**
     * Get the lock status derived from the failed number of authentication attempts.
     * @param userId The unique user ID
     * @return the lock status of the user on this device
     */
    Authenticator.Lock getLockStatus(String userId);

    /**
     * Gets the number of times the user has tried to unlock (authenticate) on this device
     * @param userId The unique user ID
     * @return the number of authentication attempts
     */
    String getUnlockCount(String userId);

    /**
     * Returns the timestamp in milliseconds when the user will no longer be locked out
     * @param userId The unique user ID
     * @return the timestamp in ms the user is no longer locked out
     */
    long isLockUntil(String userId);

    /**
     * Increments the number of times the user has failed authentication attempts. This method determines
     * the current lock status and returns the updated status.
     * @param userId The unique user ID
     * @return The updated lock status of the user
     */
    Authenticator.Lock updateLock(String userId);

    /**
     * Updates the locking parameters on this device.
     * @param userId The unique user ID
     * @param maxAttempts Number of times the user can fail authentication before perm lock
     * @param lockTimeout Number of milliseconds the user is locked out for on first attempt
     * @param lockStepUp Number of milliseconds added to the lock timeout on each subsequent attempt
     */
    void updateLockParams(String userId, String maxAttempts, String lockTimeout, String lockStepUp);

    /**
     * Resets the authentication lock attempts count.
     * @param userId The unique user ID
     */
    void resetLock(String userId);

    /**
     * Sets the authentication lock to be active state.
     * @param userId The unique user ID
     */
    void lock(String userId);

    /**
     * Increments the number of times the user has tried to unlock
     * @param userId The unique user ID
     * @param enrolmentId The ID of this authentication, compared with the last one used
     * @return true if allowed, false if not allowed
     */
    boolean unlock(String userId, String enrolmentId);

    /**
     * Updates the enrolment counter to show enrolment on this device
     * @param userId The unique user ID
     */
    void updateEnrollCount(String userId);

    /**
     * Updates the timeout for the specific user. This is the length of time allowed for a transaction
     * to be completed.
     * @param userId The unique user ID
     * @param timeout The timeout in milliseconds for the transaction to complete
     */
    void updateSignTimeout(String userId, String timeout);

    /**
     * Get the timeout length for a transaction
     * @param userId The unique user ID
     * @return The millisecond length of the timeout
     */
    int getSignTimeout(String userId);

    /**
     * Remove an entry from secure storage using the specific key.
     * @param key The key to remove
     * @return the result reported by the underlying secure storage
     */
    boolean remove(String key);

    /**
     * Get the length of temporary lock time
     * @param userId The unique user ID
     * @return lock time in seconds
     */
    int getTempLockTime(String userId);

    /**
     * Get the unique storage type used.
     * @return the storage type
     */
    String getType();

    /**
     * Get the SecureStorage instance used for access to encrypt/decrypt etc.
     * @return The SecureStorage instance
     */
    SecureStorage getSecureStorage();

    /**
     * Set a flag in storage to denote that re-enrolment is required for this specific user.
     * @param context The context
     * @param userId The unique user ID
     */
    void writeReenrolFlag(Context context, String userId);

    /**
     * Query storage to determine if the re-enrolment flag is present.
     * @param context The context
     * @param userId The unique user ID
     * @return true if present, false if not present.
     */
    boolean isReenrolFlagPresent(Context context, String userId);

    /**
     * Remove the re-enrolment flag from storage for this user.
     * @param context The context
     * @param userId The unique user ID
     */
    void removeReenrolFlag(Context context, String userId);
}
