/*
 * Serves HTTP requests from the web layer as a Capacitor plugin. It turns each call's url, params,
 * headers and data into NetworkRequestArguments and hands them, with the call itself, to a
 * RetrofitNetworkWrapper. setUp builds that wrapper once, either after initializing the native
 * network stack from plugin and app config, or from an HttpApi taken from the service locator.
 * POST requests pick a body encoding from the Content-Type header. On reload, a bundled
 * http-patch.js script is run in the WebView on the main thread.
 */
package com.solberia.capacitor.http;

import app.config.SharedConfig;
import app.config.SdkModule;
import app.logging3.FanOutLogger;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.solberia.capacitor.http.RetrofitNetworkWrapper.NetworkRequestArguments;
import com.solberia.hybrid.foundation.BasePlugin;
import com.solberia.hybrid.foundation.AppConfig;
import com.solberia.hybrid.foundation.PluginRegistry;
import com.solberia.network.ServiceLocator;
import com.getcapacitor.JSObject;
import com.getcapacitor.JSValue;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginConfig;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@CapacitorPlugin(name = "FTHttp")
public class FTHttpPlugin extends BasePlugin {

    /**
     * Request code sent with the POST_NOTIFICATIONS permission request.
     */
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 101;
    /**
     * Guards setUp so initPlugin runs at most once per plugin instance.
     */
    boolean isInitialized = false;
    /**
     * Set by initPlugin; setUp must have run before any request method, since each one calls into
     * it.
     */
    private RetrofitNetworkWrapper wrapper;

