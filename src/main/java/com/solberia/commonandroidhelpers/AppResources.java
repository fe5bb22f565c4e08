package com.solberia.commonandroidhelpers;

/*
 * Defines Constants Resource references. Use in an Android Library
 * that requires additional resources in the applications referenced
 * by the library.
 *
 */
public final class AppResources {

    /**
     * Private constructor: neither this class nor its nested groups can be instantiated from
     * outside, so only the static ids are reachable.
     */
    private AppResources() {
	}

	public static final class drawable {
        public static final int cah_ic_notification_fidelity = R.drawable.cah_ic_notification_fidelity;

        private drawable() {
		}
	}

    public static final class string {
        public static final int cah_common_android_notification_channel_general = R.string.cah_common_android_notification_channel_general;

        private string() {
		}
	}
}
