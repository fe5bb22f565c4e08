package authprefs;

import android.preference.PreferenceManager;
import android.content.SharedPreferences;

import app.config.SdkModule;

import com.solberia.hybrid.foundation.PluginRegistry;

/**
 * The authentication plugin's stored choices (such as an answered fingerprint offer), in the app's
 * default preferences.
 */
public final class AuthPreferences {

    public static SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
            PluginRegistry.PluginRegistryCompanion.getPlugins().get(SdkModule.AUTH).getContext());

    private AuthPreferences() {
    }
}
