/*
 * Persists per-user authentication state as strings in a SecureStorage, under keys made of the
 * user ID plus a suffix, and mirrors keys matching cacheKeyPattern in an in-memory map so later
 * reads of them skip secure storage. The lock methods share the attempt count and timestamp:
 * updateLock and lock write both, getLockStatus, isLockUntil and getTempLockTime derive the lock
 * from them, and unlock and resetLock delete both. The re-enrolment flag is kept apart, as a key
 * in a key store obtained from SecureStorageFactory.
 */
package com.qualevik.sdk.authenticator.data.impl;

import android.content.Context;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.data.Storage;
import com.qualevik.sdk.crypto.SecureStorage;
import com.qualevik.sdk.crypto.SecureStorageFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Internal implementation class for the caching Storage object.
 *
 * Key suffixes appended to the user ID:
 * -a001 lock attempts, -a002 last unlock ID, -a003 unlock counter, -a004 enrolment counter,
 * -a005 last enrolment ID, -a006 enrolment storage type, -a007 lock timestamp, -a008 max attempts,
 * -a009 temporary lock timeout, -a00a lock step up, -a00b sign timeout, -a00c re-enrolment flag.
 */
public class CachedStorage implements Storage {

    /**
     * String.matches requires the whole key to match, so only keys ending in -a001, -a006 through
     * -a009 or -a00a are cached; the counters and last IDs (-a002 to -a005) and the sign timeout
     * (-a00b) are read from secure storage on every call.
     */
    String cacheKeyPattern = ".*-a00[1|6-a]";
    private SecureStorage secureStorage;
    Map<String, String> cache = new HashMap<String, String>();

    /**
     * A missing key counts as zero, so the first call writes "1"; a stored value that is not an
     * integer makes Integer.valueOf throw NumberFormatException before anything is written.
     */
    private void incrementCounter(String key) {
        String cntStr = read(key);
        if (cntStr != null) {
            int cnt = Integer.valueOf(cntStr);
            write(key, String.valueOf(cnt + 1));
        } else {
            write(key, "1");
        }
    }

    @Override
    public String read(String key) {
        // A cached value is returned without consulting secure storage, so a change made there
        // through another instance is not seen here; a missing key yields null and is not cached.
        if (cache.containsKey(key)) {
            return cache.get(key);
        } else {
            if (secureStorage.exists(key)) {
                byte[] data = secureStorage.read(key);
                String ret = new String(data);
                if (key.matches(cacheKeyPattern)) {
                    cache.put(key, ret);
                }
                return ret;
            } else {
                return null;
            }
        }
    }

    /**
     * Lock length grows by the step-up for each attempt after the first: with the defaults 30000
     * and 15000, attempt 3 gives 30000 + 2 × 15000 = 60000 ms, and the lock is active while fewer
     * than 60000 ms have passed since the -a007 timestamp. A missing timestamp makes Long.valueOf
     * throw NumberFormatException.
     */
    private boolean isTemporaryLockActive(String userId, int attempt) {

        String tmpLockTimeout = read(userId + "-a009", "30000");
        String tmpLockStepUp = read(userId + "-a00a", "15000");

        int lockTimeout;

        lockTimeout = Integer.valueOf(tmpLockTimeout);
        lockTimeout += (attempt-1) * Integer.valueOf(tmpLockStepUp);

        String lockTimeStamp = read(userId + "-a007");
        long lockTime = Long.valueOf(lockTimeStamp);

        long timeSinceLock = System.currentTimeMillis() - lockTime;

        return lockTimeout > timeSinceLock;
    }

    @Override
    public String read(String key, String defaultString) {
        String ret = read(key);
        if (ret != null) {
            return ret;
        } else {
            return defaultString;
        }
    }

    public CachedStorage(SecureStorage secureStorage) {
        this.secureStorage = secureStorage;
    }

    private void writeTimestamp(String key) {
        long ts = System.currentTimeMillis();
        write(key, String.valueOf(ts));
    }

