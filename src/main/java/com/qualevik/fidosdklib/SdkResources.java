package com.qualevik.fidosdklib;

/**
 * Provides access to the generated resource file values.
 */
public final class SdkResources {

    /* Prevents instantiation (classes are final) */
    private SdkResources() { }

    /**
     * Provides access to generation dimen file values.
     */
    public static final class dimen {

        /* Prevents instantiation (classes are final) */
        private dimen() { }

        /**
         * Each field here copies the matching id from R, so renaming or deleting the dimension
         * resource stops this class from compiling until the field is changed to match.
         */
        public static final int activity_horizontal_margin =
            R.dimen.activity_horizontal_margin;

        /**
         * The field name matches the resource name exactly. Keep the two in step when either is
         * renamed.
         */
        public static final int activity_vertical_margin =
            R.dimen.activity_vertical_margin;
    }

    /**
     * Provides access to generation drawable file values.
     */
    public static final class drawable {

        /* Prevents instantiation (classes are final) */
        private drawable() { }

        /**
         * The list item background drawable is held here as a resource id, not as a Drawable.
         * Resolve it through a Context or Resources before use.
         */
        public static final int sdklistitem_background =
            R.drawable.sdklistitem_background;
    }

    /**
     * Provides access to generation id file values.
     */
    public static final class id {

        /* Prevents instantiation (classes are final) */
        private id() { }

        /**
         * These are view ids. Each must be declared in some layout resource, or R has no such
         * field and this class does not compile.
         */
        public static final int list_view_authenticatorsets =
            R.id.list_view_authenticatorsets;

        public static final int list_view_user_accounts =
            R.id.list_view_user_accounts;

        public static final int auth_icon =
            R.id.auth_icon;

        public static final int auth_name =
            R.id.auth_name;

        public static final int user_account_id =
            R.id.user_account_id;

        /**
         * The transaction ids here and the _cancel ids below are plain view ids. Which layout
         * declares each one is decided by the resource files, not by this class.
         */
        public static final int transaction_ok =
            R.id.transaction_ok;

        public static final int imageView_transaction =
            R.id.imageView_transaction;

        public static final int textView_transaction =
            R.id.textView_transaction;

        public static final int transaction_cancel =
            R.id.transaction_cancel;

        public static final int choose_authenticator_cancel =
            R.id.choose_authenticator_cancel;

        public static final int choose_user_account_cancel =
            R.id.choose_user_account_cancel;

        public static final int error_message =
            R.id.error_message;

        /**
         * The three _title ids share their names with string keys in the string class. They are
         * separate R entries, so renaming one leaves the other as it was.
         */
        public static final int choose_authenticator_title =
            R.id.choose_authenticator_title;

        public static final int choose_user_account_title =
            R.id.choose_user_account_title;

        public static final int confirm_transaction_title =
            R.id.confirm_transaction_title;

    }

    /**
     * Provides access to generation layout file values.
     */
    public static final class layout {

        /* Prevents instantiation (classes are final) */
        private layout() { }

        /**
         * These are layout ids. Each field name equals the layout file name without its extension,
         * so renaming a layout file needs the same rename here.
         */
        public static final int activity_choose_account =
            R.layout.activity_choose_account;

        public static final int activity_choose_authenticator =
            R.layout.activity_choose_authenticator;

        public static final int activity_display_transaction =
            R.layout.activity_display_transaction;

        public static final int activity_initialise_sdk =
            R.layout.activity_initialise_sdk;

        /**
         * Layout ids ending in _fragment sit in the same R.layout table as the activity layouts.
         * The prefix is only a naming convention.
         */
        public static final int spinner_fragment =
            R.layout.spinner_fragment;

        public static final int activity_uaf_asm_authenticate =
            R.layout.activity_uaf_asm_authenticate;

        public static final int activity_uaf_asm_deregister =
            R.layout.activity_uaf_asm_deregister;

        public static final int activity_uaf_asm_get_registrations =
            R.layout.activity_uaf_asm_get_registrations;

        public static final int activity_uaf_asm_register =
            R.layout.activity_uaf_asm_register;

        public static final int activity_uaf_client_authenticate =
            R.layout.activity_uaf_client_authenticate;

        public static final int activity_uaf_client_deregister =
            R.layout.activity_uaf_client_deregister;

        public static final int activity_uaf_client_register =
            R.layout.activity_uaf_client_register;

        public static final int item_user_account_info =
            R.layout.item_user_account_info;

        public static final int error_fragment =
            R.layout.error_fragment;

        public static final int item_authenticator_set =
            R.layout.item_authenticator_set;

    }

    /**
     * Provides access to generation string file values.
     */
    public static final class string {

        /* Prevents instantiation (classes are final) */
        private string() { }

