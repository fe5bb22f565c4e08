/*
 * Holds the integer resource ids of one Android package, grouped into nested holder classes by
 * kind: attributes, colors, dimensions, drawables, fonts, view ids, layouts, raw files, strings
 * and styles. Each class keeps its own numeric range, so one name in two classes means two
 * resources with two values. The styleable class ties the attr ids together. Each of its int
 * arrays lists attr ids in ascending order, and the int constants after it are positions in that
 * array, which is how Android's obtainStyledAttributes indexes the TypedArray it returns.
 */
package com.solberia.apex;

/**
 * Final with a private constructor, so it is never subclassed or instantiated and only serves as a
 * namespace for the nested classes. Every int field below is a static final primitive set from a
 * literal, so it is a Java constant variable and javac copies its number into each class that
 * reads it. A changed value therefore reaches other classes only once they are recompiled as well.
 */
public final class AppResources {
    private AppResources() {}

    /**
     * Attribute ids. Within this class values rise with declaration order, and declaration order
     * is ASCII name order. That is why isSecure (2130772889) precedes is_bold (2130772890): 'S'
     * sorts before '_'. Values are not dense, with gaps such as 2130772017 to 2130772027, so never
     * derive one id by offset from another. The styleable arrays below are built from these
     * constants. Attr ids have type 0x01 (0x7f01....): aapt puts the attr type first.
     */
    public static final class attr {
        private attr() {}

        /**
         * The first and lowest attr id shown. The six address line ids run from 2130772012 to
         * 2130772017 with no gap, and AddressView lists them first, at indices 0 to 5, in this
         * same order. AddressLookupView takes only the three label ids, at indices 0 to 2.
         */
        public static final int address_line1 = 2130772012;
        public static final int address_line1_label = 2130772013;
        public static final int address_line2 = 2130772014;
        public static final int address_line2_label = 2130772015;
        public static final int address_line3 = 2130772016;
        public static final int address_line3_label = 2130772017;
        /**
         * Read through ApexNumericView, where it is index 0 because its id is the smallest in that
         * array. The next id, 2130772039, is twelve higher, so adjacent names here are not
         * adjacent numbers.
         */
        public static final int allow_negatives = 2130772027;
        /**
         * The allocator margin names here also exist in the dimen class with different values.
         * attr.apex_allocator_item_margin_top is 2130772043 and
         * dimen.apex_allocator_item_margin_top is 2131165272, so the enclosing class decides which
         * one a caller gets.
         */
        public static final int apex_allocator_error_message_margin_bottom = 2130772039;
        /**
         * The five apex_allocator_ attrs, 2130772039 to 2130772043, are the first five entries of
         * styleable.ApexTheme, at indices 0 to 4. Within that run the index equals the id minus
         * 2130772039, so error_message_margin_top, 2130772040, gives 1. The attr block stays dense
         * from here up to apex_toggle_unchecked_icon_color at 2130772187.
         */
        public static final int apex_allocator_error_message_margin_top = 2130772040;
        public static final int apex_allocator_error_text_color = 2130772041;
        public static final int apex_allocator_item_margin_bottom = 2130772042;
        public static final int apex_allocator_item_margin_top = 2130772043;
        /**
         * The twenty-four button-color attrs sort first by variant (alt_primary, primary,
         * secondary, tertiary, warning) and then by role, so the primary_disabled_ entries fall
         * between primary_background_color and primary_font_color. They fill ApexTheme indices 5
         * to 28. For example apex_button_primary_font_color is 2130772051 and index 12, again the
         * id minus 2130772039.
         */
        public static final int apex_button_alt_primary_background_color = 2130772044;
        public static final int apex_button_alt_primary_font_color = 2130772045;
        public static final int apex_button_alt_primary_stroke_color = 2130772046;
        public static final int apex_button_primary_background_color = 2130772047;
        public static final int apex_button_primary_disabled_background_color = 2130772048;
        public static final int apex_button_primary_disabled_font_color = 2130772049;
        public static final int apex_button_primary_disabled_stroke_color = 2130772050;
        public static final int apex_button_primary_font_color = 2130772051;
        public static final int apex_button_primary_stroke_color = 2130772052;
        public static final int apex_button_secondary_background_color = 2130772053;
        public static final int apex_button_secondary_disabled_background_color = 2130772054;
        public static final int apex_button_secondary_disabled_font_color = 2130772055;
        public static final int apex_button_secondary_disabled_stroke_color = 2130772056;
        public static final int apex_button_secondary_font_color = 2130772057;
        public static final int apex_button_secondary_stroke_color = 2130772058;
        public static final int apex_button_tertiary_background_color = 2130772059;
        public static final int apex_button_tertiary_disabled_background_color = 2130772060;
        public static final int apex_button_tertiary_disabled_font_color = 2130772061;
        public static final int apex_button_tertiary_disabled_stroke_color = 2130772062;
        public static final int apex_button_tertiary_font_color = 2130772063;
        public static final int apex_button_tertiary_stroke_color = 2130772064;
        public static final int apex_button_warning_background_color = 2130772065;
        public static final int apex_button_warning_font_color = 2130772066;
        public static final int apex_button_warning_stroke_color = 2130772067;
        /**
         * The three card text-appearance attrs take ApexTheme indices 29 to 31, ordered action,
         * body, title by name.
         */
        public static final int apex_card_action_text_appearance = 2130772068;
        public static final int apex_card_body_text_appearance = 2130772069;
        public static final int apex_card_title_text_appearance = 2130772070;
        /**
         * The four component margins sort bottom, end, start, top by name and map to ApexTheme
         * indices 32 to 35. Index order here follows the names, not any side order such as start,
         * top, end, bottom.
         */
        public static final int apex_component_margin_bottom = 2130772071;
        public static final int apex_component_margin_end = 2130772072;
        public static final int apex_component_margin_start = 2130772073;
        public static final int apex_component_margin_top = 2130772074;
        /**
         * Index 36 in ApexTheme. dimen.apx_border_composite_component_margin_top_offset,
         * 2131165305, has a similar name under another prefix and is a separate id.
         */
        public static final int apex_composite_component_margin_top_offset = 2130772075;
        public static final int apex_date_select_dialog_text_color = 2130772076;
        public static final int apex_disclosure_text_appearance = 2130772077;
        public static final int apex_disclosure_text_color = 2130772078;
        /**
         * From the start of the apex_ block up to here, this is the only attr that ApexTheme
         * leaves out. It is instead the sole entry of ApexDateSelectView, index 0. Skipping it
         * shifts the ApexTheme mapping: apex_disclosure_text_color, 2130772078, is index 39, but
         * apex_dividing_line_color, 2130772080, is index 40, so from there the index equals the id
         * minus 2130772040.
         */
        public static final int apex_display_format = 2130772079;
        public static final int apex_dividing_line_color = 2130772080;
        public static final int apex_dividing_line_height = 2130772081;
        public static final int apex_dividing_line_margin_top = 2130772082;
        /**
         * ApexTheme skips these four error_message attrs as well. After them the gap between id
         * and index grows again: apex_error_text_color, 2130772087, is index 43, the id minus
         * 2130772044.
         */
        public static final int apex_error_message_no_value = 2130772083;
        public static final int apex_error_message_non_digit = 2130772084;
        public static final int apex_error_message_too_big = 2130772085;
        public static final int apex_error_message_too_small = 2130772086;
        public static final int apex_error_text_color = 2130772087;
        public static final int apex_font = 2130772088;
        /**
         * The twelve gpi colors group by part (background, border, line) and then by state name.
         * That name order puts in_progress before incomplete because '_' (95) sorts before 'c'
         * (99). Together with the node stroke width they fill ApexTheme indices 45 to 57; for
         * example apex_gpi_border_color_error, 2130772094, is index 50.
         */
        public static final int apex_gpi_background_color_complete = 2130772089;
        public static final int apex_gpi_background_color_error = 2130772090;
        public static final int apex_gpi_background_color_in_progress = 2130772091;
        public static final int apex_gpi_background_color_incomplete = 2130772092;
        public static final int apex_gpi_border_color_complete = 2130772093;
        public static final int apex_gpi_border_color_error = 2130772094;
        public static final int apex_gpi_border_color_in_progress = 2130772095;
        public static final int apex_gpi_border_color_incomplete = 2130772096;
        public static final int apex_gpi_line_color_complete = 2130772097;
        public static final int apex_gpi_line_color_error = 2130772098;
        public static final int apex_gpi_line_color_in_progress = 2130772099;
        public static final int apex_gpi_line_color_incomplete = 2130772100;
        public static final int apex_gpi_node_stroke_width = 2130772101;
        /**
         * Index 58 in ApexTheme and the last entry at offset 2130772044. ApexTheme skips the five
         * attrs after it, apex_length_absolute through apex_linked_phones. As a result
         * apex_loading_spinner_default, 2130772108, becomes index 59 and the offset rises to
         * 2130772049.
         */
        public static final int apex_label_appearance = 2130772102;
        /**
         * The four length attrs and apex_required are the first five entries of ApexTextInputView,
         * indices 0 to 4, and none of them is in ApexTheme. Name order puts apex_length_max (index
         * 2) before apex_length_min (index 3), since 'a' sorts before 'i'.
         */
        public static final int apex_length_absolute = 2130772103;
        public static final int apex_length_fixed = 2130772104;
        public static final int apex_length_max = 2130772105;
        public static final int apex_length_min = 2130772106;
        /**
         * The first entry of ApexPhoneView, index 0, because its id is lower than the checkbox_
         * and checked ids that follow it in that array.
         */
        public static final int apex_linked_phones = 2130772107;
        /**
         * The five loading-spinner attrs sit at ApexTheme indices 59 to 63. They are not the same
         * resources as color.apx_loading_spinner_default and color.apx_loading_spinner_secure,
         * which share the suffixes but use the apx_ prefix and values near 2131099816.
         */
        public static final int apex_loading_spinner_default = 2130772108;
        public static final int apex_loading_spinner_margin_end = 2130772109;
        public static final int apex_loading_spinner_margin_start = 2130772110;
        public static final int apex_loading_spinner_secure = 2130772111;
        public static final int apex_loading_spinner_text_color = 2130772112;
        /**
         * ApexTheme indices 64 and 65. The optionslist error color below is 66.
         */
        public static final int apex_modal_background_color = 2130772113;
        public static final int apex_modal_border_color = 2130772114;
        public static final int apex_optionslist_error_text_color = 2130772115;
        /**
         * Six picture-row size attrs, ordered large, medium, small and with height before width,
         * at ApexTheme indices 67 to 72. The dimen class has its own apx_picture_row_ ids, which
         * also include extraSmall entries, and no attr value here equals any of them.
         */
        public static final int apex_picture_row_large_image_height = 2130772116;
        public static final int apex_picture_row_large_image_width = 2130772117;
        public static final int apex_picture_row_medium_image_height = 2130772118;
        public static final int apex_picture_row_medium_image_width = 2130772119;
        public static final int apex_picture_row_small_image_height = 2130772120;
        public static final int apex_picture_row_small_image_width = 2130772121;
        /**
         * The progress bar height and margins take ApexTheme indices 73 to 75.
         * apex_readonly_text_margin_top below is 76, the id minus 2130772049.
         */
        public static final int apex_progressbar_height = 2130772122;
        public static final int apex_progressbar_margin_end = 2130772123;
        public static final int apex_progressbar_margin_start = 2130772124;
        public static final int apex_readonly_text_margin_top = 2130772125;
        /**
         * By name this falls between readonly_text_margin_top and row_background_color, but it
         * belongs to ApexTextInputView (index 4), not ApexTheme. So ApexTheme jumps from index 76
         * at 2130772125 to index 77 at 2130772127, and the offset becomes 2130772050.
         */
        public static final int apex_required = 2130772126;
        /**
         * The ten row attrs fill ApexTheme indices 77 to 86 in name order, which mixes paddings,
         * colors and text appearances. For example apex_row_min_height is 82 and
         * apex_row_subtitle_text_appearance is 83.
         */
        public static final int apex_row_background_color = 2130772127;
        public static final int apex_row_checkbox_separator_padding = 2130772128;
        public static final int apex_row_detail_panel_separator_padding = 2130772129;
        public static final int apex_row_horizontal_padding_gutters = 2130772130;
        public static final int apex_row_icon_separator_padding = 2130772131;
        public static final int apex_row_min_height = 2130772132;
        public static final int apex_row_subtitle_text_appearance = 2130772133;
        public static final int apex_row_text_color = 2130772134;
        public static final int apex_row_title_text_appearance = 2130772135;
        public static final int apex_row_vertical_padding_gutters = 2130772136;
        /**
         * The select styling attrs are ApexTheme indices 87 to 89.
         * apex_text_display_text_appearance below is 90.
         */
        public static final int apex_select_arrow_icon_color = 2130772137;
        public static final int apex_select_box_style = 2130772138;
        public static final int apex_select_toggle_button_tint = 2130772139;
        public static final int apex_text_display_text_appearance = 2130772140;
        /**
         * The twenty-nine text-input attrs, 2130772141 to 2130772169, form one unbroken run in
         * ApexTheme at indices 91 to 119. The four edit-text paddings sort bottom, left, right,
         * top, so left padding is index 101. The dimen class instead has only combined left_right
         * and top_bottom padding ids.
         */
        public static final int apex_text_input_background_color = 2130772141;
        public static final int apex_text_input_box_corner_radius = 2130772142;
        public static final int apex_text_input_box_stroke_color = 2130772143;
        public static final int apex_text_input_box_stroke_error_color = 2130772144;
        public static final int apex_text_input_box_stroke_focused_color = 2130772145;
        public static final int apex_text_input_box_stroke_unfocused_color = 2130772146;
        public static final int apex_text_input_box_stroke_width = 2130772147;
        public static final int apex_text_input_box_stroke_width_focused = 2130772148;
        public static final int apex_text_input_drawable = 2130772149;
        public static final int apex_text_input_edit_text_bottom_padding = 2130772150;
        public static final int apex_text_input_edit_text_left_padding = 2130772151;
        public static final int apex_text_input_edit_text_right_padding = 2130772152;
        public static final int apex_text_input_edit_text_top_padding = 2130772153;
        public static final int apex_text_input_error_icon_tint = 2130772154;
        public static final int apex_text_input_error_text_appearance = 2130772155;
        public static final int apex_text_input_error_text_color = 2130772156;
        public static final int apex_text_input_hint_text_appearance = 2130772157;
        public static final int apex_text_input_hint_text_color = 2130772158;
        public static final int apex_text_input_margin_bottom = 2130772159;
        public static final int apex_text_input_margin_left = 2130772160;
        public static final int apex_text_input_margin_right = 2130772161;
        public static final int apex_text_input_margin_top = 2130772162;
        public static final int apex_text_input_padding = 2130772163;
        public static final int apex_text_input_placeholder_text_appearance = 2130772164;
        public static final int apex_text_input_placeholder_text_color = 2130772165;
        public static final int apex_text_input_style = 2130772166;
        public static final int apex_text_input_text_appearance = 2130772167;
        public static final int apex_text_input_text_color = 2130772168;
        public static final int apex_text_input_theme = 2130772169;
        /**
         * The readonly label and value appearances and the secondary text color are ApexTheme
         * indices 120 to 122.
         */
        public static final int apex_text_readonly_label_text_appearance = 2130772170;
        public static final int apex_text_readonly_value_text_appearance = 2130772171;
        public static final int apex_text_secondary_color = 2130772172;
        /**
         * The toggle attrs start at ApexTheme index 123. ApexTheme leaves out the two help_text
         * attrs at 2130772178 and 2130772179, which appear only in ApexToggleView. So
         * apex_toggle_error_text_color, 2130772177, is index 127, while apex_toggle_margin_left,
         * 2130772180, is index 128, an offset of 2130772052 for the rest of the block.
         */
        public static final int apex_toggle_background_tint = 2130772173;
        public static final int apex_toggle_checked_background_color = 2130772174;
        public static final int apex_toggle_checked_border_color = 2130772175;
        public static final int apex_toggle_checked_icon_color = 2130772176;
        public static final int apex_toggle_error_text_color = 2130772177;
        /**
         * These two are ApexToggleView indices 0 and 1, ahead of label, readonly and supplement,
         * because their ids are lower. By name, message comes before title.
         */
        public static final int apex_toggle_help_text_message = 2130772178;
        public static final int apex_toggle_help_text_title = 2130772179;
        public static final int apex_toggle_margin_left = 2130772180;
        public static final int apex_toggle_stroke_color = 2130772181;
        public static final int apex_toggle_stroke_width = 2130772182;
        public static final int apex_toggle_text_color_checked = 2130772183;
        public static final int apex_toggle_text_color_unchecked = 2130772184;
        public static final int apex_toggle_unchecked_background_color = 2130772185;
        public static final int apex_toggle_unchecked_border_color = 2130772186;
        /**
         * The highest apex_ attr and the last entry of ApexTheme, index 135. That gives the array
         * 136 entries: the 149 ids from 2130772039 to 2130772187, minus the thirteen that
         * ApexTheme skips.
         */
        public static final int apex_toggle_unchecked_icon_color = 2130772187;
        /**
         * After the apex_ block the values jump from 2130772187 to 2130772400. The checkbox attrs
         * appear in both ApexCheckboxView and ApexPhoneView at different positions;
         * checkbox_label, for example, is index 0 in the first and index 2 in the second. An index
         * constant is therefore valid only with its own array.
         */
        public static final int checkbox_disabled = 2130772400;
        public static final int checkbox_label = 2130772401;
        public static final int checkbox_readonly_label = 2130772402;
        /**
         * Used by four arrays at different indices: 2 in ApexCheckboxView, 0 in
         * ApexCheckmarkDataRowView, 4 in ApexPhoneView and 0 in ApexSelectableToggleView.
         */
        public static final int checked = 2130772403;
        /**
         * Both city attrs feed AddressView, at indices 6 and 7. city_label is also index 3 in
         * AddressLookupView, which has no city_name entry.
         */
        public static final int city_label = 2130772443;
        public static final int city_name = 2130772444;
        /**
         * Index 5 in ApexTextInputView. It sorts after that array's apex_ attrs because 'c'
         * follows 'a'.
         */
        public static final int counter = 2130772576;
        /**
         * Index 1 in ApexNumericView, between allow_negatives and disclosure.
         */
        public static final int decimal_places = 2130772606;
        /**
         * Index 0 in ApexCriticalErrorView. id.description, 2131427609, is a different number for
         * a view of the same name.
         */
        public static final int description = 2130772618;
        /**
         * The three detail attrs are indices 0 to 2 in ApexDataRowView but 1 to 3 in
         * ApexCheckmarkDataRowView, where checked sorts ahead of them. detailIcon comes before
         * detailIconAccessibilityDescription because a name sorts before any longer name that
         * begins with it.
         */
        public static final int detailIcon = 2130772620;
        public static final int detailIconAccessibilityDescription = 2130772621;
        public static final int detailText = 2130772622;
        /**
         * Present in five arrays: index 0 in ApexAutoCompleteView, ApexDetailedSelectView and
         * ApexPercentageView, index 2 in ApexNumericView and index 6 in ApexTextInputView.
         */
        public static final int disclosure = 2130772632;
        /**
         * Indices 0 and 1 of ApexPictureRowView, ahead of that array's picture attrs, which begin
         * with 'p'.
         */
        public static final int enableSubtitle = 2130772680;
        public static final int enableTrailingIcon = 2130772681;
        /**
         * In ApexFullNameView the name attrs sit at 0 and 1 (first), 3 and 4 (last) and 5 and 6
         * (middle). label sits at 2 between them because "lab" sorts between "fir" and "las".
         */
        public static final int firstName = 2130772748;
        public static final int firstNameLabel = 2130772749;
        /**
         * Index 0 in both ApexHeading and ApexTextDisplay, since it is the lowest id in each.
         */
        public static final int font_color = 2130772798;
        /**
         * Index 1 in ApexHeading, between font_color and is_bold.
         */
        public static final int heading_level = 2130772826;
        /**
         * isSecure is index 0 of ApexLoadingSpinner, and is_bold is index 2 of ApexHeading, so the
         * two neighbouring ids serve different arrays.
         */
        public static final int isSecure = 2130772889;
        public static final int is_bold = 2130772890;
        /**
         * The most widely shared attr. Its index runs from 0 in arrays such as ApexSelect and
         * ApexOptionsList up to 8 in AddressView, so pairing one array with another array's label
         * constant reads a different slot.
         */
        public static final int label = 2130772926;
        /**
         * Index 9 in AddressView, directly after label, because label is its prefix.
         */
        public static final int label_subtitle = 2130772930;
        public static final int lastName = 2130772934;
        public static final int lastNameLabel = 2130772935;
        /**
         * Index 2 in ApexPercentageView, ahead of min at index 3 because 'a' sorts before 'i'.
         * ApexNumericView has neither attr.
         */
        public static final int max = 2130773121;
        public static final int middleName = 2130773139;
        public static final int middleNameLabel = 2130773140;
        public static final int min = 2130773142;
        /**
         * Index 1 in ApexOptionsList. ApexOptionsListOLD has no multiple entry, so readonly is
         * index 2 in ApexOptionsList but index 1 in ApexOptionsListOLD.
         */
        public static final int multiple = 2130773207;
        /**
         * Sole entry of ApexImageView, index 0.
         */
        public static final int name = 2130773208;
        /**
         * Sole entry of ApexParagraph, index 0.
         */
        public static final int paragraph = 2130773247;
        /**
         * The four picture attrs are consecutive ids, 2130773264 to 2130773267, and
         * ApexPictureRowView indices 2 to 5.
         */
        public static final int pictureAccessibilityDescription = 2130773264;
        public static final int pictureInRow = 2130773265;
        public static final int picturePosition = 2130773266;
        public static final int pictureScale = 2130773267;
        /**
         * placeholder is index 2 in ApexAutoCompleteView and ApexDetailedSelectView, index 1 in
         * ApexMaskedInputView and ApexSelect, index 4 in ApexNumericView and ApexPercentageView,
         * and index 8 in ApexTextInputView.
         */
        public static final int placeholder = 2130773269;
        /**
         * Index 1 in ApexLoadingSpinner, after isSecure.
         */
        public static final int preventInteraction = 2130773317;
        /**
         * readonly's index varies by array, from 1 in ApexOptionsListOLD to 10 in AddressView.
         * readonly_label, one id higher, appears among the styleable arrays only in
         * ApexSelectableToggleView, at index 3.
         */
        public static final int readonly = 2130773340;
        public static final int readonly_label = 2130773341;
        /**
         * Index 6 in AddressLookupView. string.apex_address_lookup_review_and_confirm_apt_label,
         * 2132082771, is a separate string id with a longer name.
         */
        public static final int review_and_confirm_apt_label = 2130773353;
        /**
         * Index 8 and the last entry of ApexFullNameView.
         */
        public static final int showMiddleName = 2130773426;
        /**
         * state itself is AddressView index 11. The five state_ suffix attrs, 2130773486 to
         * 2130773491 with a gap at 2130773487, fill ApexGraphicalProgressIndicatorNodeStates
         * indices 0 to 4 in name order. state_label is index 7 in AddressLookupView and index 12
         * in AddressView.
         */
        public static final int state = 2130773481;
        public static final int state_complete = 2130773486;
        public static final int state_empty = 2130773488;
        public static final int state_error = 2130773489;
        public static final int state_in_progress = 2130773490;
        public static final int state_incomplete = 2130773491;
        public static final int state_label = 2130773493;
        /**
         * subdetailText is index 5 in ApexCheckmarkDataRowView and index 3 in ApexDataRowView.
         * subtitle is index 6, 4 and 6 in ApexCheckmarkDataRowView, ApexDataRowView and
         * ApexPictureRowView respectively.
         */
        public static final int subdetailText = 2130773504;
        public static final int subtitle = 2130773510;
        /**
         * Index 4 and the last entry of ApexToggleView.
         */
        public static final int supplement = 2130773524;
        /**
         * Index 6 and the last entry of ApexPhoneView.
         */
        public static final int telephone_number_label = 2130773566;
        /**
         * Index 0 in ApexButtonView and ApexCardView, 3 in ApexHeading and 1 in ApexTextDisplay.
         */
        public static final int text = 2130773570;
        /**
         * Index 4 and the last entry of ApexAutoCompleteView. It is that array's one entry beyond
         * the four it shares with ApexDetailedSelectView.
         */
        public static final int threshold = 2130773638;
        /**
         * Index 1 in ApexCardView and ApexCriticalErrorView, 5 in ApexDataRowView, and 7 in
         * ApexCheckmarkDataRowView and ApexPictureRowView. id.title and id.titleTextView are view
         * ids, not this attr.
         */
        public static final int title = 2130773666;
        /**
         * titleIcon and its accessibility description appear only in ApexDataRowView, at indices 6
         * and 7. This is why that array reaches index 9 without the checked and readonly entries
         * of ApexCheckmarkDataRowView.
         */
        public static final int titleIcon = 2130773670;
        public static final int titleIconAccessibilityDescription = 2130773671;
        /**
         * truncateSubtitle and truncateTitle are indices 8 and 9, the last two entries, in each of
         * ApexCheckmarkDataRowView, ApexDataRowView and ApexPictureRowView.
         */
        public static final int truncateSubtitle = 2130773722;
        public static final int truncateTitle = 2130773723;
        /**
         * Index 2 in ApexMaskedInputView, 6 in ApexNumericView and ApexPercentageView, and 10 in
         * ApexTextInputView. In each of these arrays it is the last entry, since its id is the
         * highest there.
         */
        public static final int value = 2130773741;
        /**
         * Sole entry of ApexProgressBarView, index 0.
         */
        public static final int variant = 2130773743;
        /**
         * The two highest attr ids, indices 13 and 14 of AddressView. zipcode_label is also the
         * last entry of AddressLookupView, at index 8.
         */
        public static final int zipcode = 2130773786;
        public static final int zipcode_label = 2130773787;
    }

