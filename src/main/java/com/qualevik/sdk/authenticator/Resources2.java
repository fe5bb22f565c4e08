/*
 * Republishes resource ids from the generated R class under nested holder classes named after the
 * resource types, so SDK code can reach ids, colors, drawables, layouts, plurals, strings and
 * styles through one class. Each nested class is final, has a private constructor and holds only
 * static final int fields. Each field is copied from the R field of the same name when that nested
 * class is first initialized. Nothing here loads or checks a resource; the values are the ids that
 * Android Resources lookups expect.
 */
package com.qualevik.sdk.authenticator;

/**
 *  Wrapper class for the R-class resource IDs used by the SDK.
 */
public final class Resources2 {

	/**
	 * The private constructor keeps the outer holder from being instantiated; it has no state and
	 * only groups the nested classes.
	 */
	private Resources2() {}

	/**
	 * View ids, for lookups such as findViewById on an inflated layout. Unlike its siblings, this
	 * class is named Ids rather than after the R inner class it copies from.
	 */
	public static final class Ids {
		/**
		 * These fields are final, but they are compile-time constants only if the R fields they
		 * read are. That decides whether they can serve as switch case labels.
		 */
		public static final int fragment = R.id.fragment;
		public static final int message = R.id.message;
		public static final int progress = R.id.progress;
		public static final int textView = R.id.textView;

		private Ids() {}
	}

	/**
	 * Color ids: each value is a resource id, not an ARGB color, so it must be resolved with a
	 * getColor call before being used for drawing.
	 */
	public static final class color {
		public static final int background = R.color.background;
		public static final int qr_code_overlay = R.color.qr_code_overlay;
		public static final int qr_code_yellow = R.color.qr_code_yellow;

		public static final int transparent = R.color.transparent;

		private color() {}
	}
	
	/**
	 * Drawable ids for backgrounds, icons and a pair of toggle images; each is turned into a
	 * Drawable with getDrawable on a Resources or Context.
	 */
	public static final class drawable {
		public static final int bg_fingerprint = R.drawable.bg_fingerprint;
		public static final int bg_identityx = R.drawable.bg_identityx;
		/**
		 * This is a separate resource name from the background above, so picking it for landscape
		 * is left to the caller. Android's orientation qualifiers only choose automatically
		 * between resources that share one name.
		 */
		public static final int bg_identityx_land = R.drawable.bg_identityx_land;
		/**
		 * Two ids for the off and on states of one control, so code that toggles the state must
		 * swap between these ids itself.
		 */
		public static final int flashlight_off = R.drawable.flashlight_off;
		public static final int flashlight_on = R.drawable.flashlight_on;
		public static final int identityx = R.drawable.identityx;
		/**
		 * A Bitmap such as Authenticator.getIcon returns would have to be decoded from an id like
		 * these, for example with BitmapFactory.decodeResource, since the ids themselves are only
		 * ints.
		 */
		public static final int ic_authenticator_fingerprint = R.drawable.ic_authenticator_fingerprint;
		public static final int ic_authenticator_pattern = R.drawable.ic_authenticator_pattern;
		public static final int ic_authenticator_pin = R.drawable.ic_authenticator_pin;
		public static final int ic_authenticator_silent = R.drawable.ic_authenticator_silent;

		private drawable() {

		}
	}
	
	/**
	 * Layout ids to inflate with LayoutInflater or setContentView. A layout id names a whole XML
	 * tree, while ids such as those in Ids locate single views inside an inflated tree.
	 */
	public static final class layout {
		public static final int activity_capture = R.layout.activity_capture;
		public static final int busy = R.layout.busy;
		public static final int daon_empty = R.layout.daon_empty;
		public static final int daon_not_supported = R.layout.daon_not_supported;

		private layout() {}
	}

