package com.solberia.nbmobile.chooser;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stores TIFF files under a folder of the cache directory, one per image or PDF page.
 */
final class TiffFileStore {
	private TiffFileStore() {
	}

	/**
	 * Writes the TIFF as {mime type}_{index}_{time}.tiff; a rotation of 90, 180 or 270 degrees is
	 * recorded in the TIFF orientation tag.
	 */
	static File saveTiff(byte[] tiff, Activity activity, String dir, int index, String type, int rotation) throws IOException {
		File folder = new File(activity.getCacheDir(), dir);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("Unable to create " + folder);
		}
		setOrientation(tiff, rotation);
		File file = new File(folder, CacheDirectoryCleaner.prefix(type) + index + "_" + System.currentTimeMillis() + ".tiff");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(tiff);
		}
		return file;
	}

	private static void setOrientation(byte[] tiff, int rotation) {
		int orientation = rotation == 90 ? 6 : rotation == 180 ? 3 : rotation == 270 ? 8 : 1;
		ByteBuffer buffer = ByteBuffer.wrap(tiff).order(ByteOrder.LITTLE_ENDIAN);
		int ifd = buffer.getInt(4);
		int count = buffer.getShort(ifd) & 0xffff;
		for (int i = 0; i < count; i++) {
			int entry = ifd + 2 + i * 12;
			if ((buffer.getShort(entry) & 0xffff) == TiffEncoder.TAG_ORIENTATION) {
				buffer.putShort(entry + 8, (short) orientation);
			}
		}
	}
}