        /**
         * Every string field holds an int id, not the text. To get the text, pass the id to
         * Context.getString, as the authenticators in this SDK do with their own string ids.
         */
        public static final int app_name = R.string.app_name;

        public static final int cancel = R.string.cancel;

        /**
         * The string key for error message when the activity returns an error status code.
         */
        public static final int activity_result_error = R.string.activity_result_error;

        /**
         * Transaction content description.
         */
        public static final int transaction_text = R.string.transaction_text;

        /**
         * The string key for error message when the transaction content is invalid.
         */
        public static final int uaf_error_invalid_transaction_content = R.string.uaf_error_invalid_transaction_content;

        /**
         * The string key for error message when the PNG image transaction content is invalid.
         */
        public static final int invalid_png_image_transaction_content = R.string.invalid_png_image_transaction_content;

        /**
         * The string key for error message when the transaction content is null.
         */
        public static final int null_transaction_content = R.string.null_transaction_content;

        /**
         * The string key for error message when no suitable authenticator is available.
         */
        public static final int uaf_error_no_suitable_authenticator = R.string.uaf_error_no_suitable_authenticator;

        /**
         * The string key for error message when the SDK is not initialized.
         */
        public static final int uaf_error_sdk_not_initialized = R.string.uaf_error_sdk_not_initialized;

        /**
         * The string key for error message when the SDK is already initialized.
         */
        public static final int uaf_error_sdk_already_initialized = R.string.uaf_error_sdk_already_initialized;

        /**
         * The string key for error message when the SDK is already initializing.
         */
        public static final int uaf_error_sdk_initializing = R.string.uaf_error_sdk_initializing;

        /**
         * The string key for error message when the user is not enrolled.
         */
        public static final int uaf_error_user_not_enrolled = R.string.uaf_error_user_not_enrolled;

        /**
         * The string key for error message when the client is not found.
         */
        public static final int uaf_error_client_not_found = R.string.uaf_error_client_not_found;

        /**
         * The string key for error message when the device is compromised.
         */
        public static final int uaf_error_device_compromised = R.string.uaf_error_device_compromised;

        /**
         * The string key for error message when the device is rooted.
         */
        public static final int uaf_error_device_rooted = R.string.uaf_error_device_rooted;

        /**
         * The string key for error message when enrolment failed.
         */
        public static final int uaf_error_enrol_failed = R.string.uaf_error_enrol_failed;

        /**
         * The string key for error message on an ADoS compatibility error.
         */
        public static final int uaf_error_ados_compatibility = R.string.uaf_error_ados_compatibility;

        /**
         * The string key for error message when the facet id is not valid.
         */
        public static final int uaf_error_untrusted_facet_id = R.string.uaf_error_untrusted_facet_id;

        /**
         * The string key for error message when the verification failed
         */
        public static final int uaf_error_verification_failed = R.string.uaf_error_verification_failed;

        /**
         * The string key for error message when the verification attempt failed
         */
        public static final int uaf_error_verification_attempt_failed = R.string.uaf_error_verification_attempt_failed;

        /**
         * The string key for error message when the signature check was failed
         */
        public static final int uaf_error_signature_failure = R.string.uaf_error_signature_failure;

        /**
         * The string key for error message when the user is not authenticated
         */
        public static final int uaf_error_user_not_authenticated = R.string.uaf_error_user_not_authenticated;

        /**
         * The string key for error message when an unexpected error occurred.
         */
        public static final int uaf_error_unexpected = R.string.uaf_error_unexpected;

        /**
         * The string key for error message when the user is locked on the server.
         */
        public static final int uaf_error_user_locked_on_server = R.string.uaf_error_user_locked_on_server;

        /**
         * The string key for error message when the user is unresponsive.
         */
        public static final int uaf_error_user_not_responsive = R.string.uaf_error_user_not_responsive;

        /**
         * The string key for error message when the user cancelled the operation.
         */
        public static final int uaf_error_user_cancelled = R.string.uaf_error_user_cancelled;

        /**
         * The string key for error message on a protocol error.
         */
        public static final int uaf_error_protocol = R.string.uaf_error_protocol;

        /**
         * The string key for error message for unsupported version
         */
        public static final int uaf_error_unsupported_version = R.string.uaf_error_unsupported_version;

        /**
         * The string key for error message when the app can be debugged.
         */
        public static final int uaf_error_app_can_be_debugged = R.string.uaf_error_app_can_be_debugged;

        /**
         * The string key for error message when the app is running in an emulator.
         */
        public static final int uaf_error_app_running_in_an_emulator = R.string.uaf_error_app_running_in_an_emulator;

        /**
         * The string key for error message when a backup authenticator was chosen.
         */
        public static final int uaf_error_backup_authenticator_chosen = R.string.uaf_error_backup_authenticator_chosen;

