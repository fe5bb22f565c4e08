/*
 * Fills the app-installation collector's install and modification timestamps and writes them into
 * a string parameter map. collectTimes reads both values from Environment2 only when device info
 * is present and both fields are still zero, then has flushTimes reconcile them. putTimestamps
 * later turns each nonzero value into a decimal string and each zero into null. The two instance
 * fields carry the values between these calls, and dispatchState is a counter read by guard
 * branches.
 */
package app.device;

import java.util.Locale;
import java.util.Map;

class AppInstallCollector
extends Collector {
   /**
    * Assigned once in the static initializer from Logs.tagFor and used by flushTimes when it logs.
    */
   private static String logTag;
   /**
    * Holds 300, the same threshold flushTimes writes as the literal 300L, so changing this
    * constant alone does not change flushTimes.
    */
   static final int APP_INSTALL_TIMEOUT_SEC = 300;
   /**
    * Zero means not collected or cleared; collectTimes reads again only while both fields are
    * zero.
    */
   long installTime;
   long modificationTime;

   static {
      // Seeds the guard counters of Logs, Strings and this class before Logs.tagFor runs;
      // putTimestamps' guard branches compare dispatchState against the value seeded here.
      Logs.guardState = 3496;
      Strings.guardState = 6859;
      dispatchState = 1991;
      Logs.guardSeed = 3616;
      Strings.guardSeed = 4146;
      stateSeed = 6298;
      logTag = Logs.tagFor(AppInstallCollector.class);
   }

   AppInstallCollector(long value) {
      super(value);
   }

   public static int dispatchState;
   public static int stateSeed;

   @Override
   Collector.CollectorName getCollectorType() {
      return Collector.CollectorName.COLLECTOR_TYPE_APP_INSTALLATION;
   }

   @Override
   void collectTimes(CollectorInput input, Map<String, String> params) {
      // The both-zero test makes this a one-time read. Once flushTimes leaves either field
      // nonzero, later calls keep the stored values; if flushTimes clears both, the next call
      // reads them again.
      if (input.getDeviceInfo() != null && this.installTime == 0L && this.modificationTime == 0L) {
         this.installTime = Environment2.getInstallTime(input.getDeviceInfo());
         this.modificationTime = Environment2.getModificationTime(input.getDeviceInfo());
         this.flushTimes();
      }

   }

   @Override
   void putTimestamps(Map<String, String> params) {
      // A null map is ignored and nothing is written.
      if (params != null) {
         String installKey = CollectorKey.APP_INSTALLATION_TIME.getKey();
         long install = this.installTime;
         int state = dispatchState;
         // state guards: with the seeded counter values these branches are not taken
         if (state <= 1990) {
            while (true) {
               int current = dispatchState;
               int probe = current + 26;
               int next;
               if (probe != 94) {
                  if (probe != 185) {
                     if (probe != 234) {
                        if (probe != 429) {
                           continue;
                        }
                        next = (current + current) * 83 + current;
                        dispatchState = next;
                     }
                     dispatchState = (dispatchState >> 92) % 80 >> 77;
                  }
               } else {
                  next = current + current >> 124;
                  dispatchState = next;
                  dispatchState = (dispatchState >> 92) % 80 >> 77;
               }
               dispatchState = (dispatchState ^ 0x1450) + current;
            }
         }

         String noValue = null;
         String installValue;
         // A zero install time is written as a null value rather than "0".
         if (install == 0L) {
            if ((state ^ 0x7c7) != 0) {
               while (true) {
                  int current = dispatchState;
                  int probe = current + 65;
                  if (probe != 59) {
                     if (probe == 220) {
                        dispatchState = (current ^ 0xb5f) % 123;
                        continue;
                     }
                     if (probe == 356) {
                        while (true) {
                           dispatchState = (dispatchState >> 23) * 3;
                        }
                     }
                     if (probe != 421) {
                        continue;
                     }
                  } else {
                     dispatchState = (dispatchState ^ 0x4cc) + current;
                  }
                  while (true) {
                     dispatchState = dispatchState % 10 % 82 >> 67;
                     dispatchState = (dispatchState ^ 0x4cc) + current;
                  }
               }
            }
            installValue = null;
         } else {
            installValue = Long.toString(install);
         }

         params.put(installKey, installValue);
         CollectorKey modificationKey = CollectorKey.APP_MODIFICATION_TIME;
         if ((dispatchState ^ 0x7c7) != 0) {
            while (true) {
               int current = dispatchState;
               int probe = current + 39;
               if (probe != 55) {
                  if (probe != 159) {
                     continue;
                  }
                  dispatchState = current * 380 + current;
                  break;
               }
               while (true) {
                  dispatchState = dispatchState % 39 ^ 0xb89;
               }
            }
         }

         String modificationName = modificationKey.getKey();
         long modification = this.modificationTime;
         // The modification time follows the same rule: zero maps to noValue, which is null.
         params.put(modificationName, modification != 0L ? Long.toString(modification) : noValue);
      }
   }

   /**
    * Acts only when the install time is later than the modification time; otherwise both stay as
    * read. Example: install 1000 and modification 600 give a gap of 400, at least 300, so it logs
    * and clears both; install 1000 and modification 900 give 100, so install stays 1000 and only
    * modification is cleared.
    */
   void flushTimes() {
      long install = this.installTime;
      long modification = this.modificationTime;
      if (install > modification) {
         if (install - modification >= 300L) {
            StringBuilder message = new StringBuilder();
            message.append(Strings.decode(""));
            message.append(String.format(Locale.ENGLISH, Strings.decode(""), this.installTime, this.modificationTime));
            Logs.info(logTag, message.toString());
            this.installTime = 0L;
         }

         // Cleared whenever install is later, whether or not the gap reached the threshold.
         this.modificationTime = 0L;
      }
   }
}
