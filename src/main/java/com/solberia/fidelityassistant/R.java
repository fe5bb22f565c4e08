package com.solberia.fidelityassistant;

public final class R {

  private R() { }

  public static final class drawable {
    public static final int ffaa_avatar = 2131231126;

    public static final int ffaa_chat_bubble_outline = 2131231127;

    public static final int ffaa_chat_reset_icon = 2131231128;

    public static final int ffaa_chevron_backward = 2131231129;

    public static final int ffaa_close = 2131231130;

    public static final int ffaa_creditcard = 2131231131;

    public static final int ffaa_ellipse_635 = 2131231132;

    public static final int ffaa_fa_pilot_icon = 2131231133;

    public static final int ffaa_fafi_cancel = 2131231134;

    public static final int ffaa_fafi_forward = 2131231135;

    public static final int ffaa_fafi_mic = 2131231136;

    public static final int ffaa_fafi_submit = 2131231137;

    public static final int ffaa_fds_navigate_deeplink_icon = 2131231138;

    public static final int ffaa_fds_open_link_icon = 2131231139;

    public static final int ffaa_forward_arrow = 2131231140;

    public static final int ffaa_health_welcome_image = 2131231141;

    public static final int ffaa_help = 2131231142;

    public static final int ffaa_ic_error_icon = 2131231143;

    public static final int ffaa_ic_keyoard = 2131231144;

    public static final int ffaa_ic_more = 2131231145;

    public static final int ffaa_ic_user_message_indicator = 2131231146;

    public static final int ffaa_ic_user_message_indicator_no_background = 2131231147;

    public static final int ffaa_keyboard = 2131231148;

    public static final int ffaa_leading_option_icon = 2131231149;

    public static final int ffaa_live_chat_queue_image_icon = 2131231150;

    public static final int ffaa_mic = 2131231151;

    public static final int ffaa_open_link = 2131231152;

    public static final int ffaa_query_search_bar = 2131231153;

    public static final int ffaa_rep_icon = 2131231154;

    public static final int ffaa_search_topic_icon = 2131231155;

    public static final int ffaa_submit_disabled = 2131231156;

    public static final int ffaa_thumbs_down = 2131231157;

    public static final int ffaa_thumbs_up = 2131231158;

    public static final int ffaa_user_utterance_icon = 2131231159;

    public static final int ffaa_voice_more = 2131231160;

    private drawable() { }
  }

  public static final class font {
    public static final int ffaa_fidelitysans_bold = 2131296256;

    public static final int ffaa_fidelitysans_demibold = 2131296257;

    public static final int ffaa_fidelitysans_light = 2131296258;

    public static final int ffaa_fidelitysans_regular = 2131296259;

    public static final int ffaa_fidelitysans_ultralight = 2131296260;

    private font() { }
  }

  public static final class raw {
    public static final int ffaa_mic_listening = 2132017157;

    private raw() { }
  }

  public static final class string {
    public static final int ffaa_ada_microphone = 2132083168;

    public static final int ffaa_ada_turn_off_microphone = 2132083169;

    public static final int ffaa_ask_x_size = 2132083170;

    public static final int ffaa_back_button = 2132083171;

    public static final int ffaa_bid_x_size = 2132083172;

    public static final int ffaa_chat_icon_content_description = 2132083173;

    public static final int ffaa_chat_icon_live_chat_content_description = 2132083174;

    public static final int ffaa_chat_icon_queue_content_description = 2132083175;

    public static final int ffaa_chat_with_rep_text = 2132083176;

    public static final int ffaa_component_already_displayed = 2132083177;

    public static final int ffaa_cwv_back = 2132083178;

    public static final int ffaa_cwv_cancel = 2132083179;

    public static final int ffaa_cwv_close_button_content_description = 2132083180;

    public static final int ffaa_cwv_continue = 2132083181;

    public static final int ffaa_cwv_error_dialog_text = 2132083182;

    public static final int ffaa_cwv_error_dialog_title = 2132083183;

    public static final int ffaa_cwv_external_browser_dialog_text = 2132083184;

    public static final int ffaa_cwv_external_browser_dialog_title = 2132083185;

