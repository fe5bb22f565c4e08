package com.solberia.plugins.inappbrowser;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import com.solberia.hybrid.foundation.BasePlugin;
import com.solberia.hybrid.foundation.PluginRegistry;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

import app.config.SdkModule;

/**
 * This plugin opens external URLs in an in-app browser.
 * The open call takes a url, a target and options.
 */
@CapacitorPlugin(name =  "InAppBrowser" )
public class InAppBrowserPlugin extends BasePlugin {
    private InAppBrowserImpl implementation = new InAppBrowserImpl();
    private InAppBrowserController customLauncherImpl;

    @Override
    public void setUp() {
        this.implementation = new InAppBrowserImpl();
        this.customLauncherImpl = new InAppBrowserController(this.getBridge(), this.implementation);

        this.implementation.setEventListener((type, data, callbackCall) -> {
            onBrowserEvent(type, data, callbackCall);
        });
    }

    @Override
    public void load() {
        PluginRegistry.PluginRegistryCompanion registry = PluginRegistry.PluginRegistryCompanion;
        registry.register(SdkModule.IAB, this);
    }

    void onBrowserEvent(int type, JSObject data, PluginCall callbackCall) {
        switch (type) {
            case 1:
                this.notifyListeners("loadstart", data);
                break;
            case 2:
                this.notifyListeners("loadstop", data);
                break;
            case 3:
                this.notifyListeners("loaderror", data);
                break;
            case 4:
                this.notifyListeners("exit", data);
                this.customLauncherImpl.invokeOnClose();
                break;
            case 5:
                this.notifyListeners("message", data);
                break;
            case 6:
                Intent fileIntent = new Intent("android.intent.action.GET_CONTENT");
                fileIntent.addCategory("android.intent.category.OPENABLE");
                fileIntent.setType("*/*");
                this.startActivityForResult(callbackCall, Intent.createChooser(fileIntent, "Select File"), "handleActivityResult");
                break;
            case 7:
                this.notifyListeners("spanishAlert", data);
                break;
        }

    }

    @PluginMethod
    public void open(PluginCall call) {

        String url = call.getString("url");
        String target = call.getString("target");
        JSObject options = call.getObject("options");
        JSObject ret = new JSObject();

        String openUrl = this.implementation.openUrl(url, target, options, this.getBridge(), call);
        if (openUrl != null) {
            ret.put("value", openUrl);
            call.resolve(ret);
        }

    }

    @PluginMethod
    public void executeScript(PluginCall call) {
        this.implementation.executeScript(call);
    }

    @PluginMethod
    public void close(PluginCall call) {
        JSObject ret = new JSObject();
        ret.put("value", this.implementation.closeWebView());
        this.customLauncherImpl.notifyClosed();
        call.resolve(ret);
    }

    @ActivityCallback
    public void handleActivityResult(PluginCall call, ActivityResult result) {
        this.implementation.onFileChooserResult(result.getResultCode(), result.getResultCode(), result.getData());
    }
}
