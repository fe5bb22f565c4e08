/*
 * Exposes logging to the web layer as a Capacitor plugin. On load it first sets up the shared log
 * context with the app context. Each later log or setAppInfo call turns its JS object into a Gson
 * JsonObject, hands it to the shared LogDispatcher, then resolves the call with no data.
 */
package com.solberia.plugins.clientlogger;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import logger.LogContextHolder;
import logger.LogDispatcher;

@CapacitorPlugin(name = "ClientLogger")
public final class ClientLoggerPlugin extends Plugin {
    public static final String TAG = "ClientLogger";

    @Override
    public void load() {
        super.load();
        LogContextHolder.INSTANCE.init(bridge.getContext());
    }

    @PluginMethod
    public final void log(PluginCall call) {
        String target = call.getString("target");
        // A missing target is passed on as an empty string rather than null.
        if (target == null) {
            target = "";
        }
        JsonObject logData = JsonParser.parseString(call.getObject("logData").toString()).getAsJsonObject();

        LogDispatcher.INSTANCE.log(target, logData);

        call.resolve();
    }

    @PluginMethod
    public final void setAppInfo(PluginCall call) {
        JsonObject appInfo = JsonParser.parseString(call.getObject("appInfo").toString()).getAsJsonObject();

        LogDispatcher.INSTANCE.setAppInfo(appInfo);

        call.resolve();
    }
}
