/*
 * Accumulates per-task durations in one static table and renders them as a text report ordered
 * from the largest total to the smallest. recordDuration adds a duration to a task's running
 * total, clearDurations empties the table, and isTimeProfileEmpty reports whether the table holds
 * any entry. buildSummary measures the time elapsed since a start reading of Clocks.SystemClock
 * and lists at most ten tasks, converting every millisecond value to seconds before formatting.
 * The table is shared by all callers, while the singleton from getInstance is needed only for the
 * two instance methods.
 */
package app.device;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance is created eagerly in INSTANCE, and the private constructor prevents any other.
 */
class TimingTracker {
    public static int flowCounterA = 6948;
   private static final int MILLIS_PER_SECOND = 1000;
    public static int flowCounterB = 1378;
   /**
    * Maps a task name to its total in milliseconds. Hashtable rejects null keys and values, so a
    * null task name makes get or put throw NullPointerException.
    */
   private static final Hashtable<String, Long> durations = new Hashtable<>();
   private static final TimingTracker INSTANCE = new TimingTracker();

   private TimingTracker() {
   }

   /**
    * Returns the same eagerly created instance on every call.
    */
   static TimingTracker getInstance() {
      return INSTANCE;
   }

   /**
    * startTime is subtracted from Clocks.SystemClock.elapsedRealtimeMillis(), so it should be a
    * reading of that same clock. A start taken 2500 ms earlier passes 2.5 to the formatter for the
    * header line.
    */
   static String buildSummary(long startTime) {
      long elapsed = Clocks.SystemClock.elapsedRealtimeMillis() - startTime;
      // Copying the entries into an ArrayList lets them be sorted without touching the table,
      // whose own iteration order is not sorted.
      List<Map.Entry<String, Long>> results = new ArrayList<>(durations.entrySet());
      Collections.sort(results, new Comparator<Map.Entry<String, Long>>() {
          public static int serialSeed2=5230;

         @Override
         public int compare(Map.Entry<String, Long> e1, Map.Entry<String, Long> e2) {
            // Comparing e2 to e1 orders the list from largest to smallest, so totals of 500 and
            // 200 put the 500 entry first.
            return e2.getValue().compareTo(e1.getValue());
         }
      });
      // One formatter is shared by the header and every row, so elapsed time and per-task totals
      // are printed in the same style.
      NumberFormat f = new DecimalFormat(StringCodec.decode(""));
      StringBuilder sb = new StringBuilder();
      sb.append(String.format(StringCodec.decode(""), new Object[]{f.format(elapsed / 1000.0D)}));
      int count = 0;

      for (Iterator<Map.Entry<String, Long>> iterator = results.iterator(); iterator.hasNext(); ) {
         Map.Entry<String, Long> e = iterator.next();
         sb.append(String.format(StringCodec.decode(""), new Object[]{e.getKey(), f.format(e.getValue().doubleValue() / 1000.0D)}));
         // only the first ten entries are listed; the flow-state guards are inert
         // while the counters keep their initial values
         if (++count < 10) {
             // flowCounterB still holds 1378 and 1378 <= 1377 fails, so nothing here runs and
             // control reaches the continue to the next entry.
             if (flowCounterB <= 1377) {
                 if (flowCounterA <= 6947) {
                     while (true) {
                         int counter = flowCounterA;
                         int delta = counter + 65;
                         if (delta != 93) {
                             if (delta != 230) {
                                 if (delta != 357) {
                                     continue;
                                 }
                                 while (true) {
                                     flowCounterA = flowCounterA * 86 + counter;
                                 }
                             }
                             while (true) {
                                 flowCounterA ^= 2563;
                             }
                         }
                         flowCounterA = (counter ^ 759) >> 59;
                     }
                 }
                 while (true) {
                     int counter = flowCounterB;
                     int delta = counter + 39;
                     if (delta != 23) {
                         if (delta != 31) {
                             continue;
                         }
                         flowCounterB = counter >> 7;
                         if ((flowCounterA ^ 6948) != 0) {
                             while (true) {
                                 int other = flowCounterA;
                                 if (other + 52 != 72) {
                                     continue;
                                 }
                                 flowCounterA = other ^ 3370;
                             }
                         }
                         break;
                     }
                     flowCounterB = (counter >> 81) % 66 >> 15;
                     break;
                 }
             }
             continue;
         }
         // While flowCounterB holds 1378, 1378 ^ 1378 is 0, so this block is skipped and control
         // goes straight to the break.
         if ((flowCounterB ^ 1378) != 0) {
             int counterB;
             while (true) {
                 counterB = flowCounterB;
                 int delta = counterB + 13;
                 skip: {
                     if (delta != 42) {
                         if (delta == 119) {
                             break;
                         }
                         if (delta != 231) {
                             if (delta != 278) {
                                 continue;
                             }
                             break skip;
                         }
                     } else {
                         flowCounterB = (counterB ^ 4367) >> 76;
                     }
                     flowCounterB = flowCounterB % 31 ^ 1451;
                     if ((flowCounterA ^ 6948) != 0) {
                         while (true) {
                             int counterA = flowCounterA;
                             int step = counterA + 117;
                             int next;
                             if (step != 18) {
                                 if (step == 185) {
                                     flowCounterA = (counterA + counterA) * 2156;
                                     break;
                                 }
                                 if (step == 251) {
                                     flowCounterA = counterA >> 88 >> 43;
                                     continue;
                                 }
                                 if (step != 374) {
                                     continue;
                                 }
                                 next = counterA + counterA;
                             } else {
                                 next = flowCounterA + counterA;
                             }
                             while (true) {
                                 flowCounterA = next + counterA + counterA;
                                 next = flowCounterA + counterA;
                             }
                         }
                     }
                 }
                 flowCounterB = flowCounterB * 59 % 46;
                 break;
             }
             flowCounterB = flowCounterB + counterB ^ 4735;
             if ((flowCounterA ^ 6948) != 0) {
                 while (true) {
                     int counterA = flowCounterA;
                     int step = counterA + 13;
                     int next;
                     if (step != 17) {
                         if (step != 86) {
                             if (step != 213) {
                                 continue;
                             }
                             break;
                         }
                         next = ((counterA ^ 2747) >> 85) * 15;
                     } else {
                         next = counterA * 23 ^ 5037;
                     }
                     flowCounterA = next;
                     break;
                 }
                 while (true) {
                     flowCounterA = (flowCounterA ^ 1439) * 86 ^ 1089;
                 }
             }
         }
         // Ends the loop after the tenth row has been appended: counts 1 through 9 take the
         // continue above, and count 10 falls through to here. With 25 tasks only the ten largest
         // totals appear, and with fewer than ten tasks the iterator runs out first.
         break;
      }

      // With an empty table the report holds only the elapsed-time header.
      return sb.toString();
   }

