/*
 * Reads the system proxy setting from the device info in the collector input and writes it into
 * the shared result map under the SYSTEM_PROXY key. collectInput must run first; when there is no
 * device info, the setting keeps its previous value, which is null at first.
 */
package app.device;

import java.util.Map;

class SystemProxyCollector extends Collector {
  private String proxySetting;

  SystemProxyCollector(long collectTime) {
    super(collectTime);
  }

  public static int stateA = 5250;
  public static int stateB = 1464;

  @Override
  CollectorName getCollectorName() {
    return CollectorName.COLLECTOR_TYPE_SYSTEM_PROXY;
  }

  @Override
  void collectInput(CollectorInput collectorInput, Map<String, String> dataCollected) {
    if (collectorInput.getDeviceInfo() == null) {
      return;
    }
    this.proxySetting = FontFileReader.readProxySetting(collectorInput.getDeviceInfo());
  }

  @Override
  void writeResults(Map<String, String> dataCollected) {
    if (dataCollected == null) {
      return;
    }
    String proxyKey = CollectorKey.SYSTEM_PROXY.getKey();
    // Only the static counter is touched here.
    if (stateA <= 5249) {
      while (true) {
        int snapshot = stateA;
        int probe = snapshot + 26;
        if (probe != 58) {
          if (probe != 92) {
            continue;
          }
          stateA = snapshot * 122 % 30;
          break;
        }
        stateA = (snapshot * 21 + snapshot) * 20;
      }
    }
    dataCollected.put(proxyKey, this.proxySetting);
  }
}
