/*
 * Holds the integer identifiers of this app's drawable resources as public static final int
 * fields, one per resource name, so code can name a drawable with a checked Java identifier
 * instead of a string. Every value shares the high bytes 0x7f08. Under Android's resource-id
 * layout, the top byte 0x7f marks the application package, the next byte 0x08 marks the drawable
 * type, and the low 16 bits are the entry index within that type. The entries rise from 0x0007 to
 * 0x0171 in alphabetical order of name. The class keeps no state, and callers only read the fields
 * and pass them to platform calls that load or set a drawable.
 */
package jp.co.bravenix.crosswordkanji;

/**
 * Final, and paired with the private constructor, so it works only as a namespace for constants
 * and can never be subclassed or instantiated; the dollar sign is a legal Java identifier
 * character, so R$drawable is a single top-level class name.
 */
public final class R$drawable {
  /**
   * Worked example of the id layout: 0x7f080007 splits into package 0x7f, type 0x08 and entry
   * 0x0007, which is index 7. The fields from here through abc_vector_test share the abc_ prefix
   * and occupy the contiguous entries 0x0007 to 0x005c. Because these are Java constant variables,
   * any code that names one embeds the number itself, so a value changed here only reaches that
   * code once it is recompiled.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  public static final int abc_action_bar_item_background_material = 0x7f080008;

  public static final int abc_btn_borderless_material = 0x7f080009;

  public static final int abc_btn_check_material = 0x7f08000a;

  public static final int abc_btn_check_material_anim = 0x7f08000b;

  /**
   * The trailing digits belong to the name and say nothing about the value. They sort as text, so
   * _000 gets 0x7f08000c and _015 gets the next entry, 0x7f08000d.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

  public static final int abc_btn_colored_material = 0x7f08000e;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

  public static final int abc_btn_radio_material = 0x7f080010;

  public static final int abc_btn_radio_material_anim = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  /**
   * The same text sorting applies here: _00001 sorts before _00012, giving 0x7f080014 and
   * 0x7f080015.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

  public static final int abc_cab_background_internal_bg = 0x7f080016;

  public static final int abc_cab_background_top_material = 0x7f080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

  public static final int abc_control_background_material = 0x7f080019;

  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  public static final int abc_ic_star_black_16dp = 0x7f080028;

  public static final int abc_ic_star_black_36dp = 0x7f080029;

  public static final int abc_ic_star_black_48dp = 0x7f08002a;

  public static final int abc_ic_star_half_black_16dp = 0x7f08002b;

  public static final int abc_ic_star_half_black_36dp = 0x7f08002c;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002d;

  public static final int abc_ic_voice_search_api_material = 0x7f08002e;

  public static final int abc_item_background_holo_dark = 0x7f08002f;

  public static final int abc_item_background_holo_light = 0x7f080030;

  public static final int abc_list_divider_material = 0x7f080031;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080032;

  public static final int abc_list_focused_holo = 0x7f080033;

  public static final int abc_list_longpressed_holo = 0x7f080034;

  public static final int abc_list_pressed_holo_dark = 0x7f080035;

  public static final int abc_list_pressed_holo_light = 0x7f080036;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;

  public static final int abc_list_selector_holo_dark = 0x7f08003b;

  public static final int abc_list_selector_holo_light = 0x7f08003c;

  /**
   * The _mult suffix is only part of the name. Its entry, 0x003d = 61, comes purely from where the
   * name falls among the abc_ entries.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003e;

  public static final int abc_ratingbar_indicator_material = 0x7f08003f;

  public static final int abc_ratingbar_material = 0x7f080040;

  public static final int abc_ratingbar_small_material = 0x7f080041;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;

  public static final int abc_seekbar_thumb_material = 0x7f080047;

  public static final int abc_seekbar_tick_mark_material = 0x7f080048;

  public static final int abc_seekbar_track_material = 0x7f080049;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;

  public static final int abc_spinner_textfield_background_material = 0x7f08004b;

  public static final int abc_switch_thumb_material = 0x7f08004c;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;

  public static final int abc_tab_indicator_material = 0x7f08004e;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;

  public static final int abc_text_cursor_material = 0x7f080050;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;

  public static final int abc_textfield_search_material = 0x7f08005b;

  public static final int abc_vector_test = 0x7f08005c;

  /**
   * The three ad_ entries take 0x005d to 0x005f, directly after the last abc_ entry 0x005c,
   * because a and d sort right after a and b.
   */
  public static final int ad_banner_layout = 0x7f08005d;