    public static final int ffaa_cwv_forward = 2132083186;

    public static final int ffaa_cwv_logout = 2132083187;

    public static final int ffaa_cwv_ok = 2132083188;

    public static final int ffaa_cwv_options_menu_content_description = 2132083189;

    public static final int ffaa_cwv_refresh = 2132083190;

    public static final int ffaa_disclaimer_content_description = 2132083191;

    public static final int ffaa_error_icon_content_desc = 2132083192;

    public static final int ffaa_explore_more_button_text = 2132083193;

    public static final int ffaa_explore_more_text_field_text = 2132083194;

    public static final int ffaa_fa_auto_suggest_accessibility = 2132083195;

    public static final int ffaa_fa_clear = 2132083196;

    public static final int ffaa_fa_close = 2132083197;

    public static final int ffaa_fa_disclaimer_information_information_text = 2132083198;

    public static final int ffaa_fa_done = 2132083199;

    public static final int ffaa_fa_legal_information = 2132083200;

    public static final int ffaa_fa_main_activity_label = 2132083201;

    public static final int ffaa_fa_pilot_tag = 2132083202;

    public static final int ffaa_fa_questions_title = 2132083203;

    public static final int ffaa_fa_quote_navigation_link = 2132083204;

    public static final int ffaa_fa_quotes_title = 2132083205;

    public static final int ffaa_fa_text_for_search_response_empty = 2132083206;

    public static final int ffaa_fa_text_for_search_response_empty_header = 2132083207;

    public static final int ffaa_fa_text_input_accessibility = 2132083208;

    public static final int ffaa_fa_text_legal_and_security = 2132083209;

    public static final int ffaa_fa_title = 2132083210;

    public static final int ffaa_fa_title_accessibility_heading = 2132083211;

    public static final int ffaa_fa_type_here_text = 2132083212;

    public static final int ffaa_fa_type_or_ask = 2132083213;

    public static final int ffaa_fidelity_assitant_parent_question = 2132083214;

    public static final int ffaa_fidelity_assitant_parent_response = 2132083215;

    public static final int ffaa_fidelity_representative_parent_response = 2132083216;

    public static final int ffaa_generic_error_description = 2132083217;

    public static final int ffaa_generic_error_heading = 2132083218;

    public static final int ffaa_get_help_with_fidelity_default_text = 2132083219;

    public static final int ffaa_get_support_content_description = 2132083220;

    public static final int ffaa_go_to_fa_settings = 2132083221;

    public static final int ffaa_keyboard_button_text_content_description = 2132083222;

    public static final int ffaa_listening_animation_view_content_description = 2132083223;

    public static final int ffaa_live_chat_status_bar_active_live_chat_text = 2132083224;

    public static final int ffaa_live_chat_status_bar_agent_name_text = 2132083225;

    public static final int ffaa_live_chat_status_bar_connected_live_chat_text = 2132083226;

    public static final int ffaa_live_chat_status_bar_end_live_chat = 2132083227;

    public static final int ffaa_live_chat_status_bar_queue_position_text = 2132083228;

    public static final int ffaa_live_chat_status_bar_queue_text = 2132083229;

    public static final int ffaa_loading = 2132083230;

    public static final int ffaa_navigate_back = 2132083231;

    public static final int ffaa_navigate_deeplink = 2132083232;

    public static final int ffaa_navigate_over_flow_content = 2132083233;

    public static final int ffaa_navigate_over_flow_content_description = 2132083234;

    public static final int ffaa_navigate_up = 2132083235;

    public static final int ffaa_navigate_weblink = 2132083236;

    public static final int ffaa_new_chat_loading = 2132083237;

    public static final int ffaa_new_topic_alert_cancel = 2132083238;

    public static final int ffaa_new_topic_alert_content = 2132083239;

    public static final int ffaa_new_topic_alert_content_on_live = 2132083240;

    public static final int ffaa_new_topic_alert_title = 2132083241;

    public static final int ffaa_new_topic_alert_title_on_live = 2132083242;

    public static final int ffaa_new_topic_description = 2132083243;

    public static final int ffaa_new_topic_indicator = 2132083244;

