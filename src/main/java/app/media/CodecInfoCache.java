/*
 * Creates encoders for a media item's MIME type and caches the MediaCodecInfo of the encoder
 * chosen for each type, so a repeat query skips creating a codec.
 */
package app.media;

import Z.CodecException;
import Z.ErrorCode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.util.LruCache;

import java.io.IOException;

/**
 * Cache of queried codec information.
 */
public final class CodecInfoCache {

    // MIME type -> codec info.
    private static final LruCache<String, MediaCodecInfo> infoCache
            = new LruCache<>(10);

    public static MediaCodec createEncoder(ErrorCode mediaItem) {
        return createEncoderForType(mediaItem.getMimeType());
    }

    private static MediaCodec createEncoderForType(String mimeType) {
        try {
            return MediaCodec.createEncoderByType(mimeType);
        } catch (IOException | IllegalArgumentException e) {
            // Both creation failures are rethrown as CodecException, which must be unchecked,
            // since neither method declares it.
            throw new CodecException(e);
        }
    }

    public static MediaCodecInfo getCodecInfo(
            ErrorCode mediaItem) {
        String mimeType = mediaItem.getMimeType();
        MediaCodecInfo result;
        // The cache holds at most 10 MIME types and evicts the least recently used one.
        synchronized (infoCache) {
            result = infoCache.get(mimeType);
        }
        if (result != null) {
            return result;
        }
        MediaCodec encoder = null;
        try {
            encoder = createEncoderForType(mimeType);
            result = encoder.getCodecInfo();
            synchronized (infoCache) {
                infoCache.put(mimeType, result);
            }
        } finally {
            // The encoder exists only to read its info and is released even when reading it
            // throws.
            if (encoder != null) {
                encoder.release();
            }
        }
        return result;
    }

}
