package app.media;

import Y.ValidationRule;

import android.util.Range;
import android.util.Size;

import z.MediaFormats;

/**
 * Size-based adjustment for video properties.
 */
public class FormatUtil {

    /**
     * Returns a copy of the format with the new size and a bit rate
     * scaled to it.
     */
    public static MediaFormats.Format adjustSize(
            MediaFormats.Format format, Size newSize, Range<Integer> bitRates) {
        // Bit depth and frame rate are passed as both old and new values, so only the width and
        // height change affects the scaled bit rate.
        int newBitRate = ValidationRule.scaleBitrate(format.getBitrate(),
                format.getBitDepth(), format.getBitDepth(),
                format.getFrameRate(), format.getFrameRate(),
                newSize.getWidth(), format.getWidth(),
                newSize.getHeight(), format.getHeight(),
                bitRates);
        // Every field except size and bit rate is carried over unchanged.
        return MediaFormats.Format.create(format.getCodec(), format.getMediaType(),
                newBitRate, format.getFrameRate(), newSize.getWidth(),
                newSize.getHeight(), format.getProfile(), format.getBitDepth(),
                format.getChromaSubsampling(), format.getHdrFormat());
    }

    /**
     * Get first format in the list, if there is one.
     */
    public static MediaFormats.Format getFirstFormat(MediaFormats formats) {
        // Returns null for a null container or an empty list.
        if (formats != null && !formats.getFormats().isEmpty()) {
            return formats.getFormats().get(0);
        }
        return null;
    }

}