    /**
     * Color ids run from 2131099693 to 2131101238, a range apart from every other class here, and
     * no styleable array refers to them. The values jump at group borders: 2131099838 to
     * 2131099851 before black_overlay, then on to 2131100400 for hel_color_black.
     */
    public static final class color {
        private color() {}

        /**
         * Names starting apex_ come before apx_ because 'e' sorts before 'x'. The apex_ color ids
         * end at 2131099731 and the apx_ ones start at 2131099732.
         */
        public static final int apex_background_brand = 2131099693;
        public static final int apex_background_light_gray = 2131099694;
        public static final int apex_border_divider_on_brand = 2131099695;
        public static final int apex_border_divider_on_light_gray = 2131099696;
        public static final int apex_bun = 2131099697;
        /**
         * Five button variants, each with background, font and stroke, give fifteen consecutive
         * ids from 2131099698 to 2131099712, every one ending in state_list.
         */
        public static final int apex_button_alt_primary_background_state_list = 2131099698;
        public static final int apex_button_alt_primary_font_state_list = 2131099699;
        public static final int apex_button_alt_primary_stroke_state_list = 2131099700;
        public static final int apex_button_primary_background_state_list = 2131099701;
        public static final int apex_button_primary_font_state_list = 2131099702;
        public static final int apex_button_primary_stroke_state_list = 2131099703;
        public static final int apex_button_secondary_background_state_list = 2131099704;
        public static final int apex_button_secondary_font_state_list = 2131099705;
        public static final int apex_button_secondary_stroke_state_list = 2131099706;
        public static final int apex_button_tertiary_background_state_list = 2131099707;
        public static final int apex_button_tertiary_font_state_list = 2131099708;
        public static final int apex_button_tertiary_stroke_state_list = 2131099709;
        public static final int apex_button_warning_background_state_list = 2131099710;
        public static final int apex_button_warning_font_state_list = 2131099711;
        public static final int apex_button_warning_stroke_state_list = 2131099712;
        public static final int apex_checkbox_color_state_list = 2131099713;
        public static final int apex_dividing_line_gray = 2131099714;
        public static final int apex_error_text = 2131099715;
        public static final int apex_hotdog = 2131099716;
        public static final int apex_ketchup = 2131099717;
        public static final int apex_mustard = 2131099718;
        public static final int apex_options_list_border_state_list = 2131099719;
        public static final int apex_options_list_icon_background = 2131099720;
        public static final int apex_options_list_icon_state_list = 2131099721;
        public static final int apex_progress_indicator_node_background_state_list = 2131099722;
        public static final int apex_progress_indicator_node_border_state_list = 2131099723;
        public static final int apex_progress_indicator_node_dashed_line_state = 2131099724;
        public static final int apex_progress_indicator_node_line_state = 2131099725;
        public static final int apex_relish = 2131099726;
        public static final int apex_text_input_border_color_state_list = 2131099727;
        public static final int apex_toggle_background_state_list = 2131099728;
        public static final int apex_toggle_border_state_list = 2131099729;
        public static final int apex_toggle_icon_state_list = 2131099730;
        public static final int apex_toggle_text_color_state_list = 2131099731;
        public static final int apx_background_color = 2131099732;
        public static final int apx_background_color_black = 2131099733;
        public static final int apx_background_color_contrast = 2131099734;
        public static final int apx_background_color_white = 2131099735;
        public static final int apx_border_color_button_disabled = 2131099736;
        public static final int apx_border_color_input = 2131099737;
        public static final int apx_border_color_input_disabled = 2131099738;
        public static final int apx_border_color_input_error = 2131099739;
        public static final int apx_border_color_input_selected = 2131099740;
        public static final int apx_border_color_interactive = 2131099741;
        public static final int apx_border_color_interactive_disabled = 2131099742;
        public static final int apx_border_color_interactive_secondary = 2131099743;
        public static final int apx_border_color_separator = 2131099744;
        public static final int apx_button_text_color_disabled = 2131099745;
        /**
         * Each gray step from 1 to 6 has its dark id directly before its light id; gray_3_dark is
         * 2131099751 and gray_3_light is 2131099752.
         */
        public static final int apx_color_palette_black = 2131099746;
        public static final int apx_color_palette_gray_1_dark = 2131099747;
        public static final int apx_color_palette_gray_1_light = 2131099748;
        public static final int apx_color_palette_gray_2_dark = 2131099749;
        public static final int apx_color_palette_gray_2_light = 2131099750;
        public static final int apx_color_palette_gray_3_dark = 2131099751;
        public static final int apx_color_palette_gray_3_light = 2131099752;
        public static final int apx_color_palette_gray_4_dark = 2131099753;
        public static final int apx_color_palette_gray_4_light = 2131099754;
        public static final int apx_color_palette_gray_5_dark = 2131099755;
        public static final int apx_color_palette_gray_5_light = 2131099756;
        public static final int apx_color_palette_gray_6_dark = 2131099757;
        public static final int apx_color_palette_gray_6_light = 2131099758;
        /**
         * The neutral contrast levels sort base, primary, quaternary, secondary, tertiary by name.
         * So quaternary (2131099763) comes before secondary (2131099765) even though it is the
         * fourth level.
         */
        public static final int apx_color_palette_neutral_contrast_base_dark = 2131099759;
        public static final int apx_color_palette_neutral_contrast_base_light = 2131099760;
        public static final int apx_color_palette_neutral_contrast_primary_dark = 2131099761;
        public static final int apx_color_palette_neutral_contrast_primary_light = 2131099762;
        public static final int apx_color_palette_neutral_contrast_quaternary_dark = 2131099763;
        public static final int apx_color_palette_neutral_contrast_quaternary_light = 2131099764;
        public static final int apx_color_palette_neutral_contrast_secondary_dark = 2131099765;
        public static final int apx_color_palette_neutral_contrast_secondary_light = 2131099766;
        public static final int apx_color_palette_neutral_contrast_tertiary_dark = 2131099767;
        public static final int apx_color_palette_neutral_contrast_tertiary_light = 2131099768;
        public static final int apx_color_palette_white = 2131099769;
        public static final int apx_colors_complementary = 2131099770;
        public static final int apx_colors_core_blue_dark = 2131099771;
        public static final int apx_colors_core_blue_light = 2131099772;
        public static final int apx_colors_core_blue_shadow_light = 2131099773;
        public static final int apx_colors_core_dull_green_dark = 2131099774;
        public static final int apx_colors_core_dull_green_light = 2131099775;
        public static final int apx_colors_core_dull_red_dark = 2131099776;
        public static final int apx_colors_core_dull_red_light = 2131099777;
        public static final int apx_colors_core_green_dark = 2131099778;
        public static final int apx_colors_core_green_light = 2131099779;
        public static final int apx_colors_core_magenta_dark = 2131099780;
        public static final int apx_colors_core_magenta_light = 2131099781;
        public static final int apx_colors_core_orange_dark = 2131099782;
        public static final int apx_colors_core_orange_light = 2131099783;
        public static final int apx_colors_core_red_dark = 2131099784;
        public static final int apx_colors_core_red_light = 2131099785;
        public static final int apx_colors_core_yellow_dark = 2131099786;
        public static final int apx_colors_core_yellow_light = 2131099787;
        public static final int apx_colors_error = 2131099788;
        public static final int apx_colors_invitation = 2131099789;
        public static final int apx_colors_performance_gain = 2131099790;
        public static final int apx_colors_performance_loss = 2131099791;
        public static final int apx_colors_primary = 2131099792;
        public static final int apx_colors_secondary = 2131099793;
        public static final int apx_colors_warning = 2131099794;
        /**
         * These apx_gpi_ colors mirror the attr.apex_gpi_ names under another prefix and value.
         * For example color.apx_gpi_line_color_error is 2131099804, while
         * attr.apex_gpi_line_color_error is 2130772098.
         */
        public static final int apx_gpi_background_color_complete = 2131099795;
        public static final int apx_gpi_background_color_error = 2131099796;
        public static final int apx_gpi_background_color_in_progress = 2131099797;
        public static final int apx_gpi_background_color_incomplete = 2131099798;
        public static final int apx_gpi_border_color_complete = 2131099799;
        public static final int apx_gpi_border_color_error = 2131099800;
        public static final int apx_gpi_border_color_in_progress = 2131099801;
        public static final int apx_gpi_border_color_incomplete = 2131099802;
        public static final int apx_gpi_line_color_complete = 2131099803;
        public static final int apx_gpi_line_color_error = 2131099804;
        public static final int apx_gpi_line_color_in_progress = 2131099805;
        public static final int apx_gpi_line_color_incomplete = 2131099806;
        public static final int apx_input_color_disabled = 2131099807;
        public static final int apx_input_color_heading = 2131099808;
        public static final int apx_input_color_primary = 2131099809;
        public static final int apx_interactive_color_disabled = 2131099810;
        public static final int apx_interactive_color_neutral_primary = 2131099811;
        public static final int apx_interactive_color_primary = 2131099812;
        public static final int apx_interactive_color_secondary = 2131099813;
        public static final int apx_interactive_color_selected = 2131099814;
        public static final int apx_list_separator = 2131099815;
        public static final int apx_loading_spinner_default = 2131099816;
        public static final int apx_loading_spinner_secure = 2131099817;
        public static final int apx_loading_spinner_text = 2131099818;
        public static final int apx_modal_border_color_neutral = 2131099819;
        public static final int apx_progressbar_background = 2131099820;
        public static final int apx_progressbar_progress = 2131099821;
        public static final int apx_text_color_button_disabled = 2131099822;
        public static final int apx_text_color_disabled = 2131099823;
        public static final int apx_text_color_error = 2131099824;
        public static final int apx_text_color_hint = 2131099825;
        public static final int apx_text_color_interactive_disabled = 2131099826;
        public static final int apx_text_color_interactive_primary = 2131099827;
        public static final int apx_text_color_interactive_secondary = 2131099828;
        public static final int apx_text_color_link = 2131099829;
        public static final int apx_text_color_link_focus = 2131099830;
        public static final int apx_text_color_link_hover = 2131099831;
        public static final int apx_text_color_link_visited = 2131099832;
        public static final int apx_text_color_performance_gain = 2131099833;
        public static final int apx_text_color_performance_loss = 2131099834;
        public static final int apx_text_color_performance_neutral = 2131099835;
        public static final int apx_text_color_placeholder = 2131099836;
        public static final int apx_text_color_primary = 2131099837;
        public static final int apx_text_color_secondary = 2131099838;
        public static final int black_overlay = 2131099851;
        /**
         * The neutral steps use two-digit suffixes, so name order equals numeric order: 07 at
         * 2131100401 up to 95 at 2131100411, between hel_color_black and hel_color_white.
         */
        public static final int hel_color_black = 2131100400;
        public static final int hel_color_neutral_07 = 2131100401;
        public static final int hel_color_neutral_12 = 2131100402;
        public static final int hel_color_neutral_20 = 2131100403;
        public static final int hel_color_neutral_40 = 2131100404;
        public static final int hel_color_neutral_53 = 2131100405;
        public static final int hel_color_neutral_60 = 2131100406;
        public static final int hel_color_neutral_73 = 2131100407;
        public static final int hel_color_neutral_80 = 2131100408;
        public static final int hel_color_neutral_87 = 2131100409;
        public static final int hel_color_neutral_93 = 2131100410;
        public static final int hel_color_neutral_95 = 2131100411;
        public static final int hel_color_white = 2131100412;
        /**
         * Digits sort before uppercase letters, so light_blue_600 and light_blue_900 come before
         * light_blue_A200 and light_blue_A400.
         */
        public static final int light_blue_600 = 2131100425;
        public static final int light_blue_900 = 2131100426;
        public static final int light_blue_A200 = 2131100427;
        public static final int light_blue_A400 = 2131100428;
        public static final int pvd_alert_color_confirmation = 2131101143;
        public static final int pvd_alert_color_critical = 2131101144;
        public static final int pvd_alert_color_critical_fill = 2131101145;
        public static final int pvd_alert_color_info = 2131101146;
        public static final int pvd_alert_color_success = 2131101147;
        public static final int pvd_alert_color_warning = 2131101148;
        public static final int pvd_background_color_light_gray = 2131101149;
        public static final int pvd_background_color_white = 2131101150;
        public static final int pvd_border_color_input = 2131101151;
        public static final int pvd_border_color_interactive = 2131101152;
        public static final int pvd_border_color_interactive_focus = 2131101153;
        public static final int pvd_border_color_interactive_hover = 2131101154;
        public static final int pvd_border_color_interactive_selected = 2131101155;
        public static final int pvd_border_color_layer = 2131101156;
        public static final int pvd_border_color_primary = 2131101157;
        public static final int pvd_border_color_table_column = 2131101158;
        public static final int pvd_border_color_table_row = 2131101159;
        public static final int pvd_border_color_tile = 2131101160;
        /**
         * The chart colors sort as text, not as numbers: _1, _10 to _18, then _2 to _9. So
         * pvd_color_chart_2 is 2131101171, directly after pvd_color_chart_18 at 2131101170. The
         * n-th chart color therefore cannot be found from pvd_color_chart_1 by counting.
         */
        public static final int pvd_color_chart_1 = 2131101161;
        public static final int pvd_color_chart_10 = 2131101162;
        public static final int pvd_color_chart_11 = 2131101163;
        public static final int pvd_color_chart_12 = 2131101164;
        public static final int pvd_color_chart_13 = 2131101165;
        public static final int pvd_color_chart_14 = 2131101166;
        public static final int pvd_color_chart_15 = 2131101167;
        public static final int pvd_color_chart_16 = 2131101168;
        public static final int pvd_color_chart_17 = 2131101169;
        public static final int pvd_color_chart_18 = 2131101170;
        public static final int pvd_color_chart_2 = 2131101171;
        public static final int pvd_color_chart_3 = 2131101172;
        public static final int pvd_color_chart_4 = 2131101173;
        public static final int pvd_color_chart_5 = 2131101174;
        public static final int pvd_color_chart_6 = 2131101175;
        public static final int pvd_color_chart_7 = 2131101176;
        public static final int pvd_color_chart_8 = 2131101177;
        public static final int pvd_color_chart_9 = 2131101178;
        /**
         * The asset chart colors follow pvd_color_chart_9 because 'a' (97) sorts after '9' (57).
         */
        public static final int pvd_color_chart_asset_bonds = 2131101179;
        public static final int pvd_color_chart_asset_domestic = 2131101180;
        public static final int pvd_color_chart_asset_fixed_income = 2131101181;
        public static final int pvd_color_chart_asset_foreign = 2131101182;
        public static final int pvd_color_chart_asset_other = 2131101183;
        public static final int pvd_color_chart_asset_unknown = 2131101184;
        /**
         * The same text ordering applies to the palette: blue_9 (2131101194) comes after blue_80
         * (2131101193), and blue_19 leads the blue run.
         */
        public static final int pvd_color_palette_black = 2131101185;
        public static final int pvd_color_palette_blue_19 = 2131101186;
        public static final int pvd_color_palette_blue_20 = 2131101187;
        public static final int pvd_color_palette_blue_24 = 2131101188;
        public static final int pvd_color_palette_blue_40 = 2131101189;
        public static final int pvd_color_palette_blue_50 = 2131101190;
        public static final int pvd_color_palette_blue_55 = 2131101191;
        public static final int pvd_color_palette_blue_70 = 2131101192;
        public static final int pvd_color_palette_blue_80 = 2131101193;
        public static final int pvd_color_palette_blue_9 = 2131101194;
        public static final int pvd_color_palette_green_20 = 2131101195;
        public static final int pvd_color_palette_green_24 = 2131101196;
        public static final int pvd_color_palette_green_25 = 2131101197;
        public static final int pvd_color_palette_green_70 = 2131101198;
        public static final int pvd_color_palette_neutral_40 = 2131101199;
        public static final int pvd_color_palette_neutral_50 = 2131101200;
        public static final int pvd_color_palette_neutral_57 = 2131101201;
        public static final int pvd_color_palette_neutral_73 = 2131101202;
        public static final int pvd_color_palette_neutral_80 = 2131101203;
        public static final int pvd_color_palette_neutral_88 = 2131101204;
        public static final int pvd_color_palette_neutral_95 = 2131101205;
        public static final int pvd_color_palette_olive_24 = 2131101206;
        public static final int pvd_color_palette_olive_64 = 2131101207;
        public static final int pvd_color_palette_orange_48 = 2131101208;
        public static final int pvd_color_palette_orange_53 = 2131101209;
        public static final int pvd_color_palette_orange_58 = 2131101210;
        public static final int pvd_color_palette_purple_25 = 2131101211;
        public static final int pvd_color_palette_purple_44 = 2131101212;
        public static final int pvd_color_palette_purple_58 = 2131101213;
        public static final int pvd_color_palette_purple_72 = 2131101214;
        public static final int pvd_color_palette_red_20 = 2131101215;
        public static final int pvd_color_palette_red_39 = 2131101216;
        public static final int pvd_color_palette_red_40 = 2131101217;
        public static final int pvd_color_palette_red_47 = 2131101218;
        public static final int pvd_color_palette_red_48 = 2131101219;
        public static final int pvd_color_palette_red_95 = 2131101220;
        public static final int pvd_color_palette_white = 2131101221;
        public static final int pvd_color_palette_yellow_50 = 2131101222;
        /**
         * The pvd_ interactive and text colors repeat apx_ suffixes with separate ids.
         * pvd_text_color_primary is 2131101237, while apx_text_color_primary is 2131099837.
         */
        public static final int pvd_interactive_color_disabled = 2131101223;
        public static final int pvd_interactive_color_invitation = 2131101224;
        public static final int pvd_interactive_color_primary = 2131101225;
        public static final int pvd_interactive_color_selected = 2131101226;
        public static final int pvd_performance_color_gain = 2131101227;
        public static final int pvd_performance_color_loss = 2131101228;
        public static final int pvd_text_color_disabled = 2131101229;
        public static final int pvd_text_color_link = 2131101230;
        public static final int pvd_text_color_link_focus = 2131101231;
        public static final int pvd_text_color_link_hover = 2131101232;
        public static final int pvd_text_color_link_visited = 2131101233;
        public static final int pvd_text_color_performance_gain = 2131101234;
        public static final int pvd_text_color_performance_loss = 2131101235;
        public static final int pvd_text_color_placeholder = 2131101236;
        public static final int pvd_text_color_primary = 2131101237;
        public static final int pvd_text_color_secondary = 2131101238;
    }

