/*
 * Wraps a local event broadcaster in a lazily created singleton, so SDK parts can send named
 * events with an optional Bundle and register receivers for them.
 */
package com.qualevik.sdk.authenticator.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import broadcast.LocalEventBroadcaster;

/**
 * Every event goes out under the single action "com.qualevik.sdk.authenticator". Receivers tell events
 * apart by the EXTRA_EVENT value.
 */
public class EventHandler {

    public static final String EVENT_CANCEL_AUTH_UI = "CancelAuthUI";
    public static final String EVENT_ADOS_USER_AUTH_FAILED = "AdosUserAuthFailed";
    public static final String EVENT_TERMINATE_UI = "TerminateUI";

    /**
     * Intent extra keys; send fills only EXTRA_EVENT and EXTRA_DATA.
     */
    public static final String EXTRA_AUTH_SUCCESS = "AuthSuccess";
    public static final String EXTRA_EVENT = "status";
    public static final String EXTRA_DATA = "info";
    public static final String EXTRA_HANDLE_ID = "HandleId";

    private static EventHandler instance;
    private final LocalEventBroadcaster broadcastManager;

    private EventHandler(final Context context) {
        this.broadcastManager = LocalEventBroadcaster.getInstance(context);
    }

    /**
     * The first caller's context creates the broadcaster; contexts passed in later calls are
     * ignored.
     */
    public static EventHandler getInstance(final Context context) {
        if (instance == null) {
            instance = new EventHandler(context);
        }
        return instance;
    }

    /**
     * Null receivers are ignored; any other receiver gets every event sent through this class,
     * because all events share one action.
     */
    public void register(EventReceiver receiver) {
        if (receiver != null) {
            broadcastManager.registerReceiver(receiver, new IntentFilter("com.qualevik.sdk.authenticator"));
        }
    }

    /**
     * The return value is whatever the broadcaster's sendBroadcast reports for the intent.
     */
    public boolean send(final String event, final Bundle data) {
        Intent intent = new Intent("com.qualevik.sdk.authenticator");
        intent.putExtra(EXTRA_EVENT, event);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        return broadcastManager.sendBroadcast(intent);
    }

    public void unregister(EventReceiver receiver) {
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }
}
