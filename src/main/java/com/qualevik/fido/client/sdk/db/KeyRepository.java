/*
 * Declares the storage operations on key records: lookups by combinations of AAID, app ID,
 * username and key ID, adding, removing, counting, counter updates, clearing, and a migration step
 * that reports its outcome as a boolean.
 */
package com.qualevik.fido.client.sdk.db;

public interface KeyRepository {

    boolean migrateIfNeeded();

    boolean addKey(KeyRecord key);

    KeyRecord[] findByAaid(String aaid);

    KeyRecord[] findByAaidAndAppId(String aaid, String appId);

    KeyRecord[] findByAaidAppIdUsername(String aaid, String appId, String username);

    int countKeys();

    void updateCounters(String keyId, String unlockCount);

    boolean removeKey(KeyRecord key);

    KeyRecord[] getAllKeys();

    KeyRecord[] findByAppAndUser(String appId, String username);

    void clear();

    KeyRecord[] findByAaidAndUser(String aaid, String username);

    KeyRecord findKey(String keyId, String appId);
}
