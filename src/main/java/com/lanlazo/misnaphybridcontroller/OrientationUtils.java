package com.lanlazo.misnaphybridcontroller;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.lanlazo.misnap.utils.Utils;

/**
 * Both Native and API interfaces of MiSnap use 0, 1, 2 and 3 to encode orientation.
 * <p>
 * However the encoding for these is subtly different in various APIs. For example in
 * Android camera2 0 represents the natural portrait orientation: In landscape mode
 * with SMART MAN cards the barcode is on the left.
 * <p>
 * In Native 0 represents the feature facing orientation. SMART MAN cards have the
 * feature on the right.
 * <p>
 * Likewise, a Dl image is 0 degrees when the Dl is feature up. The image itself
 * should be rotated 90 degrees clockwise to look like a normal image.
 * <p>
 * Barcode images are normal at 0 degrees, so no rotation is needed.
 * <p>
 * This utility class has methods to deal with generating the correct orientation
 * for these image formats from standard Android api inputs.
 */
public class OrientationUtils {
    /**
     * Orientations run from 0 to 3. This count is the modulus that brings 3 + 1 back to 0.
     */
    private static final int MISNAP_ORIENTATION_COUNT = 4;

    /**
     * Converts CameraX's notion of orientation in degrees to MiSnap's orientation
     * type where orientation is 0, 1, 2 or 3.
     * <p>
     * MiSnap's orientation is relative to feature front for documents, whereas
     * CameraX's orientation type of 0, 90, 180 or 270 is relative to the natural
     * video image orientation of the device.
     *
     * @param rotationDegrees camera rotation in degrees relative to feature front.
     * @return Orientation converted to MiSNAP's Native orientation type
     */
    public static int cameraRotationToNativeOrientation(int rotationDegrees) {
        int orientation = 0; // Default is potrait

        // Only exact multiples of 90 from 0 to 270 are mapped, each to degrees / 90. Any other
        // value, such as -90, 360 or 45, leaves the portrait default of 0.
        switch (rotationDegrees) {
            case 0:
                orientation = 0;
                break;
            case 90:
                orientation = 1;
                break;
            case 180:
                orientation = 2;
                break;
            case 270:
                orientation = 3;
                break;
            default:
                break;
        }
        return orientation;
    }

    /**
     * Converts Android's screen orientation to MiSnap's orientation
     * type where orientation is 0, 1, 2 or 3.
     * <p>
     * MiSnap's orientation is relative to feature front for documents.
     *
     * @param deviceBasicOrientation the screen orientation (ActivityInfo.SCREEN_ORIENTATION_*)
     * @return Orientation converted to MiSNAP's Native orientation type
     */
    public static int deviceOrientationToNativeOrientation(int deviceBasicOrientation) {
        int orientation = 0;

        // Native 0 is landscape and 1 is portrait. Constants other than the four fixed ones, such
        // as sensor or unspecified orientations, fall to 0 and so read the same as landscape.
        switch (deviceBasicOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                orientation = 0;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                orientation = 1;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                orientation = 2;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                orientation = 3;
                break;
            default:
                break;
        }
        return orientation;
    }

    /**
     * The Bardcode Module counts orientation in degrees
     * of rotation of image relative to when the user
     * is naturally looking directly at the feature of the
     * document.
     * <p>
     * This is the MiSnap Native Orientation, where 0 is
     * no rotation, 1 is rotated 90 degrees clockwise,
     * 2 is upside down and 3 rotated counter clockwise.
     * <p>
     * 0 will always represent the orientation with the feature
     * facing you.
     * <p>
     * This method calculates the orientation when you align
     * the barcode feature of a Smart Man like screen with
     * the portrait edges of the image. If you have a Smart Man screen
     * rotated 90 degrees left, this orientation will be 0.
     * <p>
     * The Bardcode Module assumes that 0 documents have a line of
     * barcodes of the bottom.
     *
     * @param context android context
     * @return the orientation of the device relative to the document
     */
    public static int getBarcodeDeviceOrientation(Context context) {
        // Unlike the Dl variant, this returns the Utils value unchanged. It does not go through
        // cameraRotationToNativeOrientation or deviceOrientationToNativeOrientation, so callers
        // get whatever encoding Utils uses.
        return Utils.getDeviceBasicOrientation(context);
    }

