/*
 * Initializes TokenProvider on collect and reports its token under FIREBASE_PUSH_TOKEN.
 */
package app.device;

import java.util.Map;

class PushTokenCollector extends Collector {

    PushTokenCollector(long maxCollectTimeMs) {
        super(maxCollectTimeMs);
    }

    @Override
    CollectorName getCollectorName() {
        return CollectorName.COLLECTOR_TYPE_PUSH_TOKEN;
    }

    @Override
    void collect(CollectionInput input, Map<String, String> errors) {
        TokenProvider.initialize();
    }

    @Override
    void report(Map<String, String> destination) {
        if (destination == null)
            return;

        // The token is read here at report time, not during collect, and is put in the map even
        // when it is null.
        destination.put(
                CollectorKey.FIREBASE_PUSH_TOKEN.getKey(),
                TokenProvider.getToken());
    }
}
