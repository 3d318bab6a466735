/*
 * Maps drawable names to fixed int identifiers held as public static constants, with no methods or
 * state beyond them. Callers read a field by name and pass the int on to whatever lookup they use;
 * nothing here turns an identifier into an image. Down the list the names run in alphabetical
 * order and the values rise strictly, from 2131230727 to 2131231080, and no two fields share a
 * value, so an int alone points back to one name. Each field is a compile-time constant, so its
 * number is built into any class that reads it, and a changed value only reaches those readers
 * once they are rebuilt.
 */
package jp.co.valmera.appkit.developer.trips;

/**
 * drawableリソースの定義.
 */
public final class R$drawable {
    /**
     * The private constructor and the final class together keep the type from being instantiated
     * or extended, so it serves only as a holder for static constants.
     */
    private R$drawable() {}
    /**
     * First and smallest value in the table. The values are not a dense range: 2131230727 through
     * 2131231080 spans 354 numbers but only 209 fields exist, so arithmetic such as first value
     * plus n does not land on the nth field.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    /**
     * The two entries ending in _000 and _015 are distinct constants with adjacent values,
     * 2131230732 and 2131230733; whatever relates them is left to the code that uses them.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    /**
     * The abc_ group has no holes: each field is exactly one above the one before, from 2131230727
     * up to 2131230812.
     */
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    public static final int abc_vector_test = 2131230812;
    /**
     * A gap begins here: the field above holds 2131230812 and this one 2131230816, so 2131230813
     * through 2131230815 belong to no field in this class, and code must not assume that
     * neighbouring numbers are defined.
     */
    public static final int apk_button = 2131230816;
    public static final int apk_circular_progress = 2131230817;
    public static final int apk_circular_progress_white = 2131230818;
    public static final int apk_close_button = 2131230819;
    public static final int apk_close_button_normal = 2131230820;
    public static final int apk_close_button_pressed = 2131230821;
    public static final int apk_dialog = 2131230822;
    public static final int apk_list_item = 2131230823;
    public static final int apk_review_bg = 2131230824;
    /**
     * Each review-button state gets its own identifier (_no, _no_off, _no_on, and the same for
     * _yes). Choosing a state variant is up to the caller, because the class holds no mapping from
     * state to drawable.
     */
    public static final int apk_review_button_no = 2131230825;
    public static final int apk_review_button_no_off = 2131230826;
    public static final int apk_review_button_no_on = 2131230827;
    public static final int apk_review_button_yes = 2131230828;
    public static final int apk_review_button_yes_off = 2131230829;
    public static final int apk_review_button_yes_on = 2131230830;
    public static final int apk_splash_company_logo = 2131230831;
    /**
     * The hide and show password entries take the adjacent values 2131230832 and 2131230833.
     */
    public static final int avd_hide_password = 2131230832;
    public static final int avd_show_password = 2131230833;
    /**
     * The value jumps from 2131230833 to 2131230837 here, leaving three numbers unassigned before
     * this run of baseline_ icons.
     */
    public static final int baseline_mail_outline_black_24 = 2131230837;
    public static final int baseline_people_outline_black_24 = 2131230838;
    public static final int baseline_settings_black_24 = 2131230839;
    public static final int baseline_star_black_36 = 2131230840;
    public static final int baseline_star_border_black_36 = 2131230841;
    /**
     * The checked, unchecked, on and off entries and their transition entries are all separate
     * constants. Nothing in the class links a transition to its start or end state.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230845;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230846;
    public static final int btn_checkbox_unchecked_mtrl = 2131230847;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230848;
    public static final int btn_radio_off_mtrl = 2131230849;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230850;
    public static final int btn_radio_on_mtrl = 2131230851;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230852;
    /**
     * From 2131230852 above to 2131230864 here, eleven values are skipped before this group
     * begins.
     */
    public static final int common_full_open_on_phone = 2131230864;
    public static final int common_google_signin_btn_icon_dark = 2131230865;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230866;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230867;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230868;
    public static final int common_google_signin_btn_icon_disabled = 2131230869;
    public static final int common_google_signin_btn_icon_light = 2131230870;
    public static final int common_google_signin_btn_icon_light_focused = 2131230871;
    public static final int common_google_signin_btn_icon_light_normal = 2131230872;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230873;
    public static final int common_google_signin_btn_text_dark = 2131230874;
    public static final int common_google_signin_btn_text_dark_focused = 2131230875;
    public static final int common_google_signin_btn_text_dark_normal = 2131230876;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230877;
    public static final int common_google_signin_btn_text_disabled = 2131230878;
    public static final int common_google_signin_btn_text_light = 2131230879;
    public static final int common_google_signin_btn_text_light_focused = 2131230880;
    public static final int common_google_signin_btn_text_light_normal = 2131230881;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230882;
    /**
     * This group follows another jump, from 2131230882 to 2131230889, so six values in between
     * have no field.
     */
    public static final int design_bottom_navigation_item_background = 2131230889;
    public static final int design_fab_background = 2131230890;
    public static final int design_ic_visibility = 2131230891;
    public static final int design_ic_visibility_off = 2131230892;
    public static final int design_password_eye = 2131230893;
    public static final int design_snackbar_background = 2131230894;
    /**
     * This is the widest gap in the list: 2131230894 above and 2131230925 here leave thirty values
     * with no field.
     */
    public static final int googleg_disabled_color_18 = 2131230925;
    public static final int googleg_standard_color_18 = 2131230926;
    /**
     * The ic_ entries are sparse. For example, 2131230933 is followed by 2131230935, with
     * 2131230934 unused, so any loop over this group has to use the named fields rather than a
     * counter.
     */
    public static final int ic_apps_black_24dp = 2131230933;
    public static final int ic_arrow_back_white_24dp = 2131230935;
    public static final int ic_arrow_down_24dp = 2131230936;
    public static final int ic_background_music_24dp = 2131230940;
    public static final int ic_bgm_black_24dp = 2131230941;
    public static final int ic_bookmark_border_white_24dp = 2131230942;
    public static final int ic_bookmark_white_24dp = 2131230943;
    public static final int ic_bug_report_black_24dp = 2131230945;
    public static final int ic_calendar_black_24dp = 2131230946;
    public static final int ic_clear_black_24dp = 2131230950;
    public static final int ic_clear_white_24dp = 2131230951;
    public static final int ic_copyright_black_24dp = 2131230953;
    public static final int ic_delete_white_24dp = 2131230955;
    public static final int ic_done_white_24dp = 2131230956;
    public static final int ic_edit_black_24dp = 2131230957;
    public static final int ic_effects_black_24dp = 2131230959;
    public static final int ic_favorite_black_24dp = 2131230960;
    public static final int ic_favorite_border_black_24dp = 2131230961;
    public static final int ic_favorite_border_white_24dp = 2131230962;
    public static final int ic_favorite_white_24dp = 2131230963;
    /**
     * The jump from 2131230963 to 2131230970 leaves six unassigned values between the favorite and
     * history entries.
     */
    public static final int ic_history_white_24dp = 2131230970;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131230971;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131230972;
    /**
     * Here 2131230972 is followed by 2131230981, skipping eight values.
     */
    public static final int ic_menu_arrow_down_black_24dp = 2131230981;
    public static final int ic_menu_arrow_up_black_24dp = 2131230982;
    public static final int ic_mtrl_checked_circle = 2131230989;
    public static final int ic_mtrl_chip_checked_black = 2131230990;
    public static final int ic_mtrl_chip_checked_circle = 2131230991;
    public static final int ic_mtrl_chip_close_circle = 2131230992;
    public static final int ic_music_note_black_24dp = 2131230993;
    public static final int ic_play_circle_filled_black_24dp = 2131230997;
    public static final int ic_play_circle_outline_black_24dp = 2131230998;
    /**
     * Values in this stretch step unevenly: 2131230998, then 2131231000, then 2131231004, with the
     * numbers in between unassigned.
     */
    public static final int ic_reorder_white_24dp = 2131231000;
    public static final int ic_search_white_24dp = 2131231004;
    public static final int ic_settings_white_24dp = 2131231005;
    public static final int ic_share_black_24dp = 2131231006;
    public static final int ic_speaker_black_24dp = 2131231007;
    public static final int ic_star_black_24dp = 2131231008;
    public static final int ic_view_list_white_24dp = 2131231014;
    /**
     * The mtrl_ group runs without holes from 2131231027 to 2131231035, one value per field.
     */
    public static final int mtrl_dialog_background = 2131231027;
    public static final int mtrl_dropdown_arrow = 2131231028;
    public static final int mtrl_ic_arrow_drop_down = 2131231029;
    public static final int mtrl_ic_arrow_drop_up = 2131231030;
    public static final int mtrl_ic_cancel = 2131231031;
    public static final int mtrl_ic_error = 2131231032;
    public static final int mtrl_popupmenu_background = 2131231033;
    public static final int mtrl_popupmenu_background_dark = 2131231034;
    public static final int mtrl_tabs_default_indicator = 2131231035;
    /**
     * After 2131231035 the value moves to 2131231039, leaving three numbers unused.
     */
    public static final int navigation_empty_icon = 2131231039;
    /**
     * From here the notification entries are consecutive from 2131231041 to 2131231052. The single
     * value 2131231040 between the previous field and this one has no field.
     */
    public static final int notification_action_background = 2131231041;
    public static final int notification_bg = 2131231042;
    public static final int notification_bg_low = 2131231043;
    public static final int notification_bg_low_normal = 2131231044;
    public static final int notification_bg_low_pressed = 2131231045;
    public static final int notification_bg_normal = 2131231046;
    public static final int notification_bg_normal_pressed = 2131231047;
    public static final int notification_icon_background = 2131231048;
    public static final int notification_template_icon_bg = 2131231049;
    public static final int notification_template_icon_low_bg = 2131231050;
    public static final int notification_tile_bg = 2131231051;
    public static final int notify_panel_notification_icon_bg = 2131231052;
    /**
     * The value jumps to 2131231055 after 2131231052, skipping two numbers.
     */
    public static final int preference_list_divider_material = 2131231055;
    /**
     * Here 2131231055 is followed by 2131231078, skipping twenty-two values.
     */
    public static final int test_custom_background = 2131231078;
    public static final int tooltip_frame_dark = 2131231079;
    /**
     * Last field and largest value in the class. A new field must take a number not already used
     * above, so that each int still maps back to a single name.
     */
    public static final int tooltip_frame_light = 2131231080;

}
