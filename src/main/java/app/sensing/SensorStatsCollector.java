/*
 * Gathers accelerometer, gyroscope and, when SensorFacade.registered is set, magnetic-field events
 * into per-sensor SensorRecorder objects, whose short or long windows and drained JSON batches
 * callers can read. start() registers this listener for each recorder whose option bit is set and
 * schedules a single-thread task that, every 5 s, archives each listed recorder's aggregate and
 * resets the shared window start time. onSensorChanged runs on the sensor callback thread and
 * compares current uptime with that start to flag early events before routing each event to its
 * recorder. stop() undoes start() and resets the recorders; both are synchronized and guarded by
 * the running flag.
 */
package app.sensing;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;

/**
 * Helper class to listen for sensor events and record them as short and long windows. At a given frequency the current events are stored and a new "window" is started.
 * <p>
 * Events arriving within {@link SensorStatsCollector#WINDOW_TEMPORAL_LENGTH} ms after a window starts are flagged as such.
 */
class SensorStatsCollector implements SensorEventListener {
    /**
     * Initial delay and fixed delay in ms for the archiving task, so the first archive happens
     * 5000 ms after start() and each later one 5000 ms after the previous run ends.
     */
    static final int SENSOR_WINDOW_SAMPLE_INTERVAL = 5 * 1000;

    static final long WINDOW_TEMPORAL_LENGTH = 500;

    private final AtomicBoolean running = new AtomicBoolean();

    /**
     * Uptime in ms when the current window began; written by start() and the archiving thread and
     * read on each sensor event, hence atomic.
     */
    private final AtomicLong windowStartMills = new AtomicLong();

    private final SensorManager sensorManager;

    private final SensorRecorder firstSensorRecorder;

    private final SensorRecorder secondSensorRecorder;

    /**
     * Only recorders whose option bit was set at construction; stop(), resetChannels() and the
     * archiving task act on this list alone.
     */
    private final List<SensorRecorder> recorders = new ArrayList<>();

    /**
     * Stays null unless SensorFacade.registered was true at construction, and each use of it
     * checks for null first.
     */
    private SensorRecorder thirdSensorRecorder;

    /**
     * A fresh executor is created on each start() and shut down by stop().
     */
    private ScheduledExecutorService scheduledExecutor;

    /**
     * @param appContext Application context.
     * @param investigate passed on to each sensor recorder.
     */
    SensorStatsCollector(Context appContext, boolean investigate) {
        Logger.d(StringDecoder.decode(""), String.format(StringDecoder.decode(""), appContext, investigate));
        sensorManager = (SensorManager) appContext.getSystemService(StringDecoder.decode(""));
        firstSensorRecorder = new SensorRecorder(StringDecoder.decode(""), Sensor.TYPE_ACCELEROMETER, investigate);
        secondSensorRecorder = new SensorRecorder(StringDecoder.decode(""), Sensor.TYPE_GYROSCOPE, investigate);
        if (SensorFacade.registered) {
            thirdSensorRecorder = new SensorRecorder(StringDecoder.decode(""), Sensor.TYPE_MAGNETIC_FIELD, investigate);
        }
        // The mask is read once here; start() and dispatchEvent() read it again, so a later change
        // alters registration and routing but not this list.
        long dataTypes = SensorFacade.getOptionsMask();
        if ((dataTypes & 0x1000000000L) > 0L) {
            recorders.add(firstSensorRecorder);
        }

        if ((dataTypes & 0x10000000000L) > 0L) {
            recorders.add(secondSensorRecorder);
        }

        if (thirdSensorRecorder != null) {
            if ((dataTypes & 0x20000000000L) > 0L) {
                recorders.add(thirdSensorRecorder);
            }
        }
        running.set(false);
    }

    /**
     * DOWN maps to the gyroscope recorder's short window and UP to its long window; any other type
     * yields null.
     */
    EventData getSecondaryStats(TargetEvents.TargetEventType type) {
        switch (type) {
            case DOWN:
            return secondSensorRecorder.getShortWindow();
            case UP:
            return secondSensorRecorder.getLongWindow();
            default:
        }
        return null;
    }

    JSONArray getSecondaryJson() {
        return secondSensorRecorder.drainBatches();
    }