    /**
     * Appends each param as key=value, URL-encoded in UTF-8. The first param starts with "?" if
     * the url has no "?" yet, otherwise with "&". Example: url "/a?b=1" with params {c: "d e"}
     * gives "/a?b=1&c=d+e", and url "/a" with {x: "1", y: "2"} gives "/a?x=1&y=2". An empty params
     * object returns the url unchanged.
     */
    private String addQueryStringToUrl(String url, JSObject qsParamsData) {
        // Add any params to the query string if they exist
        if (qsParamsData.keys().hasNext()) {
            StringBuilder qsBuilder = new StringBuilder();
            boolean originalUrlHasQueryString = url.contains("?");
            Iterator<String> qsParamsIterator = qsParamsData.keys();
            while (qsParamsIterator.hasNext()) {
                String key = qsParamsIterator.next();
                String value = qsParamsData.getString(key);

                // URLEncode the key and values
                try {
                    // If encoding throws, the raw strings are used; a failure on the value still
                    // keeps the key already encoded on the line above.
                    key = URLEncoder.encode(key, "UTF-8");
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (Exception e) {
                    // Errors can be ignored; unencoded values will be used instead
                }

                // Append the & if not first param
                qsBuilder.append(qsBuilder.length() == 0 && !originalUrlHasQueryString ? "?" : "&").append(key).append("=").append(value);
            }
            url = url + qsBuilder;
        }
        return url;
    }

    /**
     * Reads url (default empty), headers and params (default empty objects) from the call and
     * folds the params into the url. A JSValue over the call's "data" field is attached only for
     * DELETE, PATCH, POST and PUT; every other method gets a null body.
     */
    private NetworkRequestArguments createRequest(PluginCall call, String httpMethod) {
        String url = call.getString("url", "");
        JSObject headers = call.getObject("headers", new JSObject());
        JSObject qsParams = call.getObject("params", new JSObject());
        url = addQueryStringToUrl(url, qsParams);

        JSValue javaScriptObject = null;
        if (httpMethod.equals("DELETE") || httpMethod.equals("PATCH") || httpMethod.equals("POST") || httpMethod.equals("PUT")) {
            javaScriptObject = new JSValue(call, "data");
        }

        int timeout = Integer.parseInt(call.getCallbackId());
        return new NetworkRequestArguments(timeout, url, jstoMap(headers), javaScriptObject);
    }

    /**
     * Returns the value of the first key that equals header ignoring case, so "content-type"
     * matches "Content-Type". With no match it returns "application/json", which sends a POST down
     * the plain body path.
     */
    private String getCaseInsensitiveHeader(JSObject objHeaders, String header) {
        Iterator<String> keys = objHeaders.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equalsIgnoreCase(header))
                return objHeaders.getString(key);
        }
        return "application/json";
    }

    /**
     * Reads the whole asset into a string using the platform default charset. On any failure it
     * logs with the FTHTTP_PATCH_FAILED code and returns null.
     */
    private String getScriptFromAsset(String fileName) {
        try (InputStream inputStream = getActivity().getAssets().open(fileName)) {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            return new String(buffer);
        } catch (Exception ex) {
            FanOutLogger.INSTANCE.recordException(ex, Map.of(
                    "errorCode", HttpErrorCode.FTHTTP_PATCH_FAILED.getCode(),
                    "logLevel", "ERROR"
            ));
            return null;
        }
    }

    private void initPlugin() {
        PluginConfig config = getBridge().getConfig().getPluginConfiguration("FTHttp");
        // initContainer defaults to true, which selects the native network setup;
        // connectionTimeout defaults to 30 and is used only on that path.
        boolean isNative = config.getBoolean("initContainer", true);
        JSONObject hostNameReplacement = config.getObject("hostNameReplacement");
        // Hostname replacements are loaded before either wrapper is built, so both paths get them.
        ResourceHostnameResolver.INSTANCE.loadReplacements(hostNameReplacement);
        int timeout = config.getInt("connectionTimeout", 30);
        AppConfig.AppConfigCompanion companion = AppConfig.AppConfigCompanion;
        SharedConfig sdkConfig = companion.getConfig();
        if (isNative) {
            NetworkFeatureInitializer.INSTANCE.initialize(new NetworkFeatureInitializer.NetworkFeatureInitParams(sdkConfig.getAppVersion(), sdkConfig.getName(),
                    sdkConfig.getAppId(), companion.buildUserAgent(), companion.isProduction(), sdkConfig.isDebuggable(),
                    sdkConfig.getSnowAppId(), timeout), bridge.getContext());
            this.wrapper = new RetrofitNetworkWrapper();
        } else {
            // Without the native setup, the wrapper is given an HttpApi created by the service
            // locator's resolver instead.
            HttpApi httpApi = ServiceLocator.INSTANCE.getServiceResolver().createService(HttpApi.class);
            this.wrapper = new RetrofitNetworkWrapper(httpApi);
        }
        // The notification permission is requested only in debuggable builds.
        if (sdkConfig.isDebuggable())
            requestNotificationPermission();
    }

    private Map<String, String> jstoMap(JSObject kValues) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> iter = kValues.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            map.put(key, kValues.getString(key));
        }
        return map;
    }

    /**
     * Runs the asset script in the page with no result callback; reload invokes it after each page
     * reload.
     */
    private void patchHTTP(WebView webView) {
        String script = getScriptFromAsset("http-patch.js");
        webView.evaluateJavascript(script, null);
    }

    private void performPost(PluginCall call) {
        try {
            NetworkRequestArguments requestArgs = createRequest(call, "POST");
            JSObject headers = call.getObject("headers", new JSObject());
            // contains() also matches values with parameters, such as "multipart/form-data;
            // boundary=x". Multipart is tested before urlencoded, and anything else goes to
            // postRequest.
            String contentType = getCaseInsensitiveHeader(headers, "Content-Type");
            // Handle different Content-Type and use it to decide what requestBody to build
            if (contentType.contains("multipart/form-data")) {
                wrapper.postMultipart(requestArgs, call);
            } else if (contentType.contains("application/x-www-form-urlencoded")) {
                wrapper.postUrlencoded(requestArgs, call);
            } else {
                wrapper.postRequest(requestArgs, call);
            }
        } catch (Exception e) {
            FanOutLogger.INSTANCE.recordException(e, Map.of(
                    "errorCode", HttpErrorCode.FTHTTP_RETROFIT_POST_REQUEST.getCode(),
                    "message", "Error in FTHttpPlugin::performPost",
                    "logLevel", "ERROR"));
            // Any exception from building or sending is logged with the post error code and
            // rejects the call with its message, so the web side sees a failure instead of no
            // reply.
            call.reject(e.getMessage(), e);
        }
    }

    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU, API 33), so
        // older versions skip the request.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            try {
                int permissionCheck = getContext().checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[]{android.Manifest.permission.POST_NOTIFICATIONS};
                    // The request is skipped when the bridge or its activity is null.
                    if (this.bridge != null && this.bridge.getActivity() != null)
                        this.bridge.getActivity().requestPermissions(permissions, REQUEST_CODE_POST_NOTIFICATIONS);
                }
            } catch (Exception e) {
                // ignore any failures from permission request
            }
        }
    }

    @PluginMethod
    public void delete(PluginCall call) {
        NetworkRequestArguments requestArgs = createRequest(call, "DELETE");
        wrapper.deleteRequest(requestArgs, call);
    }

    @PluginMethod
    public void get(PluginCall call) {
        NetworkRequestArguments requestArgs = createRequest(call, "GET");
        wrapper.getRequest(requestArgs, call);
    }

    @Override
    public void load() {
        super.load();
        PluginRegistry.PluginRegistryCompanion.register(SdkModule.HTTP, this);
    }

    @PluginMethod
    public void patch(PluginCall call) {
        NetworkRequestArguments requestArgs = createRequest(call, "PATCH");
        wrapper.patchRequest(requestArgs, call);
    }

    @PluginMethod
    public void post(PluginCall call) {
        performPost(call);
    }

    @PluginMethod
    public void put(PluginCall call) {
        NetworkRequestArguments requestArgs = createRequest(call, "PUT");
        wrapper.putRequest(requestArgs, call);
    }

    @Override
    public void reload() {
        // WebView methods must be called on the UI thread, so the patch is posted to the main
        // looper rather than run on the thread that calls reload.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebView webView = getBridge().getWebView();
                patchHTTP(webView);
            }
        });
    }

    @PluginMethod
    public void request(PluginCall call) {
        // The method defaults to GET and is upper-cased with Locale.ROOT, so "post" and "Post"
        // both match. An unlisted method such as "HEAD" builds arguments under its own name, which
        // carry no body, and is sent through getRequest.
        String method = call.getString("method", "GET").toUpperCase(Locale.ROOT);

        switch (method) {
            case "DELETE":
                NetworkRequestArguments requestArgsDelete = createRequest(call, method);
                wrapper.deleteRequest(requestArgsDelete, call);
                break;
            case "GET":
                NetworkRequestArguments requestArgsGet = createRequest(call, method);
                wrapper.getRequest(requestArgsGet, call);
                break;
            case "PATCH":
                NetworkRequestArguments requestArgsPatch = createRequest(call, method);
                wrapper.patchRequest(requestArgsPatch, call);
                break;
            case "POST":
                // POST goes through performPost so the Content-Type decides the body and errors
                // reject the call.
                performPost(call);
                break;
            case "PUT":
                NetworkRequestArguments requestArgsPut = createRequest(call, method);
                wrapper.putRequest(requestArgsPut, call);
                break;
            case "OPTIONS":
                NetworkRequestArguments requestArgsOptions = createRequest(call, method);
                wrapper.optionsRequest(requestArgsOptions, call);
                break;
            default:
                NetworkRequestArguments requestArgsDefault = createRequest(call, method);
                wrapper.getRequest(requestArgsDefault, call);
                break;
        }
    }

    @Override
    public void setUp() {
        if (!isInitialized) {
            initPlugin();
            isInitialized = true;
        }
    }
}