  public static final int ad_banner_layout_bg = 0x7f08005e;

  public static final int ad_explain = 0x7f08005f;

  /**
   * The apk_ entries form one run from 0x0060 to 0x006f, 16 ids in all. Within the run, _no,
   * _no_off and _no_on stay next to each other because they share a prefix, not because of any
   * pairing in the code.
   */
  public static final int apk_button = 0x7f080060;

  public static final int apk_circular_progress = 0x7f080061;

  public static final int apk_circular_progress_white = 0x7f080062;

  public static final int apk_close_button = 0x7f080063;

  public static final int apk_close_button_normal = 0x7f080064;

  public static final int apk_close_button_pressed = 0x7f080065;

  public static final int apk_dialog = 0x7f080066;

  public static final int apk_list_item = 0x7f080067;

  public static final int apk_review_bg = 0x7f080068;

  public static final int apk_review_button_no = 0x7f080069;

  public static final int apk_review_button_no_off = 0x7f08006a;

  public static final int apk_review_button_no_on = 0x7f08006b;

  public static final int apk_review_button_yes = 0x7f08006c;

  public static final int apk_review_button_yes_off = 0x7f08006d;

  public static final int apk_review_button_yes_on = 0x7f08006e;

  public static final int apk_splash_company_logo = 0x7f08006f;

  public static final int avd_hide_password = 0x7f080070;

  public static final int avd_show_password = 0x7f080071;

  /**
   * Levels 1 to 3 map to 0x72, 0x73 and 0x74, so here the entry equals 0x71 plus the level. That
   * holds only while no other drawable name sorts between or before them within this block.
   * Picking a certificate by name, for example through a switch on the level, keeps working if
   * entries shift; adding the level to a base id does not.
   */
  public static final int award_certificate_level_1 = 0x7f080072;

  public static final int award_certificate_level_2 = 0x7f080073;

  public static final int award_certificate_level_3 = 0x7f080074;

  public static final int baseline_mail_outline_black_24 = 0x7f080075;

  public static final int baseline_people_outline_black_24 = 0x7f080076;

  public static final int baseline_settings_black_24 = 0x7f080077;

  public static final int baseline_star_black_36 = 0x7f080078;

  public static final int baseline_star_border_black_36 = 0x7f080079;

  public static final int bg_list_item = 0x7f08007a;

  public static final int bg_tiles = 0x7f08007b;

  public static final int bottom_fade = 0x7f08007c;

  public static final int btn_checkbox_checked_mtrl = 0x7f08007d;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007e;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08007f;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080080;

  public static final int btn_radio_off_mtrl = 0x7f080081;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080082;

  public static final int btn_radio_on_mtrl = 0x7f080083;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080084;

  public static final int button_back = 0x7f080085;

  public static final int calendar_back = 0x7f080086;

  public static final int calendar_cell_star_bg = 0x7f080087;

  public static final int cert_border = 0x7f080088;

  public static final int cert_divider = 0x7f080089;

  public static final int circle_black = 0x7f08008a;

  public static final int circle_blue = 0x7f08008b;

  public static final int circle_gray = 0x7f08008c;

  public static final int circle_green = 0x7f08008d;

  public static final int circle_transparent_black = 0x7f08008e;

  public static final int circle_transparent_white = 0x7f08008f;

  /**
   * The common_google_signin_btn_ entries run from 0x0091 to 0x00a2, with dark variants before
   * light ones. That follows from "dark" sorting before "light", so the ids do not encode a theme.
   */
  public static final int common_full_open_on_phone = 0x7f080090;

  public static final int common_google_signin_btn_icon_dark = 0x7f080091;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f080092;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f080093;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080094;

  public static final int common_google_signin_btn_icon_disabled = 0x7f080095;

  public static final int common_google_signin_btn_icon_light = 0x7f080096;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f080097;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f080098;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080099;

  public static final int common_google_signin_btn_text_dark = 0x7f08009a;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f08009b;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f08009c;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f08009d;

  public static final int common_google_signin_btn_text_disabled = 0x7f08009e;

  public static final int common_google_signin_btn_text_light = 0x7f08009f;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0800a0;

