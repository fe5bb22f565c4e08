/*
 * Exposes a takeSnap method to the web layer that checks a license string for expiry and, if it is
 * still valid, opens CheckScanActivity with that license passed as the "license" intent extra. On
 * an expired license the call is resolved at once with an error object and no activity starts.
 * Otherwise the call is stored in the static currentCall before the activity launches, so it stays
 * reachable after takeSnap returns.
 */
package com.solberia.plugins.misnap;

import android.content.Intent;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.lanlazo.misnap.core.LicenseException;
import com.lanlazo.misnap.core.LicenseUtil;

@CapacitorPlugin(name = "Misnap")
public class MiSnapPlugin extends Plugin {

    private static final String LOG_TAG = "MiSnapPlugin";
    /**
     * Public and static, so one slot is shared across plugin instances; each successful takeSnap
     * overwrites whatever call was held before.
     */
    public static PluginCall currentCall;

    /**
     * True only when LicenseUtil reports the string as not expired; a LicenseException is not
     * caught here and propagates out of takeSnap.
     */
    private boolean checkIfLicenseIsValid(String licString) throws LicenseException {
        return !LicenseUtil.isExpired(licString);
    }

    @PluginMethod
    public void takeSnap(final PluginCall call) throws LicenseException {
        String licenseKey = "eyJzaWduYXR1cmUiOiJPdzM4NjR5OVdnMWJ5aWlXZBvprmw6N3WsJ6DbrHThQKe9KjN7cVMuDGGxW5YwaVgscaD2JXgODXaxcYCsaFfVYbIcIyQ1yW0yRKVSW5XkpIxiD6DPj3C6X0UndtORXAEcJy8ZEGrieL4EON91FACjucjVVmmnLZo6IQcgORALJYUvP4PHGcfwT5f9VO8lRzAmaiubR08vPRS1hpGoJbg7V6R2WPTQoLXYmFo4y39FaHY9Q4DvFCe1uLEHSUiNXu92y6O5KkqNRMMUMJjZAQFoFjUrTHvgNUSIBbPwZpn7GJCxV0PymNCSXqeGFWB9PFKYQnp5WfM8GsWJYoEuB1PPY7jqP4XZYp63QHDaRLNcPaCiD3HJwBtRrVjmTyE0fMmNGKB6DJK9FnDshsuMpTJ3xErRA2E4lGJcS8vbAAexEkQVPxhoN4Z8NbZ1X9VWVI6JY83VG9B9IJMdViTsT20fWXY9yeUuuAGwfsadDwFmCJX3TKY4HBZkTqgmRlGbvCNeABSaKdcjIFRkk7VpiKQzPdTqYn3gFcWqsUviE3R3zW0cYGIzguHpPbuwwiZ4ubEgruXhs5vxFsmcTlYnhA5rpHCviZw3gP86lO3dN2Nellr4eAOwLNNnj6EnYurlS25hQdCaSHCreTJ1Mz1qmM3fvKsmRuUBKHDwGYPmu16iKoogTVnapWpuqtOix2PgtIIrZV5jUuahnrD6LiZ5TmQfNi3lJ4KwaBnfgWyskrE7Et1kzZWpCNJ7s8AfbRRpBF6zHcQlBfIahaTwr26oAnRiRoRqyD8=";
        if (!checkIfLicenseIsValid(licenseKey)) {
            JSObject data = new JSObject();
            data.put("errorMessage", "License is invalid or expired");

            JSObject errorObj = new JSObject();
            errorObj.put("error", data);
            // The call is resolved, not rejected, with the shape {error: {errorMessage: ...}}, so
            // the caller's promise fulfils and it must check for the error key itself.
            call.resolve(errorObj);
            return;
        }

        // Stored before the activity starts, so the call is already in place when
        // CheckScanActivity runs.
        currentCall = call;
        Intent checkScanIntent = new Intent(getActivity(), CheckScanActivity.class);
        checkScanIntent.putExtra("license", licenseKey);
        getActivity().startActivity(checkScanIntent);
    }
}