    /**
     * Plural resource ids must be read with Resources.getQuantityString(id, count, ...) rather
     * than getString, so the language's rules pick the form for the count. In English, for
     * example, a count of 1 selects the "one" form and 3 selects the "other" form.
     */
    public static final class plurals {
        public static final int requiredDigits = R.plurals.requiredDigits;
        public static final int requiredLowerCaseChars = R.plurals.requiredLowerCaseChars;
        public static final int requiredSymbols = R.plurals.requiredSymbols;
        public static final int requiredUpperCaseChars = R.plurals.requiredUpperCaseChars;

        private plurals() {}
    }
	
	/**
	 * String ids, resolved with getString. Any entry whose text holds format placeholders must be
	 * read through getString(id, args) for the placeholders to be filled.
	 */
	public static final class string {
		/**
		 * The auth_error fields form a fixed set of numbered ids with gaps. There are fields for
		 * 1012 and 1014 but none for 1013, and for 754 and 756 but none for 755, so code mapping a
		 * number to one of these must cover only the listed ones.
		 */
		public static final int auth_error_1001 = R.string.auth_error_1001;
		public static final int auth_error_1002 = R.string.auth_error_1002;
		public static final int auth_error_1003 = R.string.auth_error_1003;
		public static final int auth_error_1004 = R.string.auth_error_1004;
		public static final int auth_error_1005 = R.string.auth_error_1005;
		public static final int auth_error_1006 = R.string.auth_error_1006;
		public static final int auth_error_1007 = R.string.auth_error_1007;
		public static final int auth_error_1008 = R.string.auth_error_1008;
		public static final int auth_error_1009 = R.string.auth_error_1009;
		public static final int auth_error_1010 = R.string.auth_error_1010;
		public static final int auth_error_1011 = R.string.auth_error_1011;
		public static final int auth_error_1012 = R.string.auth_error_1012;
		public static final int auth_error_1014 = R.string.auth_error_1014;
		public static final int auth_error_748 = R.string.auth_error_748;
		public static final int auth_error_749 = R.string.auth_error_749;
		public static final int auth_error_750 = R.string.auth_error_750;
		public static final int auth_error_751 = R.string.auth_error_751;
		public static final int auth_error_752 = R.string.auth_error_752;
		public static final int auth_error_753 = R.string.auth_error_753;
		public static final int auth_error_754 = R.string.auth_error_754;
		public static final int auth_error_756 = R.string.auth_error_756;
		public static final int auth_error_757 = R.string.auth_error_757;
		public static final int auth_error_758 = R.string.auth_error_758;
		public static final int auth_error_759 = R.string.auth_error_759;
		public static final int auth_error_760 = R.string.auth_error_760;
		public static final int auth_error_761 = R.string.auth_error_761;
		public static final int auth_error_762 = R.string.auth_error_762;
		public static final int auth_error_763 = R.string.auth_error_763;
		public static final int auth_error_775 = R.string.auth_error_775;
		public static final int auth_error_783 = R.string.auth_error_783;
		public static final int auth_error_797 = R.string.auth_error_797;
		public static final int auth_error_798 = R.string.auth_error_798;
		public static final int auth_error_799 = R.string.auth_error_799;
		public static final int auth_error_800 = R.string.auth_error_800;
		public static final int auth_error_801 = R.string.auth_error_801;
		public static final int auth_error_802 = R.string.auth_error_802;
		public static final int auth_error_803 = R.string.auth_error_803;
		public static final int auth_error_812 = R.string.auth_error_812;
		public static final int auth_error_851 = R.string.auth_error_851;
		public static final int auth_error_852 = R.string.auth_error_852;
		public static final int auth_error_853 = R.string.auth_error_853;
		public static final int auth_error_854 = R.string.auth_error_854;
		public static final int auth_error_855 = R.string.auth_error_855;
		public static final int auth_error_856 = R.string.auth_error_856;
		public static final int auth_error_857 = R.string.auth_error_857;
		public static final int auth_error_858 = R.string.auth_error_858;
		public static final int auth_error_859 = R.string.auth_error_859;
		public static final int auth_error_913 = R.string.auth_error_913;
		public static final int auth_error_914 = R.string.auth_error_914;
		public static final int auth_error_915 = R.string.auth_error_915;
		public static final int auth_error_916 = R.string.auth_error_916;
		public static final int auth_error_917 = R.string.auth_error_917;
		public static final int auth_error_918 = R.string.auth_error_918;
		public static final int auth_error_919 = R.string.auth_error_919;
		public static final int auth_error_927 = R.string.auth_error_927;
		public static final int auth_error_928 = R.string.auth_error_928;
		public static final int auth_error_929 = R.string.auth_error_929;
		/**
		 * From here the names describe purpose instead of a number. They mostly run in
		 * alphabetical order, with some out of place, such as invalid_regex and
		 * obscure_window_alert_message.
		 */
		public static final int app_name = R.string.app_name;
		public static final int authenticator_locked = R.string.authenticator_locked;
		public static final int authenticator_locked_temp = R.string.authenticator_locked_temp;
		public static final int authenticator_max_attempts = R.string.authenticator_max_attempts;
		public static final int authenticator_not_supported = R.string.authenticator_not_supported;
		public static final int data_capture_failed = R.string.data_capture_failed;
		public static final int default_passcode_mismatch_error = R.string.default_passcode_mismatch_error;
		public static final int enrolled_data_missing = R.string.enrolled_data_missing;
		public static final int error_permanent_lockout = R.string.error_permanent_lockout;
		public static final int error_vendor = R.string.error_vendor;
        public static final int invalid_regex = R.string.invalid_regex;
		public static final int fingerprint_cancel = R.string.fingerprint_cancel;
		public static final int fingerprint_enroll = R.string.fingerprint_enroll;
		public static final int fingerprint_enroll_complete = R.string.fingerprint_enroll_complete;
		public static final int fingerprint_enroll_failed = R.string.fingerprint_enroll_failed;
		public static final int fingerprint_verify = R.string.fingerprint_verify;
		public static final int fingerprint_verify_complete = R.string.fingerprint_verify_complete;
		public static final int fingerprint_verify_failed = R.string.fingerprint_verify_failed;
		public static final int fingerprint_verify_warning = R.string.fingerprint_verify_warning;
		public static final int no_controller = R.string.no_controller;
		public static final int no_fragment = R.string.no_fragment;
		public static final int ootp_enroll_failed = R.string.ootp_enroll_failed;
		public static final int ootp_verify_failed = R.string.ootp_verify_failed;
		public static final int passcode_description = R.string.passcode_description;
		public static final int passcode_enroll = R.string.passcode_enroll;
		public static final int passcode_enroll_complete = R.string.passcode_enroll_complete;
		public static final int passcode_enroll_failed = R.string.passcode_enroll_failed;
		public static final int passcode_enter = R.string.passcode_enter;
        public static final int passcode_confirm = R.string.passcode_confirm;
		public static final int passcode_authenticate_exception_message = R.string.passcode_authenticate_exception_message;
		public static final int passcode_empty = R.string.passcode_empty;
		public static final int passcode_invalid = R.string.passcode_invalid;
		public static final int passcode_match_failed = R.string.passcode_match_failed;
        public static final int passcode_mismatch = R.string.passcode_mismatch;
		public static final int passcode_not_allowed = R.string.passcode_not_allowed;
		public static final int passcode_not_enough_variety = R.string.passcode_not_enough_variety;
        public static final int passcode_reenrol_confirm = R.string.passcode_reenrol_confirm;
		public static final int passcode_reenrol_description = R.string.passcode_reenrol_description;
		public static final int passcode_server_validation_data_create_failed = R.string.passcode_server_validation_data_create_failed;
		public static final int passcode_store_exception_message = R.string.passcode_store_exception_message;
		public static final int passcode_title = R.string.passcode_title;
        public static final int passcode_too_long = R.string.passcode_too_long;
        public static final int passcode_too_short = R.string.passcode_too_short;
        public static final int passcode_too_weak = R.string.passcode_too_weak;
		public static final int passcode_verify = R.string.passcode_verify;
		public static final int passcode_verify_complete = R.string.passcode_verify_complete;
		public static final int passcode_verify_failed = R.string.passcode_verify_failed;
		public static final int passcode_verify_title = R.string.passcode_verify_title;
		public static final int passcode_verify_warning = R.string.passcode_verify_warning;
		public static final int pattern_authenticate_exception_message = R.string.pattern_authenticate_exception_message;
		public static final int pattern_empty = R.string.pattern_empty;
		public static final int pattern_enroll_complete = R.string.pattern_enroll_complete;
		public static final int pattern_enroll_failed = R.string.pattern_enroll_failed;
		public static final int pattern_enroll_invalid_value = R.string.pattern_enroll_invalid_value;
		public static final int pattern_enroll_less_than_min = R.string.pattern_enroll_less_than_min;
		public static final int pattern_enroll_more_than_max = R.string.pattern_enroll_more_than_max;
		public static final int pattern_enroll_user_cancelled = R.string.pattern_enroll_user_cancelled;
		public static final int pattern_enroll_weak_pattern = R.string.pattern_enroll_weak_pattern;
		public static final int pattern_info = R.string.pattern_info;
		public static final int pattern_match_failed = R.string.pattern_match_failed;
		public static final int pattern_reentry = R.string.pattern_reentry;
		public static final int pattern_reenetry_invalid = R.string.pattern_reenetry_invalid;
		public static final int pattern_store_exception_message = R.string.pattern_store_exception_message;
		public static final int pattern_title = R.string.pattern_title;
		public static final int pattern_validate_exception = R.string.pattern_validate_exception;
		public static final int pattern_verify_complete = R.string.pattern_verify_complete;
		public static final int pattern_verify_failed = R.string.pattern_verify_failed;
		public static final int pattern_verify_user_cancelled = R.string.pattern_verify_user_cancelled;
		public static final int pattern_verify_user_timeout = R.string.pattern_verify_user_timeout;
		public static final int pattern_verify_warning = R.string.pattern_verify_warning;
        public static final int obscure_window_alert_message = R.string.obscure_window_alert_message;
		public static final int obscure_window_alert_title = R.string.obscure_window_alert_title;
		public static final int obscure_window_positive_button = R.string.obscure_window_positive_button;
		public static final int on_attempt_failed = R.string.on_attempt_failed;
		public static final int qr_camera_permission_denied = R.string.qr_camera_permission_denied;
		public static final int qr_camera_start_failure = R.string.qr_camera_start_failure;
		public static final int qr_code_empty = R.string.qr_code_empty;
		public static final int qr_code_instructions = R.string.qr_code_instructions;
        /**
         * These two are separate plain strings, not a plurals entry, so choosing between singular
         * and plural wording is up to the caller rather than getQuantityString.
         */
        public static final int retries_remaining = R.string.retries_remaining;
        public static final int retry_remaining = R.string.retry_remaining;
		public static final int server_capture_terminate_processing_failed = R.string.server_capture_terminate_processing_failed;
		public static final int server_user_auth_processing_failed = R.string.server_user_auth_processing_failed;
		public static final int signature_time_out = R.string.signature_time_out;
		public static final int silent_complete = R.string.silent_complete;
		public static final int silent_failed = R.string.silent_failed;
		public static final int silent_verify = R.string.silent_verify;
		public static final int try_again = R.string.try_again;
		public static final int unexpected_authenticator_state = R.string.unexpected_authenticator_state;
		private string() {}
	}

	/**
	 * Style ids for themes and overlay styles, for example passed to Activity.setTheme or a
	 * ContextThemeWrapper. A theme takes effect on views only when it is applied before they are
	 * inflated.
	 */
	public static final class style {
		public static final int SDKTheme = R.style.SDKTheme;
		public static final int SDKTheme_AppBarOverlay = R.style.SDKTheme_AppBarOverlay;
		public static final int SDKTheme_NoActionBar = R.style.SDKTheme_NoActionBar;
		public static final int SDKTheme_PopupOverlay = R.style.SDKTheme_PopupOverlay;
		public static final int Transparent = R.style.Transparent;
		private style() {}
	}
}
