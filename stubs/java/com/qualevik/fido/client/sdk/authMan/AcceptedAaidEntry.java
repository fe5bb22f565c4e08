package com.qualevik.fido.client.sdk.authMan;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the FIDO client SDK's AcceptedAaidEntry (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class AcceptedAaidEntry {
    /** What an entry's instance id names. */
    public enum StoreEntryType {
        CONTROLLER, FRAGMENT
    }

    private final Map<String, String> instanceIds = new HashMap<>();
    private final Map<String, StoreEntryType> types = new HashMap<>();

    public String getInstanceId(String aaid) { return instanceIds.get(aaid); }

    public StoreEntryType getEntryType(String aaid) { return types.get(aaid); }

    public void putEntry(String aaid, String instanceId, StoreEntryType type) {
        instanceIds.put(aaid, instanceId);
        types.put(aaid, type);
    }
}
