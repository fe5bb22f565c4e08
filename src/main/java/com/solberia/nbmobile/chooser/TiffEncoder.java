package com.solberia.nbmobile.chooser;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Encodes a bitmap as a baseline TIFF: one strip of uncompressed 8-bit RGB, little endian.
 */
final class TiffEncoder {
	static final int TAG_ORIENTATION = 274;
	private static final int ENTRIES = 11;

	private TiffEncoder() {
	}

	static byte[] encode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		int ifdOffset = 8;
		int ifdSize = 2 + ENTRIES * 12 + 4;
		int bitsOffset = ifdOffset + ifdSize;
		int dataOffset = bitsOffset + 6;
		int dataSize = pixels.length * 3;
		ByteBuffer out = ByteBuffer.allocate(dataOffset + dataSize).order(ByteOrder.LITTLE_ENDIAN);
		out.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(ifdOffset);
		out.putShort((short) ENTRIES);
		entry(out, 256, 4, 1, width);            // ImageWidth
		entry(out, 257, 4, 1, height);           // ImageLength
		entry(out, 258, 3, 3, bitsOffset);       // BitsPerSample 8,8,8
		entry(out, 259, 3, 1, 1);                // Compression: none
		entry(out, 262, 3, 1, 2);                // PhotometricInterpretation: RGB
		entry(out, 273, 4, 1, dataOffset);       // StripOffsets
		entry(out, TAG_ORIENTATION, 3, 1, 1);    // Orientation: top left
		entry(out, 277, 3, 1, 3);                // SamplesPerPixel
		entry(out, 278, 4, 1, height);           // RowsPerStrip
		entry(out, 279, 4, 1, dataSize);         // StripByteCounts
		entry(out, 284, 3, 1, 1);                // PlanarConfiguration: chunky
		out.putInt(0);
		out.putShort((short) 8).putShort((short) 8).putShort((short) 8);
		for (int pixel : pixels) {
			out.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel);
		}
		return out.array();
	}

	private static void entry(ByteBuffer out, int tag, int type, int count, int value) {
		out.putShort((short) tag).putShort((short) type).putInt(count);
		if (type == 3 && count == 1) {
			out.putShort((short) value).putShort((short) 0);
		} else {
			out.putInt(value);
		}
	}
}