  public static final int common_google_signin_btn_text_light_normal = 0x7f0800a1;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800a2;

  /**
   * These four take 0x00a3 to 0x00a6 in size order only because single digits sort like numbers. A
   * name such as custom_10x10 would sort before custom_3x3 and push every later id up by one.
   */
  public static final int custom_3x3 = 0x7f0800a3;

  public static final int custom_4x4 = 0x7f0800a4;

  public static final int custom_5x5 = 0x7f0800a5;

  public static final int custom_6x6 = 0x7f0800a6;

  public static final int daily_challenge_start_button_bg = 0x7f0800a7;

  public static final int daily_progress_date_bg = 0x7f0800a8;

  public static final int design_bottom_navigation_item_background = 0x7f0800a9;

  public static final int design_fab_background = 0x7f0800aa;

  public static final int design_ic_visibility = 0x7f0800ab;

  public static final int design_ic_visibility_off = 0x7f0800ac;

  public static final int design_password_eye = 0x7f0800ad;

  public static final int design_snackbar_background = 0x7f0800ae;

  /**
   * The exo_ entries span 0x00af to 0x00cb. Sorting splits them into controls, edit_mode, icon and
   * notification runs, so drawables with similar meanings, such as exo_controls_play at 0x00b4 and
   * exo_icon_play at 0x00bf, do not sit next to each other.
   */
  public static final int exo_controls_fastforward = 0x7f0800af;

  public static final int exo_controls_fullscreen_enter = 0x7f0800b0;

  public static final int exo_controls_fullscreen_exit = 0x7f0800b1;

  public static final int exo_controls_next = 0x7f0800b2;

  public static final int exo_controls_pause = 0x7f0800b3;

  public static final int exo_controls_play = 0x7f0800b4;

  public static final int exo_controls_previous = 0x7f0800b5;

  public static final int exo_controls_repeat_all = 0x7f0800b6;

  public static final int exo_controls_repeat_off = 0x7f0800b7;

  public static final int exo_controls_repeat_one = 0x7f0800b8;

  public static final int exo_controls_rewind = 0x7f0800b9;

  public static final int exo_controls_shuffle = 0x7f0800ba;

  public static final int exo_edit_mode_logo = 0x7f0800bb;

  public static final int exo_icon_fastforward = 0x7f0800bc;

  public static final int exo_icon_next = 0x7f0800bd;

  public static final int exo_icon_pause = 0x7f0800be;

  public static final int exo_icon_play = 0x7f0800bf;

  public static final int exo_icon_previous = 0x7f0800c0;

  public static final int exo_icon_rewind = 0x7f0800c1;

  public static final int exo_icon_stop = 0x7f0800c2;

  public static final int exo_icon_vr = 0x7f0800c3;

  public static final int exo_notification_fastforward = 0x7f0800c4;

  public static final int exo_notification_next = 0x7f0800c5;

  public static final int exo_notification_pause = 0x7f0800c6;

  public static final int exo_notification_play = 0x7f0800c7;

  public static final int exo_notification_previous = 0x7f0800c8;

  public static final int exo_notification_rewind = 0x7f0800c9;

  public static final int exo_notification_small_icon = 0x7f0800ca;

  public static final int exo_notification_stop = 0x7f0800cb;

  /**
   * Starts the run from 0x00cc to 0x00d1. Its position after the exo_ block comes only from f
   * sorting after e.
   */
  public static final int fg_list_item = 0x7f0800cc;

  public static final int googleg_disabled_color_18 = 0x7f0800cd;

  public static final int googleg_standard_color_18 = 0x7f0800ce;

  public static final int haikei = 0x7f0800cf;

  public static final int hint_image_selector = 0x7f0800d0;

  public static final int hint_mode = 0x7f0800d1;

  /**
   * The suffixes 0, 1 and 2 map to 0x00d2, 0x00d3 and 0x00d4, so the entry is 0xd2 plus the
   * suffix. Code that picks one of these by offset from house_app_ad_0 stays correct only while no
   * new name sorts between them. Naming each field keeps the choice valid whatever the ids become.
   */
  public static final int house_app_ad_0 = 0x7f0800d2;

  public static final int house_app_ad_1 = 0x7f0800d3;

  public static final int house_app_ad_2 = 0x7f0800d4;