    /**
     * Dimension ids run from 2131165267 to 2131166313. The sequence skips 2131165299 between
     * apex_select_spinner_title_width and apx_border_component_internal_margin_vertical.
     */
    public static final class dimen {
        private dimen() {}

        public static final int apex_address_layout_margin = 2131165267;
        public static final int apex_address_padding = 2131165268;
        /**
         * Only four allocator dimens exist. attr has a fifth allocator entry,
         * apex_allocator_error_text_color, with no dimen of that name.
         */
        public static final int apex_allocator_error_message_margin_bottom = 2131165269;
        public static final int apex_allocator_error_message_margin_top = 2131165270;
        public static final int apex_allocator_item_margin_bottom = 2131165271;
        public static final int apex_allocator_item_margin_top = 2131165272;
        public static final int apex_checkmark_row_checkbox_width = 2131165273;
        public static final int apex_choose_state_label = 2131165274;
        /**
         * Fourteen consecutive full-screen input pad ids, 2131165275 to 2131165288. Name order
         * puts input_number_float_vertical before input_number_horizontal, and title_bottom before
         * title_horizontal.
         */
        public static final int apex_full_screen_input_pad_bottom_button_horizontal = 2131165275;
        public static final int apex_full_screen_input_pad_bottom_button_vertical = 2131165276;
        public static final int apex_full_screen_input_pad_data_row_horizontal = 2131165277;
        public static final int apex_full_screen_input_pad_data_row_vertical = 2131165278;
        public static final int apex_full_screen_input_pad_input_number_float_vertical = 2131165279;
        public static final int apex_full_screen_input_pad_input_number_horizontal = 2131165280;
        public static final int apex_full_screen_input_pad_input_number_max_height = 2131165281;
        public static final int apex_full_screen_input_pad_input_number_vertical = 2131165282;
        public static final int apex_full_screen_input_pad_primary_data_row_bottom = 2131165283;
        public static final int apex_full_screen_input_pad_primary_data_row_vertical = 2131165284;
        public static final int apex_full_screen_input_pad_title_bottom = 2131165285;
        public static final int apex_full_screen_input_pad_title_horizontal = 2131165286;
        public static final int apex_full_screen_input_pad_title_top = 2131165287;
        public static final int apex_full_screen_input_pad_title_vertical = 2131165288;
        /**
         * These graphical-progress dimens are separate ids from attr.apex_gpi_node_stroke_width
         * (2130772101), though node_stroke_width appears in both names. Diameter and radius are
         * two independent ids, so nothing here ties one value to the other.
         */
        public static final int apex_graphical_progress_connector_width = 2131165289;
        public static final int apex_graphical_progress_node_diameter = 2131165290;
        public static final int apex_graphical_progress_node_radius = 2131165291;
        public static final int apex_graphical_progress_node_stroke_width = 2131165292;
        public static final int apex_options_list_item_stroke_width_checked = 2131165293;
        public static final int apex_options_list_item_stroke_width_unchecked = 2131165294;
        public static final int apex_select_padding = 2131165295;
        public static final int apex_select_spinner_padding = 2131165296;
        public static final int apex_select_spinner_title_size = 2131165297;
        public static final int apex_select_spinner_title_width = 2131165298;
        /**
         * The apx_border_ dimens sort component_internal before component_margin ('i' before 'm'),
         * and toggle_button_margin_left before width and width_focused.
         */
        public static final int apx_border_component_internal_margin_vertical = 2131165300;
        public static final int apx_border_component_margin_bottom = 2131165301;
        public static final int apx_border_component_margin_left = 2131165302;
        public static final int apx_border_component_margin_right = 2131165303;
        public static final int apx_border_component_margin_top = 2131165304;
        public static final int apx_border_composite_component_margin_top_offset = 2131165305;
        public static final int apx_border_corner_radius = 2131165306;
        public static final int apx_border_toggle_button_margin_left = 2131165307;
        public static final int apx_border_width = 2131165308;
        public static final int apx_border_width_focused = 2131165309;
        public static final int apx_button_corner_radius = 2131165310;
        public static final int apx_button_height = 2131165311;
        public static final int apx_button_icon_padding = 2131165312;
        public static final int apx_button_padding = 2131165313;
        public static final int apx_button_stroke_width = 2131165314;
        public static final int apx_card_corner_radius = 2131165315;
        public static final int apx_card_horizontal_padding = 2131165316;
        public static final int apx_card_left_right_margin = 2131165317;
        public static final int apx_card_picture_height = 2131165318;
        public static final int apx_card_top_bottom_margin = 2131165319;
        public static final int apx_card_vertical_padding = 2131165320;
        public static final int apx_confirmation_unordered_item_image_margin_top = 2131165321;
        public static final int apx_confirmation_unordered_item_image_size = 2131165322;
        public static final int apx_confirmation_unordered_item_margin_bottom = 2131165323;
        public static final int apx_confirmation_unordered_item_margin_top = 2131165324;
        public static final int apx_confirmation_unordered_item_paragraph_margin_start = 2131165325;
        public static final int apx_confirmation_unordered_item_paragraph_margin_top = 2131165326;
        public static final int apx_dividing_line_height = 2131165327;
        public static final int apx_dividing_line_margin_top = 2131165328;
        /**
         * These dimens end in _ending and _starting, while the matching attrs end in _end and
         * _start, so a search by the attr name will not find them.
         */
        public static final int apx_loading_spinner_margin_ending = 2131165329;
        public static final int apx_loading_spinner_margin_starting = 2131165330;
        public static final int apx_loading_spinner_text_padding = 2131165331;
        public static final int apx_null_value = 2131165332;
        public static final int apx_options_list_component_margin_left = 2131165333;
        public static final int apx_options_list_component_margin_right = 2131165334;
        /**
         * extraSmall sorts before large because 'S' (83) comes before 'l' (108). attr has no
         * extraSmall picture-row entries.
         */
        public static final int apx_picture_row_extraSmall_image_height = 2131165335;
        public static final int apx_picture_row_extraSmall_image_width = 2131165336;
        public static final int apx_picture_row_large_image_height = 2131165337;
        public static final int apx_picture_row_large_image_width = 2131165338;
        public static final int apx_picture_row_medium_image_height = 2131165339;
        public static final int apx_picture_row_medium_image_width = 2131165340;
        public static final int apx_picture_row_small_image_height = 2131165341;
        public static final int apx_picture_row_small_image_width = 2131165342;
        public static final int apx_progressbar_corner_radius = 2131165343;
        public static final int apx_progressbar_layout_margin_top = 2131165344;
        public static final int apx_progressbar_margin_ending = 2131165345;
        public static final int apx_progressbar_margin_starting = 2131165346;
        public static final int apx_progressbar_stoke = 2131165347;
        public static final int apx_progressbar_vertical_height = 2131165348;
        public static final int apx_readonly_component_margin_top = 2131165349;
        /**
         * The six apx_row_ dimens, 2131165350 to 2131165355, repeat the suffixes of six
         * attr.apex_row_ entries that sit in ApexTheme. They are plain dimension ids, unrelated in
         * value to those attrs.
         */
        public static final int apx_row_checkbox_separator_padding = 2131165350;
        public static final int apx_row_detail_panel_separator_padding = 2131165351;
        public static final int apx_row_horizontal_padding_gutters = 2131165352;
        public static final int apx_row_icon_separator_padding = 2131165353;
        public static final int apx_row_min_height = 2131165354;
        public static final int apx_row_vertical_padding_gutters = 2131165355;
        public static final int apx_screenshot_layout_margin_top = 2131165356;
        public static final int apx_screenshot_margin_ending = 2131165357;
        public static final int apx_screenshot_margin_starting = 2131165358;
        /**
         * Each of the two text-display sizes has a plain id and a _float id one above it:
         * 2131165359 and 2131165360, then 2131165361 and 2131165362.
         */
        public static final int apx_text_display_component_extra_line_height = 2131165359;
        public static final int apx_text_display_component_extra_line_height_float = 2131165360;
        public static final int apx_text_display_component_font_size = 2131165361;
        public static final int apx_text_display_component_font_size_float = 2131165362;
        public static final int apx_text_input_edit_text_left_right_padding = 2131165363;
        public static final int apx_text_input_edit_text_top_bottom_padding = 2131165364;
        /**
         * The critical_error_ dimens jump from 2131165364 to 2131165461.
         * layout.apex_critical_error_view and the string.critical_error_ entries are separate ids
         * with related names.
         */
        public static final int critical_error_between_spacing = 2131165461;
        public static final int critical_error_bottom_margin = 2131165462;
        public static final int critical_error_horiz_margin = 2131165463;
        public static final int critical_error_image_height = 2131165464;
        /**
         * The last and highest dimen id, 2131166313, far above its neighbour at 2131165464.
         */
        public static final int status_view_image_height = 2131166313;
    }

