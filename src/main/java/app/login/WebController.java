/*
 * Configures and loads a login WebView, turns the stored user type into a result code sent to the
 * stored Handler, and maps such codes to a JSON status message. Items, handler and user type live
 * on the one instance from getInstance, so every caller shares them. setHandler must come before
 * sendLoginResult.
 */
package app.login;

import Yd.AttemptType;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class WebController {

    private List<String> items;
    private Handler handler;
    private String userType;

    private static WebController instance = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static WebController getInstance() {
        if (instance == null) {
            instance = new WebController();
        }
        return instance;
    }

    private WebController() {
        super();
    }

    /**
     * The script runs in the document loaded at call time, so it affects that document only; a
     * later page load needs another call.
     */
    public void disableCopyCut(WebView webView) {
        // Blocks copy and cut in the loaded page.
        webView.loadUrl("javascript: document.oncopy = function (e) {e.preventDefault()}; "
                + "document.oncut = function (e) {e.preventDefault()}");
    }

    public void sendLoginResult() {

        // "ISP" sends OUS_LOGIN_SUCCESS and "InstPart" sends US_LOGIN_SUCCESS; null or any other
        // user type sends NO_NETWORK. handler is used without a null check.
        if (userType != null && Objects.equals(userType, "ISP")) {
            handler.sendEmptyMessage(AttemptType.OUS_LOGIN_SUCCESS.getCode());
        } else if (userType != null && Objects.equals(userType, "InstPart")) {
            handler.sendEmptyMessage(AttemptType.US_LOGIN_SUCCESS.getCode());
        } else {
            handler.sendEmptyMessage(AttemptType.NO_NETWORK.getCode());
        }

    }

    public List<String> getItems() {
        return items;
    }

    public String toJsonMessage(Message msg) {

        JSONObject jsonObject = new JSONObject();
        String status = null;

        if (AttemptType.US_LOGIN_SUCCESS.getCode() == msg.what) {
            status = "Login successful";
        } else if (AttemptType.OUS_LOGIN_SUCCESS.getCode() == msg.what) {
            status = "OUSUser";
        } else if (AttemptType.RETAIL_USER_LOGIN.getCode() == msg.what) {
            status = "RetailUser";
        } else if (AttemptType.NO_NETWORK.getCode() == msg.what) {
            status = "No operation specified";
        }

        // A code with no match leaves status null; org.json's put drops a null value, so the
        // result is then {} with no message key.
        try {
            jsonObject.put("message", status);
            return jsonObject.toString();
        } catch (JSONException e) {
            // Not happening....
            String message = e.getMessage();
            return "{message:No operation specified}";
        }
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setupWebView(Activity activity, WebView webView, String url) {

        // Clears cached content, including disk files, and back history so no earlier page is
        // reused.
        webView.clearCache(true);
        webView.clearHistory();

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Lets JavaScript open windows automatically, e.g. through
        // window.open().
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setBuiltInZoomControls(false);

        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setSaveFormData(false);

        // Adds the WebView over the activity's current content, filling the parent in both
        // directions.
        activity.addContentView(webView,
                new ViewGroup.LayoutParams(
                        WebView.LayoutParams.MATCH_PARENT,
                        WebView.LayoutParams.MATCH_PARENT));

        // These request headers, together with LOAD_NO_CACHE, make the page come from the network
        // rather than from a cache.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Pragma", "no-cache");
        extraHeaders.put("Cache-Control", "no-cache");
        webView.loadUrl(url, extraHeaders);
        webView.requestFocus();
        webView.requestFocusFromTouch();
    }

}
