/*
 * Delivers string events such as CANCEL_CURRENT_OPERATION to registered subscribers by calling
 * onEvent on each. register keeps a single subscriber, and unregister removes it and drops the
 * list once it is empty, after which postEvent returns without doing anything. Publisher and
 * Subscriber are the callback interfaces for the two sides.
 */
package com.qualevik.fido.client.sdk.events;

import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.ArrayList;

public class EventManager {

    private static final String TAG = "EventManager";

    public static final String CANCEL_CURRENT_OPERATION = "cancelCurrentOperation";

    /**
     * Null until the first register and again after the last unregister.
     */
    private ArrayList<Subscriber> subscribers;

    public EventManager() {

    }

    public void postEvent(String eventId) {

        if(subscribers == null || subscribers.isEmpty()) {
            return;
        }

        LogUtils.INSTANCE.logVerbose(null, TAG, "postEvent: eventId: " + eventId + " subscribers: " + subscribers.size() + " subscribers: " + subscribers.toString());

        //Synchronize on subscribers
        synchronized (subscribers) {

            // The size is read once before looping, and each subscriber gets onEvent on the
            // calling thread while the lock on the list is held.
            ArrayList<Subscriber> currentSubscribers = subscribers;
            int size = currentSubscribers.size();
            for (int i = 0; i < size; i++) {
                Subscriber subscriber = currentSubscribers.get(i);
                subscriber.onEvent(eventId);
            }
        }

    }

    // Only one subscriber is kept; registering replaces any previous one.
    public void register(Subscriber subscriber) {

        LogUtils.INSTANCE.logVerbose(null, TAG, "register: subscriber: " + subscriber.getClass());

        if(subscribers == null) {
            subscribers = new ArrayList<>();
        } else {
            subscribers.clear();
        }

        this.subscribers.add(subscriber);
    }

    public void unregister(Subscriber subscriber) {

        LogUtils.INSTANCE.logVerbose(null, TAG, "unregister: subscriber: " + subscriber.getClass());

        if(subscribers == null) {
            return;
        }

        // Removal uses equals; a subscriber not in the list leaves it unchanged.
        subscribers.remove(subscriber);
        LogUtils.INSTANCE.logVerbose(null, TAG, "unregister: " + subscriber + " unregistered");

        // Resetting to null lets postEvent's early return cover both the never-registered and the
        // emptied case.
        if(subscribers.isEmpty()) {
            subscribers = null;
        }
    }

    public interface Publisher {
        void unregister(Subscriber subscriber);
    }

    public interface Subscriber {
        void onEvent(String eventId);
    }

}
