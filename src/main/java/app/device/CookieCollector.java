/*
 * Gets a device id from DeviceIdHelper, backed by the given PrefSyncState, and reports it under
 * DEVICE_SOFTWARE_ID. The value is loaded once per instance and kept for report.
 */
package app.device;

import java.util.Map;

class CookieCollector extends Collector {

    private final PrefSyncState cookieSource;

    private String cookieValue;

    CookieCollector(long maxCollectTimeMs,
                    PrefSyncState mPrefSyncState) {
        super(maxCollectTimeMs);
        this.cookieSource = mPrefSyncState;
    }

    @Override
    CollectorName getCollectorName() {
        return CollectorName.COLLECTOR_TYPE_COOKIE;
    }

    @Override
    void collect(final CollectionInput input, Map<String, String> errors) {
        DeviceInfo deviceInfo = input.getDeviceInfo();

        // Nothing is loaded without device info, and once a value is held later collect calls do
        // nothing.
        if (deviceInfo == null || cookieValue != null) {
            return;
        }

        cookieValue = DeviceIdHelper.loadOrCreateId(cookieSource);
    }

    @Override
    void report(Map<String, String> destination) {
        // A null or empty id is left out of the map rather than written.
        if (destination == null
                || StringDecoder.isNullOrEmpty(cookieValue)) {
            return;
        }

        CollectorKey key = CollectorKey.DEVICE_SOFTWARE_ID;
        destination.put(
                key.getKey(),
                cookieValue);
    }

}
