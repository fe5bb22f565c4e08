/*
 * Holds int resource identifiers for a drawable and two strings, grouped into nested classes named
 * after Android resource types. None of the classes can be instantiated.
 */
package com.solberia.push.notification;

public final class PushNotificationResources {
    private PushNotificationResources() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int pn_notification_fidelity = 2131231537;
    }

    public static final class string {
        private string() {
        }

        public static final int pn_common_android_notification_channel_general = 2132084351;
        public static final int pn_common_android_notification_gcm_title = 2132084352;
    }
}
