/*
 * Turns an activity's touch events into JSON gestures, one array of samples per pointer. A down
 * event opens an array in activePointers under the pointer id. Each move appends samples to every
 * open pointer still present in the event. An up event moves that pointer's array into
 * finishedGestures, and a cancel drops all open arrays. Callers collect finished gestures with
 * drainGestures or discard them with clearFinished. finishedGestures is locked on itself, while
 * activePointers is reached only through recordEvent.
 */
package app.sensing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listen for all touch events of an activity, and their history, and
 * collect them as JSON gestures.
 */
class TouchRecorder {
	public static int flowGuard = 6810;
	public static int flowCounter;
	private static String logTag;
	/**
	 * Completed gestures in the order their pointers lifted; every read and write of this list
	 * holds its monitor.
	 */
	private final List<JSONArray> finishedGestures = new ArrayList<>();
	/**
	 * Open gestures keyed by pointer id; insertion order means moves are appended in the order the
	 * pointers went down.
	 */
	private final Map<Integer, JSONArray> activePointers = new LinkedHashMap<>();
	/**
	 * Read once at construction, so a later rotation is not reflected in putContextInfo.
	 */
	private final int orientation;
	private final Context context;
	/**
	 * While true, recordEvent drops every event, so a pointer that went down while paused has no
	 * open array and its later up is ignored.
	 */
	private boolean paused;

	/**
	 * Initialize a recorder to save info on an {@link Activity}
	 */
	TouchRecorder(final Context context) {
		Logger.d(BindingRegistry.xorDecode(""), BindingRegistry.xorDecode("") + context);
		this.context = context;
		this.orientation = context.getApplicationContext().getResources().getConfiguration().orientation;
	}

	static {
		BindingRegistry.phaseCounter = 4388;
		flowCounter = 5275;
		BindingRegistry.tickCount = 4146;
		logTag = BindingRegistry.xorDecode("");
	}

	void recordEvent(final MotionEvent event) {
		if (paused) {
			Logger.d(BindingRegistry.xorDecode(""), BindingRegistry.xorDecode(""));
			return;
		}
		Logger.d(BindingRegistry.xorDecode(""), BindingRegistry.xorDecode("") + event);
		// The action index names the pointer that went down or up; move events ignore it because
		// updateActivePointers walks all open pointers.
		final int actionIndex = event.getActionIndex();
		final int action = event.getActionMasked();
		final int pointerId = event.getPointerId(actionIndex);

		// The touch recorder records and formats the touch input events start, move, and end events
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second down for an id that is already open replaces its array, and the earlier
				// samples are lost.
				final JSONArray sequence = new JSONArray();
				addSamples(sequence, event, actionIndex);
				activePointers.put(pointerId, sequence);
				break;
			case MotionEvent.ACTION_MOVE:
				updateActivePointers(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				finishPointer(event, pointerId, actionIndex);
				break;
			case MotionEvent.ACTION_CANCEL:
				// Only open gestures are discarded; finished ones stay available to drainGestures.
				activePointers.clear();
				break;
			default:
				Logger.w(BindingRegistry.xorDecode(""), BindingRegistry.xorDecode("") + event);
				break;
		}
	}

	/**
	 * Samples go oldest first: a move carrying three batched history entries appends four arrays.
	 * On a JSONException, samples already put stay and the rest of this event is skipped.
	 */
	private void addSamples(final JSONArray sequence, final MotionEvent event,
			final int pointerIndex) {
		try {
			// Historical samples batched into this event come first, then the current one
			for (int h = 0; h < event.getHistorySize(); h++) {
				sequence.put(LocationJsonBuilder.buildLocationArray(
						event.getHistoricalPressure(pointerIndex, h),
						event.getHistoricalSize(pointerIndex, h),
						event.getHistoricalTouchMajor(pointerIndex, h),
						event.getHistoricalTouchMinor(pointerIndex, h),
						event.getHistoricalX(pointerIndex, h),
						event.getHistoricalY(pointerIndex, h),
						event.getHistoricalEventTime(h)
				));
			}
			sequence.put(LocationJsonBuilder.buildLocationArray(
					event.getPressure(pointerIndex),
					event.getSize(pointerIndex),
					event.getTouchMajor(pointerIndex),
					event.getTouchMinor(pointerIndex),
					event.getX(pointerIndex),
					event.getY(pointerIndex),
					event.getEventTime()
			));
		} catch (final JSONException e) {
			Logger.w(BindingRegistry.xorDecode(""), String.format(
					BindingRegistry.xorDecode(""), event,
					e.getMessage()));
		}
	}