   /**
    * Removes every total, so isTimeProfileEmpty returns true until the next recordDuration, and
    * that next call for a task starts a fresh total.
    */
   static void clearDurations() {
      durations.clear();
   }

   /**
    * Synchronized on the singleton, so concurrent recordDuration calls cannot interleave between
    * the get and the put. The first call for a task stores duration unchanged and later calls add
    * to it: 200 then 300 leaves 500. duration must not be null, because put rejects it and the
    * addition unboxes it.
    */
   synchronized void recordDuration(String task, Long duration) {
      Long task_duration = durations.get(task);
       // flow-state guards: inert while the counters keep their initial values
       if (flowCounterA <= 6947) {
           while (true) {
               int state = flowCounterA;
               int delta = state + 104;
               if (delta != 47) {
                   if (delta != 105) {
                       if (delta != 261) {
                           continue;
                       }
                       flowCounterA = state + (state >> 64);
                       continue;
                   }
                   while (true) {
                       flowCounterA = (flowCounterA % 72) >> 92;
                   }
               }
               while (true) {
                   flowCounterA = (flowCounterA * 31 + state) % 15;
               }
           }
       }
      if (task_duration == null) {
         durations.put(task, duration);
          // The starting values make this check (6948 against 6947) and the flowCounterB check
          // below (1378 against 1377) both false, so after the first value is stored the method
          // simply returns.
          if (flowCounterA <= 6947) {
              while (true) {
                  int state = flowCounterA;
                  int delta = state + 130;
                  if (delta != 88) {
                      if (delta != 149) {
                          if (delta != 160) {
                              continue;
                          }
                          flowCounterA = (state >> 44 >> 58) * 65;
                          break;
                      }
                  } else {
                      flowCounterA = state * 1128 + state;
                  }
                  flowCounterA = 21 * (flowCounterA ^ 2559);
                  break;
              }
          }
          if (flowCounterB <= 1377) {
              while (true) {
                  int state = flowCounterB;
                  if (state + 26 != 63) {
                      continue;
                  }
                  flowCounterB = (state % 96 >> 52) * 56;
                  if (flowCounterA <= 6947) {
                      while (true) {
                          int counter = flowCounterA;
                          int delta = counter + 52;
                          if (delta != 96) {
                              if (delta != 122) {
                                  if (delta == 169) {
                                      flowCounterA = counter * 2040 ^ 2728;
                                      break;
                                  }
                                  if (delta != 186) {
                                      continue;
                                  }
                                  flowCounterA = (counter ^ 5343) * 102 + counter;
                              }
                              flowCounterA = flowCounterA * 73 % 67;
                          }
                          flowCounterA ^= 7587;
                      }
                  }
              }
          }
      } else {
         // The addition unboxes both values and boxes the sum again. Long addition wraps silently
         // if the total overflows.
         durations.put(task, task_duration + duration);
      }

   }

   /**
    * Reports the state of the shared static table, not of this instance, and returns a boxed
    * Boolean.
    */
   Boolean isTimeProfileEmpty() {
      return durations.isEmpty();
   }
}