    /**
     * Drawable ids run from 2131230928 to 2131231586 and skip 2131230952 between
     * apex_right_chevron and apex_switch.
     */
    public static final class drawable {
        private drawable() {}

        public static final int apex_add_green_icon = 2131230928;
        public static final int apex_attach_green_icon = 2131230929;
        public static final int apex_attach_icon = 2131230930;
        public static final int apex_border_four_roundcorners = 2131230931;
        public static final int apex_camera_icon = 2131230932;
        public static final int apex_check_icon = 2131230933;
        public static final int apex_circled_check = 2131230934;
        public static final int apex_curved_progress_bar = 2131230935;
        public static final int apex_delete_icon = 2131230936;
        public static final int apex_error_icon = 2131230937;
        public static final int apex_full_watermark_dark = 2131230938;
        public static final int apex_full_watermark_light = 2131230939;
        public static final int apex_green_info_icon = 2131230940;
        public static final int apex_icon_close = 2131230941;
        public static final int apex_icon_close_green = 2131230942;
        public static final int apex_info_icon = 2131230943;
        public static final int apex_keypad_delete = 2131230944;
        public static final int apex_lock_icon = 2131230945;
        public static final int apex_modal_top_border = 2131230946;
        public static final int apex_options_list_border = 2131230947;
        public static final int apex_options_list_checked_icon_background = 2131230948;
        public static final int apex_placeholder_icon = 2131230949;
        public static final int apex_progress_bar_background = 2131230950;
        public static final int apex_right_chevron = 2131230951;
        public static final int apex_switch = 2131230953;
        public static final int apex_text_input_hotdog_shape = 2131230954;
        public static final int apex_trash_green_icon = 2131230955;
        public static final int apex_trash_icon = 2131230956;
        public static final int apex_warning_icon = 2131230957;
        /**
         * Names without the apex_ prefix start at arrow_drop_down, 2131230958, and the gaps widen
         * from there, for example up to 2131231016 for cdl_ic_lock_security.
         */
        public static final int arrow_drop_down = 2131230958;
        public static final int cdl_ic_lock_security = 2131231016;
        public static final int gears = 2131231220;
        /**
         * These are drawables, distinct from id.progress_node_connector_top and
         * id.progress_node_connector_bottom, which name views.
         */
        public static final int graphical_progress_node = 2131231224;
        public static final int graphical_progress_node_connector = 2131231225;
        public static final int ic_baseline_check_circle_24 = 2131231247;
        public static final int ic_baseline_help_24 = 2131231248;
        public static final int ic_green_check_light = 2131231261;
        /**
         * percentage comes before percentage_24 and percentage_30 because a name sorts before its
         * extensions.
         */
        public static final int percentage = 2131231527;
        public static final int percentage_24 = 2131231528;
        public static final int percentage_30 = 2131231529;
        /**
         * These state_ drawables share a prefix with the attr state_ entries but are different
         * resources. drawable.state_completed is 2131231580, while attr.state_complete is
         * 2130773486.
         */
        public static final int state_cancelled_dark = 2131231576;
        public static final int state_cancelled_dark_complete = 2131231577;
        public static final int state_cancelled_light = 2131231578;
        public static final int state_cancelled_light_complete = 2131231579;
        public static final int state_completed = 2131231580;
        public static final int state_empty_dark = 2131231581;
        public static final int state_empty_light = 2131231582;
        public static final int state_need_attention = 2131231583;
        public static final int state_needs_attention_small = 2131231584;
        public static final int state_progress = 2131231585;
        public static final int state_under_process = 2131231586;
    }

    /**
     * The two font ids are 2131296262 and 2131296269 and are not adjacent. string holds two
     * similarly named entries, 2132083299 and 2132083300, which are string ids, not font ids.
     */
    public static final class font {
        private font() {}

        public static final int fidelity_sans_bold = 2131296262;
        public static final int fidelity_sans_regular = 2131296269;
    }