  public static final int ic_apps_black_24dp = 0x7f0800d5;

  public static final int ic_arrow_back_black_24dp = 0x7f0800d6;

  public static final int ic_arrow_back_white_24dp = 0x7f0800d7;

  public static final int ic_arrow_down_24dp = 0x7f0800d8;

  public static final int ic_assignment_black_24pd = 0x7f0800d9;

  public static final int ic_auto_black_24dp = 0x7f0800da;

  public static final int ic_auto_greyed_24dp = 0x7f0800db;

  public static final int ic_background_music_24dp = 0x7f0800dc;

  public static final int ic_bgm_black_24dp = 0x7f0800dd;

  public static final int ic_bookmark_border_white_24dp = 0x7f0800de;

  public static final int ic_bookmark_white_24dp = 0x7f0800df;

  public static final int ic_border_all_black_24dp = 0x7f0800e0;

  public static final int ic_bug_report_black_24dp = 0x7f0800e1;

  public static final int ic_calendar_black_24dp = 0x7f0800e2;

  public static final int ic_calendar_today_24dp = 0x7f0800e3;

  public static final int ic_chevron_left_bgcolor_24dp = 0x7f0800e4;

  public static final int ic_chevron_right_bgcolor_24dp = 0x7f0800e5;

  public static final int ic_clear_black_24dp = 0x7f0800e6;

  public static final int ic_clear_white_24dp = 0x7f0800e7;

  public static final int ic_close_black_24dp = 0x7f0800e8;

  public static final int ic_copyright_black_24dp = 0x7f0800e9;

  public static final int ic_delete_outline_24dp = 0x7f0800ea;

  public static final int ic_delete_white_24dp = 0x7f0800eb;

  public static final int ic_done_white_24dp = 0x7f0800ec;

  public static final int ic_edit_black_24dp = 0x7f0800ed;

  public static final int ic_edit_location_black_24dp = 0x7f0800ee;

  public static final int ic_effects_black_24dp = 0x7f0800ef;

  public static final int ic_favorite_black_24dp = 0x7f0800f0;

  public static final int ic_favorite_border_black_24dp = 0x7f0800f1;

  public static final int ic_favorite_border_white_24dp = 0x7f0800f2;

  public static final int ic_favorite_white_24dp = 0x7f0800f3;

  public static final int ic_hint_black_24dp = 0x7f0800f4;

  /**
   * The five ic_hint_ entries from 0x00f5 to 0x00f9 sort after ic_hint_black_24dp at 0x00f4,
   * because b comes before j, k, m, n and s.
   */
  public static final int ic_hint_jyukugo = 0x7f0800f5;

  public static final int ic_hint_kankuro = 0x7f0800f6;

  public static final int ic_hint_mushikui = 0x7f0800f7;

  public static final int ic_hint_nikakeni = 0x7f0800f8;

  public static final int ic_hint_shiritori = 0x7f0800f9;

  public static final int ic_history_white_24dp = 0x7f0800fa;

  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f0800fb;

  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f0800fc;

  public static final int ic_keyboard_backspace_black_24dp = 0x7f0800fd;

  /**
   * The launcher background and foreground are adjacent entries, 0x00fe and 0x00ff. The next field
   * crosses into 0x0100, which is still inside the 16-bit entry range, so the type byte stays
   * 0x08.
   */
  public static final int ic_launcher_background = 0x7f0800fe;

  public static final int ic_launcher_foreground = 0x7f0800ff;

  public static final int ic_lightbulb = 0x7f080100;

  public static final int ic_lightbulb_on_outline_black_24dp = 0x7f080101;

  public static final int ic_lightbulb_outline = 0x7f080102;

  public static final int ic_lightbulb_outline_70_alpha = 0x7f080103;

  public static final int ic_lightbulb_outline_black_24dp = 0x7f080104;

  public static final int ic_menu_arrow_down_black_24dp = 0x7f080105;

  public static final int ic_menu_arrow_up_black_24dp = 0x7f080106;

  public static final int ic_menu_camera = 0x7f080107;

  public static final int ic_menu_gallery = 0x7f080108;

  public static final int ic_menu_manage = 0x7f080109;

  public static final int ic_menu_send = 0x7f08010a;

  public static final int ic_menu_share = 0x7f08010b;

