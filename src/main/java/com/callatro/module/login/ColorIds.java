/*
 * Holds a flat table of named int constants, one field per line, with no methods, no mutable state
 * and no required call order. Every value is written inline except common_font_toolbar, which the
 * static block at the end assigns. The values rise strictly as the names rise in character-code
 * order, so no two names share a number and a value can be mapped back to a single name. All
 * fields but common_font_toolbar are compile-time constants, so code that reads them has the
 * number copied in when that code is compiled. Changing one of those values therefore only reaches
 * callers that are recompiled, while common_font_toolbar is read from this class at run time.
 */
package com.callatro.module.login;

/**
 * The class is declared final, so no subclass can add or shadow entries. Every member is static,
 * so callers read ColorIds.name directly and need no instance.
 */
public final class ColorIds {
  /**
   * This is the first entry and has the lowest value, 2131099652. From here each line adds one, up
   * to background_material_light at 2131099683, which gives 32 entries for 32 consecutive numbers.
   * A new entry placed inside a run must take a number no other field holds. Reusing a neighbour's
   * value would make two names equal in any switch, comparison or map keyed on these ints.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131099652;
  public static final int abc_background_cache_hint_selector_material_light = 2131099653;
  public static final int abc_btn_colored_borderless_text_material = 2131099654;
  public static final int abc_btn_colored_text_material = 2131099655;
  public static final int abc_color_highlight_material = 2131099656;
  public static final int abc_hint_foreground_material_dark = 2131099657;
  public static final int abc_hint_foreground_material_light = 2131099658;
  public static final int abc_input_method_navigation_guard = 2131099659;
  public static final int abc_primary_text_disable_only_material_dark = 2131099660;
  public static final int abc_primary_text_disable_only_material_light = 2131099661;
  public static final int abc_primary_text_material_dark = 2131099662;
  public static final int abc_primary_text_material_light = 2131099663;
  public static final int abc_search_url_text = 2131099664;
  public static final int abc_search_url_text_normal = 2131099665;
  public static final int abc_search_url_text_pressed = 2131099666;
  public static final int abc_search_url_text_selected = 2131099667;
  public static final int abc_secondary_text_material_dark = 2131099668;
  public static final int abc_secondary_text_material_light = 2131099669;
  public static final int abc_tint_btn_checkable = 2131099670;
  public static final int abc_tint_default = 2131099671;
  public static final int abc_tint_edittext = 2131099672;
  public static final int abc_tint_seek_thumb = 2131099673;
  public static final int abc_tint_spinner = 2131099674;
  public static final int abc_tint_switch_track = 2131099675;
  /**
   * Names that end in _dark and _light sit side by side, and the dark one comes first because d
   * has a lower code than l. Each such pair differs by exactly one: here 2131099676 and
   * 2131099677.
   */
  public static final int accent_material_dark = 2131099676;
  public static final int accent_material_light = 2131099677;
  public static final int androidx_core_ripple_material_light = 2131099678;
  public static final int androidx_core_secondary_text_default_material_light = 2131099679;
  public static final int background_floating_material_dark = 2131099680;
  public static final int background_floating_material_light = 2131099681;
  public static final int background_material_dark = 2131099682;
  public static final int background_material_light = 2131099683;
  /**
   * The sequence skips two numbers here. background_material_light holds 2131099683 and this entry
   * holds 2131099686, so 2131099684 and 2131099685 belong to no name in this class. Code that
   * treats every number from the first value to the last as a member would meet these two holes.
   */
  public static final int bright_foreground_disabled_material_dark = 2131099686;
  public static final int bright_foreground_disabled_material_light = 2131099687;
  public static final int bright_foreground_inverse_material_dark = 2131099688;
  public static final int bright_foreground_inverse_material_light = 2131099689;
  public static final int bright_foreground_material_dark = 2131099690;
  public static final int bright_foreground_material_light = 2131099691;
  public static final int browser_actions_bg_grey = 2131099692;
  public static final int browser_actions_divider_color = 2131099693;
  public static final int browser_actions_text_color = 2131099694;
  public static final int browser_actions_title_color = 2131099695;
  public static final int button_material_dark = 2131099696;
  public static final int button_material_light = 2131099697;
  public static final int cardview_dark_background = 2131099698;
  public static final int cardview_light_background = 2131099699;
  public static final int cardview_shadow_end_color = 2131099700;
  public static final int cardview_shadow_start_color = 2131099701;
  public static final int checkbox_themeable_attribute_color = 2131099702;
  /**
   * Names are ordered by raw character code, not case-insensitively. The uppercase F and G in
   * common_F0F0F0 and common_Grey100 sort before the lowercase a of common_account_des_bg_color,
   * and the values follow that order: 2131099703, 2131099704, 2131099705. Inserting a name at its
   * character-code position keeps the values ascending.
   */
  public static final int common_F0F0F0 = 2131099703;
  public static final int common_Grey100 = 2131099704;
  public static final int common_account_des_bg_color = 2131099705;
  public static final int common_account_des_color = 2131099706;
  public static final int common_always_black = 2131099707;
  public static final int common_always_toolbar = 2131099708;
  public static final int common_always_white = 2131099709;
  public static final int common_battrty_green = 2131099710;
  public static final int common_bg_gray = 2131099711;
  public static final int common_bg_press = 2131099712;
  public static final int common_bg_press_material = 2131099713;
  public static final int common_black = 2131099714;
  /**
   * Digits have lower codes than the underscore. That is why common_black2toolbar_txt_selector_2
   * (2131099715) and common_black2white_txt_selector (2131099716) sit between common_black
   * (2131099714) and common_black_alpha_128 (2131099717).
   */
  public static final int common_black2toolbar_txt_selector_2 = 2131099715;
  public static final int common_black2white_txt_selector = 2131099716;
  public static final int common_black_alpha_128 = 2131099717;
  public static final int common_blue_00aaee = 2131099718;
  public static final int common_blue_01aaee = 2131099719;
  public static final int common_blue_78d2f6 = 2131099720;
  public static final int common_blue_btn_bg_color = 2131099721;
  public static final int common_blue_btn_bg_pressed_color = 2131099722;
  public static final int common_btn_toolbar = 2131099723;
  public static final int common_button_text_color = 2131099724;
  public static final int common_camera_control_bar_color = 2131099725;
  public static final int common_camera_list_black = 2131099726;
  public static final int common_camera_list_txt_selector = 2131099727;
  public static final int common_camera_play_backgroud = 2131099728;
  public static final int common_cloud_order_viewpage_selector_slide_title = 2131099729;
  public static final int common_colorAccent = 2131099730;
  public static final int common_colorPrimary = 2131099731;
  public static final int common_colorPrimaryDark = 2131099732;
  public static final int common_color_gray_green = 2131099733;
  public static final int common_color_green = 2131099734;
  public static final int common_color_light_blue = 2131099735;
  public static final int common_common_gray = 2131099736;
  public static final int common_common_gray_1 = 2131099737;
  public static final int common_defalut_user_bg = 2131099738;
  public static final int common_dialog_ok_selector = 2131099739;
  public static final int common_divide = 2131099740;
  public static final int common_doorbell_answer = 2131099741;
  public static final int common_doorbell_group = 2131099742;
  public static final int common_doorbell_hang_up = 2131099743;
  public static final int common_dropdown_button = 2131099744;
  public static final int common_dropdown_item = 2131099745;
  public static final int common_edit_cursor = 2131099746;
  public static final int common_error_stroke_color = 2131099747;
  public static final int common_float_transparent = 2131099748;
  /**
   * Names are compared as text, one character at a time, not by any number inside them.
   * common_font_6 (2131099753) therefore comes before common_font_767373 (2131099754), because the
   * first differing characters are 6 and 7, whatever the lengths.
   */
  public static final int common_font_2 = 2131099749;
  public static final int common_font_333333 = 2131099750;
  public static final int common_font_4d4d4d = 2131099751;
  public static final int common_font_5d7883 = 2131099752;
  public static final int common_font_6 = 2131099753;
  public static final int common_font_767373 = 2131099754;
  public static final int common_font_black = 2131099755;
  public static final int common_font_black_0 = 2131099756;
  public static final int common_font_black_5B5B57 = 2131099757;
  public static final int common_font_black_content_disabled = 2131099758;
  public static final int common_font_c5c6c4 = 2131099759;
  public static final int common_font_gray = 2131099760;
  public static final int common_font_gray_0 = 2131099761;
  public static final int common_font_msg_title = 2131099762;
  public static final int common_font_org = 2131099763;
  /**
   * Unlike its neighbours, this field has no initializer. It is a blank final that the static
   * block assigns 2131099764, the one number between common_font_org (2131099763) and
   * common_google_signin_btn_text_dark (2131099765). Without an initializer it is not a constant
   * expression. So its value is not copied into callers, it cannot be a switch case label or an
   * annotation argument, and reading it first makes the JVM initialize ColorIds.
   */
  public static final int common_font_toolbar;
  /**
   * These eleven entries, 2131099765 through 2131099775, form a dark set and a light set. Each set
   * has a bare name followed by the _default, _disabled, _focused and _pressed forms, and a single
   * _tint entry closes the group.
   */
  public static final int common_google_signin_btn_text_dark = 2131099765;
  public static final int common_google_signin_btn_text_dark_default = 2131099766;
  public static final int common_google_signin_btn_text_dark_disabled = 2131099767;
  public static final int common_google_signin_btn_text_dark_focused = 2131099768;
  public static final int common_google_signin_btn_text_dark_pressed = 2131099769;
  public static final int common_google_signin_btn_text_light = 2131099770;
  public static final int common_google_signin_btn_text_light_default = 2131099771;
  public static final int common_google_signin_btn_text_light_disabled = 2131099772;
  public static final int common_google_signin_btn_text_light_focused = 2131099773;
  public static final int common_google_signin_btn_text_light_pressed = 2131099774;
  public static final int common_google_signin_btn_tint = 2131099775;
  public static final int common_gray_7e = 2131099776;
  public static final int common_gray_9 = 2131099777;
  public static final int common_gray_btn_bg_color = 2131099778;
  public static final int common_gray_btn_bg_pressed_color = 2131099779;
  public static final int common_grey_3a3a3a = 2131099780;
  public static final int common_grey_4d4d4d = 2131099781;
  public static final int common_grey_737373 = 2131099782;
  public static final int common_grey_a5a5a5 = 2131099783;
  public static final int common_grey_aaaaaa = 2131099784;
  public static final int common_grey_adadad = 2131099785;
  public static final int common_grey_b1afaf = 2131099786;
  public static final int common_grey_b2b2b2 = 2131099787;
  public static final int common_grey_b4b4b4 = 2131099788;
  public static final int common_grey_camera_title = 2131099789;
  public static final int common_grey_camera_title2 = 2131099790;
  public static final int common_grey_dde1e7 = 2131099791;
  public static final int common_grey_eeeded = 2131099792;
  public static final int common_grey_f6f6f6 = 2131099793;
  public static final int common_grey_f9f9f9 = 2131099794;
  public static final int common_grey_fdfdfd = 2131099795;
  public static final int common_grey_transparent = 2131099796;
  public static final int common_grid = 2131099797;
  public static final int common_grid_line = 2131099798;
  public static final int common_horizontal_divider_color = 2131099799;
  public static final int common_kprogresshud_default_color = 2131099800;
  public static final int common_kprogresshud_grey_color = 2131099801;
  public static final int common_light_gray = 2131099802;
  public static final int common_lightest_gray = 2131099803;
  public static final int common_line_gray = 2131099804;
  public static final int common_list_press_color = 2131099805;
  public static final int common_lock_fun_color = 2131099806;
  public static final int common_material_blue_grey_80 = 2131099807;
  public static final int common_material_blue_grey_90 = 2131099808;
  public static final int common_material_blue_grey_95 = 2131099809;
  public static final int common_material_deep_teal_20 = 2131099810;
  public static final int common_material_deep_teal_50 = 2131099811;
  public static final int common_mcv_toolbar = 2131099812;
  public static final int common_normal_gray = 2131099813;
  public static final int common_red = 2131099814;
  public static final int common_red_btn_bg_color = 2131099815;
  public static final int common_red_btn_bg_pressed_color = 2131099816;
  public static final int common_red_e53d3d = 2131099817;
  public static final int common_red_f3323b = 2131099818;
  public static final int common_red_f4333c = 2131099819;
  public static final int common_shadow = 2131099820;
  public static final int common_success_stroke_color = 2131099821;
  public static final int common_sweet_dialog_bg_color = 2131099822;
  public static final int common_switch_view_primary = 2131099823;
  public static final int common_switch_view_primary_dark = 2131099824;
  public static final int common_tab_bar = 2131099825;
  public static final int common_tab_bar_default_color = 2131099826;
  public static final int common_tab_icon_selector = 2131099827;
  public static final int common_tab_txt_selector = 2131099828;
  public static final int common_textColorHint = 2131099829;
  public static final int common_text_color = 2131099830;
  public static final int common_text_color_white = 2131099831;
  public static final int common_text_grey = 2131099832;
  public static final int common_text_white = 2131099833;
  public static final int common_title_grey = 2131099834;
  public static final int common_toast_bg_color = 2131099835;
  public static final int common_toast_stroke_gray = 2131099836;
  public static final int common_tool_bar = 2131099837;
  /**
   * common_tool_bar33 (2131099838) sorts before common_tool_bar_gray (2131099839) because the
   * digit 3 has a lower code than the underscore.
   */
  public static final int common_tool_bar33 = 2131099838;
  public static final int common_tool_bar_gray = 2131099839;
  public static final int common_trans_success_stroke_color = 2131099840;
  /**
   * common_trans_success_stroke_color (2131099840) comes before common_transparent_color
   * (2131099841). At the fifth letter of trans the underscore, code 95, ranks below p, code 112.
   */
  public static final int common_transparent_color = 2131099841;
  public static final int common_txt_selector_2 = 2131099842;
  public static final int common_txt_selector_4 = 2131099843;
  public static final int common_txt_selector_5 = 2131099844;
  public static final int common_txt_selector_6 = 2131099845;
  public static final int common_unlock_record_color = 2131099846;
  public static final int common_viewpage_selector_slide_title = 2131099847;
  public static final int common_warning_stroke_color = 2131099848;
  public static final int common_white = 2131099849;
  public static final int common_white2toolbar_txt_selector = 2131099850;
  public static final int common_white_gray = 2131099851;
  public static final int common_white_hint = 2131099852;
  public static final int common_white_pressed = 2131099853;
  public static final int common_white_trans = 2131099854;
  public static final int common_white_trans_33 = 2131099855;
  public static final int common_white_trans_CC = 2131099856;
  /**
   * The common_ block ends just above at common_white_trans_CC, 2131099856. It runs from
   * common_F0F0F0 at 2131099703 and covers 154 numbers, with common_font_toolbar counted among
   * them even though it is assigned later.
   */
  public static final int default_action_color = 2131099857;
  public static final int default_bg_color = 2131099858;
  public static final int default_message_color = 2131099859;
  public static final int default_title_color = 2131099860;
  public static final int design_bottom_navigation_shadow_color = 2131099861;
  public static final int design_box_stroke_color = 2131099862;
  /**
   * The design_dark_default_ entries come before the design_default_ entries because dark and
   * default first differ at a versus e. Each side has 13 entries with the same suffixes in the
   * same order. Each design_default_ value is therefore its dark twin plus 13:
   * design_dark_default_color_background is 2131099863 and design_default_color_background is
   * 2131099876.
   */
  public static final int design_dark_default_color_background = 2131099863;
  public static final int design_dark_default_color_error = 2131099864;
  public static final int design_dark_default_color_on_background = 2131099865;
  public static final int design_dark_default_color_on_error = 2131099866;
  public static final int design_dark_default_color_on_primary = 2131099867;
  public static final int design_dark_default_color_on_secondary = 2131099868;
  public static final int design_dark_default_color_on_surface = 2131099869;
  public static final int design_dark_default_color_primary = 2131099870;
  public static final int design_dark_default_color_primary_dark = 2131099871;
  public static final int design_dark_default_color_primary_variant = 2131099872;
  public static final int design_dark_default_color_secondary = 2131099873;
  public static final int design_dark_default_color_secondary_variant = 2131099874;
  public static final int design_dark_default_color_surface = 2131099875;
  /**
   * This starts the 13 light-side twins of the block above, from 2131099876 to 2131099888. Adding
   * a suffix to only one side breaks the plus-13 correspondence for every entry after it.
   */
  public static final int design_default_color_background = 2131099876;
  public static final int design_default_color_error = 2131099877;
  public static final int design_default_color_on_background = 2131099878;
  public static final int design_default_color_on_error = 2131099879;
  public static final int design_default_color_on_primary = 2131099880;
  public static final int design_default_color_on_secondary = 2131099881;
  public static final int design_default_color_on_surface = 2131099882;
  public static final int design_default_color_primary = 2131099883;
  public static final int design_default_color_primary_dark = 2131099884;
  public static final int design_default_color_primary_variant = 2131099885;
  public static final int design_default_color_secondary = 2131099886;
  public static final int design_default_color_secondary_variant = 2131099887;
  public static final int design_default_color_surface = 2131099888;
  public static final int design_error = 2131099889;
  public static final int design_fab_shadow_end_color = 2131099890;
  public static final int design_fab_shadow_mid_color = 2131099891;
  public static final int design_fab_shadow_start_color = 2131099892;
  public static final int design_fab_stroke_end_inner_color = 2131099893;
  public static final int design_fab_stroke_end_outer_color = 2131099894;
  public static final int design_fab_stroke_top_inner_color = 2131099895;
  public static final int design_fab_stroke_top_outer_color = 2131099896;
  public static final int design_icon_tint = 2131099897;
  public static final int design_snackbar_background_color = 2131099898;
  public static final int dim_foreground_disabled_material_dark = 2131099899;
  public static final int dim_foreground_disabled_material_light = 2131099900;
  public static final int dim_foreground_material_dark = 2131099901;
  public static final int dim_foreground_material_light = 2131099902;
  public static final int error_color_material_dark = 2131099903;
  public static final int error_color_material_light = 2131099904;
  public static final int foreground_material_dark = 2131099905;
  public static final int foreground_material_light = 2131099906;
  public static final int highlighted_text_material_dark = 2131099907;
  public static final int highlighted_text_material_light = 2131099908;
  /**
   * The lfile_ names mix camel case with lowercase. lfile_colorAccent, lfile_colorPrimary and
   * lfile_colorPrimaryDark are placed by their uppercase letters, A before P, and a prefix sorts
   * before its longer form.
   */
  public static final int lfile_colorAccent = 2131099909;
  public static final int lfile_colorPrimary = 2131099910;
  public static final int lfile_colorPrimaryDark = 2131099911;
  public static final int lfile_defaultColor = 2131099912;
  public static final int lfile_gray = 2131099913;
  public static final int lfile_lightgray = 2131099914;
  public static final int lfile_white = 2131099915;
  public static final int material_blue_grey_800 = 2131099916;
  public static final int material_blue_grey_900 = 2131099917;
  public static final int material_blue_grey_950 = 2131099918;
  public static final int material_deep_teal_200 = 2131099919;
  public static final int material_deep_teal_500 = 2131099920;
  public static final int material_grey_100 = 2131099921;
  public static final int material_grey_300 = 2131099922;
  /**
   * material_grey_50 (2131099923) follows material_grey_300 (2131099922) and comes before
   * material_grey_600 (2131099924). The comparison is by text, where 3 is below 5, not by the size
   * of the number in the name, so the values do not follow that size.
   */
  public static final int material_grey_50 = 2131099923;
  public static final int material_grey_600 = 2131099924;
  public static final int material_grey_800 = 2131099925;
  public static final int material_grey_850 = 2131099926;
  public static final int material_grey_900 = 2131099927;
  public static final int material_on_background_disabled = 2131099928;
  public static final int material_on_background_emphasis_high_type = 2131099929;
  public static final int material_on_background_emphasis_medium = 2131099930;
  public static final int material_on_primary_disabled = 2131099931;
  public static final int material_on_primary_emphasis_high_type = 2131099932;
  public static final int material_on_primary_emphasis_medium = 2131099933;
  public static final int material_on_surface_disabled = 2131099934;
  public static final int material_on_surface_emphasis_high_type = 2131099935;
  public static final int material_on_surface_emphasis_medium = 2131099936;
  public static final int mcv_text_date_dark = 2131099937;
  public static final int mcv_text_date_light = 2131099938;
  public static final int md_btn_selected = 2131099939;
  public static final int md_btn_selected_dark = 2131099940;
  public static final int md_divider_black = 2131099941;
  public static final int md_divider_white = 2131099942;
  public static final int md_edittext_error = 2131099943;
  public static final int md_material_blue_600 = 2131099944;
  public static final int md_material_blue_800 = 2131099945;
  /**
   * The mtrl_ block holds 52 entries, 2131099946 through 2131099997, with no gaps. It is the
   * longest run of one prefix after common_.
   */
  public static final int mtrl_bottom_nav_colored_item_tint = 2131099946;
  public static final int mtrl_bottom_nav_colored_ripple_color = 2131099947;
  public static final int mtrl_bottom_nav_item_tint = 2131099948;
  public static final int mtrl_bottom_nav_ripple_color = 2131099949;
  public static final int mtrl_btn_bg_color_selector = 2131099950;
  public static final int mtrl_btn_ripple_color = 2131099951;
  public static final int mtrl_btn_stroke_color_selector = 2131099952;
  public static final int mtrl_btn_text_btn_bg_color_selector = 2131099953;
  public static final int mtrl_btn_text_btn_ripple_color = 2131099954;
  public static final int mtrl_btn_text_color_disabled = 2131099955;
  public static final int mtrl_btn_text_color_selector = 2131099956;
  public static final int mtrl_btn_transparent_bg_color = 2131099957;
  public static final int mtrl_calendar_item_stroke_color = 2131099958;
  public static final int mtrl_calendar_selected_range = 2131099959;
  public static final int mtrl_card_view_foreground = 2131099960;
  public static final int mtrl_card_view_ripple = 2131099961;
  public static final int mtrl_chip_background_color = 2131099962;
  public static final int mtrl_chip_close_icon_tint = 2131099963;
  public static final int mtrl_chip_ripple_color = 2131099964;
  public static final int mtrl_chip_surface_color = 2131099965;
  public static final int mtrl_chip_text_color = 2131099966;
  public static final int mtrl_choice_chip_background_color = 2131099967;
  public static final int mtrl_choice_chip_ripple_color = 2131099968;
  public static final int mtrl_choice_chip_text_color = 2131099969;
  public static final int mtrl_error = 2131099970;
  public static final int mtrl_extended_fab_bg_color_selector = 2131099971;
  public static final int mtrl_extended_fab_ripple_color = 2131099972;
  public static final int mtrl_extended_fab_text_color_selector = 2131099973;
  public static final int mtrl_fab_ripple_color = 2131099974;
  public static final int mtrl_filled_background_color = 2131099975;
  public static final int mtrl_filled_icon_tint = 2131099976;
  public static final int mtrl_filled_stroke_color = 2131099977;
  public static final int mtrl_indicator_text_color = 2131099978;
  public static final int mtrl_navigation_item_background_color = 2131099979;
  public static final int mtrl_navigation_item_icon_tint = 2131099980;
  public static final int mtrl_navigation_item_text_color = 2131099981;
  public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099982;
  public static final int mtrl_outlined_icon_tint = 2131099983;
  public static final int mtrl_outlined_stroke_color = 2131099984;
  public static final int mtrl_popupmenu_overlay_color = 2131099985;
  public static final int mtrl_scrim_color = 2131099986;
  public static final int mtrl_tabs_colored_ripple_color = 2131099987;
  public static final int mtrl_tabs_icon_color_selector = 2131099988;
  public static final int mtrl_tabs_icon_color_selector_colored = 2131099989;
  public static final int mtrl_tabs_legacy_text_color_selector = 2131099990;
  public static final int mtrl_tabs_ripple_color = 2131099991;
  /**
   * mtrl_text_btn_text_color_selector (2131099992) comes before the five mtrl_textinput_ entries
   * because the underscore after text, code 95, ranks below i, code 105.
   */
  public static final int mtrl_text_btn_text_color_selector = 2131099992;
  public static final int mtrl_textinput_default_box_stroke_color = 2131099993;
  public static final int mtrl_textinput_disabled_color = 2131099994;
  public static final int mtrl_textinput_filled_box_default_background_color = 2131099995;
  public static final int mtrl_textinput_focused_box_stroke_color = 2131099996;
  public static final int mtrl_textinput_hovered_box_stroke_color = 2131099997;
  public static final int notification_action_color_filter = 2131099998;
  public static final int notification_icon_bg_color = 2131099999;
  public static final int notification_material_background_media_default_color = 2131100000;
  /**
   * An uppercase letter ranks below the underscore. pickerview_bgColor_default (2131100001) and
   * pickerview_bgColor_overlay (2131100002) therefore come before pickerview_bg_topbar
   * (2131100003).
   */
  public static final int pickerview_bgColor_default = 2131100001;
  public static final int pickerview_bgColor_overlay = 2131100002;
  public static final int pickerview_bg_topbar = 2131100003;
  public static final int pickerview_timebtn_nor = 2131100004;
  public static final int pickerview_timebtn_pre = 2131100005;
  public static final int pickerview_topbar_title = 2131100006;
  public static final int pickerview_wheelview_textcolor_center = 2131100007;
  public static final int pickerview_wheelview_textcolor_divider = 2131100008;
  public static final int pickerview_wheelview_textcolor_out = 2131100009;
  public static final int power_menu_background = 2131100010;
  public static final int power_menu_text_no_selected = 2131100011;
  public static final int power_menu_text_selected = 2131100012;
  public static final int primary_dark_material_dark = 2131100013;
  public static final int primary_dark_material_light = 2131100014;
  public static final int primary_material_dark = 2131100015;
  public static final int primary_material_light = 2131100016;
  public static final int primary_text_default_material_dark = 2131100017;
  public static final int primary_text_default_material_light = 2131100018;
  public static final int primary_text_disabled_material_dark = 2131100019;
  public static final int primary_text_disabled_material_light = 2131100020;
  public static final int pugnotification_background = 2131100021;
  public static final int pugnotification_color_white = 2131100022;
  public static final int ripple_material_dark = 2131100023;
  public static final int ripple_material_light = 2131100024;
  public static final int secondary_text_default_material_dark = 2131100025;
  public static final int secondary_text_default_material_light = 2131100026;
  public static final int secondary_text_disabled_material_dark = 2131100027;
  public static final int secondary_text_disabled_material_light = 2131100028;
  /**
   * The second gap in the sequence. secondary_text_disabled_material_light holds 2131100028 and
   * this entry holds 2131100031, so 2131100029 and 2131100030 belong to no name here.
   */
  public static final int switch_thumb_disabled_material_dark = 2131100031;
  public static final int switch_thumb_disabled_material_light = 2131100032;
  public static final int switch_thumb_material_dark = 2131100033;
  public static final int switch_thumb_material_light = 2131100034;
  public static final int switch_thumb_normal_material_dark = 2131100035;
  public static final int switch_thumb_normal_material_light = 2131100036;
  /**
   * The two test_mtrl_calendar_ entries are plain fields like the rest and carry no special
   * treatment in this class.
   */
  public static final int test_mtrl_calendar_day = 2131100037;
  public static final int test_mtrl_calendar_day_selected = 2131100038;
  public static final int tooltip_background_dark = 2131100039;
  /**
   * This is the last entry and the highest value, 2131100040, well below Integer.MAX_VALUE
   * (2147483647), so none of the values overflows int. The range from 2131099652 spans 389
   * numbers. 385 of them are named, and the four skipped numbers are the two holes noted above.
   */
  public static final int tooltip_background_light = 2131100040;

  static {
    // This runs once, during class initialization, which the first read of common_font_toolbar
    // triggers. Reads of the constant fields do not trigger it, because their values are already
    // copied into the reading code. A blank static final must be assigned exactly once in a static
    // initializer. Removing this line, or assigning the field a second time, stops the class from
    // compiling.
    common_font_toolbar = 2131099764;
  }
}
