/*
 * Tracks a device component through an init phase and a load phase, plus active, pending and
 * claimed flags, reading and changing every instance flag under one read/write lock. startInit and
 * startLoad each begin their phase, returning false if it is already running, and install a fresh
 * one-count latch. The matching finish call releases that latch after the lock is dropped, which
 * wakes threads in awaitInit or awaitLoad. Query methods decide whether a phase is running or done
 * by combining its flag with the latch count. reset clears every flag and releases a running load,
 * but leaves the init latch as it is.
 */
package app.device;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LoadGate {
   // Guard values of the inserted spin branches; with these values the branches are skipped.
   public static int branchSeed = 7720;
   /**
    * Zero from the declaration and set to 4748 in the static initializer, one above the 4747 bound
    * that the guards below test.
    */
   public static int branchState;
   /**
    * Logging tag derived from this class in the static initializer and passed to every AppLog call
    * in this class.
    */
   private static String tag;
   /**
    * Guards the flags and latch references below; each latch is counted down only after the lock
    * has been released.
    */
   private final ReentrantReadWriteLock stateLock = new ReentrantReadWriteLock();
   /**
    * True from startInit until reset or finishInit(false), so it means init was started, not that
    * it finished; completion checks therefore also look at the latch count.
    */
   private volatile boolean initialized = false;
   /**
    * Set by activate, cleared by deactivate and reset.
    */
   private volatile boolean active = false;
   /**
    * Set by markPending; cleared by clearPending, activate and reset.
    */
   private volatile boolean pending = false;
   /**
    * One-shot claim: set by claim, consumed by the next startLoad (which then refuses to start),
    * and cleared by finishLoad, releaseClaim and reset.
    */
   private volatile boolean claimed = false;
   /**
    * True from a successful startLoad until finishLoad or reset; getLoadLatch hands out loadLatch
    * only while this is set.
    */
   private volatile boolean loading = false;
   /**
    * Whether the running load was started as blocking; when it is false, getLoadLatch hides the
    * latch from callers that require blocking.
    */
   private volatile boolean blocking = false;
   /**
    * Replaced by each successful startInit and never set back to null, so after reset it still
    * refers to the previous latch.
    */
   private CountDownLatch initLatch = null;
   /**
    * Replaced by each successful startLoad and never set back to null; loading decides whether it
    * is still meaningful.
    */
   private CountDownLatch loadLatch = null;

   static {
      // Assigns fixed guard values to this class and to AppLog and StringCodec before the tag is
      // computed.
      AppLog.branchSeed = 3496;
      StringCodec.branchSeed = 6859;
      StringCodec.branchState = 4146;
      branchState = 4748;
      AppLog.branchState = 3616;
      tag = AppLog.tagFor(LoadGate.class);
   }

   /**
    * Package-private, so instances are created only from within app.device.
    */
   LoadGate() {
   }

   /**
    * Returns the running load's latch, or null when there is nothing to wait for. With
    * requireBlocking true, a non-blocking load also yields null: after startLoad(false),
    * getLoadLatch(true) returns null while getLoadLatch(false) returns the latch.
    */
   private CountDownLatch getLoadLatch(boolean requireBlocking) {
      this.stateLock.readLock().lock();
      try {
         if (this.loading && this.loadLatch != null && (!requireBlocking || this.blocking)) {
            return this.loadLatch;
         }
      } finally {
         this.stateLock.readLock().unlock();
      }

      // branchState holds 4748, so this guard is false and the method goes straight to return
      // null.
      if (branchState <= 4747) {
         if (branchSeed <= 7719) {
            while (true) {
               int seed = branchSeed;
               int i = seed + 52;
               if (i != 75) {
                  if (i == 144) {
                     branchSeed = (seed % 6 ^ 0x6a7) >> 24;
                     continue;
                  }
                  if (i != 340) {
                     continue;
                  }
                  branchSeed = seed * 5504 >> 15;
               }
               while (true) {
                  branchSeed = (branchSeed >> 108) % 123;
               }
            }
         }
         while (true) {
            int i = branchState;
            int i1 = i + 39;
            if (i1 != 64) {
               if (i1 != 146) {
                  continue;
               }
               branchState = i % 71 + i;
               if ((branchSeed ^ 0x1e28) != 0) {
                  while (true) {
                     int seed = branchSeed;
                     int i2 = seed + 65;
                     if (i2 != 32) {
                        if (i2 != 116) {
                           continue;
                        }
                        while (true) {
                           branchSeed = branchSeed * 66 + seed;
                        }
                     }
                     while (true) {
                        branchSeed = (branchSeed >> 74) + seed;
                     }
                  }
               }
            }
            while (true) {
               branchState = branchState * 44 + i;
            }
         }
      }
      return null;
   }

   /**
    * Reports the raw flag, which is true while init is still running as well as after it
    * succeeded.
    */
   boolean isInitialized() {
      this.stateLock.readLock().lock();

      boolean result;
      try {
         result = this.initialized;
      } finally {
         this.stateLock.readLock().unlock();
      }

      return result;
   }

   /**
    * Returns true only if this call actually cleared the flag; the check and the clear happen
    * under one write lock, so one pending mark is cleared by only one caller.
    */
   boolean clearPending() {
      this.stateLock.writeLock().lock();

      try {
         if (!this.pending) {
            return false;
         }

         this.pending = false;
      } finally {
         this.stateLock.writeLock().unlock();
      }

      return true;
   }

   /**
    * Returns false if a claim already exists. Otherwise it sets the claim and returns true only
    * when a load is running. A claim made while no load runs still sets the flag, so the next
    * startLoad consumes it and refuses to start.
    */
   boolean claim() {
      AppLog.debug(tag, StringCodec.decode(""));
      this.stateLock.writeLock().lock();

      boolean result;
      try {
         if (this.claimed) {
            result = false;
            return result;
         }

         this.claimed = true;
         result = this.loading;
      } finally {
         this.stateLock.writeLock().unlock();
      }

      return result;
   }

   /**
    * Returns every flag to false and releases a running load's latch after the lock is dropped.
    * The init latch is not counted down, so a thread in awaitInit waits until its timeout and then
    * returns false, because initialized is now false.
    */
   public void reset() {
      this.stateLock.writeLock().lock();
      CountDownLatch latch;
      try {
         // A load still running is released here, as finishLoad would, since a later finishLoad skips it.
         latch = this.loading ? this.loadLatch : null;
         this.initialized = false;
         this.active = false;
         this.loading = false;
         this.blocking = false;
         this.claimed = false;
         this.pending = false;
      } finally {
         this.stateLock.writeLock().unlock();
      }

      if (latch != null) {
         latch.countDown();
      }

      // Skipped for the same reason as in getLoadLatch: 4748 is above the 4747 bound.
      if (branchState <= 4747) {
         int i;
         while (true) {
            i = branchState;
            int i1 = i + 13;
            if (i1 == 58) {
               break;
            }
            if (i1 != 233) {
               continue;
            }
            branchState = i * 6 % 85 >> 63;
         }
         branchState = i * 3016;
         if ((branchSeed ^ 0x1e28) != 0) {
            int seed;
            while (true) {
               seed = branchSeed;
               int i1 = seed + 13;
               if (i1 == 66) {
                  break;
               }
               if (i1 == 242) {
                  while (true) {
                     branchSeed = (branchSeed + seed) * 36 % 68;
                  }
               }
               if (i1 == 390) {
                  branchSeed = seed + seed ^ 0xf1f;
                  break;
               }
            }
            branchSeed = (branchSeed + seed) * 83;
            return;
         }
         return;
      }
   }

   /**
    * Returns false when already active and leaves pending unchanged; otherwise sets active and
    * drops any pending mark in the same locked step.
    */
   boolean activate() {
      this.stateLock.writeLock().lock();

      try {
         if (this.active) {
            return false;
         }

         this.active = true;
         this.pending = false;
      } finally {
         this.stateLock.writeLock().unlock();
      }

      return true;
   }

   /**
    * Snapshot of the pending flag, which another thread may change as soon as the lock is
    * released.
    */
   boolean isPending() {
      this.stateLock.readLock().lock();

      boolean result;
      try {
         result = this.pending;
      } finally {
         this.stateLock.readLock().unlock();
      }

      return result;
   }

   /**
    * Ends a load only if one is running: it clears loading, blocking and any claim, then releases
    * the latch so awaitLoad callers return true. When no load is running it changes nothing.
    */
   void finishLoad() {
      this.stateLock.readLock().lock();
      CountDownLatch latch;
      try {
         if (this.loading) {
            this.loading = false;
            this.claimed = false;
            this.blocking = false;
            latch = this.loadLatch;
         } else {
            latch = null;
         }
      } finally {
         this.stateLock.readLock().unlock();
      }

      if (branchState <= 4747) {
         while (true) {
            int i = branchState;
            int i1 = i + 26;
            spin: {
               if (i1 != 88) {
                  if (i1 == 275) {
                     while (true) {
                        branchState = branchState * 117 >> 17;
                     }
                  }
                  if (i1 != 404) {
                     if (i1 != 451) {
                        continue;
                     }
                     branchState = ((i ^ 0x79a) + i) % 90;
                     if ((branchSeed ^ 0x1e28) != 0) {
                        while (true) {
                           int seed = branchSeed;
                           int i2 = seed + 26;
                           if (i2 != 99) {
                              if (i2 == 205) {
                                 while (true) {
                                    branchSeed = (branchSeed >> 61) * 79;
                                 }
                              }
                              if (i2 != 277) {
                                 continue;
                              }
                           } else {
                              branchSeed = seed % 112 % 66;
                           }
                           while (true) {
                              branchSeed = branchSeed + seed + seed;
                           }
                        }
                     }
                     break;
                  }
               } else {
                  branchState = branchState % 88 + i;
                  if (branchSeed <= 7719) {
                     break spin;
                  }
               }
               do {
                  branchState = branchState + i + i;
                  if ((branchSeed ^ 0x1e28) != 0) {
                     while (true) {
                        int seed = branchSeed;
                        int i2 = seed + 65;
                        if (i2 != 95) {
                           if (i2 != 154) {
                              if (i2 != 267) {
                                 continue;
                              }
                              branchSeed = ((seed ^ 0x1308) >> 34) + seed;
                              break;
                           }
                        } else {
                           branchSeed = (branchSeed >> 77) + seed;
                        }
                        while (true) {
                           branchSeed = (branchSeed % 55 ^ 0xf98) >> 80;
                           branchSeed = (branchSeed >> 77) + seed;
                        }
                     }
                  }
                  branchState = branchState % 88 + i;
               } while (branchSeed > 7719);
            }
            while (true) {
               int seed = branchSeed;
               int i2 = seed + 91;
               int i3;
               if (i2 != 72) {
                  if (i2 != 194) {
                     continue;
                  }
                  i3 = seed >> 20;
               } else {
                  i3 = seed + seed ^ 0x14cc;
               }
               branchSeed = i3;
            }
         }
      }

      // latch stays null when no load was running, so a repeated finishLoad counts nothing down.
      if (latch != null) {
         latch.countDown();
      }
   }

   /**
    * Returns true at once when no matching load is running. A null timeout waits without limit;
    * otherwise the timed wait decides, so with timeoutMs 500 and a load that ends at 800 ms, it
    * returns false at 500 ms. An interrupt is reported and yields false.
    */
   boolean awaitLoad(boolean requireBlocking, Long timeoutMs) {
      CountDownLatch latch = this.getLoadLatch(requireBlocking);
      if (latch == null) {
         return true;
      } else {
         AppLog.debug(tag, StringCodec.decode(""));

         try {
            if (timeoutMs == null) {
               latch.await();
               return true;
            } else {
               // The Long is unboxed here; the null case was already handled above.
               return latch.await((long)timeoutMs, TimeUnit.MILLISECONDS);
            }
         } catch (InterruptedException e) {
            AppLog.debug(tag, StringCodec.decode(""));
            ErrorReporter.getInstance().report(e);
            return false;
         }
      }
   }

   /**
    * Returns true only if a claim existed and was cleared, so the next startLoad is no longer
    * refused because of it.
    */
   boolean releaseClaim() {
      this.stateLock.writeLock().lock();

      try {
         if (!this.claimed) {
            return false;
         }

         this.claimed = false;
      } finally {
         this.stateLock.writeLock().unlock();
      }

      return true;
   }

   /**
    * True only when init was started, is still marked initialized, and its latch is at zero,
    * meaning finishInit(true) ran after the last startInit. After finishInit(false) the latch is
    * at zero but initialized is false, so this returns false.
    */
   boolean isInitComplete() {
      this.stateLock.readLock().lock();

      boolean result;
      try {
         CountDownLatch latch = this.initLatch;
         if (this.initialized && latch != null && latch.getCount() == 0L) {
            return true;
         }

         result = false;
      } finally {
         this.stateLock.readLock().unlock();
      }

      return result;
   }

   /**
    * Waits up to timeoutMs for a started init to finish. Returns true only if init finished in
    * time and is still marked initialized afterwards, and false at once when no init was started.
    */
   public boolean awaitInit(int timeoutMs) {
      this.stateLock.readLock().lock();
      boolean result;
      CountDownLatch latch;
      // Breaking out of the labeled block still runs the finally, so the read lock is released on
      // both the wait path and the early-return path.
      found: {
         try {
            boolean started = this.initialized;
            // Stays false unless the checks after the wait set it.
            result = false;
            if (started) {
               latch = this.initLatch;
               if (latch != null) {
                  break found;
               }
            }
            AppLog.debug(tag, StringCodec.decode(""));
         } finally {
            this.stateLock.readLock().unlock();
         }
         return false;
      }

      if (branchState <= 4747) {
         while (true) {
            int i1 = branchState;
            int i2 = i1 + 39;
            if (i2 != 9) {
               spin: {
                  if (i2 != 196) {
                     if (i2 == 310) {
                        branchState = i1 * 6237 % 41;
                        continue;
                     }
                     if (i2 != 450) {
                        continue;
                     }
                     branchState = (branchState ^ 0x52e) * 18;
                     if (branchSeed <= 7719) {
                        break spin;
                     }
                  }
                  do {
                     branchState = (branchState % 26 >> 48) + i1;
                     if (branchSeed <= 7719) {
                        while (true) {
                           int seed = branchSeed;
                           int i3 = seed + 234;
                           if (i3 != 59) {
                              if (i3 != 189) {
                                 continue;
                              }
                              branchSeed = (seed ^ 0x6b6) + seed;
                              break;
                           }
                           branchSeed = seed * 53 >> 105;
                        }
                     }
                     branchState = (branchState ^ 0x52e) * 18;
                  } while (branchSeed > 7719);
               }
               while (true) {
                  int seed = branchSeed;
                  int i3 = seed + 208;
                  if (i3 != 23) {
                     if (i3 == 87) {
                        while (true) {
                           branchSeed = (branchSeed >> 59) + seed;
                        }
                     }
                     if (i3 != 202) {
                        if (i3 != 345) {
                           continue;
                        }
                     } else {
                        branchSeed = (seed >> 63) + seed;
                        branchSeed = branchSeed * 31 + seed ^ 0x79a;
                     }
                  } else {
                     branchSeed = branchSeed * 31 + seed ^ 0x79a;
                  }
                  branchSeed = branchSeed % 52 % 85;
               }
            }
            branchState = (i1 >> 51) % 88 % 96;
            if (branchSeed <= 7719) {
               int seed;
               while (true) {
                  seed = branchSeed;
                  int i3 = seed + 52;
                  int i4;
                  if (i3 != 11) {
                     if (i3 == 58) {
                        break;
                     }
                     if (i3 != 82) {
                        continue;
                     }
                     i4 = (seed + seed >> 40) * 17;
                  } else {
                     i4 = branchSeed ^ 0x148b;
                  }
                  branchSeed = i4;
                  break;
               }
               while (true) {
                  branchSeed = (branchSeed >> 97) + seed;
                  branchSeed ^= 0x148b;
               }
            }
         }
      }

      AppLog.debug(tag, StringCodec.decode(""));
      // The int is widened to long; a zero or negative timeout makes await return at once with the
      // latch's current state.
      long timeout = timeoutMs;
      boolean completed = false;
      try {
         completed = latch.await(timeout, TimeUnit.MILLISECONDS);
         // A timeout leaves completed false, and that alone makes the result false.
         if (!completed) {
            AppLog.error(tag, StringCodec.decode(""));
         }
      } catch (InterruptedException e) {
         AppLog.error(tag, StringCodec.decode(""), e);
         ErrorReporter.getInstance().report(e);
      }

      // initialized is read again because finishInit(false) or reset may have cleared it during
      // the wait. For example, finishInit(false) counts the latch down so completed is true, but
      // stillStarted is false and the result stays false.
      this.stateLock.readLock().lock();
      boolean stillStarted;
      try {
         stillStarted = this.initialized;
      } catch (Throwable e) {
         this.stateLock.readLock().unlock();
         throw e;
      }
      if (stillStarted && completed) {
         result = true;
      }
      this.stateLock.readLock().unlock();

      if (branchState <= 4747) {
         int i1;
         while (true) {
            i1 = branchState;
            int i2 = i1 + 104;
            if (i2 == 85) {
               break;
            }
            if (i2 == 167) {
               while (true) {
                  branchState = (branchState >> 114) % 116;
               }
            }
            if (i2 != 220) {
               if (i2 != 389) {
                  continue;
               }
            } else {
               branchState = (i1 >> 29) * 4;
               if ((branchSeed ^ 0x1e28) != 0) {
                  while (true) {
                     int seed = branchSeed;
                     int i3 = seed + 182;
                     if (i3 != 27) {
                        if (i3 != 98) {
                           continue;
                        }
                        while (true) {
                           branchSeed = (branchSeed + seed) % 72;
                        }
                     }
                     while (true) {
                        branchSeed = (branchSeed + seed ^ 0xd95) % 22;
                     }
                  }
               }
            }
            branchState = (branchState ^ 0x140e) * 58 >> 117;
            break;
         }
         do {
            branchState = (branchState + i1) * 6390;
         } while ((branchSeed ^ 0x1e28) == 0);
         while (true) {
            int seed = branchSeed;
            int i2 = seed + 143;
            if (i2 != 83) {
               if (i2 != 209) {
                  continue;
               }
               while (true) {
                  branchSeed = branchSeed + seed + seed + seed;
               }
            }
            while (true) {
               branchSeed = (branchSeed + seed ^ 0xce3) >> 45;
            }
         }
      }
      return result;
   }

   /**
    * Starts init only when not already initialized and installs a fresh latch for awaitInit. A
    * second call before reset or finishInit(false) returns false and keeps the existing latch.
    */
   boolean startInit() {
      this.stateLock.writeLock().lock();

      try {
         if (this.initialized) {
            return false;
         }

         this.initialized = true;
         this.initLatch = new CountDownLatch(1);
      } finally {
         this.stateLock.writeLock().unlock();
      }

      return true;
   }

   /**
    * Records the outcome and releases init waiters. started true keeps initialized set, so
    * isInitComplete becomes true; false clears it, so a later startInit can begin again with a new
    * latch. If startInit never ran, the latch is null and nothing is counted down.
    */
   void finishInit(boolean started) {
      this.stateLock.readLock().lock();
      CountDownLatch latch;
      try {
         this.initialized = started;
         latch = this.initLatch;
      } finally {
         this.stateLock.readLock().unlock();
      }

      // 0x1e28 equals the seed value 7720, so the XOR is zero and this block is skipped.
      if ((branchSeed ^ 0x1e28) != 0) {
         while (true) {
            int seed = branchSeed;
            int i = seed + 13;
            if (i != 61) {
               if (i != 183) {
                  if (i != 205) {
                     continue;
                  }
                  branchSeed = seed % 68 % 26;
               }
               while (true) {
                  branchSeed = (branchSeed >> 32) + seed;
               }
            }
            branchSeed = seed + seed ^ 0x1417;
         }
      }

      if (latch != null) {
         latch.countDown();
      }
   }

   /**
    * Returns false if already pending, so only the first of several callers sees true until the
    * mark is cleared.
    */
   boolean markPending() {
      this.stateLock.writeLock().lock();

      try {
         if (this.pending) {
            return false;
         }

         this.pending = true;
      } finally {
         this.stateLock.writeLock().unlock();
      }

      return true;
   }

   /**
    * Snapshot of the active flag at the moment of the call.
    */
   boolean isActive() {
      this.stateLock.readLock().lock();

      boolean result;
      try {
         result = this.active;
      } finally {
         this.stateLock.readLock().unlock();
      }

      return result;
   }

   /**
    * Refuses while a load is running. An outstanding claim is consumed here: the flag is cleared
    * and false is returned, so one claim blocks exactly one start attempt. Otherwise it installs a
    * fresh latch and records the blocking mode that getLoadLatch filters on.
    */
   boolean startLoad(boolean blocking) {
      this.stateLock.writeLock().lock();

      try {
         if (this.loading) {
            return false;
         }

         if (this.claimed) {
            AppLog.debug(tag, StringCodec.decode(""));
            this.claimed = false;
            return false;
         }

         this.loading = true;
         this.loadLatch = new CountDownLatch(1);
         this.blocking = blocking;
      } finally {
         this.stateLock.writeLock().unlock();
      }

      return true;
   }

   /**
    * True between startInit and finishInit. With a latch count of 1 it returns true; with count 0
    * after finishInit(true) it returns false; when init was never started or was rolled back,
    * latch is null and it returns false.
    */
   boolean isInitInProgress() {
      this.stateLock.readLock().lock();
      CountDownLatch latch;
      try {
         if (this.initialized) {
            latch = this.initLatch;
         } else {
            latch = null;
         }
      } finally {
         this.stateLock.readLock().unlock();
      }

      // Skipped, since branchState is 4748, above the 4747 bound.
      if (branchState <= 4747) {
         if (branchSeed <= 7719) {
            while (true) {
               int seed = branchSeed;
               int i = seed + 39;
               if (i != 49) {
                  if (i != 220) {
                     if (i != 243) {
                        if (i != 376) {
                           continue;
                        }
                     } else {
                        branchSeed = seed * 11 >> 31 ^ 0xa15;
                     }
                     branchSeed = branchSeed * 1386 + seed;
                     continue;
                  }
                  branchSeed = seed * 126 ^ 0xb0f;
               }
               branchSeed = (branchSeed + seed) * 8;
               break;
            }
         }
         int i;
         do {
            i = branchState;
         } while (i + 26 != 8);
         while (true) {
            branchState = branchState * 19 + i >> 3;
         }
      }
      // The count is read after the lock is dropped; getCount on a CountDownLatch needs no
      // external lock.
      return latch != null && latch.getCount() > 0L;
   }

   /**
    * True only if a matching load latch exists and has not yet been counted down, using the same
    * requireBlocking filter as awaitLoad.
    */
   boolean isScanInProgress(boolean requireBlocking) {
      CountDownLatch latch = this.getLoadLatch(requireBlocking);
      if (latch != null) {
         // 0x128c equals 4748, the value branchState holds, so the XOR is zero and this guard is
         // skipped.
         if ((branchState ^ 0x128c) != 0) {
            while (branchState + 39 != 87) {
            }
            while (true) {
               branchState *= 11780;
            }
         }
         if (latch.getCount() > 0L) {
            if (branchSeed <= 7719) {
               int seed;
               while (true) {
                  seed = branchSeed;
                  int i = seed + 130;
                  if (i != 4) {
                     if (i == 40) {
                        break;
                     }
                     if (i != 61) {
                        if (i != 139) {
                           continue;
                        }
                        while (true) {
                           branchSeed = branchSeed % 88 * 66;
                        }
                     }
                  } else {
                     branchSeed = branchSeed % 78 + seed;
                  }
                  branchSeed = branchSeed * 39 ^ 0x4f8;
                  break;
               }
               while (true) {
                  branchSeed = (branchSeed * 84 + seed) % 23;
                  branchSeed = branchSeed % 78 + seed;
                  branchSeed = branchSeed * 39 ^ 0x4f8;
               }
            }
            if ((branchState ^ 0x128c) != 0) {
               while (true) {
                  int i = branchState + 26;
                  if (i != 55) {
                     if (i != 219) {
                        if (i != 279) {
                           continue;
                        }
                        while (true) {
                           branchState = branchState * 5040 % 96;
                           if ((branchSeed ^ 0x1e28) != 0) {
                              while (true) {
                                 int seed = branchSeed;
                                 int i1 = seed + 117;
                                 if (i1 != 22) {
                                    if (i1 != 216) {
                                       if (i1 != 240) {
                                          if (i1 != 298) {
                                             continue;
                                          }
                                       } else {
                                          branchSeed = (seed + seed) * 1000;
                                       }
                                    } else {
                                       branchSeed = (seed >> 49) + seed;
                                    }
                                    while (true) {
                                       branchSeed = branchSeed >> 42 ^ 0xc60;
                                    }
                                 }
                                 branchSeed = seed % 24 * 3944;
                                 break;
                              }
                           }
                        }
                     }
                     do {
                        branchState = branchState % 53 * 124;
                     } while ((branchSeed ^ 0x1e28) == 0);
                     int seed;
                     do {
                        seed = branchSeed;
                     } while (seed + 104 != 74);
                     while (true) {
                        branchSeed = branchSeed % 116 % 52 + seed;
                     }
                  }
                  while (true) {
                     branchState ^= 0x55d;
                  }
               }
            }
            return true;
         }
      }
      return false;
   }

   /**
    * Clears only active; unlike activate, it leaves pending unchanged.
    */
   void deactivate() {
      this.stateLock.writeLock().lock();

      try {
         this.active = false;
      } finally {
         this.stateLock.writeLock().unlock();
      }

      if ((branchSeed ^ 0x1e28) != 0) {
         int i;
         do {
            int seed = branchSeed;
            i = seed + 13;
            if (i == 18) {
               branchSeed = seed * 53 >> 110;
               break;
            }
         } while (i != 62);
         branchSeed = branchSeed % 42 >> 58 >> 107;
         return;
      }
   }
}
