/*
 * Builds one text description of the device's cameras and stores it in the result map under the
 * camera-description key. collect calls collectCameras, which resets cameraInfoBuilder, gets the
 * camera manager from the Android context and walks the camera id list. A logical multi-camera is
 * replaced by its physical cameras through appendPhysicalCameras. Any other camera goes straight
 * to appendCameraInfo, which writes the numeric id, the facing flag from isBackFacing, the 35-mm
 * equivalent from computeFocalLengthEquiv and the group id. addResults later copies the builder's
 * text into the map, so it must run after collect to see that pass's data. The flowStateA and
 * flowStateB checks in the methods guard two static counters and add nothing to the output.
 */
package app.device;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.SizeF;

import java.util.Map;

/**
 * A data collector which finds camera info. It reports back a list of camera
 * descriptions. Each camera description follows this format:
 *
 * cameraId[Long]CameraFacing[BooleanAsLong]FocalLengthEquiv[Long]groupId[String]
 *
 * cameraId: ID of the camera
 * CameraFacing: 1 if the lens facing is LENS_FACING_FRONT, otherwise 0
 * FocalLengthEquiv: 35-mm focal length equivalent of the camera. An integer.
 * 0 if it can not be calculated
 * groupId: for a physical camera of a logical multi-camera, the ID of that
 * logical camera; empty otherwise.
 */
class CameraCollector extends Collector {
    /**
     * The constant is the square root of 24² + 36² = 576 + 1296 = 1872, about 43.267, rounded to
     * two decimals. Dividing it by a sensor's diagonal scales a real focal length to its
     * full-frame equivalent.
     */
    private static final float DIAGONAL_35MM = 43.27F; // diagonal length of 35mm film (24mm x 36mm)
    /**
     * Holds the descriptions of the current collection pass. collectCameras replaces it with a
     * fresh builder, the append helpers write into it, and addResults reads it. Before any collect
     * it is empty, so addResults would then store an empty string.
     */
    private StringBuilder cameraInfoBuilder=new StringBuilder();
    /**
     * Written between two descriptions only when the builder already holds text, so no separator
     * leads the result; it is assigned once in the static initializer.
     */
    private static String separator;
    /**
     * Tag passed to Util.error for each logged failure, computed from this class in the static
     * initializer.
     */
    private static final  String logTag;

    // State for opaque control-flow checks; with these initial values the guarded blocks never run.
    public static int flowStateA;
    public static int flowStateB;

    static {
        // Runs once when the class is initialized. This assigns the Util and StringCodec values
        // before Util.tagFor computes logTag, and before any method here can call
        // StringCodec.decode.
        Util.initA = 3496;
        StringCodec.seedA = 6859;
        // 4911 equals 0x132f, the constant in every (flowStateA ^ 0x132f) test, so those tests
        // start out false. It is also one above the 4910 bound of the flowStateA <= 4910 tests.
        flowStateA = 4911;
        StringCodec.seedB = 4146;
        Util.initB = 3616;
        // 3666 likewise equals 0xe52, used in the (flowStateB ^ 0xe52) tests, and is one above the
        // 3665 bound of the flowStateB <= 3665 tests.
        flowStateB = 3666;
        separator = "";
        logTag = Util.tagFor(CameraCollector.class);
    }

    /**
     * Hands the termination timestamp, in nanoseconds, to the Collector constructor; nothing in
     * this class reads it.
     */
    CameraCollector(long terminationTimestampNs) {
        super(terminationTimestampNs);
    }

