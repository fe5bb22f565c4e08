package com.solberia.nbmobile.chooser;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates the file a camera shot is written to.
 */
final class ImageFileHelper {
	private ImageFileHelper() {
	}

	/**
	 * An empty JPEG_yyyyMMdd_HHmmss_*.jpg in the app's external pictures folder (the cache folder
	 * when there is no external storage).
	 */
	static File createImageFile(Activity activity) throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (storageDir == null) {
			storageDir = activity.getCacheDir();
		}
		if (!storageDir.exists() && !storageDir.mkdirs()) {
			throw new IOException("Unable to create " + storageDir);
		}
		return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
	}
}