  public static final int ic_menu_slideshow = 0x7f08010c;

  /**
   * The ic_mtrl_ entries from 0x010d to 0x0110 sit among the ic_ names, not with the mtrl_ block
   * at 0x0133. Sorting uses the whole name, so the leading ic_ decides where they land.
   */
  public static final int ic_mtrl_checked_circle = 0x7f08010d;

  public static final int ic_mtrl_chip_checked_black = 0x7f08010e;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08010f;

  public static final int ic_mtrl_chip_close_circle = 0x7f080110;

  public static final int ic_music_note_black_24dp = 0x7f080111;

  public static final int ic_no_trophy_black_24dp = 0x7f080112;

  public static final int ic_pause_white_24dp = 0x7f080113;

  public static final int ic_play_arrow_white_24dp = 0x7f080114;

  public static final int ic_play_circle_filled_black_24dp = 0x7f080115;

  public static final int ic_play_circle_outline_black_24dp = 0x7f080116;

  public static final int ic_question_mark = 0x7f080117;

  public static final int ic_reorder_white_24dp = 0x7f080118;

  public static final int ic_reset_white_24dp = 0x7f080119;

  public static final int ic_reset_white_70_alpha_24dp = 0x7f08011a;

  public static final int ic_search_black_24dp = 0x7f08011b;

  public static final int ic_search_white_24dp = 0x7f08011c;

  public static final int ic_settings_white_24dp = 0x7f08011d;

  public static final int ic_share_black_24dp = 0x7f08011e;

  public static final int ic_speaker_black_24dp = 0x7f08011f;

  public static final int ic_star_black_24dp = 0x7f080120;

  public static final int ic_star_gray_64dp = 0x7f080121;

  public static final int ic_star_orange_24dp = 0x7f080122;

  public static final int ic_star_yellow_64dp = 0x7f080123;

  public static final int ic_today_24dp = 0x7f080124;

  public static final int ic_touch_app_black_24dp = 0x7f080125;

  public static final int ic_view_list_white_24dp = 0x7f080126;

  public static final int ic_volume_off_black_24dp = 0x7f080127;

  public static final int ic_volume_up_black_24dp = 0x7f080128;

  /**
   * The jyukugo_level_image_ entries are 1 to 3, at 0x0129 to 0x012b. The level families below
   * have different counts: kankuro 6, mushikui 3, nikakeni 1, shiritori 3 and takamekankuro 3. A
   * loop over levels therefore needs a separate bound for each family.
   */
  public static final int jyukugo_level_image_1 = 0x7f080129;

  public static final int jyukugo_level_image_2 = 0x7f08012a;

  public static final int jyukugo_level_image_3 = 0x7f08012b;

  public static final int kana_launcher = 0x7f08012c;

  /**
   * Levels 1 to 6 take 0x012d to 0x0132. The entry for level n is 0x012c plus n only while nothing
   * sorts between them, so choosing by field name stays correct if entries shift.
   */
  public static final int kankuro_level_image_1 = 0x7f08012d;

  public static final int kankuro_level_image_2 = 0x7f08012e;

  public static final int kankuro_level_image_3 = 0x7f08012f;

  public static final int kankuro_level_image_4 = 0x7f080130;

  public static final int kankuro_level_image_5 = 0x7f080131;

  public static final int kankuro_level_image_6 = 0x7f080132;

  public static final int mtrl_dialog_background = 0x7f080133;

  public static final int mtrl_dropdown_arrow = 0x7f080134;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080135;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080136;

  public static final int mtrl_ic_cancel = 0x7f080137;

  public static final int mtrl_ic_error = 0x7f080138;

  public static final int mtrl_popupmenu_background = 0x7f080139;

  public static final int mtrl_popupmenu_background_dark = 0x7f08013a;

  public static final int mtrl_tabs_default_indicator = 0x7f08013b;

  /**
   * Levels 1 to 3 here are 0x013c to 0x013e. The mtrl_ entries before them and
   * navigation_empty_icon after them show that the families are not grouped by purpose.
   */
  public static final int mushikui_level_image_1 = 0x7f08013c;

  public static final int mushikui_level_image_2 = 0x7f08013d;

  public static final int mushikui_level_image_3 = 0x7f08013e;

  public static final int navigation_empty_icon = 0x7f08013f;