    /**
     * View ids. Uppercase names come first because ASCII uppercase sorts before lowercase. Many
     * names here repeat attr or layout names with different values. For example, id.title is
     * 2131428453 while attr.title is 2130773666.
     */
    public static final class id {
        private id() {}

        /**
         * The five uppercase ids are not consecutive. LEFT 2131427339 is followed directly by
         * MEDIUM 2131427340, but two values are skipped before RIGHT and four before SMALL.
         */
        public static final int LARGE = 2131427338;
        public static final int LEFT = 2131427339;
        public static final int MEDIUM = 2131427340;
        public static final int RIGHT = 2131427343;
        public static final int SMALL = 2131427348;
        /**
         * addressLayout comes before address_line1 because 'L' sorts before '_'. id.address_line1,
         * 2131427419, is a view id with no numeric link to attr.address_line1, 2130772012.
         */
        public static final int addressLayout = 2131427418;
        public static final int address_line1 = 2131427419;
        public static final int address_line2 = 2131427420;
        public static final int address_line3 = 2131427421;
        public static final int address_lookup = 2131427422;
        public static final int address_lookup_apt_input = 2131427423;
        public static final int address_lookup_button = 2131427424;
        public static final int address_lookup_edit_address_button = 2131427425;
        public static final int address_lookup_readonly_container = 2131427426;
        public static final int address_lookup_write_mode_container = 2131427427;
        /**
         * apexUpload comes before apex_autocomplete because 'U' (85) sorts before '_' (95).
         */
        public static final int apexUpload = 2131427445;
        public static final int apex_autocomplete = 2131427446;
        public static final int apex_button = 2131427447;
        public static final int apex_card_action = 2131427448;
        public static final int apex_card_actions = 2131427449;
        public static final int apex_card_content = 2131427450;
        public static final int apex_card_image = 2131427451;
        public static final int apex_card_text = 2131427452;
        public static final int apex_card_title = 2131427453;
        public static final int apex_card_view = 2131427454;
        /**
         * id.apex_checkbox (2131427455) and layout.apex_checkbox (2131623991) share a name. One
         * identifies a view to look up and the other a layout to inflate, and since both are plain
         * ints, passing one where the other belongs still compiles.
         */
        public static final int apex_checkbox = 2131427455;
        public static final int apex_error_text = 2131427456;
        public static final int apex_image = 2131427457;
        public static final int apex_loading_spinner = 2131427458;
        public static final int apex_manual_address_lookup = 2131427459;
        public static final int apex_map_image = 2131427460;
        public static final int apex_modal_bottom_sheet_container = 2131427461;
        public static final int apex_modal_content_container = 2131427462;
        public static final int apex_modal_dismiss_button = 2131427463;
        public static final int apex_modal_title = 2131427464;
        public static final int apex_progressbar = 2131427465;
        public static final int apex_radiobutton = 2131427466;
        public static final int apex_read_only_selection = 2131427467;
        public static final int apex_terms_and_conditions_button = 2131427468;
        public static final int apex_terms_and_conditions_content = 2131427469;
        public static final int apex_view = 2131427470;
        /**
         * autoCompleteOptionsList (2131427480) comes before autocomplete_container (2131427484)
         * because uppercase 'C' sorts before lowercase 'c'.
         */
        public static final int autoCompleteOptionsList = 2131427480;
        public static final int autocomplete_container = 2131427484;
        public static final int baseDataRow = 2131427491;
        public static final int bottom_sheet = 2131427502;
        public static final int button = 2131427513;
        public static final int button_cancel = 2131427516;
        public static final int checkboxCtrl = 2131427544;
        public static final int checkmarkDataRowLayout = 2131427546;
        public static final int child_container = 2131427547;
        public static final int city = 2131427554;
        public static final int cl_header = 2131427555;
        public static final int complex_autucomplete_container = 2131427567;
        public static final int constraintLayout = 2131427575;
        public static final int content = 2131427578;
        public static final int controlsContainer = 2131427583;
        /**
         * dataRowItem comes before data_row_total because 'R' sorts before '_', and the two ids
         * are adjacent.
         */
        public static final int dataRowItem = 2131427596;
        public static final int data_row_total = 2131427597;
        public static final int dateSelect = 2131427600;
        public static final int description = 2131427609;
        public static final int detailIcon = 2131427615;
        public static final int detailIconView = 2131427616;
        public static final int detailTextView = 2131427617;
        public static final int detailed_select_container = 2131427618;
        public static final int detailed_select_options_list = 2131427619;
        public static final int disclosure = 2131427634;
        public static final int error_text_allocator = 2131427677;
        public static final int filesTable = 2131427700;
        public static final int firstName = 2131427717;
        public static final int headerTableRow = 2131427814;
        public static final int heading = 2131427816;
        public static final int headline_txt = 2131427817;
        public static final int help_modal_data_row = 2131427820;
        public static final int im_icon = 2131427842;
        public static final int imageView = 2131427850;
        public static final int iv_icon = 2131427870;
        /**
         * label_group and lbl_group are two distinct ids, 2131427875 and 2131427880, despite the
         * similar names.
         */
        public static final int label_group = 2131427875;
        public static final int lastName = 2131427877;
        public static final int layout = 2131427878;
        public static final int lbl_group = 2131427880;
        public static final int lbl_subTitle = 2131427881;
        public static final int leftShapeablePicture = 2131427883;
        public static final int linear_layout_add_view = 2131427892;
        public static final int middleName = 2131427975;
        public static final int more_info_button = 2131428021;
        public static final int node_container = 2131428105;
        public static final int node_layout = 2131428106;
        /**
         * The eight optionsList ids run from 2131428134 to 2131428141 without a gap, in the order
         * of the capital letter after optionsList.
         */
        public static final int optionsListConstraintLayout = 2131428134;
        public static final int optionsListDataRowItem = 2131428135;
        public static final int optionsListError = 2131428136;
        public static final int optionsListItemBtn = 2131428137;
        public static final int optionsListLabel = 2131428138;
        public static final int optionsListRecyclerView = 2131428139;
        public static final int optionsListSelectAll = 2131428140;
        public static final int optionsListSupplementalText = 2131428141;
        public static final int paragraph_subtitle = 2131428150;
        public static final int paragraph_title = 2131428151;
        public static final int paragraph_txt = 2131428152;
        public static final int phone = 2131428175;
        public static final int phone_checkbox = 2131428176;
        public static final int pictureRowLayout = 2131428179;
        /**
         * progressIndicatorRecyclerView comes before the progress_ ids because 'I' sorts before
         * '_'.
         */
        public static final int progressIndicatorRecyclerView = 2131428231;
        public static final int progress_node_connector_bottom = 2131428239;
        public static final int progress_node_connector_top = 2131428240;
        public static final int progress_node_container = 2131428241;
        public static final int progress_node_image = 2131428242;
        public static final int progress_node_row = 2131428243;
        public static final int progress_overlay = 2131428244;
        public static final int progress_text = 2131428245;
        public static final int progressbar_layout = 2131428246;
        public static final int pv_text = 2131428247;
        /**
         * read_mode_container comes before the read_only_ ids because 'm' sorts before 'o'. Its
         * counterpart write_mode_container is near the end, at 2131428544.
         */
        public static final int read_mode_container = 2131428254;
        public static final int read_only_address = 2131428255;
        public static final int read_only_edit_text = 2131428256;
        public static final int read_only_full_name = 2131428257;
        public static final int read_only_label = 2131428258;
        public static final int read_only_text = 2131428259;
        public static final int recycle_view_data = 2131428263;
        public static final int rightShapeablePicture = 2131428277;
        public static final int rowLayout = 2131428284;
        public static final int rv_unordered = 2131428287;
        public static final int search_subtext = 2131428321;
        public static final int select_container = 2131428325;
        public static final int select_exposed_dropdown = 2131428327;
        public static final int select_text_input = 2131428328;
        public static final int selection_item = 2131428330;
        public static final int state = 2131428377;
        public static final int status_view = 2131428381;
        public static final int subdetailTextView = 2131428386;
        public static final int subtitleTextView = 2131428391;
        public static final int terms_conditions_modal_container = 2131428413;
        public static final int textInputLayout_container = 2131428427;
        /**
         * title, titleIcon and titleTextView are three separate view ids. Only title and titleIcon
         * repeat attr names.
         */
        public static final int title = 2131428453;
        public static final int titleIcon = 2131428457;
        public static final int titleTextView = 2131428459;
        /**
         * toggleContainer comes before the toggle_ ids because 'C' sorts before '_'.
         * toggle_Supplement comes before toggle_group because uppercase 'S' sorts before lowercase
         * 'g'.
         */
        public static final int toggleContainer = 2131428463;
        public static final int toggle_Supplement = 2131428464;
        public static final int toggle_group = 2131428465;
        public static final int toggle_label = 2131428466;
        public static final int toggle_layout = 2131428467;
        public static final int trailingIcon = 2131428476;
        public static final int tv_title = 2131428492;
        public static final int txt_display = 2131428493;
        public static final int txt_input = 2131428494;
        public static final int txt_input_edit_txt = 2131428495;
        public static final int unordered_list_label = 2131428505;
        public static final int uploadButton = 2131428507;
        public static final int write_mode_container = 2131428544;
        /**
         * The last view id, 2131428548.
         */
        public static final int zipcode = 2131428548;
    }

    /**
     * Layout ids run from 2131623984 to 2131624229. Several names equal view ids, such as
     * apex_button, apex_checkbox and apex_image, but each layout value differs from the view id of
     * the same name.
     */
    public static final class layout {
        private layout() {}

        public static final int address = 2131623984;
        public static final int apex_allocator_item = 2131623985;
        public static final int apex_allocator_view = 2131623986;
        public static final int apex_autocomplete = 2131623987;
        public static final int apex_bottom_sheet_content = 2131623988;
        public static final int apex_button = 2131623989;
        public static final int apex_card = 2131623990;
        public static final int apex_checkbox = 2131623991;
        public static final int apex_checkmark_data_row = 2131623992;
        public static final int apex_complex_autocomplete = 2131623993;
        public static final int apex_complex_autocomplete_fragment = 2131623994;
        public static final int apex_critical_error_view = 2131623995;
        public static final int apex_data_row = 2131623996;
        public static final int apex_date_select_view = 2131623997;
        public static final int apex_detailed_select = 2131623998;
        public static final int apex_detailed_select_contents = 2131623999;
        public static final int apex_dividing_line = 2131624000;
        public static final int apex_fullname_view = 2131624001;
        public static final int apex_google_address = 2131624002;
        public static final int apex_graphical_progress_indicator = 2131624003;
        public static final int apex_graphical_progress_indicator_node = 2131624004;
        public static final int apex_help_modal = 2131624005;
        public static final int apex_image = 2131624006;
        public static final int apex_map = 2131624007;
        public static final int apex_masked_input = 2131624008;
        public static final int apex_modal = 2131624009;
        public static final int apex_optionlist_item_icon = 2131624010;
        public static final int apex_optionlist_item_simple = 2131624011;
        public static final int apex_options_list = 2131624012;
        /**
         * apex_optionlist_ layouts come before apex_options_list_ ones because, after
         * "apex_option", 'l' sorts before 's'. apex_options_list_item in turn comes before its
         * _old and _single_use forms.
         */
        public static final int apex_options_list_item = 2131624013;
        public static final int apex_options_list_item_old = 2131624014;
        public static final int apex_options_list_item_single_use = 2131624015;
        public static final int apex_options_list_old = 2131624016;
        public static final int apex_phone_view = 2131624017;
        public static final int apex_picture_row = 2131624018;
        public static final int apex_progressbar = 2131624019;
        public static final int apex_radiobutton = 2131624020;
        public static final int apex_select = 2131624021;
        public static final int apex_select_item = 2131624022;
        public static final int apex_selectable_toggle = 2131624023;
        public static final int apex_status = 2131624024;
        public static final int apex_terms_and_conditions = 2131624025;
        public static final int apex_terms_and_conditions_modal = 2131624026;
        public static final int apex_text_display = 2131624027;
        public static final int apex_text_input = 2131624028;
        public static final int apex_text_input_component = 2131624029;
        public static final int apex_toggle = 2131624030;
        public static final int apex_unordered_item = 2131624031;
        public static final int apex_unordered_list_view = 2131624032;
        public static final int apex_upload = 2131624033;
        /**
         * The names without the apex_ prefix follow, starting at fieldset 2131624086 after a jump
         * from apex_upload at 2131624033.
         */
        public static final int fieldset = 2131624086;
        public static final int headline = 2131624090;
        public static final int page_loading_spinner = 2131624228;
        public static final int paragraph = 2131624229;
    }

    /**
     * Two raw ids, dark before light by name, consecutive at 2132017153 and 2132017154.
     */
    public static final class raw {
        private raw() {}

        public static final int check_fill_anim_dark = 2132017153;
        public static final int check_fill_anim_light = 2132017154;
    }

    /**
     * String ids run from 2132082741 to 2132084426 with gaps. Examples are 2132082791 to
     * 2132082795 before apex_date_select_eighteen_or_above_error, and 2132082829 to 2132082932
     * before the cdd_ group.
     */
    public static final class string {
        private string() {}