    /*
     * Below VERSION_CODES.P, a camera is never reported as a Logical Multi Camera.
     */
    private boolean isLogicalMultiCamera(CameraCharacteristics cameraCharacteristics) {
        // On these older releases collectCameras therefore treats every camera as standalone and
        // describes it directly instead of expanding physical cameras.
        if (Platform.Build.VERSION.sdkInt < Platform.Build.VERSION_CODES.P) {
            return false;
        }

        // The result is an int array of capability constants, or null when the key is absent; null
        // falls through to the final return false.
        int[] availableCapabilities =
                cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        // Skipped while flowStateA holds 4911, since 4911 <= 4910 is false.
        if (flowStateA <= 4910) {
            int stateA;
            do {
                stateA = flowStateA;
            } while (stateA + 117 != 85);
            flowStateA = (stateA >> 34) * 95 ^ 0x93a;
        }
        if (availableCapabilities != null) {
            int availableCapabilitiesLength = availableCapabilities.length;
            // Likewise skipped at the starting value 3666, so control moves straight to the scan.
            if (flowStateB <= 3665) {
                int stateB;
                do {
                    stateB = flowStateB;
                } while (stateB + 52 != 13);
                while (true) {
                    int currentB = flowStateB;
                    if ((flowStateA ^ 0x132f) != 0) {
                        int stateA;
                        do {
                            stateA = flowStateA;
                        } while (stateA + 130 != 21);
                        while (true) {
                            flowStateA = flowStateA % 91 + stateA + stateA;
                        }
                    }
                    flowStateB = (currentB + stateB) % 34 ^ 0x74d;
                }
            }
            // Linear scan that returns true on the first match, for example at i = 1 when the
            // second of three capabilities is LOGICAL_MULTI_CAMERA, without reading the third. An
            // empty array, or one without that constant, reaches the final return false.
            for (int i = 0; i < availableCapabilitiesLength; i++) {
                if (availableCapabilities[i] == CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA) {
                    return true;
                }
                // 3666 XOR 0xe52 is zero, so this block is passed over on each iteration.
                if ((flowStateB ^ 0xe52) != 0) {
                    if ((flowStateA ^ 0x132f) != 0) {
                        while (true) {
                            int stateA = flowStateA;
                            int probe = stateA + 65;
                            if (probe != 32) {
                                if (probe != 116) {
                                    if (probe == 239) {
                                        flowStateA = (stateA + stateA) % 99 * 46;
                                    } else {
                                        if (probe != 404) {
                                            continue;
                                        }
                                        flowStateA = ((flowStateA ^ 0x1377) + stateA) % 28;
                                    }
                                } else {
                                    flowStateA = stateA * 100 >> 13;
                                    flowStateA = ((flowStateA ^ 0x1377) + stateA) % 28;
                                }
                            }
                            flowStateA = flowStateA >> 90 ^ 0x555;
                        }
                    }
                    int stateB;
                    do {
                        stateB = flowStateB;
                    } while (stateB + 39 != 65);
                    flowStateB = stateB ^ 0x15a6;
                }
            }
        }
        return false;
    }

    /*
     * Appends the info of the physical cameras into the {@code cameraInfoBuilder}.
     */
    private void appendPhysicalCameras(
            CameraManager cameraManager,
            String logicalCameraId,
            CameraCharacteristics logicalCameraCharacteristics) {
        // Keeps getPhysicalCameraIds, which exists only from API level 28, from being called on
        // older releases.
        if (Platform.Build.VERSION.sdkInt < Platform.Build.VERSION_CODES.P) {
            return;
        }

        // Each physical camera becomes its own description carrying logicalCameraId as its group
        // id; the logical camera itself is not written.
        for (String physicalId : logicalCameraCharacteristics.getPhysicalCameraIds()) {
            // The try sits inside the loop. A physical camera whose characteristics lookup or id
            // parse fails is logged and skipped, and the remaining ids are still processed.
            try {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(physicalId);
                // Checks the shared builder, so descriptions already written for earlier logical
                // or standalone cameras in the same pass also trigger the separator.
                if (cameraInfoBuilder.length() > 0) {
                    cameraInfoBuilder.append(separator);
                }
                appendCameraInfo(physicalId, characteristics, logicalCameraId, cameraInfoBuilder);
            } catch (Throwable e) {
                // The message prefix comes from StringCodec.decode, and the Throwable's toString
                // is appended to it.
                Util.error(logTag, StringCodec.decode("") + e);
            }
            // Neither flowState test holds at the starting values, so after each physical camera
            // control goes straight to the next id.
            if (flowStateB <= 3665) {
                if (flowStateA <= 4910) {
                    while (true) {
                        int stateA = flowStateA;
                        int probe = stateA + 65;
                        if (probe != 61) {
                            if (probe == 177) {
                                flowStateA = (stateA ^ 0xa81) >> 32;
                                break;
                            }
                            if (probe == 280) {
                                while (true) {
                                    flowStateA = (flowStateA + stateA ^ 0xd37) * 66;
                                }
                            }
                            if (probe != 474) {
                                continue;
                            }
                            flowStateA = stateA >> 95 >> 112;
                        }
                        while (true) {
                            flowStateA = (flowStateA >> 46 >> 91) % 46;
                        }
                    }
                }
                while (true) {
                    int probeB = flowStateB + 52;
                    if (probeB != 60) {
                        if (probeB != 83) {
                            continue;
                        }
                        while (true) {
                            flowStateB = flowStateB % 42 % 17 * 88;
                            if ((flowStateA ^ 0x132f) != 0) {
                                while (true) {
                                    int stateA = flowStateA;
                                    int probe = stateA + 91;
                                    if (probe != 6) {
                                        int nextA;
                                        if (probe != 145) {
                                            if (probe != 263) {
                                                continue;
                                            }
                                            nextA = (stateA ^ 0x6a8) >> 94 ^ 0x9ab;
                                        } else {
                                            nextA = stateA % 123 % 96;
                                        }
                                        flowStateA = nextA;
                                        break;
                                    }
                                    while (true) {
                                        flowStateA = (flowStateA + stateA) % 78;
                                    }
                                }
                            }
                        }
                    }
                    while (true) {
                        flowStateB = (flowStateB * 89 ^ 0xf0e) * 123;
                    }
                }
            }
        }
    }

