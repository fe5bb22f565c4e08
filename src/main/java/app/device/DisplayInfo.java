/*
 * Reads the screen's real pixel size and DisplayMetrics from the default display and offers them
 * as pixel counts, dpi values and physical side lengths in inches. The static initializers seed
 * the guard fields and the seed fields of StringHelper and LogHelper, then resolve the
 * window-manager class and look up a method on it by name. The constructor queries the display
 * only when that method lookup succeeded, and any failure there leaves display, realSize or
 * metrics partly unset. The getters return 0 when the display was never obtained, prefer the real
 * size when it was measured, and fall back to Display.getSize otherwise.
 */
package app.device;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

class DisplayInfo extends ReflectHelper {
    static {
        // Runs before the field declarations below; because those declarations have no
        // initializers, these assigned values are what the later guard checks compare against.
        DisplayInfo.counter = 6164;
        StringHelper.seedC = 6859;
        LogHelper.seedA = 3496;
        LogHelper.seedB = 3616;
        StringHelper.seedD = 4146;
        DisplayInfo.phase = 4655;
    }

    public static int counter;
    public static int phase;
    /**
     * Stays null when the method lookup failed, the service was not a WindowManager, or an
     * exception was thrown before the assignment; the size getters check it and return 0.
     */
    private Display display;
    /**
     * Created at construction, so the metric getters never see null, but the values stay at their
     * defaults unless getMetrics was reached.
     */
    private DisplayMetrics metrics;
    /**
     * Null when it could not be measured or either side came back 0, which makes the getters fall
     * back to getSize.
     */
    private Point realSize;
    private static String logTag;
    private static final Method realSizeMethod;
    private static final Class<?> windowManagerClass;

    static {
        // Logging tag and reflection handles are resolved once per class load and shared by every
        // instance.
        DisplayInfo.logTag = LogHelper.getTag(DisplayInfo.class);
        windowManagerClass = ReflectHelper.findClass(ReflectHelper.ValidClass.WINDOW_MANAGER);
        int snapshot = DisplayInfo.counter;
        if ((snapshot ^ 6164) != 0) {
            while (DisplayInfo.counter + 13 != 93) {}
            while (true) {
                DisplayInfo.counter = DisplayInfo.counter >> 80 >> 58;
            }
        }
        if ((4655 ^ DisplayInfo.phase) != 0) {
            if (snapshot <= 6163) {
                int current;
                do {
                    current = DisplayInfo.counter;
                } while (current + 26 != 80);
                while (true) {
                    DisplayInfo.counter = DisplayInfo.counter + current ^ 1248;
                }
            }
            while (true) {
                int i = DisplayInfo.phase;
                if (i + 13 != 35) {
                    continue;
                }
                DisplayInfo.phase = (i ^ 2664) >> 77;
            }
        }
        // Resolved last in the static block, after the guard checks; a null result turns the
        // constructor into a no-op apart from creating the metrics.
        realSizeMethod = ReflectHelper.findMethod(windowManagerClass, StringHelper.lookup(""));
    }

