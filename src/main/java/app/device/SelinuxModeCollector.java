/*
 * Reads the SELinux mode in collect and reports its identifier under SELINUX_MODE.
 */
package app.device;

import java.util.Map;

class SelinuxModeCollector extends Collector {

    private SelinuxMode selinuxMode;

    SelinuxModeCollector(long maxCollectTimeMs) {
        super(maxCollectTimeMs);
        // Until collect runs, report gives the NOT_CHECKED identifier.
        selinuxMode = SelinuxMode.NOT_CHECKED;
    }

    @Override
    CollectorName getCollectorName() {
        return CollectorName.COLLECTOR_TYPE_SELINUX_MODE;
    }

    @Override
    void collect(final CollectionInput input, Map<String, String> errors) {
        selinuxMode = Environment2.readSelinuxMode();
    }

    @Override
    void report(Map<String, String> destination) {
        if (destination == null)
            return;

        CollectorKey key = CollectorKey.SELINUX_MODE;
        destination.put(
                key.getKey(),
                selinuxMode == null ? null : selinuxMode.identifier());
    }
}
