package com.solberia.nbmobile.chooser;

import android.content.Context;

import java.io.File;

/**
 * Clears the TIFF files that TiffFileStore keeps in the cache directory.
 */
final class CacheDirectoryCleaner {
	private CacheDirectoryCleaner() {
	}

	/**
	 * Deletes the files of the folder that were stored for one of the comma-separated mime types,
	 * or all of them when no type (or a wildcard) is given.
	 */
	static void clear(Context context, String dir, String mimeType) {
		File[] files = new File(context.getCacheDir(), dir).listFiles();
		if (files == null) {
			return;
		}
		boolean all = mimeType == null || mimeType.isEmpty() || mimeType.contains("*");
		for (File file : files) {
			boolean matches = all;
			if (!all) {
				for (String type : mimeType.split(",")) {
					matches |= file.getName().startsWith(prefix(type.trim()));
				}
			}
			if (matches) {
				file.delete();
			}
		}
	}

	/** The file-name prefix of a stored type: "image/jpeg" gives "image_jpeg_". */
	static String prefix(String type) {
		return (type == null ? "file" : type.replaceAll("[^A-Za-z0-9]", "_")) + "_";
	}
}