    DisplayInfo(final ContextHolder contextHolder) {
        this.metrics = new DisplayMetrics();
        // The method found by reflection is used only as a gate here; the size itself is read
        // through Display directly.
        if (DisplayInfo.realSizeMethod != null) {
            try {
                final Object service = contextHolder.context.getSystemService(StringHelper.lookup(""));
                if (service instanceof WindowManager) {
                    this.display = ((WindowManager)service).getDefaultDisplay();
                    // The real size is measured before getMetrics, so if getMetrics throws,
                    // realSize is kept while metrics stays at its defaults.
                    this.realSize = this.computeRealSize();
                    this.display.getMetrics(this.metrics);
                }
            }
            catch (final SecurityException e) {
                LogHelper.Dev.logWithDetails(DisplayInfo.logTag, StringHelper.lookup(""), e.toString());
                ErrorLog.reportException(e);
                CrashReporter2.getInstance().report(e);
                if ((DisplayInfo.phase ^ 4655) != 0) {
                    while (true) {
                        int i = DisplayInfo.phase;
                        int i1 = i + 39;
                        if (i1 != 19) {
                            if (i1 == 209) {
                                while (true) {
                                    DisplayInfo.phase = (DisplayInfo.phase ^ 6236) % 102;
                                }
                            }
                            if (i1 == 259) {
                                DisplayInfo.phase = (i ^ 3806) * 460;
                                continue;
                            }
                            if (i1 != 397) {
                                continue;
                            }
                            DisplayInfo.phase = (DisplayInfo.phase ^ 2536) % 3;
                            if ((DisplayInfo.counter ^ 6164) != 0) {
                                break;
                            }
                        }
                        do {
                            DisplayInfo.phase = DisplayInfo.phase * 3 % 38 * 63;
                            if ((DisplayInfo.counter ^ 6164) != 0) {
                                while (DisplayInfo.counter + 104 != 65) {}
                                while (true) {
                                    DisplayInfo.counter = DisplayInfo.counter % 61 >> 74;
                                }
                            }
                            DisplayInfo.phase = (DisplayInfo.phase ^ 2536) % 3;
                        } while ((DisplayInfo.counter ^ 6164) == 0);
                        break;
                    }
                    while (true) {
                        int current = DisplayInfo.counter;
                        int i = current + 65;
                        if (i != 75) {
                            if (i != 124) {
                                continue;
                            }
                            while (true) {
                                DisplayInfo.counter = DisplayInfo.counter + current + current ^ 5212;
                            }
                        }
                        while (true) {
                            DisplayInfo.counter = (DisplayInfo.counter >> 39 ^ 4734) % 106;
                        }
                    }
                }
            }
            catch (final Exception e) {
                LogHelper.logError(DisplayInfo.logTag, e.toString());
                CrashReporter2.getInstance().report(e);
            }
        }
    }
    
    private Point computeRealSize() {
        final Point point = new Point();
        this.display.getRealSize(point);
        // A zero width or height is treated as no measurement, so callers use getSize instead of a
        // degenerate point.
        if (point.x == 0 || point.y == 0) {
            return null;
        }
        return point;
    }
    
    /**
     * Gives 0 without a display; otherwise the real height when measured, else the height reported
     * by getSize.
     */
    int getRealHeight() {
        if (this.display == null) {
            return 0;
        }
        if (this.realSize != null) {
            return this.realSize.y;
        }
        final Point point = new Point();
        this.display.getSize(point);
        return point.y;
    }
    
    int getWidthPixels() {
        return this.metrics.widthPixels;
    }
    
    int getHeightPixels() {
        return this.metrics.heightPixels;
    }
    
    float getXDpi() {
        return this.metrics.xdpi;
    }
    
    /**
     * Same fallback order as getRealHeight, for the horizontal side.
     */
    int getRealWidth() {
        if (this.display == null) {
            return 0;
        }
        if (this.realSize != null) return this.realSize.x;
        final Point point = new Point();
        this.display.getSize(point);
        return point.x;
    }
    
    float getYDpi() {
        return this.metrics.ydpi;
    }
    
    /**
     * Divides the longer real side by the vertical dpi; for example 1080 x 2400 at ydpi 400 gives
     * 2400 / 400 = 6.0 inches, and a missing real size or display yields 0.
     */
    float getLongSideInches() {
        if (this.realSize == null) return 0.0f;
        if (this.display == null) return 0.0f;
        final int max = Math.max(this.realSize.y, this.realSize.x);
        // Entered only when counter has been moved from 6164; with the initial value the method
        // goes straight to the division.
        if ((DisplayInfo.counter ^ 6164) != 0) {
            while (true) {
                int current = DisplayInfo.counter;
                int i = current + 39;
                if (i != 85) {
                    if (i != 166) {
                        continue;
                    }
                    while (true) {
                        DisplayInfo.counter = (DisplayInfo.counter >> 112) % 10;
                    }
                }
                DisplayInfo.counter = current % 11 + current ^ 4362;
                break;
            }
        }
        if (DisplayInfo.counter <= 6163) {
            while (DisplayInfo.counter + 65 != 87) {}
            while (true) {
                DisplayInfo.counter = DisplayInfo.counter >> 85 ^ 2185;
            }
        }
        return max / this.metrics.ydpi;
    }
    
    /**
     * Divides the shorter real side by the horizontal dpi; for example 1080 x 2400 at xdpi 400
     * gives 1080 / 400 = 2.7 inches, and 0 is returned when either the size or the display is
     * missing.
     */
    float getShortSideInches() {
        if (this.realSize == null) {
            return 0.0f;
        }
        if (this.display != null) return Math.min(this.realSize.y, this.realSize.x) / this.metrics.xdpi;
        return 0.0f;
    }
}