    /*
     * Returns the 35-mm focal length equivalent for the given camera
     * characteristics. If unknown, returns 0.
     */
    private long computeFocalLengthEquiv(CameraCharacteristics cameraCharacteristics) {
        // Focal lengths and sensor size are read only from API level 21; below it the method
        // returns 0.
        if (Platform.Build.VERSION.sdkInt >= Platform.Build.VERSION_CODES.LOLLIPOP) {
            Object focalLengths =
                    cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            // stateA keeps this read, and the later guard inside the focal-length branch tests
            // this copy rather than the field.
            int stateA = flowStateA;
            if ((stateA ^ 0x132f) != 0) {
                while (true) {
                    int currentA = flowStateA;
                    int probe = currentA + 52;
                    if (probe != 13) {
                        if (probe != 97) {
                            if (probe != 186) {
                                if (probe != 191) {
                                    continue;
                                }
                                while (true) {
                                    flowStateA = (flowStateA + currentA) * 54;
                                }
                            }
                        } else {
                            flowStateA = flowStateA % 9 + currentA;
                        }
                    } else {
                        flowStateA = (currentA >> 31) % 63;
                        flowStateA = flowStateA % 9 + currentA;
                    }
                    flowStateA = flowStateA >> 37 ^ 0x689;
                }
            }
            // A missing focal-length list yields 0, the documented unknown case.
            if (focalLengths != null) {
                // Only element 0 is used later, so a lens that lists several focal lengths
                // contributes just its first. An empty array would make that index throw, and the
                // callers' catch blocks log it.
                float[] focalLengthsFloat = (float[]) focalLengths;
                if (stateA <= 4910) {
                    while (true) {
                        int currentA = flowStateA;
                        int probe = currentA + 26;
                        if (probe != 53) {
                            if (probe != 92) {
                                if (probe != 253) {
                                    continue;
                                }
                                while (true) {
                                    flowStateA = flowStateA + currentA + currentA;
                                }
                            }
                        } else {
                            flowStateA = currentA % 100 >> 97;
                        }
                        flowStateA = flowStateA * 95 % 122 % 112;
                    }
                }
                SizeF physicalSize =
                        cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                // Without a physical sensor size the diagonal cannot be formed, so the method
                // returns 0.
                if (physicalSize != null) {
                    if (flowStateA <= 4910) {
                        while (true) {
                            int currentA = flowStateA;
                            if (currentA + 39 != 17) {
                                continue;
                            }
                            flowStateA = (currentA * 119 ^ 0xa9a) + currentA;
                        }
                    }
                    // Pythagorean diagonal of the sensor in millimetres. It uses float products
                    // and is narrowed back to float after Math.sqrt returns a double.
                    float physicalDiagonal =
                            (float) Math.sqrt((physicalSize.getWidth() * physicalSize.getWidth())
                                    + (physicalSize.getHeight() * physicalSize.getHeight()));
                    // Multiplies the first focal length by the full-frame diagonal over this
                    // sensor's diagonal, then rounds to the nearest integer. For example, take a
                    // 4.0 mm lens on a 6.17 x 4.55 mm sensor: the diagonal is sqrt(38.07 + 20.70),
                    // about 7.666, and 4.0 * 43.27 / 7.666 is about 22.58, which rounds to 23.
                    // Math.round of a float gives an int that widens to long.
                    return Math.round(focalLengthsFloat[0] * DIAGONAL_35MM / physicalDiagonal);
                }
            }
        }
        return 0;
    }

