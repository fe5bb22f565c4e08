/*
 * Groups constant resource ids by kind into nested drawable, font, raw and string holders. Each
 * holder has a private constructor, so none of them can be instantiated. Code reads the values as
 * plain int constants; nothing here computes or changes them.
 */
package com.solberia.apex.cl;

public final class ApexClResources {
    private ApexClResources() {
    }

    /**
     * Drawable ids; three of them are named as test images with their aspect ratios, such as 16 by
     * 9 for the landscape one.
     */
    public static final class drawable {
        public static final int apex_sort_indicator = 2131230952;

        public static final int ic_baseline_help_24 = 2131231248;

        public static final int ic_schedule = 2131231276;

        public static final int test_cat_image_landscape_16_by_9 = 2131231587;

        public static final int test_dog_image_portrait_9_by_16 = 2131231588;

        public static final int test_grid_image_square_1_by_1 = 2131231589;

        public static final int test_otter_image_square_1_by_1 = 2131231591;

        private drawable() {
        }
    }

    /**
     * For every name it shares with ApexTokensResources.font, the id is the same. It adds one
     * extra id, 2131296261, one below the first shared value. It leaves out the slab light font,
     * so 2131296271 is absent here.
     */
    public static final class font {
        public static final int fidelity_sans = 2131296261;

        public static final int fidelity_sans_bold = 2131296262;

        public static final int fidelity_sans_bold_italic = 2131296263;

        public static final int fidelity_sans_condensed_medium = 2131296264;

        public static final int fidelity_sans_extra_bold = 2131296265;

        public static final int fidelity_sans_italic = 2131296266;

        public static final int fidelity_sans_light = 2131296267;

        public static final int fidelity_sans_light_italic = 2131296268;

        public static final int fidelity_sans_regular = 2131296269;

        public static final int fidelity_sans_ultra_light = 2131296270;

        public static final int fidelitysans_bold = 2131296272;

        public static final int fidelitysans_demibold = 2131296273;

        public static final int fidelitysans_light = 2131296274;

        public static final int fidelitysans_regular = 2131296275;

        public static final int fidelitysans_ultralight = 2131296276;

        public static final int roboto_mono = 2131296289;

        public static final int roboto_serif = 2131296290;

        private font() {
        }
    }

    /**
     * Dark and light variants of one check-fill animation, at consecutive ids.
     */
    public static final class raw {
        public static final int check_fill_anim_dark = 2132017153;

        public static final int check_fill_anim_light = 2132017154;

        private raw() {
        }
    }

    /**
     * String ids for accessibility labels, date picker text, loading and message descriptions, and
     * optional or required markers.
     */
    public static final class string {
        public static final int a11y_button_unlabeled_content_description = 2132082706;

        public static final int a11y_click_label_select_field = 2132082707;

        public static final int a11y_more_information_for = 2132082709;

        /**
         * The apex_ prefixed date picker and loading strings have their own ids, distinct from the
         * unprefixed date_picker_ and loading_default_label entries below, so each pair is a
         * separate resource.
         */
        public static final int apex_date_picker_cancel = 2132082792;

        public static final int apex_date_picker_confirm = 2132082793;

        public static final int apex_date_picker_default_title = 2132082794;

        public static final int apex_loading_default_label = 2132082807;

        public static final int back = 2132082905;

        public static final int date_picker_cancel = 2132083026;

        public static final int date_picker_confirm = 2132083027;

        public static final int date_picker_default_title = 2132083028;

        public static final int loading_default_label = 2132083696;

        public static final int message_simple_critical_content_desc = 2132083817;

        public static final int message_simple_info_content_desc = 2132083818;

        public static final int message_simple_success_content_desc = 2132083819;

        public static final int message_simple_warning_content_desc = 2132083820;

        public static final int optional = 2132084261;

        public static final int required = 2132084371;

        public static final int slider_range_content_description = 2132084411;

        private string() {
        }
    }
}
