/*
 * Holds the process-wide sensing state in static fields: an on/off flag, account name, device key,
 * app token, an event sink, a journey listener, a start delay, several status flags and a backend
 * that supplies configuration. Each config query delegates to the backend once one is stored, and
 * otherwise returns a fixed fallback. The fallbacks are a 4000 timeout, the sensor gate off, every
 * per-sensor option on, an options mask of -1 and empty name sets. Calling setBackend first
 * therefore decides whether callers see fetched settings or these defaults.
 */
package app.sensing;

import java.util.Collections;
import java.util.Set;

class SensorFacade
{
   /**
    * The private constructor, together with the all-static members, means the class is used only
    * through its static accessors and is never instantiated.
    */
   private SensorFacade()
   {
   }

   static boolean isEnabled()
   {
      return enabled;
   }

   static void setEnabled(final boolean enable)
   {
      SensorFacade.enabled = enable;
   }

   static EventSink getEventSink()
   {
      return SensorFacade.eventSink;
   }

   static void setEventSink(final EventSink sink)
   {
      SensorFacade.eventSink = sink;
   }

   static String getAccountName()
   {
      return SensorFacade.accountName;
   }

   static void setAccountName(final String accountName)
   {
      SensorFacade.accountName = accountName;
   }

   static String getDeviceKey()
   {
      return SensorFacade.deviceKey;
   }

   static void setDeviceKey(final String deviceKey)
   {
      SensorFacade.deviceKey = deviceKey;
   }

   static String getAppToken()
   {
      return SensorFacade.appToken;
   }

   static void setAppToken(final String appToken)
   {
      SensorFacade.appToken = appToken;
   }

   /**
    * Returns the same backend reference stored by setBackend, or null before one is set.
    */
   static SensorBackend getConfig()
   {
      return SensorFacade.backend;
   }

   static void setBackend(final SensorBackend config)
   {
      SensorFacade.backend = config;
   }

   /**
    * The backend's timeout takes precedence, and DEFAULT_TIMEOUT is used only while no backend is
    * stored.
    */
   static long getTimeout()
   {
      if (SensorFacade.backend != null)
      {
         return SensorFacade.backend.getTimeout();
      }

      // We have not fetched any config yet.
      return SensorFacade.DEFAULT_TIMEOUT;
   }

   /**
    * Unlike the per-sensor checks, this overall gate defaults to false, so no sensor is reported
    * active before configuration arrives.
    */
   static boolean isSensorEnabled()
   {
      if (SensorFacade.backend != null)
      {
         return SensorFacade.backend.isSensorEnabled();
      }

      // We have not fetched any config yet.
      return false;
   }

   /**
    * Tests a single bit of the backend mask. For example, a mask of 0x20000000000 gives true here,
    * while the accelerometer and gyroscope checks give false because their bits are clear.
    */
   static boolean isMagnetometerEnabled()
   {
      if (SensorFacade.backend != null)
      {
         final long optionsMask = SensorFacade.backend.getOptionsMask();
         return ((optionsMask & SensorFacade.OPTION_MAGNETOMETER) > 0);
      }
      else
      {
         // We have not fetched any config yet.
         return true;
      }
   }

   static boolean isAccelerometerEnabled()
   {
      if (SensorFacade.backend != null)
      {
         final long optionsMask = SensorFacade.backend.getOptionsMask();
         return ((optionsMask & SensorFacade.OPTION_ACCELEROMETER) > 0);
      }
      else
      {
         // We have not fetched any config yet.
         return true;
      }
   }

   static boolean isGyroscopeEnabled()
   {
      if (SensorFacade.backend != null)
      {
         final long optionsMask = SensorFacade.backend.getOptionsMask();
         return ((optionsMask & SensorFacade.OPTION_GYROSCOPE) > 0);
      }

      // We have not fetched any config yet.
      return true;
   }