    /**
     * Enrolment is refused only when the ID equals the last one recorded, and a user with no
     * recorded ID is allowed; on success the counter is incremented before the new ID is stored.
     */
    @Override
    public boolean allowEnroll(String userID, String enrolmentID) {
        String lastEnrolId =  read(userID + "-a005");

        if (lastEnrolId != null) {
            if (enrolmentID.equals(lastEnrolId)) {
                return false;
            }
        }

        incrementCounter(userID + "-a004");
        write(userID + "-a005", enrolmentID);

        return true;

    }

    @Override
    public boolean exists(String key) {
        return secureStorage.exists(key);
    }

    @Override
    public String getEnrollCount(String userID) {
        try {
            String enrollCount =  read(userID + "-a004");
            if (enrollCount != null) {
                return enrollCount;
            }
        } catch (Exception e) {
            // ignored, falls back to "0"
        }
        return "0";
    }

    /**
     * A user with no attempt record is unlocked. With the default maximum of 3, attempts 1 to 3
     * give TEMPORARY while their lock window lasts and UNLOCKED after it, and attempt 4 or more
     * gives PERMANENT.
     */
    @Override
    public Authenticator.Lock getLockStatus (String userId) {

        String tmpAttempt = read(userId + "-a001");
        String tmpLockMax = read(userId + "-a008", "3");

        if (tmpAttempt != null) {
            int attempt = Integer.valueOf(tmpAttempt).intValue();
            int maxAttempt = Integer.valueOf(tmpLockMax).intValue();

            if (attempt > maxAttempt) {
                return Authenticator.Lock.PERMANENT;
            } else if (isTemporaryLockActive(userId, attempt)) {
                return Authenticator.Lock.TEMPORARY;
            } else {
                return Authenticator.Lock.UNLOCKED;
            }
        } else {
            return Authenticator.Lock.UNLOCKED;
        }
    }

    @Override
    public SecureStorage getSecureStorage() {
        return secureStorage;
    }

    @Override
    public int getSignTimeout(String userId) {
        String timeout = read(userId + "-a00b");
        if (timeout != null) {
            return Integer.valueOf(timeout).intValue();
        } else {
            return 30000;
        }
    }

    /**
     * Gives the full lock length for the current attempt in whole seconds, not the time remaining;
     * integer division truncates, e.g. attempt 2 with the defaults gives 45000 ms, so 45. Returns
     * 0 when no attempt is recorded.
     */
    @Override
    public int getTempLockTime(String userId) {
        String tmpAttempt = read(userId + "-a001");
        String tmpLockTimeout = read(userId + "-a009", "30000");
        String tmpLockStepUp = read(userId + "-a00a", "15000");

        if (tmpAttempt != null) {

            int attempt = Integer.valueOf(tmpAttempt).intValue();

            int lockTimeout = Integer.valueOf(tmpLockTimeout);
            lockTimeout += (attempt-1) * Integer.valueOf(tmpLockStepUp);

            lockTimeout /= 1000;

            return lockTimeout;
        }

        return 0;
    }

    @Override
    public String getType() {
        return secureStorage.getType();
    }

    @Override
    public String getUnlockCount(String userID) {
        try {
            String unlockCount =  read(userID + "-a003");
            if (unlockCount != null) {
                return unlockCount;
            }
        } catch (Exception e) {
            // ignored, falls back to "0"
        }
        return "0";
    }

    /**
     * Returns -1 for a permanent lock, 0 when no attempt is recorded, and otherwise the epoch time
     * in ms when the temporary lock ends, e.g. timestamp 1000000 at attempt 1 with defaults gives
     * 1030000; this can lie in the past once the lock has expired.
     */
    @Override
    public long isLockUntil(String userId) {
        String tmpAttempt = read(userId + "-a001");
        String tmpLockMax = read(userId + "-a008", "3");

        if (tmpAttempt != null) {
            int attempt = Integer.valueOf(tmpAttempt).intValue();
            int maxAttempt = Integer.valueOf(tmpLockMax).intValue();

            if (attempt > maxAttempt) {
                return -1;
            } else {
                String tmpLockTimeout = read(userId + "-a009", "30000");
                String tmpLockStepUp = read(userId + "-a00a", "15000");

                int lockTimeout = Integer.valueOf(tmpLockTimeout);
                lockTimeout += (attempt-1) * Integer.valueOf(tmpLockStepUp);

                String lockTimeStamp = read(userId + "-a007");
                long lockTime = Long.valueOf(lockTimeStamp);

                return lockTimeout + lockTime;
            }
        } else {
            return 0;
        }
    }

