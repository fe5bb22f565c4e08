/*
 * Re-exports resource ids under a second name. Three nested holders, string, drawable and dimen,
 * each declare public static final int fields. Each field copies the value of the field with
 * exactly the same name in the matching nested class of R. There are no methods and no mutable
 * state, and private constructors keep every holder from being created. A new entry compiles only
 * if the named field already exists in R, so this class cannot refer to an id that R lacks.
 */
package com.solberia.zalvitor;

/**
 * A convenience class for referencing ZalviTor resources.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class AppResources {

    // With a private constructor on a final class, no AppResources object can be created or
    // subclassed from outside this class. The outer class holds no fields of its own and works
    // only as a namespace for the three holders below it.
    private AppResources() {
    }

    // Holds the string resource ids. The lower-case name makes a reference read
    // AppResources.string.name, which has the same shape as R.string.name, so moving between the
    // two means changing only the outer class name. Every field in this holder reads from R.string
    // and from no other nested class of R.
    public static final class string {
        /**
         * Private, so the holder cannot be instantiated. All access goes through its static
         * fields, and none of them depends on instance state.
         */
        private string() {
        }

        /**
         * Each field takes the int held by the R.string field of identical name, so its value
         * equals R's value for that name. If the string resource is deleted or renamed, the
         * right-hand side no longer resolves and compilation stops here. The two lists therefore
         * cannot drift apart unnoticed, but every rename in R needs a matching edit in this
         * holder.
         */
        public static final int ft_okay_button = R.string.ft_okay_button;
        public static final int ft_enter_code_error = R.string.ft_enter_code_error;
        public static final int ft_error_bio_failure_message = R.string.ft_error_bio_failure_message;
        public static final int ft_error_doc_v_try_again_message = R.string.ft_error_doc_v_try_again_message;
        public static final int ft_doc_v_error_try_again_header = R.string.ft_doc_v_error_try_again_header;
        public static final int ft_try_again_button = R.string.ft_try_again_button;
        public static final int ft_nur_pwr_start_text = R.string.ft_nur_pwr_start_text;
        public static final int ft_nur_pwr_start_title = R.string.ft_nur_pwr_start_title;
        public static final int ft_nur_pwr_create_login_button = R.string.ft_nur_pwr_create_login_button;
        public static final int ft_nur_cred_creation_text = R.string.ft_nur_cred_creation_text;
        public static final int ft_nur_cred_creation_title = R.string.ft_nur_cred_creation_title;
        public static final int ft_nur_cred_creation_username_min_error = R.string.ft_nur_cred_creation_username_min_error;
        public static final int ft_nur_cred_creation_secure_account = R.string.ft_nur_cred_creation_secure_account;
        public static final int ft_nur_cred_creation_subtext = R.string.ft_nur_cred_creation_subtext;
        public static final int ft_confirm_password_title = R.string.ft_confirm_password_title;
        public static final int ft_nur_username_title = R.string.ft_nur_username_title;
        public static final int ft_nur_password_title = R.string.ft_nur_password_title;
        public static final int ft_nur_password2_title = R.string.ft_nur_password2_title;
        public static final int ft_nur_cred_creation_password_no_match = R.string.ft_nur_cred_creation_password_no_match;
        public static final int ft_nur_cred_creation_username_max_error = R.string.ft_nur_cred_creation_username_max_error;
        public static final int ft_nur_success_2fa_enroll_fail_text = R.string.ft_nur_success_2fa_enroll_fail_text;
        public static final int ft_remember_me_title = R.string.ft_remember_me_title;
        public static final int ft_nur_transfer_money_button = R.string.ft_nur_transfer_money_button;
        public static final int ft_nur_success_text = R.string.ft_nur_success_text;
        public static final int ft_nur_success_title = R.string.ft_nur_success_title;
        public static final int ft_nur_success_img_desc = R.string.ft_nur_success_img_desc;
        /**
         * This is a different field from ft_pwr_continue_button further down. The two names copy
         * two separate R.string fields, so changing one resource leaves the other constant as it
         * was. Pick the one whose R name matches the resource you mean, because either choice
         * compiles.
         */
        public static final int ft_pwr_continue_btn = R.string.ft_pwr_continue_btn;

        /**
         * Blank lines split the fields into groups for reading only. Every initializer reads R
         * directly and never an earlier field of this class. Order and grouping therefore have no
         * effect on any value, and entries can be moved between groups or sorted without changing
         * behaviour.
         */
        public static final int ft_close_button = R.string.ft_close_button;
        public static final int ft_call_button_us = R.string.ft_call_button_us;
        public static final int ft_nur_button = R.string.ft_nur_button;
        public static final int ft_nur_continue_button = R.string.ft_nur_continue_button;
        /**
         * ft_log_in_button and ft_login_button, a few lines below, differ only by one underscore
         * yet copy two different R.string fields. Mixing them up still compiles, so check the
         * exact R name when choosing one.
         */
        public static final int ft_log_in_button = R.string.ft_log_in_button;
        public static final int ft_log_in_again_button = R.string.ft_log_in_again_button;
        public static final int ft_expired_code = R.string.ft_expired_code;
        public static final int ft_invalid_code_error = R.string.ft_invalid_code_error;
        public static final int ft_required_code_error = R.string.ft_required_code_error;
        public static final int ft_short_code_error = R.string.ft_short_code_error;
        public static final int ft_login_input_empty = R.string.ft_login_input_empty;
        public static final int ft_login_button = R.string.ft_login_button;
        public static final int ft_pwr_button = R.string.ft_pwr_button;
        public static final int ft_login_title_with_space = R.string.ft_login_title_with_space;
        public static final int ft_username_title = R.string.ft_username_title;
        /**
         * ft_pwr_username_title, ft_username_title above and ft_nur_username_title later are three
         * separate fields, each tied to its own R.string entry. Editing one resource's text
         * affects only the constant that names it.
         */
        public static final int ft_pwr_username_title = R.string.ft_pwr_username_title;
        public static final int ft_username_issue_title = R.string.ft_username_issue_title;
        public static final int ft_username_issue_desc = R.string.ft_username_issue_desc;
        public static final int ft_password_title = R.string.ft_password_title;
        public static final int ft_pwr_new_password_title = R.string.ft_pwr_new_password_title;
        public static final int ft_pwr_submit_title = R.string.ft_pwr_submit_title;
        public static final int ft_pwr_password_error = R.string.ft_pwr_password_error;
        public static final int ft_pwr_password_validation_error = R.string.ft_pwr_password_validation_error;
        public static final int ft_password_visibility = R.string.ft_password_visibility;
        public static final int ft_password_hide = R.string.ft_password_hide;
        public static final int ft_legal_blurb = R.string.ft_legal_blurb;
        public static final int ft_privacy_policy = R.string.ft_privacy_policy;
        public static final int ft_missing_phone_title = R.string.ft_missing_phone_title;
        public static final int ft_missing_phone_desc = R.string.ft_missing_phone_desc;
        public static final int ft_2fa_send_another_code = R.string.ft_2fa_send_another_code;
        public static final int ft_2fa_try_another_way = R.string.ft_2fa_try_another_way;
        /**
         * This is one of the two names in this holder without the ft_ prefix, the other being
         * app_name. The prefix means nothing to the code: the field still copies the R.string
         * field with the identical name, and the name must be kept character for character.
         */
        public static final int zalvitor_privacy_policy_link = R.string.zalvitor_privacy_policy_link;
        public static final int ft_passwordreset_title = R.string.ft_passwordreset_title;
        public static final int ft_preference = R.string.ft_preference;
        public static final int ft_2fa_recent_number_availability_text = R.string.ft_2fa_recent_number_availability_text;
        public static final int ft_2fa_nur_challenge_text = R.string.ft_2fa_nur_challenge_text;
        public static final int ft_2fa_nur_challenge_title = R.string.ft_2fa_nur_challenge_title;
        public static final int ft_2fa_nur_validation_text = R.string.ft_2fa_nur_validation_text;
        public static final int ft_2fa_nur_validation_title = R.string.ft_2fa_nur_validation_title;
        public static final int ft_2fa_sms_challenge_title = R.string.ft_2fa_sms_challenge_title;
        public static final int ft_2fa_sms_send_code_button = R.string.ft_2fa_sms_send_code_button;
        public static final int ft_2fa_sms_validation_text = R.string.ft_2fa_sms_validation_text;
        public static final int ft_2fa_sms_validation_title = R.string.ft_2fa_sms_validation_title;
        public static final int ft_trusted_device = R.string.ft_trusted_device;
        public static final int ft_2fa_carrier_out_title = R.string.ft_2fa_carrier_out_title;
        public static final int ft_2fa_carrier_out_desc = R.string.ft_2fa_carrier_out_desc;
        public static final int ft_2fa_carrier_out_continue_button = R.string.ft_2fa_carrier_out_continue_button;
        public static final int ft_back_button = R.string.ft_back_button;
        public static final int ft_2fa_voice_challenge_title = R.string.ft_2fa_voice_challenge_title;
        public static final int ft_2fa_voice_send_code_button = R.string.ft_2fa_voice_send_code_button;
        public static final int ft_2fa_voice_validation_text = R.string.ft_2fa_voice_validation_text;
        public static final int ft_2fa_voice_validation_title = R.string.ft_2fa_voice_validation_title;
        public static final int ft_2fa_code_input_label = R.string.ft_2fa_code_input_label;
        public static final int ft_2fa_continue_button = R.string.ft_2fa_continue_button;
        public static final int ft_svip_subtext = R.string.ft_svip_subtext;
        public static final int ft_svip_call_us = R.string.ft_svip_call_us;
        public static final int ft_svip_authenticator_info = R.string.ft_svip_authenticator_info;
        public static final int ft_svip_code_1_label = R.string.ft_svip_code_1_label;
        public static final int ft_svip_code_2_label = R.string.ft_svip_code_2_label;
        /**
         * These three are declared like the rest. The field type is int, so a caller gets the
         * resource id and not the text. Turning the id into its text needs a separate lookup
         * against the app's resources, which this class does not perform.
         */
        public static final int ft_user_fingerprint_settings_key = R.string.ft_user_fingerprint_settings_key;
        public static final int ft_user_legal_settings_key = R.string.ft_user_legal_settings_key;
        public static final int ft_user_face_settings_key = R.string.ft_user_face_settings_key;

        /**
         * Split over two lines only because of its length. A wrapped declaration is the same
         * single static final int assignment as its one-line neighbours, and it can be joined or
         * re-wrapped freely.
         */
        public static final int ft_push_notification_channel_push_authentication =
                R.string.ft_push_notification_channel_push_authentication;

        public static final int ft_totp_setup_title = R.string.ft_totp_setup_title;
        /**
         * The bullet1 to bullet3 fields are three independent ids. Nothing here groups them into
         * an array or list, so any order or count a caller depends on comes only from which names
         * it reads.
         */
        public static final int ft_totp_setup_bullet1 = R.string.ft_totp_setup_bullet1;
        public static final int ft_totp_setup_bullet2 = R.string.ft_totp_setup_bullet2;
        public static final int ft_totp_setup_bullet3 = R.string.ft_totp_setup_bullet3;
        public static final int ft_totp_setup_copy_button = R.string.ft_totp_setup_copy_button;
        public static final int ft_totp_setup_copy_button_copied = R.string.ft_totp_setup_copy_button_copied;
        public static final int ft_totp_setup_complete_header = R.string.ft_totp_setup_complete_header;
        public static final int ft_totp_setup_complete_done_button =
                R.string.ft_totp_setup_complete_done_button;
        /**
         * app_name sits among the ft_ entries but, like them, reads only R.string.app_name and
         * depends on none of its neighbours. Its position in the list is irrelevant.
         */
        public static final int app_name = R.string.app_name;
        public static final int ft_totp_intercept_login_title = R.string.ft_totp_intercept_login_title;
        public static final int ft_totp_intercept_description = R.string.ft_totp_intercept_description;
        public static final int ft_totp_intercept_set_up_button = R.string.ft_totp_intercept_set_up_button;
        public static final int ft_totp_intercept_maybe_later_button =
                R.string.ft_totp_intercept_maybe_later_button;
        public static final int ft_totp_intercept_hrt_title = R.string.ft_totp_intercept_hrt_title;
        public static final int ft_totp_validation_title = R.string.ft_totp_validation_title;
        public static final int ft_totp_validation_subtext = R.string.ft_totp_validation_subtext;
        public static final int ft_totp_validation_button = R.string.ft_totp_validation_button;
        public static final int ft_totp_settings_title = R.string.ft_totp_settings_title;
        public static final int ft_push_totp_title = R.string.ft_push_totp_title;
        public static final int ft_push_totp_decline_title = R.string.ft_push_totp_decline_title;
        public static final int ft_push_totp_decline_description =
                R.string.ft_push_totp_decline_description;
        public static final int ft_push_totp_allow_title = R.string.ft_push_totp_allow_title;
        public static final int ft_push_dismiss_button = R.string.ft_push_dismiss_button;
        public static final int ft_push_something_went_wrong_error_icon_description =
                R.string.ft_push_something_went_wrong_error_icon_description;
        public static final int ft_icon_error_title = R.string.ft_icon_error_title;
        public static final int ft_push_generic_error_title = R.string.ft_push_generic_error_title;
        public static final int ft_push_generic_error_description =
                R.string.ft_push_generic_error_description;

        public static final int ft_totp_heading1 = R.string.ft_totp_heading1;
        public static final int ft_totp_heading2 = R.string.ft_totp_heading2;
        public static final int ft_totp_heading3 = R.string.ft_totp_heading3;
        public static final int ft_totp_next_button = R.string.ft_totp_next_button;
        /**
         * This is a string id, not the image itself. The drawable with a similar name is
         * ft_totp_key in the drawable holder, which is a separate constant read from R.drawable.
         * Because both are plain ints, passing one where the other is meant would still compile.
         */
        public static final int ft_totp_key_image = R.string.ft_totp_key_image;
        public static final int ft_totp_h1_bullet1 = R.string.ft_totp_h1_bullet1;
        public static final int ft_totp_h1_bullet2 = R.string.ft_totp_h1_bullet2;
        public static final int ft_totp_h2_bullet1 = R.string.ft_totp_h2_bullet1;
        public static final int ft_totp_h2_bullet2 = R.string.ft_totp_h2_bullet2;
        public static final int ft_totp_setup_check_icon = R.string.ft_totp_setup_check_icon;
        public static final int ft_totp_setup_copy_icon = R.string.ft_totp_setup_copy_icon;
        public static final int ft_totp_subtext3 = R.string.ft_totp_subtext3;
        public static final int ft_totp_text_box_title = R.string.ft_totp_text_box_title;
        public static final int ft_totp_learn_more_title = R.string.ft_totp_learn_more_title;
        public static final int ft_totp_learn_more_subtext = R.string.ft_totp_learn_more_subtext;
        public static final int ft_util_bullet = R.string.ft_util_bullet;
        /**
         * The five unenroll_dialog ids that follow are separate fields. Nothing here binds a title
         * to its message or a confirm title to its confirm message, so such pairs match up only
         * through the names a caller reads.
         */
        public static final int ft_totp_unenroll_dialog_ok = R.string.ft_totp_unenroll_dialog_ok;
        public static final int ft_totp_unenroll_dialog_cancel = R.string.ft_totp_unenroll_dialog_cancel;
        public static final int ft_totp_unenroll_dialog_done = R.string.ft_totp_unenroll_dialog_done;
        public static final int ft_totp_unenroll_dialog_title = R.string.ft_totp_unenroll_dialog_title;
        public static final int ft_totp_unenroll_dialog_message = R.string.ft_totp_unenroll_dialog_message;
        public static final int ft_totp_unenroll_dialog_confirm_title =
                R.string.ft_totp_unenroll_dialog_confirm_title;
        public static final int ft_totp_unenroll_dialog_confirm_message =
                R.string.ft_totp_unenroll_dialog_confirm_message;
        public static final int ft_totp_error_temp_blocked_header =
                R.string.ft_totp_error_temp_blocked_header;
        public static final int ft_error_totp_temp_blocked_message =
                R.string.ft_error_totp_temp_blocked_message;
        public static final int ft_totp_error_too_many_header = R.string.ft_totp_error_too_many_header;
        public static final int ft_totp_error_too_many_attempts_message =
                R.string.ft_totp_error_too_many_attempts_message;

        public static final int ft_totp_enrollment_title = R.string.ft_totp_enrollment_title;
        public static final int ft_totp_enrollment_maybe_later_button = R.string.ft_totp_enrollment_maybe_later_button;
        /**
         * The name ends in subtile. It must match the R.string field exactly as spelled, so
         * correcting the spelling here alone would break the compile. The resource name in R would
         * have to change in the same edit.
         */
        public static final int ft_totp_enrollment_subtile = R.string.ft_totp_enrollment_subtile;
        public static final int ft_totp_enrollment_learn_more_button = R.string.ft_totp_enrollment_learn_more_button;
        public static final int ft_totp_enrollment_set_up_button = R.string.ft_totp_enrollment_set_up_button;

        public static final int ft_push_bio_error_title = R.string.ft_push_bio_error_title;
        public static final int ft_push_bio_error_description = R.string.ft_push_bio_error_description;
        /**
         * Several push error entries come in sets: an icon description, a title and a description.
         * Each is still its own field with its own R.string source, so adding a new set means
         * adding one line per resource.
         */
        public static final int ft_push_another_device_responded_error_icon_description =
                R.string.ft_push_another_device_responded_error_icon_description;
        public static final int ft_push_another_device_responded_error_title =
                R.string.ft_push_another_device_responded_error_title;
        public static final int ft_push_another_device_responded_error_description =
                R.string.ft_push_another_device_responded_error_description;
        public static final int ft_push_biometrics_error_icon_description =
                R.string.ft_push_biometrics_error_icon_description;
        public static final int ft_push_done_button = R.string.ft_push_done_button;
        public static final int ft_push_allow_button = R.string.ft_push_allow_button;
        public static final int ft_push_decline_button = R.string.ft_push_decline_button;
        public static final int ft_push_confirm_icon_description =
                R.string.ft_push_confirm_icon_description;
        public static final int ft_push_session_expired_error_icon_description =
                R.string.ft_push_session_expired_error_icon_description;
        public static final int ft_push_session_expired_error_title =
                R.string.ft_push_session_expired_error_title;
        public static final int ft_push_session_expired_error_description =
                R.string.ft_push_session_expired_error_description;
        /**
         * The three user_info ids are plain ints like the rest. Any values a caller fills into the
         * matching strings are not handled here, because this class only passes ids along.
         */
        public static final int ft_push_user_info_time = R.string.ft_push_user_info_time;
        public static final int ft_push_user_info_location = R.string.ft_push_user_info_location;
        public static final int ft_push_user_info_device = R.string.ft_push_user_info_device;

        /**
         * This id sits alone between groups. Its position carries no meaning, since each
         * initializer is independent of the fields around it.
         */
        public static final int ft_error_otp_blocked_message = R.string.ft_error_otp_blocked_message;

        public static final int ft_svip_wrong_code_title = R.string.ft_svip_wrong_code_title;
        public static final int ft_svip_wrong_code_subtext = R.string.ft_svip_wrong_code_subtext;
        public static final int ft_login_error = R.string.ft_login_error;
        public static final int ft_svip_gethelp_subtext = R.string.ft_svip_gethelp_subtext;
        public static final int ft_svip_gethelp = R.string.ft_svip_gethelp;
        public static final int ft_svip_modal_content = R.string.ft_svip_modal_content;
        public static final int ft_svip_warning_message = R.string.ft_svip_warning_message;
        public static final int ft_otp_rep_blocked_description =
                R.string.ft_otp_rep_blocked_description;
        /**
         * The three call_path ids, header, body and button, are separate fields. Removing one
         * resource from R breaks only its own line, which the compiler reports as an unresolved
         * symbol.
         */
        public static final int ft_otp_rep_call_path_header = R.string.ft_otp_rep_call_path_header;
        public static final int ft_otp_rep_call_path_body = R.string.ft_otp_rep_call_path_body;
        public static final int ft_otp_rep_call_path_button = R.string.ft_otp_rep_call_path_button;
        public static final int ft_otp_rep_blocked_title = R.string.ft_otp_rep_blocked_title;
        public static final int ft_otp_warning_icon_description =
                R.string.ft_otp_warning_icon_description;
        public static final int ft_svip_error_general_header = R.string.ft_svip_error_general_header;
        public static final int ft_error_svip_general_message = R.string.ft_error_svip_general_message;
        public static final int ft_error_svip_unknown_message = R.string.ft_error_svip_unknown_message;
        public static final int ft_svip_error_unknown_header = R.string.ft_svip_error_unknown_header;
        public static final int ft_svip_continue_button = R.string.ft_svip_continue_button;

        /**
         * The step_up entries follow the same title, decline title, decline description and allow
         * title set as the login and pwr entries further down. Each set is spelled out field by
         * field because this class generates nothing.
         */
        public static final int ft_push_step_up_title = R.string.ft_push_step_up_title;
        public static final int ft_push_step_up_decline_title =
                R.string.ft_push_step_up_decline_title;
        public static final int ft_push_step_up_decline_description =
                R.string.ft_push_step_up_decline_description;
        public static final int ft_push_step_up_allow_title = R.string.ft_push_step_up_allow_title;
        public static final int ft_bio_disabled_in_settings =
                R.string.ft_bio_disabled_in_settings;
        public static final int ft_bio_fingerprint_desc =
                R.string.ft_bio_fingerprint_desc;
        public static final int ft_bio_face_desc =
                R.string.ft_bio_face_desc;
        public static final int ft_bio_changed_in_settings =
                R.string.ft_bio_changed_in_settings;
        public static final int ft_bio_reenable_in_settings =
                R.string.ft_bio_reenable_in_settings;
        public static final int ft_mfa_auto_enroll_confirmed_learn_mfa_title =
                R.string.ft_mfa_auto_enroll_confirmed_learn_mfa_title;
        public static final int ft_mfa_auto_enroll_confirmed_learn_mfa_description =
                R.string.ft_mfa_auto_enroll_confirmed_learn_mfa_description;
        public static final int ft_mfa_auto_enroll_confirmed_description =
                R.string.ft_mfa_auto_enroll_confirmed_description;
        public static final int ft_mfa_auto_enroll_confirmed_learn_mfa_button =
                R.string.ft_mfa_auto_enroll_confirmed_learn_mfa_button;

        /**
         * ft_pwr_success_header and ft_pwr_reset_success_header, further down, are two distinct
         * fields copied from two distinct R.string entries. Keep them apart when editing either
         * resource.
         */
        public static final int ft_pwr_success_header = R.string.ft_pwr_success_header;

        public static final int ft_svip_nudge_totp_button =
                R.string.ft_svip_nudge_totp_button;
        public static final int ft_svip_nudge_cancel_button =
                R.string.ft_svip_nudge_cancel_button;
        public static final int ft_svip_nudge_body =
                R.string.ft_svip_nudge_body;

        /**
         * These svip error ids and the nudge ids around them are unrelated to one another in code.
         * Each line is a standalone copy of one R.string value.
         */
        public static final int ft_svip_error_blocked_header =
                R.string.ft_svip_error_blocked_header;
        public static final int ft_svip_error_2_codes_incorrect_message =
                R.string.ft_svip_error_2_codes_incorrect_message;
        public static final int ft_svip_error_2_codes_incorrect =
                R.string.ft_svip_error_2_codes_incorrect;
        public static final int ft_svip_nudge_header =
                R.string.ft_svip_nudge_header;

        public static final int ft_otp_rep_validation_title =
                R.string.ft_otp_rep_validation_title;
        public static final int ft_2fa_voip_blocked_warning =
                R.string.ft_2fa_voip_blocked_warning;
        public static final int ft_2fa_carrier_out_call_link =
                R.string.ft_2fa_carrier_out_call_link;
        public static final int ft_2fa_carrier_out_warning =
                R.string.ft_2fa_carrier_out_warning;

        public static final int ft_face_modal =
                R.string.ft_face_modal;

        /**
         * ft_bio_enroll_confirmed_title and ft_bio_and_mfa_enroll_confirmed_title, below, are
         * separate fields. Choosing between them is left to the caller; nothing here selects one.
         */
        public static final int ft_bio_enroll_confirmed_title =
                R.string.ft_bio_enroll_confirmed_title;

        public static final int ft_fingerprint_modal =
                R.string.ft_fingerprint_modal;

        public static final int ft_pwr_no_username =
                R.string.ft_pwr_no_username;
        public static final int ft_pwr_lastname_error =
                R.string.ft_pwr_lastname_error;
        public static final int ft_pwr_lastname_title =
                R.string.ft_pwr_lastname_title;
        public static final int ft_push_pwr_title =
                R.string.ft_push_pwr_title;
        public static final int ft_push_pwr_decline_title =
                R.string.ft_push_pwr_decline_title;
        public static final int ft_push_pwr_decline_description =
                R.string.ft_push_pwr_decline_description;

        /**
         * These bio entries are roughly alphabetical from here, unlike the groups above. Sorting
         * matters only for readability, so new lines may go anywhere without affecting values.
         */
        public static final int ft_bio_and_mfa_enroll_confirmed_done_button =
                R.string.ft_bio_and_mfa_enroll_confirmed_done_button;
        public static final int ft_bio_and_mfa_enroll_confirmed_title =
                R.string.ft_bio_and_mfa_enroll_confirmed_title;
        public static final int ft_bio_auth_error = R.string.ft_bio_auth_error;
        public static final int ft_bio_auth_error_user_enrolled =
                R.string.ft_bio_auth_error_user_enrolled;
        public static final int ft_bio_auth_error_user_not_enrolled =
                R.string.ft_bio_auth_error_user_not_enrolled;
        public static final int ft_bio_auth_error_user_not_enrolled_header =
                R.string.ft_bio_auth_error_user_not_enrolled_header;
        public static final int ft_bio_biometric_feature_name = R.string.ft_bio_biometric_feature_name;
        public static final int ft_bio_biometric_settings_about_title =
                R.string.ft_bio_biometric_settings_about_title;
        public static final int ft_bio_clear_generic = R.string.ft_bio_clear_generic;
        public static final int ft_bio_enroll_button = R.string.ft_bio_enroll_button;
        public static final int ft_bio_enroll_maybe_later = R.string.ft_bio_enroll_maybe_later;
        public static final int ft_bio_enroll_text = R.string.ft_bio_enroll_text;
        public static final int ft_bio_error_failure_header = R.string.ft_bio_error_failure_header;
        public static final int ft_bio_face_feature_name = R.string.ft_bio_face_feature_name;
        public static final int ft_bio_face_settings_about_text = R.string.ft_bio_face_settings_about_text;
        public static final int ft_bio_face_settings_about_title = R.string.ft_bio_face_settings_about_title;
        public static final int ft_bio_fingerprint_and_face_settings_about_text =
                R.string.ft_bio_fingerprint_and_face_settings_about_text;
        public static final int ft_bio_fingerprint_feature_name = R.string.ft_bio_fingerprint_feature_name;
        public static final int ft_bio_fingerprint_settings_about_text =
                R.string.ft_bio_fingerprint_settings_about_text;
        public static final int ft_bio_fingerprint_settings_about_title =
                R.string.ft_bio_fingerprint_settings_about_title;
        public static final int ft_bio_header = R.string.ft_bio_header;
        public static final int ft_bio_icon_log_in = R.string.ft_bio_icon_log_in;
        public static final int ft_bio_ok = R.string.ft_bio_ok;

        /**
         * The error message and header ids below are plain copies like the rest. A header and its
         * message are separate fields, and nothing links them in this class.
         */
        public static final int ft_error_bap_blocked_message = R.string.ft_error_bap_blocked_message;
        public static final int ft_error_message_header_default = R.string.ft_error_message_header_default;
        public static final int ft_error_mobile_app_unavailable_message =
                R.string.ft_error_mobile_app_unavailable_message;
        public static final int ft_error_pwr_no_match_message = R.string.ft_error_pwr_no_match_message;
        public static final int ft_error_user_blocked_header = R.string.ft_error_user_blocked_header;
        public static final int ft_error_user_blocked_message = R.string.ft_error_user_blocked_message;
        public static final int ft_error_username_issue_message = R.string.ft_error_username_issue_message;
        public static final int ft_error_username_password_message =
                R.string.ft_error_username_password_message;

        public static final int ft_nur_from_login = R.string.ft_nur_from_login;

        /**
         * The four error bullets and their desc are five independent fields. A fifth bullet would
         * need both a new R.string resource and a new line here.
         */
        public static final int ft_password_enrollment_error_bullet1 =
                R.string.ft_password_enrollment_error_bullet1;
        public static final int ft_password_enrollment_error_bullet2 =
                R.string.ft_password_enrollment_error_bullet2;
        public static final int ft_password_enrollment_error_bullet3 =
                R.string.ft_password_enrollment_error_bullet3;
        public static final int ft_password_enrollment_error_bullet4 =
                R.string.ft_password_enrollment_error_bullet4;
        public static final int ft_password_enrollment_error_desc =
                R.string.ft_password_enrollment_error_desc;
        public static final int ft_password_issue_text = R.string.ft_password_issue_text;
        public static final int ft_password_issue_title = R.string.ft_password_issue_title;

        public static final int ft_push_decline_icon_description =
                R.string.ft_push_decline_icon_description;
        public static final int ft_push_login_allow_title = R.string.ft_push_login_allow_title;
        public static final int ft_push_login_decline_description =
                R.string.ft_push_login_decline_description;
        public static final int ft_push_login_decline_title = R.string.ft_push_login_decline_title;
        public static final int ft_push_login_title = R.string.ft_push_login_title;
        public static final int ft_push_pwr_allow_title = R.string.ft_push_pwr_allow_title;

        /**
         * There are five separate bullet ids. A sixth needs a new R.string entry and a new line
         * here, since nothing in this class is produced from a count or a loop.
         */
        public static final int ft_pwr_bullet1 = R.string.ft_pwr_bullet1;
        public static final int ft_pwr_bullet2 = R.string.ft_pwr_bullet2;
        public static final int ft_pwr_bullet3 = R.string.ft_pwr_bullet3;
        public static final int ft_pwr_bullet4 = R.string.ft_pwr_bullet4;
        public static final int ft_pwr_bullet5 = R.string.ft_pwr_bullet5;
        public static final int ft_pwr_continue_button = R.string.ft_pwr_continue_button;
        public static final int ft_pwr_create_password = R.string.ft_pwr_create_password;
        public static final int ft_pwr_disclaimer = R.string.ft_pwr_disclaimer;
        public static final int ft_pwr_dob = R.string.ft_pwr_dob;
        public static final int ft_pwr_dob_content_description = R.string.ft_pwr_dob_content_description;
        public static final int ft_pwr_dob_error = R.string.ft_pwr_dob_error;
        /**
         * The upper-case DOB is kept exactly as in R. Java names are case sensitive, so writing
         * ft_pwr_enter_dob would not resolve against R.string and the class would fail to compile.
         */
        public static final int ft_pwr_enter_DOB = R.string.ft_pwr_enter_DOB;
        public static final int ft_pwr_enter_names = R.string.ft_pwr_enter_names;
        public static final int ft_pwr_error_button = R.string.ft_pwr_error_button;
        public static final int ft_pwr_error_header = R.string.ft_pwr_error_header;
        public static final int ft_pwr_error_message = R.string.ft_pwr_error_message;
        public static final int ft_pwr_firstname_error = R.string.ft_pwr_firstname_error;
        public static final int ft_pwr_firstname_title = R.string.ft_pwr_firstname_title;
        public static final int ft_pwr_login_btn = R.string.ft_pwr_login_btn;
        public static final int ft_pwr_no_match_header = R.string.ft_pwr_no_match_header;
        public static final int ft_pwr_password_empty_error = R.string.ft_pwr_password_empty_error;
        public static final int ft_pwr_reset_success_header = R.string.ft_pwr_reset_success_header;
        public static final int ft_pwr_reset_success_message = R.string.ft_pwr_reset_success_message;
        public static final int ft_pwr_ssn_error = R.string.ft_pwr_ssn_error;
        public static final int ft_pwr_ssn_error_invalid = R.string.ft_pwr_ssn_error_invalid;
        public static final int ft_pwr_ssn_header = R.string.ft_pwr_ssn_header;
        public static final int ft_pwr_ssn_subtext = R.string.ft_pwr_ssn_subtext;
        public static final int ft_pwr_ssn_title = R.string.ft_pwr_ssn_title;
        public static final int ft_pwr_username_ssn = R.string.ft_pwr_username_ssn;

        public static final int ft_svip_title = R.string.ft_svip_title;

        /**
         * A field with this same name also exists in the drawable holder. This one reads R.string
         * and that one reads R.drawable, so the two constants sit in separate namespaces. They are
         * not interchangeable even though they look alike in code.
         */
        public static final int ft_totp_intercept_illustration = R.string.ft_totp_intercept_illustration;
        public static final int ft_totp_intercept_learn_more = R.string.ft_totp_intercept_learn_more;

        /**
         * This is the last string entry. Adding more after it, or anywhere else in this holder,
         * follows the same one-line pattern that copies the R.string field of the same name.
         */
        public static final int ft_unknown_error = R.string.ft_unknown_error;
        public static final int ft_unknown_error_desc = R.string.ft_unknown_error_desc;
    }

    // Mirrors R.drawable in the same way the string holder mirrors R.string, and every field here
    // is a drawable id. Passing one where a string id is expected still compiles because both are
    // plain ints, so the holder name at the call site is the only guard.
    public static final class drawable {
        /**
         * Private for the same reason as the string holder: the class exists only to hold static
         * ids.
         */
        private drawable() {
        }

        /**
         * ft_fingerprint and ft_bio_fingerprint_icon, further down, are distinct fields copied
         * from distinct R.drawable entries. Replacing one image changes only the constant that
         * names it.
         */
        public static final int ft_fingerprint = R.drawable.ft_fingerprint;

        public static final int ft_totp_copy = R.drawable.ft_totp_copy;

        public static final int ft_totp_key = R.drawable.ft_totp_key;

        public static final int ft_otp_warning_icon = R.drawable.ft_otp_warning_icon;

        public static final int ft_push_auth_cross = R.drawable.ft_push_auth_cross;

        public static final int ft_bio_face_icon = R.drawable.ft_bio_face_icon;
        public static final int ft_bio_fingerprint_icon = R.drawable.ft_bio_fingerprint_icon;

        public static final int ft_push_auth_session_expired_icon = R.drawable.ft_push_auth_session_expired_icon;
        public static final int ft_push_auth_error_icon = R.drawable.ft_push_auth_error_icon;
        public static final int ft_push_auth_decline_icon = R.drawable.ft_push_auth_decline_icon;
        public static final int ft_push_auth_confirm_icon = R.drawable.ft_push_auth_confirm_icon;

        /**
         * Starting the continuation line with the equals sign is only formatting, and the
         * declaration behaves like every other one. Its neighbour below has almost the same name
         * without the _icon suffix and copies a different R.drawable field.
         */
        public static final int ft_otp_request_another_security_code_icon
                = R.drawable.ft_otp_request_another_security_code_icon;
        public static final int ft_otp_request_another_security_code =
                R.drawable.ft_otp_request_another_security_code;
        public static final int ft_login_password_error_icon = R.drawable.ft_login_password_error_icon;

        public static final int ft_2fa_radio_selected = R.drawable.ft_2fa_radio_selected;
        public static final int ft_2fa_radio_unselected = R.drawable.ft_2fa_radio_unselected;
        public static final int ft_shield_lock = R.drawable.ft_shield_lock;

        /**
         * The dark and light variants are two separate ids. Nothing in this class chooses between
         * them, so any choice has to be made where they are used.
         */
        public static final int ft_svip_symantec_logo_dark = R.drawable.ft_svip_symantec_logo_dark;
        public static final int ft_svip_symantec_logo_light = R.drawable.ft_svip_symantec_logo_light;
        /**
         * ft_mask and ft_unmask are a pair of independent ids. Swapping them at a call site
         * changes only which drawable is referenced.
         */
        public static final int ft_mask = R.drawable.ft_mask;
        public static final int ft_unmask = R.drawable.ft_unmask;
        /**
         * This shares its name with a field in the string holder, but it reads R.drawable.
         * AppResources.drawable.ft_totp_intercept_illustration and
         * AppResources.string.ft_totp_intercept_illustration are therefore two different
         * constants.
         */
        public static final int ft_totp_intercept_illustration = R.drawable.ft_totp_intercept_illustration;
        public static final int ft_nur_security_confirmation_illustration = R.drawable.ft_nur_security_confirmation_illustration;
    }

    // This is the only holder for dimension ids. Like the others it stores ids, not sizes, so the
    // int read here is a key and the size itself is not held in this class. Each holder is a
    // separate class whose initializers run independently of the outer class and of the other two
    // holders.
    public static final class dimen {
        /**
         * Private, so the dimen holder, like the other two, can be used only through its static
         * fields.
         */
        private dimen() {
        }

        /**
         * ft_spacer_width and ft_spacer_nav_width are separate fields from separate R.dimen
         * entries. Changing one dimension leaves the other constant unaffected.
         */
        public static final int ft_spacer_width = R.dimen.ft_spacer_width;
        public static final int ft_spacer_nav_width = R.dimen.ft_spacer_nav_width;
        public static final int ft_horizontal_padding = R.dimen.ft_horizontal_padding;
        public static final int ft_vertical_padding = R.dimen.ft_vertical_padding;
        public static final int ft_icon_padding = R.dimen.ft_icon_padding;
        public static final int ft_bullet_padding = R.dimen.ft_bullet_padding;
        /**
         * This field holds a resource id like its neighbours, and the id says nothing about the
         * dimension it names. The int should therefore not be used directly as a length; resolve
         * it to get the actual size.
         */
        public static final int ft_zero_dim = R.dimen.ft_zero_dim;
    }
}
