package androidx.pdf;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int default_highlight_color = 2131100110;
        public static final int form_fields_highlight_color = 2131100161;
        public static final int pdf_viewer_selection_handles = 2131101101;
    }

    public static final class drawable {
        private drawable() {}

        public static final int close_button = 2131231062;
        public static final int drag_indicator = 2131231096;
        public static final int edit_fab = 2131231097;
        public static final int fast_scroll_thumb_drawable;
        public static final int fastscroll_background = 2131231106;
        public static final int form_edit_text_background;
        public static final int keyboard_down = 2131231285;
        public static final int keyboard_up = 2131231286;
        public static final int page_indicator_background;
        public static final int shape_find_in_file = 2131231567;
        public static final int shape_oval = 2131231568;
        public static final int shape_textbox = 2131231569;
        public static final int selection_drag_handle_left;
        public static final int selection_drag_handle_right;
        public static final int tooltip_bottom_center;
        public static final int tooltip_bottom_left = 2131231597;
        public static final int tooltip_bottom_right = 2131231598;
        public static final int tooltip_top_center = 2131231601;
        public static final int tooltip_top_left =  2131231602;
        public static final int tooltip_top_right = 2131231603;

        static {
            fast_scroll_thumb_drawable = 2131231105;
            form_edit_text_background = 2131231170;
            page_indicator_background = 2131231526;
            selection_drag_handle_left = 2131231548;
            selection_drag_handle_right = 2131231549;
            tooltip_bottom_center = 2131231596;
        }
    }

    public static final class string {
        private string() {}

        public static final int action_edit;
        public static final int action_search;
        public static final int button_cancel;
        public static final int button_open;
        public static final int cannot_edit_pdf;
        public static final int clipboard_label;
        public static final int close_button_description;
        public static final int confirm_selection;
        public static final int desc_copy;
        public static final int desc_copy_link;
        public static final int desc_email_link;
        public static final int desc_empty_page;
        public static final int desc_goto;
        public static final int desc_goto_link;
        public static final int desc_image_alt_text;
        public static final int desc_jump_to;
        public static final int desc_page;
        public static final int desc_page_range;
        public static final int desc_page_single;
        public static final int desc_page_with_text;
        public static final int desc_password;
        public static final int desc_password_incorrect;
        public static final int desc_password_incorrect_message;
        public static final int desc_phone_link;
        public static final int desc_select_all;
        public static final int desc_selection_start;
        public static final int desc_selection_stop;
        public static final int desc_web_link;
        public static final int desc_web_link_shortened_to_domain;
        public static final int desc_zoom;
        public static final int error_cannot_open_pdf;
        public static final int error_file_format_pdf;
        public static final int error_on_page;
        public static final int fast_scroller_thumb;
        public static final int file_error;
        public static final int form_click_enters_text_edit_mode_instruction;
        public static final int form_click_opens_choices_menu_instruction;
        public static final int form_click_toggle_instruction;
        public static final int form_current_value;
        public static final int form_filling_tooltip;
        public static final int form_multiselect_type;
        public static final int form_read_only;
        public static final int form_title;
        public static final int form_type;
        public static final int form_unknown;
        public static final int form_value;
        public static final int form_widget;
        public static final int form_widget_type_checkbox;
        public static final int form_widget_type_combo_box;
        public static final int form_widget_type_list_box;
        public static final int form_widget_type_push_button;
        public static final int form_widget_type_radio_button;
        public static final int form_widget_type_signature;
        public static final int form_widget_type_text_field;
        public static final int hint_find;
        public static final int label_copy_link;
        public static final int label_jump_to;
        public static final int label_page_range;
        public static final int label_page_single;
        public static final int label_password_first;
        public static final int label_password_incorrect;
        public static final int match_status_description;
        public static final int message_match_status;
        public static final int message_no_match_status;
        public static final int needs_more_data;
        public static final int next_button_description;
        public static final int page_broken;
        public static final int password_not_entered;
        public static final int pdf_error;
        public static final int previous_button_description;
        public static final int retry_button_text;
        public static final int scrollbar_description;
        public static final int title_dialog_password;

        static {
            action_edit = 2132082737;
            action_search = 2132082738;
            button_cancel = 2132082919;
            button_open = 2132082920;
            cannot_edit_pdf = 2132082930;
            clipboard_label = 2132082966;
            close_button_description = 2132082967;
            confirm_selection = 2132083003;
            desc_copy = 2132083047;
            desc_copy_link = 2132083048;
            desc_email_link = 2132083049;
            desc_empty_page = 2132083050;
            desc_goto = 2132083051;
            desc_goto_link = 2132083052;
            desc_image_alt_text = 2132083053;
            desc_jump_to = 2132083054;
            desc_page = 2132083055;
            desc_page_range = 2132083056;
            desc_page_single = 2132083057;
            desc_page_with_text = 2132083058;
            desc_password = 2132083059;
            desc_password_incorrect = 2132083060;
            desc_password_incorrect_message = 2132083061;
            desc_phone_link = 2132083062;
            desc_select_all = 2132083063;
            desc_selection_start = 2132083064;
            desc_selection_stop = 2132083065;
            desc_web_link = 2132083066;
            desc_web_link_shortened_to_domain = 2132083067;
            desc_zoom = 2132083068;
            error_cannot_open_pdf = 2132083081;
            error_file_format_pdf = 2132083084;
            error_on_page = 2132083097;
            fast_scroller_thumb = 2132083125;
            file_error = 2132083306;
            form_click_enters_text_edit_mode_instruction = 2132083326;
            form_click_opens_choices_menu_instruction = 2132083327;
            form_click_toggle_instruction = 2132083328;
            form_current_value = 2132083329;
            form_filling_tooltip = 2132083330;
            form_multiselect_type = 2132083331;
            form_read_only = 2132083332;
            form_title = 2132083333;
            form_type = 2132083334;
            form_unknown = 2132083335;
            form_value = 2132083336;
            form_widget = 2132083337;
            form_widget_type_checkbox = 2132083338;
            form_widget_type_combo_box = 2132083339;
            form_widget_type_list_box = 2132083340;
            form_widget_type_push_button = 2132083341;
            form_widget_type_radio_button = 2132083342;
            form_widget_type_signature = 2132083343;
            form_widget_type_text_field = 2132083344;
            hint_find = 2132083676;
            label_copy_link = 2132083689;
            label_jump_to = 2132083690;
            label_page_range = 2132083691;
            label_page_single = 2132083692;
            label_password_first = 2132083693;
            label_password_incorrect = 2132083694;
            match_status_description = 2132083791;
            message_match_status = 2132083815;
            message_no_match_status = 2132083816;
            needs_more_data = 2132084243;
            next_button_description = 2132084245;
            page_broken = 2132084264;
            password_not_entered = 2132084292;
            pdf_error = 2132084320;
            previous_button_description = 2132084354;
            retry_button_text = 2132084374;
            scrollbar_description = 2132084387;
            title_dialog_password = 2132084435;
        }
    }

    public static final class menu {
        private menu() {}

        public static final int context_menu = 2131755008;
    }

    public static final class attr {
        private attr() {}

        public static final int actionModeCopyDrawable = 2130968599;
        public static final int actionModeCutDrawable = 2130968600;
        public static final int actionModePasteDrawable = 2130968602;
        public static final int actionModeSelectAllDrawable = 2130968604;
        public static final int customColor = 2130969198;
        public static final int fastScrollPageIndicatorBackgroundDrawable = 2130969347;
        public static final int fastScrollPageIndicatorMarginEnd = 2130969348;
        public static final int fastScrollVerticalThumbDrawable = 2130969349;
        public static final int fastScrollVerticalThumbMarginEnd = 2130969350;
        public static final int isFormFillingEnabled = 2130969490;
        public static final int isImageSelectionEnabled = 2130969491;
        public static final int maximumZoom = 2130969741;
        public static final int maxZoom = 2130969740;
        public static final int minZoom = 2130969756;
        public static final int minimumZoom = 2130969757;
        public static final int pdfHorizontalPageSpacing = 2130969863;
        public static final int pdfPagesPerRow = 2130969864;
        public static final int pdfVerticalPageSpacing = 2130969865;
        public static final int saveState = 2130969968;
        public static final int scrollbarMarginBottom = 2130969975;
        public static final int scrollbarMarginTop = 2130969976;
        public static final int verticalAlignment = 2130970352;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FastScrollView = {2130969975, 2130969976};
        public static final int FastScrollView_scrollbarMarginBottom = 0;
        public static final int FastScrollView_scrollbarMarginTop = 1;
        public static final int[] FindInFile = {2130969198};
        public static final int FindInFile_customColor = 0;
        public static final int[] PdfView = {
            2130969347,
            2130969348,
            2130969349,
            2130969350,
            2130969490,
            2130969491,
            2130969740,
            2130969756,
            2130969863,
            2130969864,
            2130969865,
            2130970352
        };
        public static final int PdfView_fastScrollPageIndicatorBackgroundDrawable = 0;
        public static final int PdfView_fastScrollPageIndicatorMarginEnd = 1;
        public static final int PdfView_fastScrollVerticalThumbDrawable = 2;
        public static final int PdfView_fastScrollVerticalThumbMarginEnd = 3;
        public static final int PdfView_isFormFillingEnabled = 4;
        public static final int PdfView_isImageSelectionEnabled = 5;
        public static final int PdfView_maxZoom = 6;
        public static final int PdfView_minZoom = 7;
        public static final int PdfView_pdfHorizontalPageSpacing = 8;
        public static final int PdfView_pdfPagesPerRow = 9;
        public static final int PdfView_pdfVerticalPageSpacing = 10;
        public static final int PdfView_verticalAlignment = 11;
        public static final int[] SelectionModeDrawables = {
            2130968599,
            2130968600,
            2130968602,
            2130968604
        };
        public static final int SelectionModeDrawables_actionModeCopyDrawable = 0;
        public static final int SelectionModeDrawables_actionModeCutDrawable = 1;
        public static final int SelectionModeDrawables_actionModePasteDrawable = 2;
        public static final int SelectionModeDrawables_actionModeSelectAllDrawable = 3;
        public static final int[] ZoomView = {
            2130969741,
            2130969757,
            2130969968
        };
        public static final int ZoomView_maximumZoom = 0;
        public static final int ZoomView_minimumZoom = 1;
        public static final int ZoomView_saveState = 2;
    }

    public static final class dimen {
        private dimen() {}

        public static final int find_in_file_button_size = 2131165528;
        public static final int form_widget_edit_text_boundary_width;
        public static final int page_indicator_right_margin;
        public static final int page_indicator_text_offset;
        public static final int page_indicator_text_size;
        public static final int pdf_horizontal_margin;
        public static final int pdf_horizontal_margin_w840dp;
        public static final int pdf_horizontal_page_spacing;
        public static final int pdf_vertical_page_spacing;
        public static final int scroll_thumb_margin_end;
        public static final int scroller_bottom_margin;
        public static final int scroller_top_margin;
        public static final int text_select_handle_touch_size;
        public static final int tooltip_extra_padding;
        public static final int tooltip_head_offset_from_edge = 2131166321;
        public static final int tooltip_padding;
        public static final int tooltip_text_size = 2131166327;
        public static final int top_page_margin;
        public static final int viewer_doc_padding_x = 2131166332;
        public static final int viewer_doc_padding_y = 2131166333;
        public static final int viewer_edit_fab_margin_bottom = 2131166334;
        public static final int viewer_edit_fab_margin_right = 2131166335;
        public static final int viewer_fastscroll_edge_offset;

        static {
            form_widget_edit_text_boundary_width = 2131165530;
            page_indicator_right_margin = 2131166267;
            page_indicator_text_offset = 2131166268;
            page_indicator_text_size = 2131166269;
            pdf_horizontal_margin = 2131166270;
            pdf_horizontal_margin_w840dp = 2131166271;
            pdf_horizontal_page_spacing = 2131166272;
            pdf_vertical_page_spacing = 2131166273;
            scroll_thumb_margin_end = 2131166299;
            scroller_bottom_margin = 2131166300;
            scroller_top_margin = 2131166301;
            text_select_handle_touch_size = 2131166318;
            tooltip_extra_padding = 2131166320;
            tooltip_padding = 2131166324;
            top_page_margin = 2131166331;
            viewer_fastscroll_edge_offset = 2131166336;
        }
    }

    public static final class id {
        private id() {}

        public static final int action_copy;
        public static final int action_selectAll;
        public static final int closeButton;
        public static final int close_btn;
        public static final int edit_fab;
        public static final int errorTextView;
        public static final int fast_scroll_view;
        public static final int find_next_btn;
        public static final int find_prev_btn;
        public static final int find_query_box;
        public static final int findNextButton;
        public static final int findPrevButton;
        public static final int loadingProgressBar;
        public static final int loadingView;
        public static final int matchStatusTextView;
        public static final int match_status_textview;
        public static final int parent_pdf_container;
        public static final int pdf_page_num;
        public static final int password;
        public static final int pdf_password_layout;
        public static final int pdfView;
        public static final int pdf_view;
        public static final int progress_indicator;
        public static final int scrollHandle;
        public static final int search;
        public static final int search_container;
        public static final int searchQueryBox;
        public static final int searchViewContainer;
        public static final int selection_menu;
        public static final int start_drag_handle;
        public static final int stop_drag_handle;
        public static final int zoom_view;
        public static final int zoomed_view;

        static {
            action_copy = 2131427400;
            action_selectAll = 2131427408;
            closeButton = 2131427560;
            close_btn = 2131427561;
            edit_fab = 2131427659;
            errorTextView = 2131427675;
            fast_scroll_view = 2131427699;
            find_next_btn = 2131427710;
            find_prev_btn = 2131427711;
            find_query_box = 2131427712;
            findNextButton = 2131427708;
            findPrevButton = 2131427709;
            loadingProgressBar = 2131427916;
            loadingView = 2131427917;
            matchStatusTextView = 2131427934;
            match_status_textview = 2131427937;
            parent_pdf_container = 2131428158;
            pdf_page_num = 2131428169;
            pdf_password_layout = 2131428170;
            pdfView = 2131428168;
            pdf_view = 2131428171;
            password = 2131428161;
            progress_indicator = 2131428238;
            scrollHandle = 2131428301;
            search = 2131428308;
            search_container = 2131428315;
            searchQueryBox = 2131428309;
            searchViewContainer = 2131428310;
            selection_menu = 2131428331;
            start_drag_handle = 2131428376;
            stop_drag_handle = 2131428384;
            zoom_view = 2131428549;
            zoomed_view = 2131428550;
        }
    }

    public static final class layout {
        private layout() {}

        public static final int dialog_password;
        public static final int fastscroll_handle;
        public static final int file_viewer_pdf = 2131624087;
        public static final int find_in_file;
        public static final int loading_animation = 2131624099;
        public static final int loading_view;
        public static final int page_indicator;
        public static final int pdf_content_layout;
        public static final int pdf_search_view;
        public static final int pdf_view_container = 2131624232;
        public static final int pdf_viewer_container = 2131624233;
        public static final int search = 2131624265;
        public static final int tool_box_view;

        static {
            dialog_password = 2131624078;
            fastscroll_handle = 2131624084;
            find_in_file = 2131624088;
            loading_view = 2131624100;
            page_indicator = 2131624227;
            pdf_content_layout = 2131624230;
            pdf_search_view = 2131624231;
            tool_box_view = 2131624272;
        }
    }
}
