/*
 * Maps image formats to protobuf lite wire numbers, PNG 0 and JPEG 1; CodecConfig stores the
 * chosen number and forNumber maps numbers back.
 */
package com.lanlazo.misnap.controller.codec;

import com.google.protobuf.Internal;

public enum  ImageFormat implements Internal.EnumLite {
    PNG(0),
    JPEG(1),
    UNRECOGNIZED(-1);

    private static final Internal.EnumLiteMap<ImageFormat> internalValueMap;
    private final int number;

    static {
        internalValueMap = new Internal.EnumLiteMap<ImageFormat>() {
            @Override
            public ImageFormat findValueByNumber(int i) {
                return ImageFormat.forNumber(i);
            }
        };
    }

    private ImageFormat(int i) {
        this.number = i;
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        // UNRECOGNIZED has no wire number, so asking for one throws instead of returning -1.
        if (this != UNRECOGNIZED) {
            return this.number;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    public static ImageFormat forNumber(int i) {
        // Numbers other than 0 or 1, even -1, give null, not UNRECOGNIZED.
        if (i != 0) {
            if (i != 1) {
                return null;
            }
            return JPEG;
        }
        return PNG;
    }
}
