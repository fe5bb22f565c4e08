// Stands in for the Adobe Experience Platform mobile SDK core, which no registry serves: keeps the configuration
// and registered extensions, and queues each tracked state or action with its context data as a hit once an app id
// is configured (hits before that are dropped, as the SDK drops them without a configuration).
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobileCore {
    /** One tracked call: a state or an action with its context data. */
    public static final class Hit {
        public final String type;
        public final String name;
        public final Map<String, String> contextData;

        Hit(String type, String name, Map<String, String> contextData) {
            this.type = type;
            this.name = name;
            this.contextData = contextData == null ? Collections.emptyMap() : new HashMap<>(contextData);
        }
    }

    private static Application application;
    private static LoggingMode logLevel = LoggingMode.ERROR;
    private static String appId;
    private static final List<Class<? extends Extension>> extensions = new ArrayList<>();
    private static final List<Hit> hits = Collections.synchronizedList(new ArrayList<>());
    private static boolean lifecycleRunning;

    private MobileCore() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    public static void configureWithAppID(String id) {
        appId = id;
    }

    public static void registerExtensions(List<Class<? extends Extension>> list, AdobeCallback<?> completion)
            throws InvalidInitException {
        if (application == null) throw new InvalidInitException();
        for (Class<? extends Extension> extension : list) {
            if (!extensions.contains(extension)) extensions.add(extension);
        }
        if (completion != null) completion.call(null);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        track("state", state, contextData);
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        track("action", action, contextData);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        lifecycleRunning = true;
    }

    public static void lifecyclePause() {
        lifecycleRunning = false;
    }

    private static void track(String type, String name, Map<String, String> contextData) {
        if (appId == null || appId.isEmpty() || !extensions.contains(Analytics.EXTENSION)) return;
        hits.add(new Hit(type, name, contextData));
    }

    /** The hits queued for the analytics server, oldest first. */
    public static List<Hit> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    public static String appId() {
        return appId;
    }
}
