package com.qualevik.fido.client.sdk.exts;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Extension;

/** Stand-in for the FIDO client SDK's ExtensionManager2 (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class ExtensionManager2 {
    private static final Bundle store = new Bundle();

    /** The extension values in force. */
    public static Bundle getStore() { return store; }

    /** The extensions a server message carries become the values in force. */
    public static void setExtensions(Extension[] extensions) {
        if (extensions == null) return;
        for (Extension extension : extensions) store.putString(extension.id, extension.data);
    }
}