    /**
     * Does nothing unless running; otherwise unregisters each listed recorder, shuts down the
     * executor so no further archive runs start, resets the recorders, then clears the flag.
     */
    synchronized void stop() {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
        if (!running.get()) {
            return;
        }
        for (SensorRecorder recorder : recorders) {
            recorder.unregister(sensorManager, this);
        }
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
        }
        resetChannels();
        running.set(false);
    }

    /**
     * Gives null when no magnetic-field recorder was created, as well as for types other than DOWN
     * and UP.
     */
    EventData getThirdStats(TargetEvents.TargetEventType type) {
        if (thirdSensorRecorder == null) {
            return null;
        }
        switch (type) {
            case DOWN:
            return thirdSensorRecorder.getShortWindow();
            case UP:
            return thirdSensorRecorder.getLongWindow();
            default:
        }
        return null;
    }

    EventData getFirstStats(TargetEvents.TargetEventType type) {
        switch (type) {
            case DOWN:
            return firstSensorRecorder.getShortWindow();
            case UP:
            return firstSensorRecorder.getLongWindow();
            default:
        }
        return null;
    }

    void resetChannels() {
        for (SensorRecorder recorder : recorders) {
            recorder.reset();
        }
    }

    JSONArray getFirstJson() {
        return firstSensorRecorder.drainBatches();
    }

    /**
     * Resets the windows of the accelerometer and gyroscope recorders only; the magnetic-field
     * recorder's windows are left as they are.
     */
    public void clearDownUpStats() {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
        firstSensorRecorder.resetWindows();
        secondSensorRecorder.resetWindows();
    }

    synchronized void start() {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + sensorManager);
        // A second start() while running only logs, so sensors are not registered twice and no
        // extra executor is made.
        if (running.get()) {
            Logger.d(StringDecoder.decode(""), String.format(StringDecoder.decode(""), sensorManager));
            return;
        }
        long dataTypes = SensorFacade.getOptionsMask();
        if ((dataTypes & 0x1000000000L) > 0L) {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            firstSensorRecorder.register(sensorManager, this);
        }

        if ((dataTypes & 0x10000000000L) > 0L) {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            secondSensorRecorder.register(sensorManager, this);
        }
        if (thirdSensorRecorder != null) {
            if ((dataTypes & 0x20000000000L) > 0L) {
                Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                thirdSensorRecorder.register(sensorManager, this);
            }
        }
        CollectSensorWindowsRunnable runnable = new CollectSensorWindowsRunnable();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutor.scheduleWithFixedDelay(runnable, SENSOR_WINDOW_SAMPLE_INTERVAL, SENSOR_WINDOW_SAMPLE_INTERVAL, TimeUnit.MILLISECONDS);
        // Setting the window start after scheduling measures the first window from this moment,
        // and running becomes true only once registration and scheduling are done.
        windowStartMills.set(SystemClock.uptimeMillis());
        running.set(true);
    }

    /**
     * Returns true for any of the three handled sensor types even when its option bit is clear or
     * the magnetic recorder is absent, in which case the event is dropped; only other types give
     * false.
     */
    boolean dispatchEvent(int type, SensorEvent event, boolean added) {
        long dataTypes = SensorFacade.getOptionsMask();
        switch (type) {
            case Sensor.TYPE_GYROSCOPE:
            if ((dataTypes & 0x10000000000L) > 0L) {
                secondSensorRecorder.onSensorChanged(event, added);
            }
            return true;
            case Sensor.TYPE_ACCELEROMETER:
            if ((dataTypes & 0x1000000000L) > 0L) {
                firstSensorRecorder.onSensorChanged(event, added);
            }
            return true;
            case Sensor.TYPE_MAGNETIC_FIELD:
            if (thirdSensorRecorder == null) {
                return true;
            }
            if ((dataTypes & 0x20000000000L) > 0L) {
                thirdSensorRecorder.onSensorChanged(event, added);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Example: window started at uptime 10000; an event at 10300 gives delta 300 < 500, so
        // added is true, while one at 10700 gives 700 and added is false.
        long delta = SystemClock.uptimeMillis() - windowStartMills.get();
        boolean added = delta < WINDOW_TEMPORAL_LENGTH;
        int type = event.sensor.getType();
        boolean dispatched = dispatchEvent(type, event, added);
        // An event from a sensor type this class never routes is treated as a broken state and
        // thrown on the callback thread.
        if (!dispatched) {
            throw new IllegalStateException(StringDecoder.decode("") + type);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Gives null when no magnetic-field recorder was created.
     */
    JSONArray getThirdJson() {
        if (thirdSensorRecorder == null) {
            return null;
        }
        return thirdSensorRecorder.drainBatches();
    }

    /**
     * Archives the current window of every active recorder and starts a new one.
     */
    class CollectSensorWindowsRunnable implements Runnable {
        static String logPrefix;
        static String logTagName;

        static {
            initialise(false);
        }

        /**
         * Decodes the log strings used by this runnable.
         */
        public static void initialise(boolean strict) {
            // With strict set the non-strict path runs first and then the same two fields are
            // assigned again, so both calls end with the same values.
            if (strict) {
                initialise(false);
            }
            logTagName = StringDecoder.decode("");
            logPrefix = StringDecoder.decode("");
        }

        @Override
        public void run() {
            // An interrupted executor thread skips this run, leaving the current windows
            // unarchived and the start time unchanged.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            for (SensorRecorder rec : recorders) {
                Logger.d(logTagName, logPrefix + rec);
                rec.archiveAggregate();
            }
            // Resetting the start after archiving makes events in the next 500 ms count as the
            // opening of the new window.
            windowStartMills.set(SystemClock.uptimeMillis());
        }
    }
    private static String TAG;

    static {
        TAG = StringDecoder.decode("");
    }
}