    public static final int ffaa_new_topic_test_tag = 2132083245;

    public static final int ffaa_read_more_disclaimer_content_description = 2132083246;

    public static final int ffaa_read_more_disclaimer_text = 2132083247;

    public static final int ffaa_related_questions_text = 2132083248;

    public static final int ffaa_replace_tag_to_response_to = 2132083249;

    public static final int ffaa_response_loading_indicator_four = 2132083250;

    public static final int ffaa_response_loading_indicator_one = 2132083251;

    public static final int ffaa_response_loading_indicator_three = 2132083252;

    public static final int ffaa_response_loading_indicator_two = 2132083253;

    public static final int ffaa_search_topic_button_text = 2132083254;

    public static final int ffaa_search_topic_content_description = 2132083255;

    public static final int ffaa_submit_icon_content_description = 2132083256;

    public static final int ffaa_tade = 2132083257;

    public static final int ffaa_thumbs_down_content_description = 2132083258;

    public static final int ffaa_thumbs_down_response = 2132083259;

    public static final int ffaa_thumbs_up_content_description = 2132083260;

    public static final int ffaa_thumbs_up_response = 2132083261;

    public static final int ffaa_va_cancel = 2132083262;

    public static final int ffaa_va_enhanced_quote_ask_size = 2132083263;

    public static final int ffaa_va_enhanced_quote_ask_size_value = 2132083264;

    public static final int ffaa_va_enhanced_quote_bid_size = 2132083265;

    public static final int ffaa_va_enhanced_quote_bid_size_value = 2132083266;

    public static final int ffaa_va_enhanced_quote_bid_value = 2132083267;

    public static final int ffaa_va_live_chat_agent_joined_text = 2132083268;

    public static final int ffaa_va_live_chat_agent_left_text = 2132083269;

    public static final int ffaa_va_live_chat_bar = 2132083270;

    public static final int ffaa_va_live_chat_cancel = 2132083271;

    public static final int ffaa_va_live_chat_client = 2132083272;

    public static final int ffaa_va_live_chat_confirmation = 2132083273;

    public static final int ffaa_va_live_chat_exit = 2132083274;

    public static final int ffaa_va_live_chat_exit_queue = 2132083275;

    public static final int ffaa_va_live_chat_exit_user_exited_bot_text = 2132083276;

    public static final int ffaa_va_live_chat_exit_user_exited_chat_text = 2132083277;

    public static final int ffaa_va_live_chat_exit_user_exited_queue_text = 2132083278;

    public static final int ffaa_va_live_chat_no = 2132083279;

    public static final int ffaa_va_live_chat_queue_text_content = 2132083280;

    public static final int ffaa_va_live_chat_quit = 2132083281;

    public static final int ffaa_va_live_chat_rep = 2132083282;

    public static final int ffaa_va_live_chat_return = 2132083283;

    public static final int ffaa_va_live_chat_start_chat = 2132083284;

    public static final int ffaa_va_live_chat_start_chatting = 2132083285;

    public static final int ffaa_va_live_chat_stay_in_queue = 2132083286;

    public static final int ffaa_va_live_chat_transfer_text_content = 2132083287;

    public static final int ffaa_va_live_chat_transfer_waiting_text_header = 2132083288;

    public static final int ffaa_va_live_chat_user_end_note_message = 2132083289;

    public static final int ffaa_va_live_chat_waiting_text_header = 2132083290;

    public static final int ffaa_va_live_chat_waiting_text_queue = 2132083291;

    public static final int ffaa_va_live_chat_yes = 2132083292;

    public static final int ffaa_va_more = 2132083293;

    public static final int ffaa_va_no = 2132083294;

    public static final int ffaa_va_voice_alert_body = 2132083295;

    public static final int ffaa_va_voice_alert_go_to_settings = 2132083296;

    public static final int ffaa_va_voice_alert_title = 2132083297;

    public static final int ffaa_va_yes = 2132083298;

    private string() { }
  }

  public static final class style {
    public static final int ffaa_FATheme = 2132149672;

    private style() { }
  }

  public static final class xml {
    public static final int network_config = 2132279307;

    private xml() { }
  }
}