	/**
	 * Writes pixel size and dpi, then physical size in inches, and writes nothing if the service
	 * is not a WindowManager.
	 */
	@SuppressLint("ObsoleteSdkInt")
	private void putDisplayMetrics(final JSONObject onto) {
		WindowManager wm = null;

		final Object srv = context.getSystemService(BindingRegistry.xorDecode(""));
		if (srv instanceof WindowManager) {
			wm = (WindowManager) srv;
		}
		if (wm == null) {
			return;
		}

		final Display display = wm.getDefaultDisplay();
		final DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		JsonRounding.putQuietly(onto, BindingRegistry.xorDecode(""), metrics.widthPixels);
		JsonRounding.putQuietly(onto, BindingRegistry.xorDecode(""), metrics.heightPixels);
		JsonRounding.putQuietly(onto, BindingRegistry.xorDecode(""), metrics.xdpi);
		JsonRounding.putQuietly(onto, BindingRegistry.xorDecode(""), metrics.ydpi);

		// Physical screen size from the real pixel size and the dpi
		{
			final Point size = new Point();
			display.getRealSize(size);
			// The longer side is always called height, so a landscape real size of 2400x1080 still
			// gives width 1080 and height 2400.
			final int height = Math.max(size.y, size.x);
			final int width = Math.min(size.y, size.x);
			// Int divided by float gives inches, for example 1080 / 400 dpi = 2.7.
			JsonRounding.putQuietly(onto, "", width / metrics.xdpi);
			JsonRounding.putQuietly(onto, "", height / metrics.ydpi);
		}
	}

	private void finishPointer(final MotionEvent event, final int pointerId,
			final int pointerIndex) {
		// Removing first frees the id for the next down; an up with no open array, such as one
		// after a cancel, is ignored.
		final JSONArray gesture = activePointers.remove(pointerId);
		if (gesture != null) {
			// The up event's own samples close the gesture before it becomes visible to
			// drainGestures.
			addSamples(gesture, event, pointerIndex);
			synchronized (finishedGestures) {
				finishedGestures.add(gesture);
			}
		}
	}

	private void updateActivePointers(final MotionEvent event) {
		for (final Map.Entry<Integer, JSONArray> entry : activePointers.entrySet()) {
			final JSONArray gesture = entry.getValue();
			if (gesture != null) {
				final int index = event.findPointerIndex(entry.getKey());
				// findPointerIndex gives -1 when the pointer is not part of this move event, and
				// such a pointer gets no samples.
				if (index != -1) {
					addSamples(gesture, event, index);
				}
			}
		}
	}

	/**
	 * Get all gestures the recorder has seen since the last call.
	 * <p>
	 * May make future calls to {@link #drainGestures} return {@code null}.
	 *
	 * @return array of one or more formatted gestures, or {@code null} if none available
	 */
	JSONArray drainGestures(final boolean andDelete) {
		synchronized (finishedGestures) {
			// An empty list yields null rather than an empty array.
			if (finishedGestures.isEmpty()) {
				return null;
			}

			final JSONArray dest = new JSONArray();
			for (final JSONArray g : finishedGestures) {
				// Gesture arrays are shared, not copied; without andDelete, the next call returns
				// the same gestures again.
				dest.put(g);
			}
			if (andDelete) {
				finishedGestures.clear();
			}
			return dest;
		}
	}

	void setPaused(final boolean newState) {
		this.paused = newState;
	}

	/**
	 * Remove any finished gestures and return to an empty state
	 */
	void clearFinished() {
		synchronized (finishedGestures) {
			finishedGestures.clear();
		}
	}

	void putContextInfo(final JSONObject onto) {
		// For an Activity context its class name is written; otherwise the top running task's
		// activity is used.
		if (context instanceof Activity) {
			JsonRounding.putQuietly(onto, BindingRegistry.xorDecode(""), context.getClass().getCanonicalName());
		} else {
			final Object srv = context.getSystemService(BindingRegistry.xorDecode(""));

			final ActivityManager am = srv instanceof ActivityManager ? (ActivityManager) srv : null;

			final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			String topActivity = null;
			if (!tasks.isEmpty()) {
				final String key = BindingRegistry.xorDecode("");
				if (tasks.get(0).topActivity != null) {
					topActivity = tasks
							.get(0).topActivity.getClassName();
				}
				// The key is still written when the top activity is null, but nothing is written
				// when the task list is empty.
				JsonRounding.putQuietly(onto, key, topActivity);
			}
		}

		// Orientation is written in both branches.
		JsonRounding.putQuietly(onto, BindingRegistry.xorDecode(""), orientation);
	}
}