        /**
         * The string key for error message when communication with server is insecure.
         */
        public static final int uaf_error_insecure_transport = R.string.uaf_error_insecure_transport;

        /**
         * The string key for error message when an invalid user account is chosen.
         */
        public static final int uaf_error_invalid_user_account_chosen = R.string.uaf_error_invalid_user_account_chosen;

        /**
         * The string key for error message when the SDK license is expired.
         */
        public static final int uaf_error_license_expired = R.string.uaf_error_license_expired;

        /**
         * The string key for error message when the SDK does not have any registered authenticators for the license
         */
        public static final int uaf_error_license_no_authenticators = R.string.uaf_error_license_no_authenticators;

        /**
         * The string key for error message when the SDK license could not be verified
         */
        public static final int uaf_error_license_not_verified = R.string.uaf_error_license_not_verified;

        /**
         * The string key for error message when a process had already been started.
         */
        public static final int uaf_error_process_already_started = R.string.uaf_error_process_already_started;

        /**
         * The string key for error message when pending keys have been removed.
         */
        public static final int uaf_error_pending_keys_removed = R.string.uaf_error_pending_keys_removed;

        /**
         * The string key for error information when the operation was cancelled.
         */
        public static final int os_operation_cancelled = R.string.os_operation_cancelled;

        /**
         * The string key for error information when the UI activity was cancelled unexpectedly.
         */
        public static final int ui_activity_unexpected_cancel = R.string.ui_activity_unexpected_cancel;

        /**
         * The string key for error message when the transaction content type is unhandled.
         */
        public static final int unhandled_transaction_content_type = R.string.unhandled_transaction_content_type;

        /**
         * These title keys repeat the names of the view ids above. They refer to string entries,
         * so passing one where a view id is expected compiles but finds the wrong resource or
         * none.
         */
        public static final int choose_authenticator_title = R.string.choose_authenticator_title;

        public static final int choose_user_account_title = R.string.choose_user_account_title;

        public static final int confirm_transaction_title = R.string.confirm_transaction_title;

        /**
         * uaf_error_none is a string key like the rest. Nothing in this class ties it to a numeric
         * error code.
         */
        public static final int uaf_error_none = R.string.uaf_error_none;

        /**
         * The error_fragment_ keys share a prefix with the error_fragment layout, but they are
         * string entries and live in their own R table.
         */
        public static final int error_fragment_ados_authenticator_init_failure = R.string.error_fragment_ados_authenticator_init_failure;

        public static final int error_fragment_authenticator_no_keys = R.string.error_fragment_authenticator_no_keys;

        public static final int error_fragment_authenticator_locked_temp = R.string.error_fragment_authenticator_locked_temp;

        public static final int error_fragment_authenticator_locked_perm = R.string.error_fragment_authenticator_locked_perm;

        /**
         * The keys from here to the end of the class carry no comment of their own. Like every
         * field in this class, they only pass the R value through.
         */
        public static final int uaf_error_authenticator_access_denied = R.string.uaf_error_authenticator_access_denied;

        public static final int uaf_error_authenticator_not_supported_on_server = R.string.uaf_error_authenticator_not_supported_on_server;

        public static final int uaf_error_cancellation_requested = R.string.uaf_error_cancellation_requested;

        public static final int uaf_error_insufficient_authenticator_resources = R.string.uaf_error_insufficient_authenticator_resources;

        public static final int uaf_error_key_disappeared_permanently = R.string.uaf_error_key_disappeared_permanently;

        public static final int uaf_error_user_lockout = R.string.uaf_error_user_lockout;

        public static final int uaf_error_wait_user_action = R.string.uaf_error_wait_user_action;

        /**
         * ados_server_error and authenticator_operation_failed lack the uaf_error_ prefix, so
         * searches on that prefix miss them.
         */
        public static final int ados_server_error = R.string.ados_server_error;

        public static final int authenticator_operation_failed = R.string.authenticator_operation_failed;
    }

    /**
     * Provides access to generation style file values.
     */
    public static final class style {

        /* Prevents instantiation (classes are final) */
        private style() { }

        /**
         * These are style ids. R turns dots in style names into underscores, so
         * FidoSdk_NoActionBar may be declared as FidoSdk.NoActionBar; search for both spellings
         * when renaming.
         */
        public static final int FidoSdk = R.style.FidoSdk;

        public static final int FidoSdk_NoActionBar =
            R.style.FidoSdk_NoActionBar;

        /**
         * Transparent is a style id like the others, not a color or a flag.
         */
        public static final int Transparent = R.style.Transparent;

        public static final int FidoSdk_Dialog =
            R.style.FidoSdk_Dialog;

        public static final int FidoSdk_TransactionTextFont =
            R.style.FidoSdk_TransactionTextFont;
    }
}
