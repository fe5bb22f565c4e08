package com.qualevik.fido.client.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the FIDO client SDK's TaskExecutor (the SDK's core is not in the tree): only the members the SDK's present files call. */
public abstract class TaskExecutor<T> {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    protected abstract T doInBackground();

    protected void onPostExecute(T result) {
    }

    /** Runs doInBackground on a worker thread, then onPostExecute on the main thread. */
    public void execute() {
        executor.execute(() -> {
            T result = doInBackground();
            new Handler(Looper.getMainLooper()).post(() -> onPostExecute(result));
        });
    }
}
