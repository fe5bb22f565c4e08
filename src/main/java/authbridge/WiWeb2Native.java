package authbridge;

import app.config.SdkModule;

import com.solberia.hybrid.foundation.BasePlugin;
import com.solberia.hybrid.foundation.PluginRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the outcome of the authentication plugin's native screens back to the web page, as window
 * events through the bridge of the registered authentication plugin.
 */
public final class WiWeb2Native {

    private static final WiWeb2Native INSTANCE = new WiWeb2Native();

    public static WiWeb2Native getInstance() {
        return INSTANCE;
    }

    /** The fingerprint offer's enrolment has ended. */
    public void handleEnrollResult(JSONObject bannerContent, boolean result) {
        JSONObject data = new JSONObject();
        try {
            data.put("bannerContent", bannerContent);
            data.put("result", result);
        } catch (JSONException ignored) {
            // only fixed keys are put
        }
        send("biometricEnrollResult", data.toString());
    }

    /** The fingerprint offer was declined and has closed. */
    public void close() {
        send("biometricOfferClosed", null);
    }

    private void send(String event, String data) {
        BasePlugin plugin = PluginRegistry.PluginRegistryCompanion.getPlugins().get(SdkModule.AUTH);
        if (plugin != null) {
            plugin.getBridge().triggerWindowJSEvent(event, data);
        }
    }
}
