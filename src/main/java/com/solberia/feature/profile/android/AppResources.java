/*
 * Gathers ids from this package's generated R class into nested dimen, string, style and drawable
 * holders, each mirroring the R resource type of the same name. All fields are static final ints
 * equal to their R counterparts. For example, resolving AppResources.style.fpa_profile_item_title
 * gives the same style as R.style.fpa_profile_item_title. The classes have private constructors
 * and only hold constants.
 */
package com.solberia.feature.profile.android;

/**
 * Defines Constants Resource references. Use in an Android Library that requires additional resources in the applications referenced by the library.
 */
public final class AppResources {

	/**
	 * Prevents instances; only the nested static fields are meant to be read.
	 */
	private AppResources() {
	}

	/**
	 * Dimension ids. getDimension returns a float in pixels and getDimensionPixelSize rounds that
	 * value to an int, both using the current display metrics.
	 */
	public static final class dimen {
		private dimen() {
		}

		public static final int fpa_clean_20_sp = R.dimen.fpa_clean_20_sp;
		public static final int fpa_item_font_size = R.dimen.fpa_item_font_size;
		public static final int fpa_header_size = R.dimen.fpa_header_size;
		public static final int fpa_header_layout_height = R.dimen.fpa_header_layout_height;
		public static final int fpa_padding_top = R.dimen.fpa_padding_top;
		public static final int fpa_padding_bottom = R.dimen.fpa_padding_bottom;
		public static final int fpa_right_arrow_size = R.dimen.fpa_right_arrow_size;
		public static final int fpa_additioanl_info_padding = R.dimen.fpa_additioanl_info_padding;
		public static final int fpa_edit_phone_title_width = R.dimen.fpa_edit_phone_title_width;
		public static final int fpa_edit_phone_margin_bottom = R.dimen.fpa_edit_phone_margin_bottom;
		public static final int fpa_edit_submit_button_padding_left_right =  R.dimen.fpa_edit_submit_button_padding_left_right;
	}

	/**
	 * String ids for the profile screens. The entries are not sorted, so new ones can go anywhere,
	 * but names must stay unique within this class because Java rejects duplicate field names.
	 */
	public static final class string {
		private string() {
		}

		/**
		 * Each value equals its R.string id, so getString on this constant returns the same
		 * localized text as getString on R.string.fpa_profile_page_name.
		 */
		public static final int fpa_profile_page_name = R.string.fpa_profile_page_name;
        public static final int fpa_personalInfo_page_name = R.string.fpa_personalInfo_page_name;
        public static final int fpa_beneficiaries_page_name = R.string.fpa_beneficiaries_page_name;
        public static final int fpa_allowed_access_account = R.string.fpa_allowed_access_account;
        public static final int fpa_authorized_access = R.string.fpa_authorized_access;
        public static final int fpa_manage_assets = R.string.fpa_manage_assets;
        public static final int fpa_edit_update_error = R.string.fpa_edit_update_error;
        public static final int fpa_no_button = R.string.fpa_no_button;
        public static final int fpa_yes_button = R.string.fpa_yes_button;
        public static final int fpa_warning_msg = R.string.fpa_warning_msg;
        public static final int fpa_try_again = R.string.fpa_try_again;
        /**
         * Names with a test_tag prefix are still ordinary string resources, and this class treats
         * them no differently from display text.
         */
        public static final int fpa_test_tag_country_code = R.string.fpa_test_tag_country_code;
        public static final int fpa_test_tag_phone_text_field = R.string.fpa_test_tag_phone_text_field;
        public static final int fpa_profile_error_message = R.string.fpa_profile_error_message;
        public static final int fpa_test_tag_email_text_field = R.string.fpa_test_tag_email_text_field;
        public static final int fpa_test_tag_footer = R.string.fpa_test_tag_footer;
        public static final int fpa_personal_information_warning = R.string.fpa_personal_information_warning;
        public static final int fpa_personal_information_disclosure = R.string.fpa_personal_information_disclosure;
        public static final int fpa_personal_information_full_page_error = R.string.fpa_personal_information_full_page_error;
        public static final int fpa_test_tag_mobile_phone_switch = R.string.fpa_test_tag_mobile_phone_switch;

    }

	/**
	 * Style ids, each naming a style resource that can be passed by id wherever a style or text
	 * appearance is accepted.
	 */
	public static final class style {
        private style() {
		}

		public static final int fpa_MessageBannerTextStyle = R.style.fpa_MessageBannerTextStyle;
        public static final int fpa_profile_item_title = R.style.fpa_profile_item_title;
        public static final int fpa_clean_actionbar_title_text_style =   R.style.fpa_clean_actionbar_title_text_style;
	}


	/**
	 * Drawable ids; the uneven spacing before some names and R references has no effect on the
	 * values.
	 */
	public static final class drawable {
		private drawable() {
		}

		public static final int fpa_item_splitter =   R.drawable.fpa_item_splitter;
        public static final int fpa_item_with_bottom_divider =  R.drawable.fpa_item_with_bottom_divider;
        public static final int fpa_edittext_selector = R.drawable.fpa_edittext_selector;
        public static final int fpa_edittext_disabled = R.drawable.fpa_edittext_disabled;
        public static final int fpa_icon_phone = R.drawable.fpa_icon_phone;
        public static final int fpa_icon_arrow_right = R.drawable.fpa_icon_arrow_right;
        public static final int fpa_clear= R.drawable.fpa_clear;
        public static final int fpa_icon_circled_error = R.drawable.fpa_icon_circled_error;
        public static final int fpa_icon_warning = R.drawable.fpa_icon_warning;
        public static final int fpa_information_icon = R.drawable.fpa_information_icon;
        public static final int fpa_remove_icon = R.drawable.fpa_remove_icon;
        public static final int fpa_communication_settings = R.drawable.fpa_communication_settings;
        public static final int fpa_icon_critical = R.drawable.fpa_icon_critical;

        /**
         * Each entry below must name an existing R.drawable resource. Deleting a drawable from the
         * module therefore breaks compilation here until its field is removed.
         */
        public static final int  fpa_info = R.drawable.fpa_info;
        public static final int  fpa_alert = R.drawable.fpa_alert;
        public static final int fpa_icon_chevron_forward = R.drawable.fpa_icon_chevron_forward;

        /**
         * Last group of drawable ids. New drawables can go in whichever group fits, since grouping
         * has no meaning in the code.
         */
        public static final int  fpa_important_info = R.drawable.fpa_important_info;
        public static final int  fpa_manage_info = R.drawable.fpa_manage_info;
    }

}
