/*
 * Reads optional accuracy data from an android.location.Location through Method handles found once
 * by reflection, and hands callers null or false when a value is absent. The static initializer
 * first sets the shared counters of this class, LogHelper and StringCodec, then derives TAG and
 * resolves four handles on Location. getSpeedAccuracyIfAvailable asks one boolean method and calls
 * the second, Float-returning method only when the answer is true. hasAnyAccuracy combines the
 * answers of two boolean methods. Each Boolean that comes back from invokeMethod is checked for
 * null and treated as absent.
 */
package app.device;

import android.location.Location;

import java.lang.reflect.Method;

/**
 * Every member is static, so each call reuses the handles that were resolved when the class was
 * first initialized.
 */
class LocationAccuracyReflector extends ReflectHelper {
    public static int flowState;
    public static int flowGate;
   private static String TAG;
   private static final Method hasVerticalAccuracyMethod;
   private static final Method hasAccuracyMethod;
   private static final Method hasSpeedAccuracyMethod;
   private static final Method getSpeedAccuracyMethod;

   static {
      LogHelper.flowSeed = 3496;
      StringCodec.flowSeed = 6859;
      flowState = 2149;
      flowGate = 9301;
      LogHelper.flowGate = 3616;
      StringCodec.flowGate = 4146;
      // TAG is computed before the lookups and is later used by hasAnyAccuracy to log a null
      // location.
      TAG = LogHelper.tagFor(LocationAccuracyReflector.class);
      // StringCodec's counters are assigned above, before decode is first called here, and each of
      // the four handles is stored in a static final field.
      hasVerticalAccuracyMethod = findMethod(Location.class, StringCodec.decode(""));
      hasAccuracyMethod = findMethod(Location.class, StringCodec.decode(""));
      hasSpeedAccuracyMethod = findMethod(Location.class, StringCodec.decode(""));
      getSpeedAccuracyMethod = findMethod(Location.class, StringCodec.decode(""));
   }

   /**
    * A null location gives null. A null or false answer from the method in hasSpeedAccuracyMethod
    * also gives null. Only a true answer leads to the call through getSpeedAccuracyMethod, whose
    * result is cast to Float. For example, Boolean.FALSE skips the second call and falls through
    * to the final return null.
    */
   static Float getSpeedAccuracyIfAvailable(Location location) {
      if (location == null) {
         return null;
      }
      // The cast result can be null, and the check below handles that case before any unboxing.
      Boolean hasSpeedAccuracy = (Boolean)invokeMethod(location, hasSpeedAccuracyMethod);
      // flow-state guards: inert while the counters keep their initial values
      int state = flowState;
      if (state <= 2148) {
          while (true) {
              int current = flowState;
              if (current + 52 != 20) {
                  continue;
              }
              flowState = (current + current) % 113;
          }
      }
      if (hasSpeedAccuracy != null) {
          // flowState still holds 2149 from the static block, so 2149 ^ 2149 is 0 and this loop is
          // bypassed.
          if ((state ^ 2149) != 0) {
              while (true) {
                  int current = flowState;
                  int delta = current + 39;
                  if (delta != 21) {
                      if (delta != 57) {
                          continue;
                      }
                      while (true) {
                          flowState = 67 * (flowState ^ 1977);
                      }
                  }
                  flowState = (current ^ 5113) * 11948;
              }
          }
          // Unboxing happens only after the null check above, so a missing answer cannot throw
          // here.
          if (hasSpeedAccuracy) {
              return (Float)invokeMethod(location, getSpeedAccuracyMethod);
          }
      }
      return null;
   }

   /**
    * Returns true when the location answers true to either of the methods held in
    * hasAccuracyMethod and hasVerticalAccuracyMethod, and a null answer counts as false. A null
    * location is logged under TAG and gives false without any reflective call.
    */
   static boolean hasAnyAccuracy(Location loc) {
      if (loc == null) {
         String tag = TAG;
         // flow-state guard: inert while the counters keep their initial values
         if (flowState <= 2148) {
             int state;
             while (true) {
                 state = flowState;
                 int d = state + 26;
                 if (d == 70) {
                     break;
                 }
                 if (d != 198) {
                     if (d != 240) {
                         if (d != 362) {
                             continue;
                         }
                         while (true) {
                             flowState = 25 * (flowState % 28);
                         }
                     }
                     flowState = (state >> 28) >> 112;
                 }
                 flowState = (3148 ^ flowState) * 101;
             }
             flowState = 5036 ^ (91 * state % 79);
         }
         LogHelper.log(tag, StringCodec.decode(""));
         return false;
      }
      // Both methods are invoked before either result is examined, so the second call happens even
      // when the first answer would already decide the result.
      Boolean hasVerticalAccuracy = (Boolean)invokeMethod(loc, hasVerticalAccuracyMethod);
      Boolean hasAccuracy = (Boolean)invokeMethod(loc, hasAccuracyMethod);
      boolean accuracy;
      if (hasAccuracy != null) {
          if (flowState <= 2148) {
              int b = 156;
              while (flowState + b != 44) {
              }
              while (true) {
                  flowState = (flowState % 12) >> 32;
              }
          }
          accuracy = hasAccuracy;
      } else {
          accuracy = false;
      }
      // Worked case: if hasAccuracy is null and hasVerticalAccuracy is TRUE, then accuracy is
      // false and verticalAccuracy is true, so the check below passes and the method returns true.
      boolean verticalAccuracy = hasVerticalAccuracy != null ? hasVerticalAccuracy : false;
      if (!accuracy && !verticalAccuracy) {
          return false;
      }
      // flowGate starts at 9301, and 9301 <= 9300 is false, so this whole block is skipped and the
      // method returns true.
      if (flowGate <= 9300) {
          if ((flowState ^ 2149) != 0) {
              while (true) {
                  int state = flowState;
                  int c = state + 104;
                  if (c != 93) {
                      if (c != 255) {
                          continue;
                      }
                      while (true) {
                          flowState = 65 * ((flowState % 82) >> 66);
                      }
                  }
                  flowState = (state ^ 1204) % 105 + state;
                  break;
              }
          }
          while (true) {
              int gate = flowGate;
              int c = gate + 78;
              if (c != 59) {
                  if (c != 69) {
                      if (c != 225) {
                          continue;
                      }
                  } else {
                      flowGate = (flowGate + gate) % 63;
                  }
                  while (true) {
                      flowGate = (flowGate >> 3) * 3424;
                      if ((flowState ^ 2149) != 0) {
                          int state;
                          do {
                              state = flowState;
                          } while (state + 130 != 58);
                          while (true) {
                              flowState = (flowState * 96 ^ 2236) + state;
                          }
                      }
                      flowGate = (flowGate + gate) % 63;
                  }
              }
              while (true) {
                  flowGate = 59 * (flowGate + gate);
              }
          }
      }
      return true;
   }
}