        /**
         * address_read_only_value sorts before its two suffixed forms, and _no_line_2_or_3 comes
         * before _no_line_3 because '2' precedes '3'.
         */
        public static final int address_group_label = 2132082741;
        public static final int address_read_only_value = 2132082742;
        public static final int address_read_only_value_no_line_2_or_3 = 2132082743;
        public static final int address_read_only_value_no_line_3 = 2132082744;
        /**
         * Each address field gets required_error, title, too_big and too_small, in that name
         * order. The state field also has invalid first, and the zipCode field keeps its capital
         * C. The addressLine groups come before city because 'a' sorts before 'c'.
         */
        public static final int apex_address_addressLine1_required_error = 2132082751;
        public static final int apex_address_addressLine1_title = 2132082752;
        public static final int apex_address_addressLine1_too_big = 2132082753;
        public static final int apex_address_addressLine1_too_small = 2132082754;
        public static final int apex_address_addressLine2_required_error = 2132082755;
        public static final int apex_address_addressLine2_title = 2132082756;
        public static final int apex_address_addressLine2_too_big = 2132082757;
        public static final int apex_address_addressLine2_too_small = 2132082758;
        public static final int apex_address_addressLine3_required_error = 2132082759;
        public static final int apex_address_addressLine3_title = 2132082760;
        public static final int apex_address_addressLine3_too_big = 2132082761;
        public static final int apex_address_addressLine3_too_small = 2132082762;
        public static final int apex_address_city_required_error = 2132082763;
        public static final int apex_address_city_title = 2132082764;
        public static final int apex_address_city_too_big = 2132082765;
        public static final int apex_address_city_too_small = 2132082766;
        public static final int apex_address_line1_content_description = 2132082767;
        public static final int apex_address_line2_content_description = 2132082768;
        public static final int apex_address_line3_content_description = 2132082769;
        public static final int apex_address_lookup_group_label = 2132082770;
        public static final int apex_address_lookup_review_and_confirm_apt_label = 2132082771;
        public static final int apex_address_state_invalid = 2132082772;
        public static final int apex_address_state_required_error = 2132082773;
        public static final int apex_address_state_title = 2132082774;
        public static final int apex_address_state_too_big = 2132082775;
        public static final int apex_address_state_too_small = 2132082776;
        public static final int apex_address_zipCode_required_error = 2132082777;
        public static final int apex_address_zipCode_title = 2132082778;
        public static final int apex_address_zipCode_too_big = 2132082779;
        public static final int apex_address_zipCode_too_small = 2132082780;
        public static final int apex_autocomplete_fragment_items_found_subtext = 2132082781;
        public static final int apex_autocomplete_fragment_subtext = 2132082782;
        public static final int apex_cdd_date_rule_required = 2132082783;
        public static final int apex_cdd_email_rule_required = 2132082784;
        public static final int apex_cdd_first_name_rule = 2132082785;
        public static final int apex_cdd_last_name_rule = 2132082786;
        public static final int apex_cdd_middle_name_rule = 2132082787;
        public static final int apex_cdd_phone_rule = 2132082788;
        public static final int apex_cdd_rules_json = 2132082789;
        public static final int apex_cdd_ssn_rule = 2132082790;
        public static final int apex_city_content_description = 2132082791;
        public static final int apex_date_select_eighteen_or_above_error = 2132082795;
        public static final int apex_dialog_exit = 2132082796;
        public static final int apex_dialog_exit_continue = 2132082797;
        public static final int apex_dialog_standard_cancel = 2132082798;
        public static final int apex_dialog_standard_confirm = 2132082799;
        public static final int apex_email_error_no_value = 2132082800;
        public static final int apex_email_title = 2132082801;
        public static final int apex_email_value = 2132082802;
        public static final int apex_email_wrong_format = 2132082803;
        public static final int apex_first_name_label_content_description = 2132082804;
        public static final int apex_font_not_found = 2132082805;
        public static final int apex_last_name_label_content_description = 2132082806;
        public static final int apex_map_static_image_url = 2132082808;
        /**
         * apex_max_error and apex_min_error are split by
         * apex_middle_name_label_content_description, because "max" sorts before "mid" and "mid"
         * before "min".
         */
        public static final int apex_max_error = 2132082809;
        public static final int apex_middle_name_label_content_description = 2132082810;
        public static final int apex_min_error = 2132082811;
        public static final int apex_mobile_number_check = 2132082812;
        public static final int apex_option_error = 2132082813;
        public static final int apex_phone_read_back = 2132082814;
        public static final int apex_regex_error = 2132082815;
        public static final int apex_required_error = 2132082816;
        public static final int apex_select_default_label = 2132082817;
        /**
         * The four apex_ssn_error_ suffixes, no_value, non_digit, too_big and too_small, match the
         * four attr.apex_error_message_ names. Those attrs are ids near 2130772083, while these
         * are string ids 2132082818 to 2132082821.
         */
        public static final int apex_ssn_error_no_value = 2132082818;
        public static final int apex_ssn_error_non_digit = 2132082819;
        public static final int apex_ssn_error_too_big = 2132082820;
        public static final int apex_ssn_error_too_small = 2132082821;
        public static final int apex_ssn_label = 2132082822;
        public static final int apex_state_content_description = 2132082823;
        public static final int apex_terms_and_conditions = 2132082824;
        public static final int apex_toggle_button_one = 2132082825;
        public static final int apex_toggle_button_two = 2132082826;
        public static final int apex_toggle_error_message = 2132082827;
        public static final int apex_upload = 2132082828;
        public static final int apex_zip_code_content_description = 2132082829;
        /**
         * Seven consecutive cdd_ address ids, 2132082932 to 2132082938. cdd_zipcode comes before
         * cdd_zipcode_plus_four because a name sorts before its extensions.
         */
        public static final int cdd_address_line_1 = 2132082932;
        public static final int cdd_address_line_2 = 2132082933;
        public static final int cdd_address_line_3 = 2132082934;
        public static final int cdd_city = 2132082935;
        public static final int cdd_state = 2132082936;
        public static final int cdd_zipcode = 2132082937;
        public static final int cdd_zipcode_plus_four = 2132082938;
        /**
         * The three critical_error_ strings sort button_text, description, heading. They are
         * separate from the critical_error_ dimens, which share the prefix.
         */
        public static final int critical_error_button_text = 2132083006;
        public static final int critical_error_description = 2132083007;
        public static final int critical_error_heading = 2132083008;
        public static final int default_label = 2132083037;
        public static final int dummy_button = 2132083074;
        public static final int dummy_content = 2132083075;
        public static final int failed_to_save = 2132083124;
        public static final int fidelity_font_bold = 2132083299;
        public static final int fidelity_font_regular = 2132083300;
        public static final int full_name_read_me = 2132083662;
        public static final int image_download_fail = 2132083678;
        public static final int image_download_successful = 2132083679;
        public static final int image_selection_error_msg = 2132083680;
        /**
         * string.loading_spinner and string.secure_loading_spinner are string ids.
         * attr.apex_loading_spinner_default and _secure, and color.apx_loading_spinner_default and
         * _secure, are other resources with related names.
         */
        public static final int loading_spinner = 2132083697;
        public static final int option_item_text = 2132084260;
        public static final int read_only_value = 2132084368;
        public static final int secure_loading_spinner = 2132084392;
        public static final int supplemental_disclosure_text = 2132084426;
    }

    /**
     * Style ids fall into four separate runs: 2132148236 to 2132148246, 2132148554 to 2132148572,
     * 2132148707, and 2132148918 to 2132148919. ApexHotdogTheme comes before
     * ApexHotdogTheme_Select because a name sorts before its extensions, and ApexTextLabel comes
     * before ApexTheme because 'e' sorts before 'h'.
     */
    public static final class style {
        private style() {}

        public static final int ApexDatePicker = 2132148236;
        public static final int ApexHeliosTheme = 2132148237;
        public static final int ApexHotdogTheme = 2132148238;
        public static final int ApexHotdogTheme_Select = 2132148239;
        public static final int ApexHotdogTheme_TextInput = 2132148240;
        public static final int ApexHotdogTheme_Toggle = 2132148241;
        public static final int ApexTextLabel = 2132148242;
        public static final int ApexTheme = 2132148243;
        public static final int ApexTheme_DateSelect = 2132148244;
        public static final int ApexTheme_Select = 2132148245;
        public static final int ApexTheme_Toggle = 2132148246;
        /**
         * In the typography styles, HeadlineL3 and HeadlineL4 are each followed by a Regular form
         * one id higher, and Caption1 comes before Caption2 by digit.
         */
        public static final int HeliosTypographyBody = 2132148554;
        public static final int HeliosTypographyBodyLarge = 2132148555;
        public static final int HeliosTypographyBodySmall = 2132148556;
        public static final int HeliosTypographyCallout = 2132148557;
        public static final int HeliosTypographyCaption1 = 2132148558;
        public static final int HeliosTypographyCaption2 = 2132148559;
        public static final int HeliosTypographyFootnote = 2132148560;
        public static final int HeliosTypographyHeadline = 2132148561;
        public static final int HeliosTypographyHeadlineL1 = 2132148562;
        public static final int HeliosTypographyHeadlineL2 = 2132148563;
        public static final int HeliosTypographyHeadlineL3 = 2132148564;
        public static final int HeliosTypographyHeadlineL3Regular = 2132148565;
        public static final int HeliosTypographyHeadlineL4 = 2132148566;
        public static final int HeliosTypographyHeadlineL4Regular = 2132148567;
        public static final int HeliosTypographyLargeTitle = 2132148568;
        public static final int HeliosTypographySubheadline = 2132148569;
        public static final int HeliosTypographyTitle1 = 2132148570;
        public static final int HeliosTypographyTitle2 = 2132148571;
        public static final int HeliosTypographyTitle3 = 2132148572;
        public static final int Sephiroth_Widget_Checkbox3_WithoutFidelitySansFont = 2132148707;
        public static final int TextInputCursor = 2132148918;
        public static final int TextInputLayoutStyle = 2132148919;
    }

    /**
     * Each int array is an attr list for obtainStyledAttributes, and each int constant named
     * array_attr is that attr's position in the array. Checked across this class, every array
     * lists its attr ids in ascending numeric order, and every index constant equals its entry's
     * position. Adding an attr therefore means putting it in sorted place and renumbering each
     * index after it.
     */
    public static final class styleable {
        private styleable() {}