   /**
    * -1 has every bit set, so a caller testing any OPTION_ bit against this fallback sees it
    * enabled, which matches the per-sensor fallbacks above.
    */
   static long getOptionsMask()
   {
      if (SensorFacade.backend != null)
      {
         return SensorFacade.backend.getOptionsMask();
      }

      // We have not fetched any config yet.
      return -1;
   }

   /**
    * Triggers the backend's refresh when one exists, but the result is false on every path, so the
    * return value says nothing about whether a refresh took place.
    */
   static boolean refreshConfig()
   {
      if (SensorFacade.backend != null)
      {
         SensorFacade.backend.refresh();
      }

      return false;
   }

   static void setInitialDelay(final long delayInMillis)
   {
      SensorFacade.initialDelay = delayInMillis;
   }

   static long getInitialDelay()
   {
      return SensorFacade.initialDelay;
   }

   static void setListener(final JourneyDataSink listener)
   {
      SensorFacade.listener = listener;
   }

   static JourneyDataSink getListener()
   {
      return SensorFacade.listener;
   }

   /**
    * The fallback comes from Collections.emptySet, which is immutable, so callers must not add to
    * the set returned before a backend exists. The same holds for the four set getters below.
    */
   static Set<String> getWhitelist()
   {
      if (SensorFacade.backend != null)
      {
         return SensorFacade.backend.getWhitelist();
      }
      else
      {
         return Collections.emptySet();
      }
   }

   static Set<String> getBlacklist()
   {
      if (SensorFacade.backend != null)
      {
         return SensorFacade.backend.getBlacklist();
      }
      else
      {
         return Collections.emptySet();
      }
   }

   static Set<String> getSensorKeys()
   {
      if (SensorFacade.backend != null)
      {
         return SensorFacade.backend.getSensorKeys();
      }
      else
      {
         return Collections.emptySet();
      }
   }

   static Set<String> getHostNames()
   {
      if (SensorFacade.backend != null)
      {
         return SensorFacade.backend.getHostNames();
      }
      else
      {
         return Collections.emptySet();
      }
   }

   static Set<String> getEventNames()
   {
      if (SensorFacade.backend != null)
      {
         return SensorFacade.backend.getEventNames();
      }
      else
      {
         return Collections.emptySet();
      }
   }

   static final int             NUMBER_OF_DECIMALS_AFTER_ROUND   = 5;
   private static final long    DEFAULT_INITIAL_DELAY            = 250;

   /**
    * Each option is one bit of the 64-bit mask: bit 36, bit 40 and bit 41. All of them lie below
    * the sign bit, so the "> 0" tests above are true exactly when the bit is set.
    */
   static final long            OPTION_ACCELEROMETER             = 0x1000000000L;
   static final long            OPTION_GYROSCOPE                 = 0x10000000000L;
   static final long            OPTION_MAGNETOMETER              = 0x20000000000L;

   private static boolean       enabled;

   /**
    * These start as empty strings, so their getters return non-null values until a setter replaces
    * them.
    */
   private static String        accountName                      = "";
   private static String        deviceKey                        = "";
   private static String        appToken                         = "";

   // Reference to the current sensor config.
   static SensorBackend         backend;

   // Pointer to the current event sink.
   private static EventSink     eventSink;

   // Pointer to the current listener.
   private static JourneyDataSink      listener;

   static boolean               connected;

   static boolean               started;

   static boolean               registered;

   static boolean               calibrated;

   static boolean               logging                          = true;

   static boolean               recording;

   static boolean               debugMode;

   /**
    * Starts at 250 and keeps that value until setInitialDelay replaces it, in milliseconds
    * according to that setter's parameter name.
    */
   private static long          initialDelay                     = SensorFacade.DEFAULT_INITIAL_DELAY;

   /**
    * This value is returned by getTimeout only while no backend is stored.
    */
   private static final long    DEFAULT_TIMEOUT                  = 4000;

   static boolean               autoStart                        = true;

   public static int            minVersion = 0x504;
   public static int            stateCode = 0xd86;
}
