package com.lanlazo.misnapextractioncontroller;

import android.content.Context;
import android.content.res.Configuration;

import com.lanlazo.misnap.utils.Utils;

public class OrientationUtils {
    /**
     * Native orientations run from 0 to 3, and turning past 3 wraps back to 0.
     */
    private static final int MISNAP_ORIENTATION_COUNT = 4;

    /**
     * Converts a Camera rotation value to a MiSnapNative{Device, Document} orientation value
     * @param rotation - one of {0,90, 180, 270}
     */
    public static int cameraRotationToNativeOrientation(final int rotation){
        // Any value other than 90, 180 or 270, such as 45 or -90, maps to 0.
        switch (rotation) {
            case 90: return 1;
            case 180: return 2;
            case 270: return 3;
            case 0:
            default:
                return 0;
        }
    }

    /**
     * Converts a device orientation value to a MiSnapNative{Device, Document} orientation value
     * @param deviceRotation - one of {1, 8, 9}; any other value maps to 0
     */
    public static int deviceOrientationToNativeOrientation(final int deviceRotation){
        switch (deviceRotation){
            case 1: return 1;
            case 8: return 2;
            case 9: return 3;
            default:
                return 0;
        }
    }

    /**
     * Returns the device orientation
     *
     * @return MiSnap Orientation value corresponding to the device orientation.
     */
    public static int getDeviceOrientation(final Context context){
        // Device orientation is derived purely from the camera rotation degrees.
        final int uncorrectedRotationDegrees = Utils.getCameraRotationDegrees(context);
        final int deviceOrientation = cameraRotationToNativeOrientation(uncorrectedRotationDegrees);
        return deviceOrientation;
    }

    /**
     * Returns the direction the document needs to be traveling in.
     *
     * @return MiSnap Orientation value corresponding to the approximate document orientation
     * expected.
     */
    public static int getDocumentOrientation(final Context context, final int requestedOrientation) {
        final int uncorrectedRotationDegrees = Utils.getCameraRotationDegrees(context);
        int documentOrientation = cameraRotationToNativeOrientation(uncorrectedRotationDegrees);

        // Turn the document orientation one step further when the requested orientation
        // doesn't match a device held in portrait
        if(shouldRotateOrientation90(context, requestedOrientation)) {
            // Pre-increment, then wrap: 1 becomes 2, and 3 becomes 4 % 4 = 0.
            documentOrientation = ++documentOrientation % MISNAP_ORIENTATION_COUNT;
        }

        return documentOrientation;
    }

    private static boolean shouldRotateOrientation90(final Context context, final int requestedOrientation) {
        // A turn is needed only for requested orientation 2 or 3 while the device is held in
        // portrait.
        if ((2 == requestedOrientation || 3 == requestedOrientation)
                && Configuration.ORIENTATION_PORTRAIT == Utils.getDeviceBasicOrientation(context)) {
            return true;
        }
        return false;
    }

}
