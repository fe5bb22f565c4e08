package com.qualevik.fido.client.sdk.state;

import java.util.ArrayList;

/** Stand-in for the FIDO client SDK's Keys (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class Keys extends ArrayList<Keys.Key> {
    /** One registered key. */
    public static class Key {
        public String aaid;
        public String account;
    }
}
