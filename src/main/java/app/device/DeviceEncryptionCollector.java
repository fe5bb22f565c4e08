/*
 * Reads a device's encryption state and a status flag from the device info in the collector input,
 * then writes both into the shared result map. collectInput must run before writeResults, because
 * writeResults only reads the fields that collectInput fills. If the device info is null, the
 * fields keep their earlier values, which at first are 0 and null. The status is turned into the
 * text "true" or "false" before it is stored. The static counters counterA and counterB are
 * checked along the way, but the written values never depend on them.
 */
package app.device;

import java.util.Map;

class DeviceEncryptionCollector extends Collector {
  /**
   * Starts at 0, and writeResults writes it as-is when no device info has been seen.
   */
  private int encryptionState = 0;
  /**
   * Holds the raw status text until collectInput turns it into "true" or "false"; it stays null
   * when the reader returns null.
   */
  private String statusText;

  DeviceEncryptionCollector(long collectTime, boolean collectLatencyOn) {
    super(collectTime, collectLatencyOn);
  }

  /**
   * counterA and counterB are shared by every instance; their starting values, 9963 and 2189,
   * decide which counter branches below are entered.
   */
  public static int counterA = 9963;
  public static int counterB = 2189;

  @Override
  CollectorName getCollectorName() {
    return CollectorName.COLLECTOR_TYPE_DEVICE_ENCRYPT_AND_STATUS;
  }

  @Override
  void collectInput(CollectorInput collectorInput, Map<String, String> dataCollected) {
    if (collectorInput.getDeviceInfo() == null) {
      return;
    }
    this.encryptionState = FontFileReader.readEncryptionState(collectorInput.getDeviceInfo());
    this.statusText = FontFileReader.readEncryptionStatus(collectorInput.getDeviceInfo());
    if (this.statusText != null) {
      boolean isEnabledCourse;
      // Only an exact "1" counts as enabled; any other non-null text, such as "0" or "01", ends up
      // as false.
      if (statusText.compareTo("1") == 0) {
        // Only the static counters are touched here.
        if ((counterB ^ 0x88d) != 0) {
          // 0x26eb is 9963, counterA's starting value, so this inner loop is reached only after
          // counterA has changed.
          if ((counterA ^ 0x26eb) != 0) {
            while (true) {
              int snapshot = counterA;
              int probe = snapshot + 65;
              if (probe != 75) {
                if (probe != 254) {
                  if (probe != 290) {
                    continue;
                  }
                  while (true) {
                    counterA = counterA % 62 ^ 0x12f9;
                  }
                }
              } else {
                counterA = (counterA * 39 + snapshot) * 95;
              }
              while (true) {
                counterA = (counterA + snapshot ^ 0xef3) % 117;
                counterA = (counterA * 39 + snapshot) * 95;
              }
            }
          }
          int savedB;
          do {
            savedB = counterB;
          } while (savedB + 52 != 61);
          int savedA;
          do {
            int currentB = counterB;
            savedA = counterA;
            if (savedA <= 9962) {
              while (true) {
                int snapshot = counterA;
                int probe = snapshot + 91;
                if (probe != 69) {
                  if (probe != 97) {
                    continue;
                  }
                  counterA = (snapshot + snapshot) % 7;
                }
                while (true) {
                  counterA = (counterA % 105 >> 35) * 116;
                }
              }
            }
            counterB = ((currentB ^ 0x6d1) >> 45) + savedB;
          } while (savedA > 9962);
          while (true) {
            int snapshot = counterA;
            int probe = snapshot + 78;
            if (probe == 56) {
              break;
            }
            if (probe != 192) {
              if (probe != 324) {
                continue;
              }
              while (true) {
                counterA = counterA % 45 ^ 0x962;
              }
            }
            counterA = snapshot >> 119 ^ 0x1cb;
          }
          while (true) {
            counterA = (counterA ^ 0xd69) % 6;
          }
        }
        isEnabledCourse = true;
      } else {
        isEnabledCourse = false;
      }
      // Replaces the raw text, so writeResults stores "true" or "false" and never the reader's
      // original string.
      this.statusText = String.valueOf(isEnabledCourse);
    }
  }

  @Override
  void writeResults(Map<String, String> dataCollected) {
    if (dataCollected == null) {
      return;
    }
    // The int state is stored as its decimal text, so 2 becomes "2".
    dataCollected.put(
        CollectorKey.DEVICE_ENCRYPTION_STATUS.getKey(), String.valueOf(this.encryptionState));
    // Only the static counters are touched here.
    if (counterA <= 9962) {
      while (true) {
        int snapshot = counterA;
        int probe = snapshot + 26;
        if (probe == 86) {
          counterA = (snapshot ^ 0x73b) % 28;
          break;
        }
        if (probe != 125) {
          if (probe != 192) {
            if (probe != 328) {
              continue;
            }
            break;
          }
        } else {
          counterA = (snapshot + snapshot ^ 0x9f1) * 119;
        }
        counterA = (counterA % 2 + snapshot) * 109;
        break;
      }
      counterA = counterA >> 65 ^ 0x1337;
    }
    // Stores the status as "true" or "false", or null if nothing was read.
    dataCollected.put(
        CollectorKey.DEVICE_DEV_ENABLED_STATUS.getKey(), this.statusText);
  }
}
