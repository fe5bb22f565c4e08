/*
 * Maps web-style orientation names onto Android requested orientations for one activity, and maps
 * display rotation back to those names. setOrientation locks the activity to a parsed name, and
 * unlockOrientation releases that lock. getCurrentOrientation reports the display's current
 * rotation as a name. updateOrientation only remembers the last value it was given, so callers can
 * tell when it changed.
 */
package app.orientation;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.view.Surface;

import androidx.appcompat.app.AppCompatActivity;

public class OrientationController {
    private AppCompatActivity activity;

    /**
     * Starts at 0, so a first call of updateOrientation(0) returns false.
     */
    private int lastOrientation;

    public OrientationController(AppCompatActivity target) {
        activity = target;
    }

    /**
     * Names not listed, including "portrait" and "portrait-primary", fall to portrait; for
     * example, "landscape-secondary" gives reverse landscape.
     */
    private int parseOrientation(String value) {
        switch (value) {
            default:
                return SCREEN_ORIENTATION_PORTRAIT;
            case "landscape":
            case "landscape-primary":
                return SCREEN_ORIENTATION_LANDSCAPE;
            case "portrait-secondary":
                return SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case "landscape-secondary":
                return SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case "any":
                return SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    /**
     * Any rotation outside the four Surface constants is reported as "portrait-primary".
     */
    private String orientationName(int rotation) {
        switch (rotation) {
            default:
            case Surface.ROTATION_0:
                return "portrait-primary";
            case Surface.ROTATION_90:
                return "landscape-primary";
            case Surface.ROTATION_180:
                return "portrait-secondary";
            case Surface.ROTATION_270:
                return "landscape-secondary";
        }
    }

    public String getCurrentOrientation() {
        return orientationName(activity.getDisplay().getRotation());
    }

    /**
     * Returns true only when the value differs from the one stored by the previous call, and
     * stores the new value.
     */
    public boolean updateOrientation(int orientation) {
        if (orientation != lastOrientation) {
            lastOrientation = orientation;
            return true;
        }
        return false;
    }

    public void setOrientation(String orientation) {
        int activityInfo = parseOrientation(orientation);
        activity.setRequestedOrientation(activityInfo);
    }

    public void unlockOrientation() {
        activity.setRequestedOrientation(SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