  /**
   * This family has only a level 1 image, at 0x0140. A lookup for any higher level here has no
   * field to return.
   */
  public static final int nikakeni_level_image_1 = 0x7f080140;

  public static final int notification_action_background = 0x7f080141;

  public static final int notification_bg = 0x7f080142;

  public static final int notification_bg_low = 0x7f080143;

  public static final int notification_bg_low_normal = 0x7f080144;

  public static final int notification_bg_low_pressed = 0x7f080145;

  public static final int notification_bg_normal = 0x7f080146;

  public static final int notification_bg_normal_pressed = 0x7f080147;

  public static final int notification_icon_background = 0x7f080148;

  public static final int notification_template_icon_bg = 0x7f080149;

  public static final int notification_template_icon_low_bg = 0x7f08014a;

  public static final int notification_tile_bg = 0x7f08014b;

  public static final int notify_panel_notification_icon_bg = 0x7f08014c;

  public static final int pause_image_selector = 0x7f08014d;

  public static final int pointer = 0x7f08014e;

  public static final int preference_list_divider_material = 0x7f08014f;

  public static final int primary_color_circle = 0x7f080150;

  public static final int rect_background = 0x7f080151;

  public static final int rect_background_dark = 0x7f080152;

  public static final int rect_foreground = 0x7f080153;

  public static final int reset_image_selector = 0x7f080154;

  public static final int round_rect_blue = 0x7f080155;

  public static final int round_rect_brown = 0x7f080156;

  public static final int round_rect_gold = 0x7f080157;

  public static final int round_rect_gray = 0x7f080158;

  public static final int round_rect_green = 0x7f080159;

  public static final int round_rect_opaque = 0x7f08015a;

  public static final int round_rect_sky_blue = 0x7f08015b;

  public static final int selectable_background = 0x7f08015c;

  public static final int selectable_round_rect_blue = 0x7f08015d;

  /**
   * Levels 1 to 3 occupy 0x015e to 0x0160. They come after the selectable_ entries because h sorts
   * after e.
   */
  public static final int shiritori_level_image_1 = 0x7f08015e;

  public static final int shiritori_level_image_2 = 0x7f08015f;

  public static final int shiritori_level_image_3 = 0x7f080160;

  /**
   * These two take 0x0161 and 0x0162: star_aft_play sorts before star_bfr_play because a precedes
   * b. The order reflects the names only.
   */
  public static final int star_aft_play = 0x7f080161;

  public static final int star_bfr_play = 0x7f080162;

  /**
   * The takamekankuro levels 1 to 3 take 0x0163 to 0x0165 and are not next to the kankuro family
   * at 0x012d, because the name starts with t.
   */
  public static final int takamekankuro_level_image_1 = 0x7f080163;

  public static final int takamekankuro_level_image_2 = 0x7f080164;

  public static final int takamekankuro_level_image_3 = 0x7f080165;

  public static final int test_custom_background = 0x7f080166;

  public static final int tooltip_frame_dark = 0x7f080167;

  public static final int tooltip_frame_light = 0x7f080168;

  /**
   * The suffixes 20, 40 and 50 are uneven, but the ids 0x0169, 0x016a and 0x016b are consecutive.
   * The suffix therefore cannot be turned into an id by arithmetic; it has to be matched to the
   * field by name.
   */
  public static final int tree_20 = 0x7f080169;

  public static final int tree_40 = 0x7f08016a;

  public static final int tree_50 = 0x7f08016b;

  public static final int trips_logo = 0x7f08016c;

  /**
   * The trophy entries run from 0x016d to 0x0171 in the order plain, bronze, gold, platinum,
   * silver. That is alphabetical, not by rank, so comparing these ids says nothing about which
   * trophy is better.
   */
  public static final int trophy = 0x7f08016d;

  public static final int trophy_bronze = 0x7f08016e;

  public static final int trophy_gold = 0x7f08016f;

  public static final int trophy_platinum = 0x7f080170;

  /**
   * Last entry, 0x0171 = 369. With the first at 0x0007, the span 0x0007 to 0x0171 covers 363
   * entries, which matches the 363 fields in this class.
   */
  public static final int trophy_silver = 0x7f080171;

  /**
   * Private and empty, so no instance can exist and the fields are reached only through the class
   * name.
   */
  private R$drawable() {}
}
