package com.solberia.nbmobile.chooser;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gives a file path for a picked Uri.
 */
final class UriPathResolver {
	private static final String PICKED_DIRECTORY = "picked";

	private UriPathResolver() {
	}

	/**
	 * The file behind the Uri when the providers name one; otherwise its content is copied into
	 * the cache folder under its display name and that copy's path is returned (null when it
	 * cannot be read).
	 */
	static String getPath(Uri uri, Activity activity) {
		String path = ChooserPlugin.getRealPathFromURI(activity, uri);
		if (path != null && new File(path).canRead()) {
			return path;
		}
		File dir = new File(activity.getCacheDir(), PICKED_DIRECTORY);
		dir.mkdirs();
		File copy = new File(dir, new File(ChooserPlugin.getDisplayName(activity.getContentResolver(), uri)).getName());
		try (InputStream in = activity.getContentResolver().openInputStream(uri);
			 OutputStream out = new FileOutputStream(copy)) {
			if (in == null) {
				return null;
			}
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			return null;
		}
		return copy.getAbsolutePath();
	}
}