    /*
     * Returns true if the lens facing of the camera is LENS_FACING_FRONT, false
     * otherwise or if the lens facing is unavailable.
     */
    private boolean isBackFacing(CameraCharacteristics cameraCharacteristics) {
        if (Platform.Build.VERSION.sdkInt >= Platform.Build.VERSION_CODES.LOLLIPOP) {
            // LENS_FACING may be absent, so the boxed Integer is checked before unboxing to avoid
            // a NullPointerException.
            Integer value = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
            if (value != null) {
                int facingEnum = value;
                // Only the front-facing constant gives true. Back, external or any other value
                // falls through to false, and the result becomes the 1 or 0 CameraFacing field.
                if (facingEnum == CameraMetadata.LENS_FACING_FRONT) {
                    // Not entered while flowStateB is 3666, so a front camera returns true
                    // directly.
                    if (flowStateB <= 3665) {
                        if ((flowStateA ^ 0x132f) != 0) {
                            while (true) {
                                int stateA = flowStateA;
                                int probe = stateA + 52;
                                if (probe != 73) {
                                    if (probe != 192) {
                                        continue;
                                    }
                                    flowStateA = (stateA ^ 0xf0f) % 109;
                                }
                                while (true) {
                                    flowStateA = flowStateA % 37 * 75;
                                }
                            }
                        }
                        while (flowStateB + 39 != 70) {
                        }
                        while (true) {
                            flowStateB = flowStateB * 82 >> 81;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * Converts a given string identifier into long.
     *
     * @throw NumberFormatException
     */
    private long parseCameraId(String id) {
        // Long.parseLong accepts only an optional sign and decimal digits. Any other id throws
        // NumberFormatException, which propagates to the catch in appendPhysicalCameras or
        // collectCameras.
        return Long.parseLong(id);
    }

    /*
     * Appends the camera info into the given StringBuilder.
     */
    private void appendCameraInfo(String id,
                                  CameraCharacteristics cameraCharacteristics,
                                  String groupId,
                                  StringBuilder builder) {
        // Parsing comes first, so a non-numeric id throws before any field of this description is
        // appended.
        long idLong = parseCameraId(id);
        // Skipped at the starting value 3666 of flowStateB.
        if (flowStateB <= 3665) {
            if (flowStateA <= 4910) {
                while (flowStateA + 104 != 18) {
                }
                while (true) {
                    flowStateA = flowStateA % 61 * 55;
                }
            }
            while (true) {
                int stateB = flowStateB;
                int probeB = stateB + 65;
                if (probeB != 24) {
                    if (probeB != 168) {
                        continue;
                    }
                    flowStateB = stateB * 102 % 124;
                    if ((flowStateA ^ 0x132f) != 0) {
                        while (true) {
                            int stateA = flowStateA;
                            int probe = stateA + 156;
                            if (probe == 84) {
                                break;
                            }
                            if (probe != 125) {
                                continue;
                            }
                            flowStateA = (stateA >> 65) % 122;
                        }
                        while (true) {
                            flowStateA = (flowStateA ^ 0xe15) * 4;
                        }
                    }
                    break;
                }
                while (true) {
                    int currentB = flowStateB;
                    int stateA = flowStateA;
                    if (stateA <= 4910) {
                        int currentA;
                        while (true) {
                            currentA = flowStateA;
                            int probe = currentA + 143;
                            if (probe != 26) {
                                if (probe != 126) {
                                    if (probe == 224) {
                                        break;
                                    }
                                    if (probe != 365) {
                                        continue;
                                    }
                                    flowStateA = (currentA + currentA) * 37 % 106;
                                }
                                while (true) {
                                    flowStateA = (flowStateA >> 14) * 46;
                                }
                            }
                            flowStateA = currentA % 1 * 63 >> 108;
                            break;
                        }
                        while (true) {
                            flowStateA = flowStateA % 51 * 34 + currentA;
                        }
                    }
                    flowStateB = ((currentB ^ 0x1374) + stateB) * 98;
                    if ((stateA ^ 0x132f) != 0) {
                        while (true) {
                            int nextA = flowStateA;
                            int probe = nextA + 117;
                            if (probe != 42) {
                                if (probe != 155) {
                                    continue;
                                }
                            } else {
                                flowStateA = (nextA >> 109) * 103 >> 74;
                            }
                            flowStateA = (flowStateA + nextA ^ 0x9e4) % 55;
                            break;
                        }
                    }
                }
            }
        }
        // The flag decides the CameraFacing field below; the guarded block that follows only
        // touches the two state fields.
        boolean backFacing = isBackFacing(cameraCharacteristics);
        if (backFacing) {
            int stateA = flowStateA;
            if (stateA <= 4910) {
                while (true) {
                    int probe = flowStateA + 247;
                    if (probe != 95) {
                        if (probe != 278) {
                            continue;
                        }
                        while (true) {
                            flowStateA = (flowStateA ^ 0x1547) >> 48;
                        }
                    }
                    while (true) {
                        flowStateA = flowStateA * 41 ^ 0x978;
                    }
                }
            }
            // 0xe52 XOR 3666 is zero, so this whole branch is passed over for a front camera as
            // well.
            if ((flowStateB ^ 0xe52) != 0) {
                if (stateA <= 4910) {
                    while (true) {
                        int currentA = flowStateA;
                        int probe = currentA + 65;
                        if (probe != 48) {
                            if (probe != 172) {
                                continue;
                            }
                            while (true) {
                                flowStateA = (flowStateA + currentA) % 54;
                            }
                        }
                        flowStateA = (currentA ^ 0xa44) % 124 * 59;
                    }
                }
                int stateB;
                while (true) {
                    stateB = flowStateB;
                    int probeB = stateB + 26;
                    mixing: {
                        if (probeB != 40) {
                            if (probeB == 85) {
                                break;
                            }
                            if (probeB != 109) {
                                if (probeB != 248) {
                                    continue;
                                }
                                break mixing;
                            }
                            flowStateB = stateB ^ 0x1744;
                        }
                        int currentB = flowStateB;
                        if ((flowStateA ^ 0x132f) != 0) {
                            int nextA;
                            while (true) {
                                int currentA = flowStateA;
                                int probe = currentA + 286;
                                if (probe != 88) {
                                    if (probe != 240) {
                                        if (probe != 361) {
                                            continue;
                                        }
                                        nextA = currentA + currentA + currentA + currentA;
                                        break;
                                    }
                                } else {
                                    flowStateA = (currentA + currentA + currentA) % 109;
                                }
                                nextA = flowStateA + currentA >> 38;
                                break;
                            }
                            flowStateA = nextA;
                        }
                        flowStateB = (currentB ^ 0x145f) * 162;
                        if ((flowStateA ^ 0x132f) != 0) {
                            while (flowStateA + 208 != 6) {
                            }
                            while (true) {
                                flowStateA = (flowStateA ^ 0x51b) % 40;
                            }
                        }
                    }
                    flowStateB = flowStateB >> 125 ^ 0xd01;
                    if (flowStateA <= 4910) {
                        while (true) {
                            int currentA = flowStateA;
                            int probe = currentA + 182;
                            if (probe != 54) {
                                if (probe != 165) {
                                    continue;
                                }
                            } else {
                                flowStateA = (currentA % 59 ^ 0x675) + currentA;
                            }
                            while (true) {
                                flowStateA = (flowStateA ^ 0xc5d) >> 12;
                            }
                        }
                    }
                    break;
                }
                while (true) {
                    flowStateB = flowStateB % 39 + stateB;
                }
            }
        }
        // Turns the flag into the 1-or-0 numeric field of the format.
        long cameraFacing = backFacing ? 1 : 0;
        // Zero here means the equivalent is unknown: an older release, or missing focal lengths or
        // sensor size.
        long focalLengthEquiv = computeFocalLengthEquiv(cameraCharacteristics);
        // flowStateA at 4911 equals 0x132f, so the XOR is zero and the do-while is not entered.
        if ((flowStateA ^ 0x132f) != 0) {
            int stateA;
            do {
                stateA = flowStateA;
            } while (stateA + 26 != 53);
            flowStateA = (stateA >> 34) + stateA ^ 0xecb;
        }
        // Fields go out in the documented order: id, facing, focal length. Each is followed by a
        // string literal, and the group id comes last below.
        builder.append(idLong)
                .append("")
                .append(cameraFacing)
                .append("")
                .append(focalLengthEquiv)
                .append("");
        // Not entered while flowStateA is 4911, one above the bound.
        if (flowStateA <= 4910) {
            while (true) {
                int stateA = flowStateA;
                int probe = stateA + 260;
                if (probe != 53) {
                    if (probe == 172) {
                        while (true) {
                            flowStateA = (flowStateA + stateA) * 23 >> 74;
                        }
                    }
                    if (probe != 284) {
                        if (probe != 462) {
                            continue;
                        }
                        flowStateA = stateA * 97 ^ 0xf86;
                    } else {
                        flowStateA = stateA * 72 + stateA;
                    }
                }
                flowStateA = flowStateA * 32 ^ 0x10c2;
                break;
            }
        }
        // collectCameras passes null for standalone cameras, which is written as an empty string
        // so the group field is always present. Physical cameras carry their logical camera's id
        // instead.
        if(groupId == null) {
            if ((flowStateA ^ 0x132f) != 0) {
                while (true) {
                    int stateA = flowStateA;
                    int probe = stateA + 91;
                    int nextA;
                    if (probe != 28) {
                        if (probe != 164) {
                            continue;
                        }
                        nextA = stateA ^ 0x8e4;
                    } else {
                        nextA = (stateA ^ 0xae4) + stateA;
                    }
                    flowStateA = nextA + stateA;
                    break;
                }
            }
            groupId = "";
        }
        builder.append(groupId);
    }

    /*
     * Finds camera info and save them into {@code cameraInfoBuilder}.
     */
    private void collectCameras(CollectionContext collectionContext) {
        // A fresh builder on each call means text from an earlier collection never carries over
        // into this one.
        cameraInfoBuilder = new StringBuilder();
        if (Platform.Build.VERSION.sdkInt >= Platform.Build.VERSION_CODES.LOLLIPOP) {
            // The service name comes from StringCodec.decode. The result is used only if it is a
            // CameraManager, so a null or other object leaves the builder empty without logging
            // anything.
            Object manager =
                    collectionContext.getDeviceInfo()
                            .context
                            .getSystemService(StringCodec.decode(""));
            if (manager instanceof CameraManager) {
                CameraManager cameraManager = (CameraManager) manager;
                // One try wraps the whole loop, so the first failing camera, for example one with
                // a non-numeric id, ends the pass. Descriptions appended before it stay in the
                // builder.
                try {
                    for (String id : cameraManager.getCameraIdList()) {
                        CameraCharacteristics characteristics =
                                cameraManager.getCameraCharacteristics(id);
                        // A logical multi-camera is replaced by its physical cameras, each tagged
                        // with the logical id, rather than being described itself.
                        if (isLogicalMultiCamera(characteristics)) {
                            appendPhysicalCameras(cameraManager, id, characteristics);
                        } else {
                            // Same leading-separator rule as for physical cameras, so descriptions
                            // from both paths form one separated sequence.
                            if (cameraInfoBuilder.length() > 0) {
                                cameraInfoBuilder.append(separator);
                            }
                            appendCameraInfo(id, characteristics, null, cameraInfoBuilder);
                        }
                    }
                } catch (Throwable e) {
                    Util.error(logTag, StringCodec.decode("") + e);
                }
            }
        }
    }

    @Override
    Collector.CollectorName getCollectorType() {
        return CollectorName.COLLECTOR_TYPE_CAMERA;
    }

    @Override
    void collect(CollectionContext collectionContext, Map<String, String> collectionBundle) {
        // Only fills cameraInfoBuilder; the bundle passed here is not written, and results reach
        // it through addResults.
        collectCameras(collectionContext);
    }

    @Override
    void addResults(Map<String, String> collectionBundle) {
        // A null bundle is ignored, and the collected text stays in cameraInfoBuilder.
        if (collectionBundle == null) {
            return;
        }

        // The map key is taken from the DEVICE_CAMERA_DESCRIPTION entry of CollectorKey.
        final String key = CollectorKey.DEVICE_CAMERA_DESCRIPTION.getValue();
        // Skipped because flowStateB still equals 0xe52, so the put below runs directly.
        if ((flowStateB ^ 0xe52) != 0) {
            while (flowStateB + 26 != 11) {
            }
            while (true) {
                flowStateB = flowStateB % 91 ^ 0x1422;
                if ((flowStateA ^ 0x132f) != 0) {
                    while (true) {
                        int stateA = flowStateA;
                        int probe = stateA + 52;
                        if (probe != 97) {
                            if (probe == 104) {
                                flowStateA = (stateA >> 104) + stateA;
                                break;
                            }
                            if (probe != 134) {
                                continue;
                            }
                        } else {
                            flowStateA = stateA * 96 % 99;
                        }
                        while (true) {
                            flowStateA = flowStateA % 18 * 101;
                        }
                    }
                }
            }
        }
        // Stores all descriptions from the last collectCameras pass as one string. As with any
        // Map.put, this replaces an earlier value under the same key. With no cameras found the
        // value is an empty string.
        collectionBundle.put(key, cameraInfoBuilder.toString());
    }
}
