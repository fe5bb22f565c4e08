/*
 * Bridges a Capacitor web layer to the Adobe mobile SDK. load() sets up MobileCore with the host
 * application, an app ID read from resources and five extensions. trackState and trackAction then
 * forward a name and an optional flat string map built by mapFromJSON, and resolve the call with
 * no payload. The static pause and resume methods drive lifecycle sessions and can be called
 * without a plugin instance.
 */
package com.solberia.plugins.adobe;

import android.app.Application;


import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Extension;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@CapacitorPlugin(name = "AdobeAnalytics")
public class AdobeAnalyticsPlugin extends Plugin {

    /**
     * The application is handed to MobileCore before any configure or register call, and that
     * order is kept here.
     */
    @Override
    public void load() {

        Application application = getActivity().getApplication();
        MobileCore.setApplication(application);
        MobileCore.setLogLevel(LoggingMode.DEBUG);

        // Get adobe app ID from the string resources
        String adobeAppId = application.getString(R.string.adobe_analytics_app_id);

        // register extensions: Lifecycle, Signal, UserProfile, Analytics, Identity
        try {
            MobileCore.setApplication(application);
            MobileCore.configureWithAppID(adobeAppId);
            List<Class<? extends Extension>> extensions = new ArrayList<>();
            extensions.add(Lifecycle.EXTENSION);
            extensions.add(Signal.EXTENSION);
            extensions.add(UserProfile.EXTENSION);
            extensions.add(Analytics.EXTENSION);
            extensions.add(Identity.EXTENSION);
            MobileCore.registerExtensions(extensions, o -> {
                // using the appId to load remote configuration from the Adobe servers
                MobileCore.configureWithAppID(adobeAppId);
            });
        } catch (InvalidInitException exception) {
            // If registration throws InvalidInitException the method returns quietly, so no error
            // reaches the web layer and later tracking calls still go to MobileCore.
            return;
        }

    }

    /**
     * Reads "state" and the optional "data" object; a missing "state" key yields null, which is
     * passed on as it is, and the call is resolved without waiting for any SDK result.
     */
    @PluginMethod
    public void trackState(PluginCall call) {
        String state = call.getString("state");
        Map<String, String> map = null;
        JSONObject data = call.getObject("data");
        if (data != null) {
            map = mapFromJSON(data);
        }
        MobileCore.trackState(state, map);
        call.resolve();
    }

    /**
     * Works like trackState but reads "action" and calls MobileCore.trackAction.
     */
    @PluginMethod
    public void trackAction(PluginCall call) {
        String action = call.getString("action");
        Map<String, String> map = null;
        JSONObject data = call.getObject("data");
        if (data != null) {
            map = mapFromJSON(data);
        }
        MobileCore.trackAction(action, map);
        call.resolve();
    }

    /**
     * Flattens one level of a JSON object into String values through toString:
     * {"page":"home","count":3,"tags":["a"]} becomes page→"home", count→"3", tags→"[\"a\"]".
     * Nested objects keep their JSON text and JSON null becomes the text "null". Entry order
     * follows the HashMap, not the input.
     */
    private static Map<String, String> mapFromJSON(JSONObject jsonobj){
        if (jsonobj == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonobj.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            String stringValue = jsonobj.opt(key).toString();
            if (stringValue != null) {
                map.put(key, stringValue);
            }
        }
        return map;
    }

    /**
     * Pauses the current lifecycle session; being static, it needs no plugin instance.
     */
    public static void pause() {
        MobileCore.lifecyclePause();
    }

    /**
     * Sets the application again before starting a lifecycle session with no extra context data
     * (null).
     */
    public static void resume(Application application) {
        MobileCore.setApplication(application);
        MobileCore.lifecycleStart(null);
    }

}
