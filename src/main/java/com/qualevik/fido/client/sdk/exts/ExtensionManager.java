/*
 * Collects the extensions for one request in two phases and leaves the result in the injected
 * ExtensionStore. generateExtensions starts an ExtensionTask whose doInBackground calls every
 * request provider and merges each returned bundle into the store. onPostExecute then starts the
 * response handlers one at a time. runCurrentTask and nextTask chain them through callbacks, using
 * the shared taskIndex. Only after the last handler, or when there are none, is the store
 * persisted and the callback given null. handleResult feeds state processors' extensions into the
 * store, so the store must be set before either entry point is used.
 */
package com.qualevik.fido.client.sdk.exts;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;
import com.qualevik.fido.client.sdk.authMan.AuthRequest2;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.state.StateProcessor;
import com.qualevik.fido.client.sdk.util.TaskExecutor;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for managing all of the extensions used in a request.
 * The extension store and the data providers are supplied through the setters.
 * Data handlers can then be set to process any responses and create more extensions to send to the server.
 */
public class ExtensionManager implements ExtensionProcessor {

    private ExtensionStore extensionStore;
    private List<StateProcessor> states;
    private List<ExtensionProvider> requestTasks;
    private List<ExtensionHandler> responseTasks;

    /**
     * Index of the response handler now running; kept on the instance and reset to 0 each time a
     * handler chain starts.
     */
    private int taskIndex;

    /**
     * doInBackground produces the result and onPostExecute acts on it: a non-null result is an
     * ExtensionException that stopped the providers.
     */
    private class ExtensionTask extends TaskExecutor<Exception> {

        @Override
        protected Exception doInBackground() {
            if (requestTasks != null) {

                for (ExtensionProvider extensionProvider : requestTasks) {

                    try {
                        // setRegistrationBundle merges the provider's keys into the response
                        // extensions and, in ExtensionStoreImpl, drops request extensions with the
                        // same ids.
                        extensionStore.setRegistrationBundle(extensionProvider.createBundle(context, authRequest));
                    } catch (ExtensionException e) {
                        // An ExtensionException skips the remaining providers and becomes the task
                        // result, while any other exception is only logged and the loop moves on.
                        return e;
                    } catch (Exception e) {
                        LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Exception result) {
            // On failure the handlers are not run and nothing is persisted; the error goes
            // straight to the callback.
            if (result != null) {
                if (callback != null) {
                    callback.onResult(result);
                }
            } else {
                if (responseTasks != null && responseTasks.size() > 0) {
                    // Persistence and the success callback for this path happen in nextTask once
                    // the last handler finishes.
                    taskIndex = 0;
                    runCurrentTask(context, authRequest, callback);
                } else {
                    // With no handlers, persist now and report success as a null result.
                    extensionStore.persistExtensions(context);
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            if (callback != null) {
                // Cancellation is reported as a RuntimeException, not an ExtensionException.
                callback.onResult(new RuntimeException("Generate extensions task cancelled."));
            }
        }

        private final ExtensionResultCallback callback;
        private final AuthRequest authRequest;
        private final Context context;

        ExtensionTask(Context context, AuthRequest authRequest, ExtensionResultCallback callback) {
            this.context = context;
            this.authRequest = authRequest;
            this.callback = callback;
        }

    }

    /**
     * One asynchronous step of the handler chain. A success merges the bundle and advances. An
     * ExtensionException ends the chain without persisting. Other errors are logged and the chain
     * continues.
     */
    private void runCurrentTask(final Context context, final AuthRequest authRequest, final ExtensionResultCallback callback) {
        responseTasks.get(taskIndex).handle(context, authRequest, new ExtensionResultCallback2() {
            @Override
            public void onSuccess(Bundle result) {
                extensionStore.setRegistrationBundle(result);
                nextTask(context, authRequest, callback);
            }

            @Override
            public void onError(Exception exception) {
                if (exception instanceof ExtensionException) {
                    if (callback != null) {
                        callback.onResult(exception);
                    }
                } else {
                    LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(exception));
                    nextTask(context, authRequest, callback);
                }
            }
        });
    }

    private void nextTask(Context context, AuthRequest authRequest, ExtensionResultCallback callback) {
        // Example with two handlers: after handler 0 the index becomes 1 and handler 1 runs; after
        // it the index becomes 2, equals the size, and the store is persisted.
        taskIndex++;

        if (taskIndex == responseTasks.size()) {
            extensionStore.persistExtensions(context);
            if (callback != null) {
                callback.onResult(null);
            }
        } else {
            runCurrentTask(context, authRequest, callback);
        }
    }

    @Override
    public void generateExtensions(Context context, AuthRequest authRequest, ExtensionResultCallback callback) {

        // When the flag parses as true and a callback exists, success is reported at once with no
        // providers, handlers or persistence. With a null callback the task still runs.
        if (Boolean.parseBoolean(ExtensionManager2.getInstance().getString("com.qualevik.sdk.noDaonExts", "false")) && callback != null) {
            callback.onResult(null);
        } else {
            new ExtensionTask(context, authRequest, callback).execute();
        }
    }

    public void setStates(List<StateProcessor> states) {
        this.states = states;
    }

    @Override
    public void handleResult(Context context, AuthRequest2 authRequest) {

        // With ExtensionStoreImpl each setRequestExtensions call rebuilds the list, so with
        // several processors only the last processor's extensions remain.
        if (states != null && !Boolean.parseBoolean(ExtensionManager2.getInstance().getString("com.qualevik.sdk.noDaonExts", "false"))) {

            for (StateProcessor stateProcessor : states) {

                try {
                    Extension[] extensions = stateProcessor.process(context, authRequest);

                    extensionStore.setRequestExtensions(extensions);
                } catch (ExtensionException e) {
                    // Rethrown to the caller, so ExtensionException must be unchecked because this
                    // method declares nothing. Other exceptions are logged and the next processor
                    // runs.
                    throw e;
                } catch (Exception e) {
                    LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                }
            }
        }
    }

    /**
     * Allows the injection of the data request handlers that are to be used before initiating a request.
     *
     * @param requestTasks A List of Objects implementing the ExtensionProvider interface
     **/
    public void setRequestTasks(List<ExtensionProvider> requestTasks) {
        this.requestTasks = requestTasks;
    }

    @Override
    public Extension[] filterExtensions(Extension[] extensions) {
        // Drops every id starting with "com.qualevik". Null input, or nothing left after filtering,
        // yields null rather than an empty array.
        if (extensions == null) {
            return null;
        }

        List<Extension> filtered = new ArrayList<Extension>();
        for (Extension extension : extensions) {
            if (!extension.id.startsWith("com.qualevik")) {
                filtered.add(extension);
            }
        }
        if (filtered.isEmpty()) {
            return null;
        }

        return filtered.toArray(new Extension[filtered.size()]);
    }

    public void setExtensionStore(ExtensionStore extensionStore) {
        this.extensionStore = extensionStore;
    }

    public void setResponseTasks(List<ExtensionHandler> responseTasks) {
        this.responseTasks = responseTasks;
    }
}