        /**
         * Nine entries, all labels except readonly. A TypedArray obtained with this array holds
         * the readonly value in slot 5, AddressLookupView_readonly, and the zipcode label in slot
         * 8.
         */
        public static final int[] AddressLookupView = new int[] {attr.address_line1_label, attr.address_line2_label, attr.address_line3_label, attr.city_label, attr.label, attr.readonly, attr.review_and_confirm_apt_label, attr.state_label, attr.zipcode_label};
        public static final int AddressLookupView_address_line1_label = 0;
        public static final int AddressLookupView_address_line2_label = 1;
        public static final int AddressLookupView_address_line3_label = 2;
        public static final int AddressLookupView_city_label = 3;
        public static final int AddressLookupView_label = 4;
        public static final int AddressLookupView_readonly = 5;
        public static final int AddressLookupView_review_and_confirm_apt_label = 6;
        public static final int AddressLookupView_state_label = 7;
        public static final int AddressLookupView_zipcode_label = 8;
        /**
         * Fifteen entries, covering every AddressLookupView attr except
         * review_and_confirm_apt_label, but at shifted positions. For example label is 4 there and
         * 8 here, and state_label is 7 there and 12 here.
         */
        public static final int[] AddressView = new int[] {attr.address_line1, attr.address_line1_label, attr.address_line2, attr.address_line2_label, attr.address_line3, attr.address_line3_label, attr.city_label, attr.city_name, attr.label, attr.label_subtitle, attr.readonly, attr.state, attr.state_label, attr.zipcode, attr.zipcode_label};
        public static final int AddressView_address_line1 = 0;
        public static final int AddressView_address_line1_label = 1;
        public static final int AddressView_address_line2 = 2;
        public static final int AddressView_address_line2_label = 3;
        public static final int AddressView_address_line3 = 4;
        public static final int AddressView_address_line3_label = 5;
        public static final int AddressView_city_label = 6;
        public static final int AddressView_city_name = 7;
        public static final int AddressView_label = 8;
        public static final int AddressView_label_subtitle = 9;
        public static final int AddressView_readonly = 10;
        public static final int AddressView_state = 11;
        public static final int AddressView_state_label = 12;
        public static final int AddressView_zipcode = 13;
        public static final int AddressView_zipcode_label = 14;
        /**
         * Shares its first four attrs with ApexDetailedSelectView at the same indices 0 to 3 and
         * adds threshold at 4. Their constants for those four are therefore equal in value.
         */
        public static final int[] ApexAutoCompleteView = new int[] {attr.disclosure, attr.label, attr.placeholder, attr.readonly, attr.threshold};
        public static final int ApexAutoCompleteView_disclosure = 0;
        public static final int ApexAutoCompleteView_label = 1;
        public static final int ApexAutoCompleteView_placeholder = 2;
        public static final int ApexAutoCompleteView_readonly = 3;
        public static final int ApexAutoCompleteView_threshold = 4;
        /**
         * ApexButtonView_text and ApexCardView_text are both 0. ApexCardView adds title at 1.
         */
        public static final int[] ApexButtonView = new int[] {attr.text};
        public static final int ApexButtonView_text = 0;
        public static final int[] ApexCardView = new int[] {attr.text, attr.title};
        public static final int ApexCardView_text = 0;
        public static final int ApexCardView_title = 1;
        /**
         * Four entries. ApexPhoneView repeats all four, at indices 2 to 5, after
         * apex_linked_phones and checkbox_disabled.
         */
        public static final int[] ApexCheckboxView = new int[] {attr.checkbox_label, attr.checkbox_readonly_label, attr.checked, attr.readonly};
        public static final int ApexCheckboxView_checkbox_label = 0;
        public static final int ApexCheckboxView_checkbox_readonly_label = 1;
        public static final int ApexCheckboxView_checked = 2;
        public static final int ApexCheckboxView_readonly = 3;
        /**
         * Compared with ApexDataRowView, checked at index 0 shifts the detail attrs up by one, and
         * readonly at 4 shifts subdetailText, subtitle and title up by two. Because
         * ApexDataRowView also has the titleIcon pair, truncateSubtitle and truncateTitle end up
         * at 8 and 9 in both arrays.
         */
        public static final int[] ApexCheckmarkDataRowView = new int[] {attr.checked, attr.detailIcon, attr.detailIconAccessibilityDescription, attr.detailText, attr.readonly, attr.subdetailText, attr.subtitle, attr.title, attr.truncateSubtitle, attr.truncateTitle};
        public static final int ApexCheckmarkDataRowView_checked = 0;
        public static final int ApexCheckmarkDataRowView_detailIcon = 1;
        public static final int ApexCheckmarkDataRowView_detailIconAccessibilityDescription = 2;
        public static final int ApexCheckmarkDataRowView_detailText = 3;
        public static final int ApexCheckmarkDataRowView_readonly = 4;
        public static final int ApexCheckmarkDataRowView_subdetailText = 5;
        public static final int ApexCheckmarkDataRowView_subtitle = 6;
        public static final int ApexCheckmarkDataRowView_title = 7;
        public static final int ApexCheckmarkDataRowView_truncateSubtitle = 8;
        public static final int ApexCheckmarkDataRowView_truncateTitle = 9;
        /**
         * description at 0 and title at 1, in name order.
         */
        public static final int[] ApexCriticalErrorView = new int[] {attr.description, attr.title};
        public static final int ApexCriticalErrorView_description = 0;
        public static final int ApexCriticalErrorView_title = 1;
        public static final int[] ApexDataRowView = new int[] {attr.detailIcon, attr.detailIconAccessibilityDescription, attr.detailText, attr.subdetailText, attr.subtitle, attr.title, attr.titleIcon, attr.titleIconAccessibilityDescription, attr.truncateSubtitle, attr.truncateTitle};
        public static final int ApexDataRowView_detailIcon = 0;
        public static final int ApexDataRowView_detailIconAccessibilityDescription = 1;
        public static final int ApexDataRowView_detailText = 2;
        public static final int ApexDataRowView_subdetailText = 3;
        public static final int ApexDataRowView_subtitle = 4;
        public static final int ApexDataRowView_title = 5;
        public static final int ApexDataRowView_titleIcon = 6;
        public static final int ApexDataRowView_titleIconAccessibilityDescription = 7;
        public static final int ApexDataRowView_truncateSubtitle = 8;
        public static final int ApexDataRowView_truncateTitle = 9;
        /**
         * Single entry, so ApexDataSet_label is 0.
         */
        public static final int[] ApexDataSet = new int[] {attr.label};
        public static final int ApexDataSet_label = 0;
        public static final int[] ApexDateSelectView = new int[] {attr.apex_display_format};
        public static final int ApexDateSelectView_apex_display_format = 0;
        public static final int[] ApexDetailedSelectView = new int[] {attr.disclosure, attr.label, attr.placeholder, attr.readonly};
        public static final int ApexDetailedSelectView_disclosure = 0;
        public static final int ApexDetailedSelectView_label = 1;
        public static final int ApexDetailedSelectView_placeholder = 2;
        public static final int ApexDetailedSelectView_readonly = 3;
        /**
         * An empty array with no index constants. A TypedArray obtained with it has length 0, so
         * no attr can be read from it by position.
         */
        public static final int[] ApexEmailView = {};
        public static final int[] ApexFullNameView = new int[] {attr.firstName, attr.firstNameLabel, attr.label, attr.lastName, attr.lastNameLabel, attr.middleName, attr.middleNameLabel, attr.readonly, attr.showMiddleName};
        public static final int ApexFullNameView_firstName = 0;
        public static final int ApexFullNameView_firstNameLabel = 1;
        public static final int ApexFullNameView_label = 2;
        public static final int ApexFullNameView_lastName = 3;
        public static final int ApexFullNameView_lastNameLabel = 4;
        public static final int ApexFullNameView_middleName = 5;
        public static final int ApexFullNameView_middleNameLabel = 6;
        public static final int ApexFullNameView_readonly = 7;
        public static final int ApexFullNameView_showMiddleName = 8;
        /**
         * The five state attrs in name order, indices 0 to 4. The array holds nothing else, not
         * even label.
         */
        public static final int[] ApexGraphicalProgressIndicatorNodeStates = new int[] {attr.state_complete, attr.state_empty, attr.state_error, attr.state_in_progress, attr.state_incomplete};
        public static final int ApexGraphicalProgressIndicatorNodeStates_state_complete = 0;
        public static final int ApexGraphicalProgressIndicatorNodeStates_state_empty = 1;
        public static final int ApexGraphicalProgressIndicatorNodeStates_state_error = 2;
        public static final int ApexGraphicalProgressIndicatorNodeStates_state_in_progress = 3;
        public static final int ApexGraphicalProgressIndicatorNodeStates_state_incomplete = 4;
        public static final int[] ApexHeading = new int[] {attr.font_color, attr.heading_level, attr.is_bold, attr.text};
        public static final int ApexHeading_font_color = 0;
        public static final int ApexHeading_heading_level = 1;
        public static final int ApexHeading_is_bold = 2;
        public static final int ApexHeading_text = 3;
        public static final int[] ApexImageView = new int[] {attr.name};
        public static final int ApexImageView_name = 0;
        public static final int[] ApexLoadingSpinner = new int[] {attr.isSecure, attr.preventInteraction};
        public static final int ApexLoadingSpinner_isSecure = 0;
        public static final int ApexLoadingSpinner_preventInteraction = 1;
        /**
         * label at 0, placeholder at 1 and value at 2. ApexTextInputView holds the same three ids
         * at 7, 8 and 10.
         */
        public static final int[] ApexMaskedInputView = new int[] {attr.label, attr.placeholder, attr.value};
        public static final int ApexMaskedInputView_label = 0;
        public static final int ApexMaskedInputView_placeholder = 1;
        public static final int ApexMaskedInputView_value = 2;
        /**
         * allow_negatives and decimal_places lead, pushing disclosure and label to 2 and 3.
         * placeholder, readonly and value then land at 4, 5 and 6, the same indices they hold in
         * ApexPercentageView, where max and min do the pushing instead.
         */
        public static final int[] ApexNumericView = new int[] {attr.allow_negatives, attr.decimal_places, attr.disclosure, attr.label, attr.placeholder, attr.readonly, attr.value};
        public static final int ApexNumericView_allow_negatives = 0;
        public static final int ApexNumericView_decimal_places = 1;
        public static final int ApexNumericView_disclosure = 2;
        public static final int ApexNumericView_label = 3;
        public static final int ApexNumericView_placeholder = 4;
        public static final int ApexNumericView_readonly = 5;
        public static final int ApexNumericView_value = 6;
        /**
         * label is at 0 in both options-list arrays. Here multiple sits between label and
         * readonly, so readonly is 2 here but 1 in ApexOptionsListOLD.
         */
        public static final int[] ApexOptionsList = new int[] {attr.label, attr.multiple, attr.readonly};
        public static final int ApexOptionsList_label = 0;
        public static final int ApexOptionsList_multiple = 1;
        public static final int ApexOptionsList_readonly = 2;
        public static final int[] ApexOptionsListOLD = new int[] {attr.label, attr.readonly};
        public static final int ApexOptionsListOLD_label = 0;
        public static final int ApexOptionsListOLD_readonly = 1;
        public static final int[] ApexParagraph = new int[] {attr.paragraph};
        public static final int ApexParagraph_paragraph = 0;
        /**
         * disclosure and label at 0 and 1, then max at 2 and min at 3, which pushes placeholder,
         * readonly and value to 4, 5 and 6.
         */
        public static final int[] ApexPercentageView = new int[] {attr.disclosure, attr.label, attr.max, attr.min, attr.placeholder, attr.readonly, attr.value};
        public static final int ApexPercentageView_disclosure = 0;
        public static final int ApexPercentageView_label = 1;
        public static final int ApexPercentageView_max = 2;
        public static final int ApexPercentageView_min = 3;
        public static final int ApexPercentageView_placeholder = 4;
        public static final int ApexPercentageView_readonly = 5;
        public static final int ApexPercentageView_value = 6;
        public static final int[] ApexPhoneView = new int[] {attr.apex_linked_phones, attr.checkbox_disabled, attr.checkbox_label, attr.checkbox_readonly_label, attr.checked, attr.readonly, attr.telephone_number_label};
        public static final int ApexPhoneView_apex_linked_phones = 0;
        public static final int ApexPhoneView_checkbox_disabled = 1;
        public static final int ApexPhoneView_checkbox_label = 2;
        public static final int ApexPhoneView_checkbox_readonly_label = 3;
        public static final int ApexPhoneView_checked = 4;
        public static final int ApexPhoneView_readonly = 5;
        public static final int ApexPhoneView_telephone_number_label = 6;
        /**
         * Ten entries. subtitle, title and the two truncate attrs sit at 6 to 9, the same indices
         * they hold in ApexCheckmarkDataRowView.
         */
        public static final int[] ApexPictureRowView = new int[] {attr.enableSubtitle, attr.enableTrailingIcon, attr.pictureAccessibilityDescription, attr.pictureInRow, attr.picturePosition, attr.pictureScale, attr.subtitle, attr.title, attr.truncateSubtitle, attr.truncateTitle};
        public static final int ApexPictureRowView_enableSubtitle = 0;
        public static final int ApexPictureRowView_enableTrailingIcon = 1;
        public static final int ApexPictureRowView_pictureAccessibilityDescription = 2;
        public static final int ApexPictureRowView_pictureInRow = 3;
        public static final int ApexPictureRowView_picturePosition = 4;
        public static final int ApexPictureRowView_pictureScale = 5;
        public static final int ApexPictureRowView_subtitle = 6;
        public static final int ApexPictureRowView_title = 7;
        public static final int ApexPictureRowView_truncateSubtitle = 8;
        public static final int ApexPictureRowView_truncateTitle = 9;
        public static final int[] ApexProgressBarView = new int[] {attr.variant};
        public static final int ApexProgressBarView_variant = 0;
        /**
         * Lists label, placeholder and readonly, while ApexOptionsList lists label, multiple and
         * readonly. Index 1 therefore means placeholder here and multiple there.
         */
        public static final int[] ApexSelect = new int[] {attr.label, attr.placeholder, attr.readonly};
        public static final int ApexSelect_label = 0;
        public static final int ApexSelect_placeholder = 1;
        public static final int ApexSelect_readonly = 2;
        /**
         * checked at 0, label at 1, readonly at 2 and readonly_label at 3. readonly and
         * readonly_label are adjacent ids, 2130773340 and 2130773341.
         */
        public static final int[] ApexSelectableToggleView = new int[] {attr.checked, attr.label, attr.readonly, attr.readonly_label};
        public static final int ApexSelectableToggleView_checked = 0;
        public static final int ApexSelectableToggleView_label = 1;
        public static final int ApexSelectableToggleView_readonly = 2;
        public static final int ApexSelectableToggleView_readonly_label = 3;
        /**
         * Empty, like ApexEmailView, so no index constants exist for it.
         */
        public static final int[] ApexSsnView = {};
        public static final int[] ApexTextDisplay = new int[] {attr.font_color, attr.text};
        public static final int ApexTextDisplay_font_color = 0;
        public static final int ApexTextDisplay_text = 1;
        /**
         * Eleven entries. The five apex_ attrs lead because 'a' sorts first, followed by counter,
         * disclosure, label, placeholder, readonly and value at 5 to 10.
         */
        public static final int[] ApexTextInputView = new int[] {attr.apex_length_absolute, attr.apex_length_fixed, attr.apex_length_max, attr.apex_length_min, attr.apex_required, attr.counter, attr.disclosure, attr.label, attr.placeholder, attr.readonly, attr.value};
        public static final int ApexTextInputView_apex_length_absolute = 0;
        public static final int ApexTextInputView_apex_length_fixed = 1;
        public static final int ApexTextInputView_apex_length_max = 2;
        public static final int ApexTextInputView_apex_length_min = 3;
        public static final int ApexTextInputView_apex_required = 4;
        public static final int ApexTextInputView_counter = 5;
        public static final int ApexTextInputView_disclosure = 6;
        public static final int ApexTextInputView_label = 7;
        public static final int ApexTextInputView_placeholder = 8;
        public static final int ApexTextInputView_readonly = 9;
        public static final int ApexTextInputView_value = 10;
        /**
         * 136 entries, all from the apex_ range 2130772039 to 2130772187 except thirteen. The
         * skipped ones are apex_display_format, the four apex_error_message_ attrs, the four
         * apex_length_ attrs, apex_linked_phones, apex_required and the two apex_toggle_help_text_
         * attrs. Each skip adds one to the gap between id and index, which grows from 2130772039
         * at index 0 to 2130772052 at index 135.
         */
        public static final int[] ApexTheme = new int[] {attr.apex_allocator_error_message_margin_bottom, attr.apex_allocator_error_message_margin_top, attr.apex_allocator_error_text_color, attr.apex_allocator_item_margin_bottom, attr.apex_allocator_item_margin_top, attr.apex_button_alt_primary_background_color, attr.apex_button_alt_primary_font_color, attr.apex_button_alt_primary_stroke_color, attr.apex_button_primary_background_color, attr.apex_button_primary_disabled_background_color, attr.apex_button_primary_disabled_font_color, attr.apex_button_primary_disabled_stroke_color, attr.apex_button_primary_font_color, attr.apex_button_primary_stroke_color, attr.apex_button_secondary_background_color, attr.apex_button_secondary_disabled_background_color, attr.apex_button_secondary_disabled_font_color, attr.apex_button_secondary_disabled_stroke_color, attr.apex_button_secondary_font_color, attr.apex_button_secondary_stroke_color, attr.apex_button_tertiary_background_color, attr.apex_button_tertiary_disabled_background_color, attr.apex_button_tertiary_disabled_font_color, attr.apex_button_tertiary_disabled_stroke_color, attr.apex_button_tertiary_font_color, attr.apex_button_tertiary_stroke_color, attr.apex_button_warning_background_color, attr.apex_button_warning_font_color, attr.apex_button_warning_stroke_color, attr.apex_card_action_text_appearance, attr.apex_card_body_text_appearance, attr.apex_card_title_text_appearance, attr.apex_component_margin_bottom, attr.apex_component_margin_end, attr.apex_component_margin_start, attr.apex_component_margin_top, attr.apex_composite_component_margin_top_offset, attr.apex_date_select_dialog_text_color, attr.apex_disclosure_text_appearance, attr.apex_disclosure_text_color, attr.apex_dividing_line_color, attr.apex_dividing_line_height, attr.apex_dividing_line_margin_top, attr.apex_error_text_color, attr.apex_font, attr.apex_gpi_background_color_complete, attr.apex_gpi_background_color_error, attr.apex_gpi_background_color_in_progress, attr.apex_gpi_background_color_incomplete, attr.apex_gpi_border_color_complete, attr.apex_gpi_border_color_error, attr.apex_gpi_border_color_in_progress, attr.apex_gpi_border_color_incomplete, attr.apex_gpi_line_color_complete, attr.apex_gpi_line_color_error, attr.apex_gpi_line_color_in_progress, attr.apex_gpi_line_color_incomplete, attr.apex_gpi_node_stroke_width, attr.apex_label_appearance, attr.apex_loading_spinner_default, attr.apex_loading_spinner_margin_end, attr.apex_loading_spinner_margin_start, attr.apex_loading_spinner_secure, attr.apex_loading_spinner_text_color, attr.apex_modal_background_color, attr.apex_modal_border_color, attr.apex_optionslist_error_text_color, attr.apex_picture_row_large_image_height, attr.apex_picture_row_large_image_width, attr.apex_picture_row_medium_image_height, attr.apex_picture_row_medium_image_width, attr.apex_picture_row_small_image_height, attr.apex_picture_row_small_image_width, attr.apex_progressbar_height, attr.apex_progressbar_margin_end, attr.apex_progressbar_margin_start, attr.apex_readonly_text_margin_top, attr.apex_row_background_color, attr.apex_row_checkbox_separator_padding, attr.apex_row_detail_panel_separator_padding, attr.apex_row_horizontal_padding_gutters, attr.apex_row_icon_separator_padding, attr.apex_row_min_height, attr.apex_row_subtitle_text_appearance, attr.apex_row_text_color, attr.apex_row_title_text_appearance, attr.apex_row_vertical_padding_gutters, attr.apex_select_arrow_icon_color, attr.apex_select_box_style, attr.apex_select_toggle_button_tint, attr.apex_text_display_text_appearance, attr.apex_text_input_background_color, attr.apex_text_input_box_corner_radius, attr.apex_text_input_box_stroke_color, attr.apex_text_input_box_stroke_error_color, attr.apex_text_input_box_stroke_focused_color, attr.apex_text_input_box_stroke_unfocused_color, attr.apex_text_input_box_stroke_width, attr.apex_text_input_box_stroke_width_focused, attr.apex_text_input_drawable, attr.apex_text_input_edit_text_bottom_padding, attr.apex_text_input_edit_text_left_padding, attr.apex_text_input_edit_text_right_padding, attr.apex_text_input_edit_text_top_padding, attr.apex_text_input_error_icon_tint, attr.apex_text_input_error_text_appearance, attr.apex_text_input_error_text_color, attr.apex_text_input_hint_text_appearance, attr.apex_text_input_hint_text_color, attr.apex_text_input_margin_bottom, attr.apex_text_input_margin_left, attr.apex_text_input_margin_right, attr.apex_text_input_margin_top, attr.apex_text_input_padding, attr.apex_text_input_placeholder_text_appearance, attr.apex_text_input_placeholder_text_color, attr.apex_text_input_style, attr.apex_text_input_text_appearance, attr.apex_text_input_text_color, attr.apex_text_input_theme, attr.apex_text_readonly_label_text_appearance, attr.apex_text_readonly_value_text_appearance, attr.apex_text_secondary_color, attr.apex_toggle_background_tint, attr.apex_toggle_checked_background_color, attr.apex_toggle_checked_border_color, attr.apex_toggle_checked_icon_color, attr.apex_toggle_error_text_color, attr.apex_toggle_margin_left, attr.apex_toggle_stroke_color, attr.apex_toggle_stroke_width, attr.apex_toggle_text_color_checked, attr.apex_toggle_text_color_unchecked, attr.apex_toggle_unchecked_background_color, attr.apex_toggle_unchecked_border_color, attr.apex_toggle_unchecked_icon_color};
        public static final int ApexTheme_apex_allocator_error_message_margin_bottom = 0;
        public static final int ApexTheme_apex_allocator_error_message_margin_top = 1;
        public static final int ApexTheme_apex_allocator_error_text_color = 2;
        public static final int ApexTheme_apex_allocator_item_margin_bottom = 3;
        public static final int ApexTheme_apex_allocator_item_margin_top = 4;
        public static final int ApexTheme_apex_button_alt_primary_background_color = 5;
        public static final int ApexTheme_apex_button_alt_primary_font_color = 6;
        public static final int ApexTheme_apex_button_alt_primary_stroke_color = 7;
        public static final int ApexTheme_apex_button_primary_background_color = 8;
        public static final int ApexTheme_apex_button_primary_disabled_background_color = 9;
        public static final int ApexTheme_apex_button_primary_disabled_font_color = 10;
        public static final int ApexTheme_apex_button_primary_disabled_stroke_color = 11;
        public static final int ApexTheme_apex_button_primary_font_color = 12;
        public static final int ApexTheme_apex_button_primary_stroke_color = 13;
        public static final int ApexTheme_apex_button_secondary_background_color = 14;
        public static final int ApexTheme_apex_button_secondary_disabled_background_color = 15;
        public static final int ApexTheme_apex_button_secondary_disabled_font_color = 16;
        public static final int ApexTheme_apex_button_secondary_disabled_stroke_color = 17;
        public static final int ApexTheme_apex_button_secondary_font_color = 18;
        public static final int ApexTheme_apex_button_secondary_stroke_color = 19;
        public static final int ApexTheme_apex_button_tertiary_background_color = 20;
        public static final int ApexTheme_apex_button_tertiary_disabled_background_color = 21;
        public static final int ApexTheme_apex_button_tertiary_disabled_font_color = 22;
        public static final int ApexTheme_apex_button_tertiary_disabled_stroke_color = 23;
        public static final int ApexTheme_apex_button_tertiary_font_color = 24;
        public static final int ApexTheme_apex_button_tertiary_stroke_color = 25;
        public static final int ApexTheme_apex_button_warning_background_color = 26;
        public static final int ApexTheme_apex_button_warning_font_color = 27;
        public static final int ApexTheme_apex_button_warning_stroke_color = 28;
        public static final int ApexTheme_apex_card_action_text_appearance = 29;
        public static final int ApexTheme_apex_card_body_text_appearance = 30;
        public static final int ApexTheme_apex_card_title_text_appearance = 31;
        public static final int ApexTheme_apex_component_margin_bottom = 32;
        public static final int ApexTheme_apex_component_margin_end = 33;
        public static final int ApexTheme_apex_component_margin_start = 34;
        public static final int ApexTheme_apex_component_margin_top = 35;
        public static final int ApexTheme_apex_composite_component_margin_top_offset = 36;
        public static final int ApexTheme_apex_date_select_dialog_text_color = 37;
        public static final int ApexTheme_apex_disclosure_text_appearance = 38;
        public static final int ApexTheme_apex_disclosure_text_color = 39;
        public static final int ApexTheme_apex_dividing_line_color = 40;
        public static final int ApexTheme_apex_dividing_line_height = 41;
        public static final int ApexTheme_apex_dividing_line_margin_top = 42;
        /**
         * Index 43 follows 42 although the ids jump from 2130772082 to 2130772087, across the four
         * error_message attrs.
         */
        public static final int ApexTheme_apex_error_text_color = 43;
        public static final int ApexTheme_apex_font = 44;
        public static final int ApexTheme_apex_gpi_background_color_complete = 45;
        public static final int ApexTheme_apex_gpi_background_color_error = 46;
        public static final int ApexTheme_apex_gpi_background_color_in_progress = 47;
        public static final int ApexTheme_apex_gpi_background_color_incomplete = 48;
        public static final int ApexTheme_apex_gpi_border_color_complete = 49;
        public static final int ApexTheme_apex_gpi_border_color_error = 50;
        public static final int ApexTheme_apex_gpi_border_color_in_progress = 51;
        public static final int ApexTheme_apex_gpi_border_color_incomplete = 52;
        public static final int ApexTheme_apex_gpi_line_color_complete = 53;
        public static final int ApexTheme_apex_gpi_line_color_error = 54;
        public static final int ApexTheme_apex_gpi_line_color_in_progress = 55;
        public static final int ApexTheme_apex_gpi_line_color_incomplete = 56;
        public static final int ApexTheme_apex_gpi_node_stroke_width = 57;
        public static final int ApexTheme_apex_label_appearance = 58;
        /**
         * Index 59 follows 58 while the ids jump from 2130772102 to 2130772108, across five attrs
         * read by ApexTextInputView and ApexPhoneView instead.
         */
        public static final int ApexTheme_apex_loading_spinner_default = 59;
        public static final int ApexTheme_apex_loading_spinner_margin_end = 60;
        public static final int ApexTheme_apex_loading_spinner_margin_start = 61;
        public static final int ApexTheme_apex_loading_spinner_secure = 62;
        public static final int ApexTheme_apex_loading_spinner_text_color = 63;
        public static final int ApexTheme_apex_modal_background_color = 64;
        public static final int ApexTheme_apex_modal_border_color = 65;
        public static final int ApexTheme_apex_optionslist_error_text_color = 66;
        public static final int ApexTheme_apex_picture_row_large_image_height = 67;
        public static final int ApexTheme_apex_picture_row_large_image_width = 68;
        public static final int ApexTheme_apex_picture_row_medium_image_height = 69;
        public static final int ApexTheme_apex_picture_row_medium_image_width = 70;
        public static final int ApexTheme_apex_picture_row_small_image_height = 71;
        public static final int ApexTheme_apex_picture_row_small_image_width = 72;
        public static final int ApexTheme_apex_progressbar_height = 73;
        public static final int ApexTheme_apex_progressbar_margin_end = 74;
        public static final int ApexTheme_apex_progressbar_margin_start = 75;
        public static final int ApexTheme_apex_readonly_text_margin_top = 76;
        /**
         * Index 77 follows 76 across apex_required, id 2130772126.
         */
        public static final int ApexTheme_apex_row_background_color = 77;
        public static final int ApexTheme_apex_row_checkbox_separator_padding = 78;
        public static final int ApexTheme_apex_row_detail_panel_separator_padding = 79;
        public static final int ApexTheme_apex_row_horizontal_padding_gutters = 80;
        public static final int ApexTheme_apex_row_icon_separator_padding = 81;
        public static final int ApexTheme_apex_row_min_height = 82;
        public static final int ApexTheme_apex_row_subtitle_text_appearance = 83;
        public static final int ApexTheme_apex_row_text_color = 84;
        public static final int ApexTheme_apex_row_title_text_appearance = 85;
        public static final int ApexTheme_apex_row_vertical_padding_gutters = 86;
        public static final int ApexTheme_apex_select_arrow_icon_color = 87;
        public static final int ApexTheme_apex_select_box_style = 88;
        public static final int ApexTheme_apex_select_toggle_button_tint = 89;
        public static final int ApexTheme_apex_text_display_text_appearance = 90;
        public static final int ApexTheme_apex_text_input_background_color = 91;
        public static final int ApexTheme_apex_text_input_box_corner_radius = 92;
        public static final int ApexTheme_apex_text_input_box_stroke_color = 93;
        public static final int ApexTheme_apex_text_input_box_stroke_error_color = 94;
        public static final int ApexTheme_apex_text_input_box_stroke_focused_color = 95;
        public static final int ApexTheme_apex_text_input_box_stroke_unfocused_color = 96;
        public static final int ApexTheme_apex_text_input_box_stroke_width = 97;
        public static final int ApexTheme_apex_text_input_box_stroke_width_focused = 98;
        public static final int ApexTheme_apex_text_input_drawable = 99;
        public static final int ApexTheme_apex_text_input_edit_text_bottom_padding = 100;
        public static final int ApexTheme_apex_text_input_edit_text_left_padding = 101;
        public static final int ApexTheme_apex_text_input_edit_text_right_padding = 102;
        public static final int ApexTheme_apex_text_input_edit_text_top_padding = 103;
        public static final int ApexTheme_apex_text_input_error_icon_tint = 104;
        public static final int ApexTheme_apex_text_input_error_text_appearance = 105;
        public static final int ApexTheme_apex_text_input_error_text_color = 106;
        public static final int ApexTheme_apex_text_input_hint_text_appearance = 107;
        public static final int ApexTheme_apex_text_input_hint_text_color = 108;
        public static final int ApexTheme_apex_text_input_margin_bottom = 109;
        public static final int ApexTheme_apex_text_input_margin_left = 110;
        public static final int ApexTheme_apex_text_input_margin_right = 111;
        public static final int ApexTheme_apex_text_input_margin_top = 112;
        public static final int ApexTheme_apex_text_input_padding = 113;
        public static final int ApexTheme_apex_text_input_placeholder_text_appearance = 114;
        public static final int ApexTheme_apex_text_input_placeholder_text_color = 115;
        public static final int ApexTheme_apex_text_input_style = 116;
        public static final int ApexTheme_apex_text_input_text_appearance = 117;
        public static final int ApexTheme_apex_text_input_text_color = 118;
        public static final int ApexTheme_apex_text_input_theme = 119;
        public static final int ApexTheme_apex_text_readonly_label_text_appearance = 120;
        public static final int ApexTheme_apex_text_readonly_value_text_appearance = 121;
        public static final int ApexTheme_apex_text_secondary_color = 122;
        public static final int ApexTheme_apex_toggle_background_tint = 123;
        public static final int ApexTheme_apex_toggle_checked_background_color = 124;
        public static final int ApexTheme_apex_toggle_checked_border_color = 125;
        public static final int ApexTheme_apex_toggle_checked_icon_color = 126;
        public static final int ApexTheme_apex_toggle_error_text_color = 127;
        /**
         * Index 128 follows 127 across the two toggle help_text ids.
         */
        public static final int ApexTheme_apex_toggle_margin_left = 128;
        public static final int ApexTheme_apex_toggle_stroke_color = 129;
        public static final int ApexTheme_apex_toggle_stroke_width = 130;
        public static final int ApexTheme_apex_toggle_text_color_checked = 131;
        public static final int ApexTheme_apex_toggle_text_color_unchecked = 132;
        public static final int ApexTheme_apex_toggle_unchecked_background_color = 133;
        public static final int ApexTheme_apex_toggle_unchecked_border_color = 134;
        /**
         * Index 135 pairs with id 2130772187, and 2130772187 minus 135 is 2130772052, the final
         * offset.
         */
        public static final int ApexTheme_apex_toggle_unchecked_icon_color = 135;
        /**
         * The two help_text attrs lead because they are the only entries from the apex_ range.
         * They are the toggle attrs that ApexTheme leaves out, followed by label, readonly and
         * supplement.
         */
        public static final int[] ApexToggleView = new int[] {attr.apex_toggle_help_text_message, attr.apex_toggle_help_text_title, attr.label, attr.readonly, attr.supplement};
        public static final int ApexToggleView_apex_toggle_help_text_message = 0;
        public static final int ApexToggleView_apex_toggle_help_text_title = 1;
        public static final int ApexToggleView_label = 2;
        public static final int ApexToggleView_readonly = 3;
        /**
         * supplement, id 2130773524, is the highest of the five ids, hence index 4.
         */
        public static final int ApexToggleView_supplement = 4;
    }
}
