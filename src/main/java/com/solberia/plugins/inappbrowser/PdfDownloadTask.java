package com.solberia.plugins.inappbrowser;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.getcapacitor.Bridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

/**
 * Downloads a file a browser page offers (params: url, file name) into the cache folder, with the
 * web view's cookies, and hands the file to the callback on the main thread.
 */
class PdfDownloadTask {
    interface Callback {
        void onDownloaded(File file);

        void onDownloadFailed(Exception error);
    }

    private Bridge bridge;
    private Callback callback;

    void setBridge(Bridge bridge) {
        this.bridge = bridge;
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    void execute(String[] params) {
        Handler main = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                File file = download(params[0], params[1]);
                main.post(() -> callback.onDownloaded(file));
            } catch (Exception e) {
                main.post(() -> callback.onDownloadFailed(e));
            }
        });
    }

    private File download(String url, String fileName) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        File file = new File(bridge.getContext().getCacheDir(), new File(fileName).getName());
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }
}