    /**
     * The flag is the presence of a secret key with the -a00c suffix in the key store instance,
     * not a string in secureStorage, so it bypasses both the cache and the stored values.
     */
    @Override
    public boolean isReenrolFlagPresent(Context context, String userID) {
        return SecureStorageFactory.getKeyStoreInstance(context, null).hasKey(userID + "-a00c");
    }

    @Override
    public void lock(String userId) {
        // Forces the attempt count to 2 with a fresh timestamp, so with the defaults getLockStatus
        // reports TEMPORARY for 30000 + 15000 = 45000 ms, or PERMANENT if the stored maximum is
        // below 2.
        write(userId + "-a001", "2");
        writeTimestamp(userId + "-a007");
    }

    @Override
    public boolean remove(String key) {
        if (cache.containsKey(key)) {
            cache.remove(key);
        }
        return secureStorage.remove(key);
    }

    @Override
    public void removeReenrolFlag(Context context, String userID) {
        SecureStorageFactory.getKeyStoreInstance(context, null).removeKey(userID + "-a00c");
    }

    @Override
    public void resetLock(String userId) {
        remove(userId + "-a001");
        remove(userId + "-a007");
    }

    /**
     * Rejects an ID equal to the last recorded one; otherwise counts the unlock, records the ID
     * and deletes the attempt count and timestamp, so getLockStatus then reports UNLOCKED.
     */
    @Override
    public boolean unlock(String userID, String authenticationID) {

        String lastUnlockId = read(userID + "-a002");

        if (lastUnlockId != null) {
            if (authenticationID.equals(lastUnlockId)) {
                return false;
            }
        }

        incrementCounter(userID + "-a003");
        write(userID + "-a002", authenticationID);

        remove(userID + "-a001");
        remove(userID + "-a007");

        return true;
    }

    @Override
    public void updateEnrollCount(String userID) {
        try {
            incrementCounter(userID + "-a004");
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * The status is recomputed after the new count and timestamp are written, so a failure that
     * takes the count above the maximum returns PERMANENT at once, and any other returns TEMPORARY
     * while the computed lock length is positive.
     */
    @Override
    public Authenticator.Lock updateLock(String userId) {
        incrementCounter(userId + "-a001");
        writeTimestamp(userId + "-a007");
        return getLockStatus(userId);
    }

    @Override
    public void updateLockParams(String userId, String maxAttempts, String lockTimeout, String lockStepUp) {
        if (maxAttempts != null) {
            write(userId + "-a008", maxAttempts);
        }
        if (lockTimeout != null) {
            write(userId + "-a009", lockTimeout);
        }
        if (lockStepUp != null) {
            write(userId + "-a00a", lockStepUp);
        }
    }

    @Override
    public void updateSignTimeout(String userId, String timeout) {
        if (timeout != null) {
            write(userId + "-a00b", timeout);
        }
    }

    /**
     * Secure storage is written before the cache, so if that write throws the cache keeps its old
     * value; getBytes here and new String in read both use the platform default charset.
     */
    @Override
    public void write(String key, String value) {
        secureStorage.write(key, value.getBytes());
        if (key.matches(cacheKeyPattern)) {
            cache.put(key, value);
        }
    }

    @Override
    public void writeReenrolFlag(Context context, String userID) {
        SecureStorageFactory.getKeyStoreInstance(context, null).createSecretKey(userID + "-a00c", null);

    }

}