    /**
     * The Bardcode Module counts orientation in degrees
     * of rotation of image relative to when the user
     * is naturally looking directly at the feature of the
     * document.
     * <p>
     * This is the MiSnap Native Orientation, where 0 is
     * no rotation, 1 is rotated 90 degrees clockwise,
     * 2 is upside down and 3 rotated counter clockwise.
     * <p>
     * 0 will always represent the orientation with the feature
     * facing you.
     * <p>
     * This method calculates the orientation when you align
     * the barcode feature of a Smart Man like screen with
     * the portrait edges of the image. If you have a
     * Smart Man screen rotated 90 degrees left, this orientation
     * will be 3.
     * <p>
     * The Barcode Module assumes that 0 documents have a line of
     * barcodes of the bottom.
     * <p>
     * This method always returns either 1 or 2. API Barcode Interface
     * only accepts these values.
     * <p>
     *
     * @param context             android context
     * @param documentOrientation the orientation of the document
     *                            relative to the device
     */
    public static int getBarcodeDocumentOrientation(Context context, int documentOrientation) {
        int orientation = 0; // Default is potrait

        // This is the same test as shouldRotateOrientation90. A document that gets 1 here is the
        // one whose Dl orientation gets the extra step, so keep both conditions in step with each
        // other.
        if ((Utils.getDeviceBasicOrientation(context) == 1) &&
                (documentOrientation == 2 || documentOrientation == 3)) {
            // Rotate the document orientation if the device basic orientation is 1
            // and the documentOrientation is 2 or 3.
            orientation = 1;
        } else {
            // Every case that is not rotated ends here, including documents at 0 or 1 and any
            // device basic orientation other than 1.
            orientation = 2;
        }

        return orientation;
    }

    /**
     * The Dl Module counts orientation in degrees
     * of rotation of image relative to when the user
     * is naturally looking directly at the feature of the
     * document.
     * <p>
     * This is the MiSnap Native Orientation, where 0 is
     * no rotation, 1 is rotated 90 degrees clockwise,
     * 2 is upside down and 3 rotated counter clockwise.
     * <p>
     * 0 will always represent the orientation with the feature
     * facing you.
     * <p>
     * This method calculates the orientation when you align
     * the barcode feature of a Smart Man like screen with
     * the portrait edges of the image. If you have a Smart Man screen
     * rotated 90 degrees left, this orientation will be 0.
     * <p>
     * The Bardcode Module assumes that 0 documents have a line of
     * barcodes of the bottom.
     *
     * @param context android context
     * @return the orientation of the device relative to the document
     */
    public static int getDlDeviceOrientation(Context context) {
        // The result depends on the camera rotation, not the screen orientation, so it can differ
        // from getBarcodeDeviceOrientation on the same device.
        return cameraRotationToNativeOrientation(Utils.getCameraRotationDegrees(context));
    }

    /**
     * Calculates the Dl documentOrientation relative to the devices orientation.
     * <p>
     * The camera rotation is converted to the Native orientation and,
     * when {@link #shouldRotateOrientation90(Context, int)} holds, it is
     * advanced by one step (90 degrees clockwise).
     *
     * @param context             android context
     * @param documentOrientation the orientation of the document
     *                            relative to the device
     */
    public static int getDlDocumentOrientation(Context context, int documentOrientation) {
        int orientation = 0; // Default is potrait

        // Start from the camera's image orientation.
        orientation = cameraRotationToNativeOrientation(Utils.getCameraRotationDegrees(context));

        // Rotate one more step, wrapping around the orientation count.
        if (shouldRotateOrientation90(context, documentOrientation)) {
            // With a camera rotation of 270 degrees the start value is 3, so the step gives 4 and
            // the modulus wraps it to 0. A camera rotation of 0 gives 0 + 1 = 1. The start value
            // is always 0 to 3, so the result never goes negative.
            orientation = orientation + 1;
            orientation = orientation % MISNAP_ORIENTATION_COUNT;
        }

        return orientation;
    }

    /**
     * Looks at the device ondeviceOrientation and calculates
     * if the documentOrientation is 90 degrees to the left when you
     * look at the screen.
     *
     * @param context             android context
     * @param documentOrientation the orientation of the document
     * @return true if it looks 90 degrees left
     */
    public static boolean shouldRotateOrientation90(Context context, int documentOrientation) {
        // The document orientation is tested first, so Utils.getDeviceBasicOrientation is not
        // called when the document orientation is 0, 1 or any other value.
        if ((documentOrientation == 2 || documentOrientation == 3) &&
                (Utils.getDeviceBasicOrientation(context) == 1)) {
            return true;
        } else {
            return false;
        }
    }
}
