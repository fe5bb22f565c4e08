package com.solberia.wi.activity.liveupdate;

import com.solberia.plugins.ftliveupdate.PublicKeyProvider;

/**
 * Test-run copy of the app's key provider (test classes come first on the class path): it gives the
 * public half of the test signing key, so bundles the update-server stand-in signs with that key
 * pass, and bundles signed with any other key are refused.
 */
public class LiveUpdatePublicKeyProvider implements PublicKeyProvider {
    /** The PEM the tests sign for; set before a download. */
    public static volatile String testKeyPem = "";

    @Override
    public String getPublicKeyPem() {
        return testKeyPem;
    }
}
