/*
 * Runs Callables on a shared pool of ten daemon threads and waits for each result. Callers get the
 * task's value synchronously while the work runs off their own thread.
 */
package com.qualevik.sdk.crypto.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class TaskRunner {

    /**
     * Daemon threads let the process exit even while pool threads are still alive.
     */
    protected static ExecutorService executor = Executors.newFixedThreadPool(10, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread th = Executors.defaultThreadFactory().newThread(r);
            th.setDaemon(true);
            return th;
        }
    });

    public static Object execute(Callable callable) {
        Object result;
        try {
            result = executor.submit(callable).get();
        } catch (Exception e) {
            // Rethrows without wrapping or declaring it. A task's own failure arrives as the
            // ExecutionException from get, not as its cause.
            throw sneakyThrow(e);
        }
        return result;
    }

    /**
     * Takes the same steps as execute: submit, then block on get.
     */
    public static Object executeSync(Callable callable) {
        Object result;
        try {
            result = executor.submit(callable).get();
        } catch (Exception e) {
            throw sneakyThrow(e);
        };
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
