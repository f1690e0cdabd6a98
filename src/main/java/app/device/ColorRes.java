/*
 * Holds named int ids for colors as public static final fields, which other code reads by name
 * wherever a color id is needed; nothing here computes a value or keeps mutable state. Most fields
 * are given a literal where they are declared. Eighteen are blank finals that get their value in
 * the static initializer at the end, so they only hold it once the class has been initialized. The
 * 385 values run from 0x7f060004 to 0x7f060188 and rise in declaration order, so no two fields
 * share a value; only 0x7f060024, 0x7f060025, 0x7f06017d and 0x7f06017e inside that span go
 * unused.
 */
package app.device;

/**
 * Color resource ids.
 */
public final class ColorRes {

    /**
     * A field like this one, initialized with a literal, is a constant variable. The Java compiler
     * copies 0x7f060004 into every class that reads it, so a changed value reaches those classes
     * only after they are recompiled. The same rule lets such fields serve as case labels in a
     * switch; the blank finals further down cannot.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060004;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f060005;

    public static final int abc_btn_colored_borderless_text_material = 0x7f060006;

    public static final int abc_btn_colored_text_material = 0x7f060007;

    public static final int abc_color_highlight_material = 0x7f060008;

    public static final int abc_hint_foreground_material_dark = 0x7f060009;

    public static final int abc_hint_foreground_material_light = 0x7f06000a;

    public static final int abc_input_method_navigation_guard = 0x7f06000b;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000c;

    public static final int abc_primary_text_disable_only_material_light = 0x7f06000d;

    public static final int abc_primary_text_material_dark = 0x7f06000e;

    public static final int abc_primary_text_material_light = 0x7f06000f;

    public static final int abc_search_url_text = 0x7f060010;

    public static final int abc_search_url_text_normal = 0x7f060011;

    public static final int abc_search_url_text_pressed = 0x7f060012;

    public static final int abc_search_url_text_selected = 0x7f060013;

    public static final int abc_secondary_text_material_dark = 0x7f060014;

    public static final int abc_secondary_text_material_light = 0x7f060015;

    public static final int abc_tint_btn_checkable = 0x7f060016;

    public static final int abc_tint_default = 0x7f060017;

    public static final int abc_tint_edittext = 0x7f060018;

    public static final int abc_tint_seek_thumb = 0x7f060019;

    public static final int abc_tint_spinner = 0x7f06001a;

    public static final int abc_tint_switch_track = 0x7f06001b;

    /**
     * The ids keep rising by exactly one per field here, from 0x7f060004 for the first field to
     * 0x7f06001c for this one, the 25th. So up to this point a field's position can be worked out
     * as its id minus 0x7f060004: 0x1c - 0x04 = 24, the zero-based index of the 25th field.
     */
    public static final int accent_material_dark = 0x7f06001c;

    public static final int accent_material_light = 0x7f06001d;

    public static final int androidx_core_ripple_material_light = 0x7f06001e;

    public static final int androidx_core_secondary_text_default_material_light = 0x7f06001f;

    public static final int background_floating_material_dark = 0x7f060020;

    public static final int background_floating_material_light = 0x7f060021;

    public static final int background_material_dark = 0x7f060022;

    public static final int background_material_light = 0x7f060023;

    /**
     * The sequence jumps here from 0x7f060023 to 0x7f060026, and no field in the class holds
     * 0x7f060024 or 0x7f060025. From here on, subtracting the first id no longer gives a field's
     * position. This field is the 33rd, index 32, yet 0x7f060026 - 0x7f060004 = 0x22 = 34, so an
     * array indexed by that difference would have holes.
     */
    public static final int bright_foreground_disabled_material_dark = 0x7f060026;

    public static final int bright_foreground_disabled_material_light = 0x7f060027;

    public static final int bright_foreground_inverse_material_dark = 0x7f060028;

    public static final int bright_foreground_inverse_material_light = 0x7f060029;

    public static final int bright_foreground_material_dark = 0x7f06002a;

    public static final int bright_foreground_material_light = 0x7f06002b;

    public static final int browser_actions_bg_grey = 0x7f06002c;

    public static final int browser_actions_divider_color = 0x7f06002d;

    public static final int browser_actions_text_color = 0x7f06002e;

    public static final int browser_actions_title_color = 0x7f06002f;

    public static final int button_material_dark = 0x7f060030;

    public static final int button_material_light = 0x7f060031;

    public static final int cardview_dark_background = 0x7f060032;

    public static final int cardview_light_background = 0x7f060033;

    public static final int cardview_shadow_end_color = 0x7f060034;

    public static final int cardview_shadow_start_color = 0x7f060035;

    public static final int checkbox_themeable_attribute_color = 0x7f060036;

    public static final int common_F0F0F0 = 0x7f060037;

    public static final int common_Grey100 = 0x7f060038;

    public static final int common_account_des_bg_color = 0x7f060039;

    public static final int common_account_des_color = 0x7f06003a;

    public static final int common_always_black = 0x7f06003b;

    public static final int common_always_toolbar = 0x7f06003c;

    public static final int common_always_white = 0x7f06003d;

    public static final int common_battrty_green = 0x7f06003e;

    public static final int common_bg_gray = 0x7f06003f;

    public static final int common_bg_press = 0x7f060040;

    public static final int common_bg_press_material = 0x7f060041;

    /**
     * Blank final: it has no initializer here and takes 0x7f060042 from the static block. Because
     * it is not a constant variable, other classes read it from ColorRes at run time instead of
     * inlining it, and it cannot be a switch case label. Removing its assignment below makes the
     * class fail to compile.
     */
    public static final int common_black;

    public static final int common_black2toolbar_txt_selector_2 = 0x7f060043;

    public static final int common_black2white_txt_selector = 0x7f060044;

    public static final int common_black_alpha_128 = 0x7f060045;

    public static final int common_blue_00aaee = 0x7f060046;

    public static final int common_blue_01aaee = 0x7f060047;

    public static final int common_blue_78d2f6 = 0x7f060048;

    public static final int common_blue_btn_bg_color = 0x7f060049;

    public static final int common_blue_btn_bg_pressed_color = 0x7f06004a;

    public static final int common_btn_toolbar = 0x7f06004b;

    public static final int common_button_text_color = 0x7f06004c;

    public static final int common_camera_control_bar_color = 0x7f06004d;

    public static final int common_camera_list_black = 0x7f06004e;

    public static final int common_camera_list_txt_selector = 0x7f06004f;

    public static final int common_camera_play_backgroud = 0x7f060050;

    public static final int common_cloud_order_viewpage_selector_slide_title = 0x7f060051;

    public static final int common_colorAccent = 0x7f060052;

    public static final int common_colorPrimary = 0x7f060053;

    public static final int common_colorPrimaryDark = 0x7f060054;

    public static final int common_color_gray_green = 0x7f060055;

    public static final int common_color_green = 0x7f060056;

    public static final int common_color_light_blue = 0x7f060057;

    public static final int common_common_gray = 0x7f060058;

    public static final int common_common_gray_1 = 0x7f060059;

    public static final int common_defalut_user_bg = 0x7f06005a;

    public static final int common_dialog_ok_selector = 0x7f06005b;

    public static final int common_divide = 0x7f06005c;

    public static final int common_doorbell_answer = 0x7f06005d;

    public static final int common_doorbell_group = 0x7f06005e;

    /**
     * Also assigned in the static block, to 0x7f06005f. That places it between
     * common_doorbell_group at 0x7f06005e and common_dropdown_button at 0x7f060060, so the rising
     * order of ids still follows the order of declarations.
     */
    public static final int common_doorbell_hang_up;

    public static final int common_dropdown_button = 0x7f060060;

    public static final int common_dropdown_item = 0x7f060061;

    public static final int common_edit_cursor = 0x7f060062;

    public static final int common_error_stroke_color = 0x7f060063;

    /**
     * This field and common_font_2 below are consecutive blank finals set to 0x7f060064 and
     * 0x7f060065 in the static block. Together they fill the step from common_error_stroke_color
     * at 0x7f060063 to common_font_333333 at 0x7f060066.
     */
    public static final int common_float_transparent;

    public static final int common_font_2;

    public static final int common_font_333333 = 0x7f060066;

    public static final int common_font_4d4d4d = 0x7f060067;

    public static final int common_font_5d7883 = 0x7f060068;

    public static final int common_font_6 = 0x7f060069;

    public static final int common_font_767373 = 0x7f06006a;

    /**
     * Blank final set to 0x7f06006b in the static block, between common_font_767373 at 0x7f06006a
     * and common_font_black_0 at 0x7f06006c. Unlike those inline neighbours, a change to its
     * assignment is picked up by callers without recompiling them, since they read the field at
     * run time.
     */
    public static final int common_font_black;

    public static final int common_font_black_0 = 0x7f06006c;

    public static final int common_font_black_5B5B57 = 0x7f06006d;

    public static final int common_font_black_content_disabled = 0x7f06006e;

    public static final int common_font_c5c6c4 = 0x7f06006f;

    /**
     * Blank final set to 0x7f060070 in the static block, which fills the only step between
     * common_font_c5c6c4 at 0x7f06006f and common_font_gray_0 at 0x7f060071.
     */
    public static final int common_font_gray;

    public static final int common_font_gray_0 = 0x7f060071;

    public static final int common_font_msg_title = 0x7f060072;

    public static final int common_font_org = 0x7f060073;

    /**
     * Blank final set to 0x7f060074 in the static block. It is the last id before the run of
     * common_google_signin_btn fields that starts at 0x7f060075.
     */
    public static final int common_font_toolbar;

    /**
     * The eleven common_google_signin_btn fields from here down to common_google_signin_btn_tint
     * take the consecutive ids 0x7f060075 through 0x7f06007f, one per field with no gaps: 0x7f -
     * 0x75 = 10, plus one.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f060075;

    public static final int common_google_signin_btn_text_dark_default = 0x7f060076;

    public static final int common_google_signin_btn_text_dark_disabled = 0x7f060077;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f060078;

    public static final int common_google_signin_btn_text_dark_pressed = 0x7f060079;

    public static final int common_google_signin_btn_text_light = 0x7f06007a;

    public static final int common_google_signin_btn_text_light_default = 0x7f06007b;

    public static final int common_google_signin_btn_text_light_disabled = 0x7f06007c;

    public static final int common_google_signin_btn_text_light_focused = 0x7f06007d;

    public static final int common_google_signin_btn_text_light_pressed = 0x7f06007e;

    public static final int common_google_signin_btn_tint = 0x7f06007f;

    public static final int common_gray_7e = 0x7f060080;

    public static final int common_gray_9 = 0x7f060081;

    public static final int common_gray_btn_bg_color = 0x7f060082;

    public static final int common_gray_btn_bg_pressed_color = 0x7f060083;

    public static final int common_grey_3a3a3a = 0x7f060084;

    public static final int common_grey_4d4d4d = 0x7f060085;

    public static final int common_grey_737373 = 0x7f060086;

    public static final int common_grey_a5a5a5 = 0x7f060087;

    public static final int common_grey_aaaaaa = 0x7f060088;

    public static final int common_grey_adadad = 0x7f060089;

    public static final int common_grey_b1afaf = 0x7f06008a;

    /**
     * Blank final set to 0x7f06008b in the static block, between common_grey_b1afaf at 0x7f06008a
     * and common_grey_b4b4b4 at 0x7f06008c.
     */
    public static final int common_grey_b2b2b2;

    public static final int common_grey_b4b4b4 = 0x7f06008c;

    public static final int common_grey_camera_title = 0x7f06008d;

    public static final int common_grey_camera_title2 = 0x7f06008e;

    public static final int common_grey_dde1e7 = 0x7f06008f;

    public static final int common_grey_eeeded = 0x7f060090;

    public static final int common_grey_f6f6f6 = 0x7f060091;

    public static final int common_grey_f9f9f9 = 0x7f060092;

    public static final int common_grey_fdfdfd = 0x7f060093;

    public static final int common_grey_transparent = 0x7f060094;

    /**
     * This field and common_grid_line are consecutive blank finals, set to 0x7f060095 and
     * 0x7f060096 in the static block. They directly follow common_grey_transparent at 0x7f060094
     * and come right before the inline common_horizontal_divider_color at 0x7f060097.
     */
    public static final int common_grid;

    public static final int common_grid_line;

    public static final int common_horizontal_divider_color = 0x7f060097;

    /**
     * This field and common_kprogresshud_grey_color are blank finals set to 0x7f060098 and
     * 0x7f060099 in the static block. The inline field above them holds 0x7f060097 and
     * common_light_gray after them holds 0x7f06009a, so the run of ids stays unbroken.
     */
    public static final int common_kprogresshud_default_color;

    public static final int common_kprogresshud_grey_color;

    public static final int common_light_gray = 0x7f06009a;

    /**
     * This field and common_line_gray get 0x7f06009b and 0x7f06009c in the static block, which
     * places them between common_light_gray at 0x7f06009a and common_list_press_color at
     * 0x7f06009d.
     */
    public static final int common_lightest_gray;

    public static final int common_line_gray;

    public static final int common_list_press_color = 0x7f06009d;

    public static final int common_lock_fun_color = 0x7f06009e;

    public static final int common_material_blue_grey_80 = 0x7f06009f;

    public static final int common_material_blue_grey_90 = 0x7f0600a0;

    public static final int common_material_blue_grey_95 = 0x7f0600a1;

    public static final int common_material_deep_teal_20 = 0x7f0600a2;

    public static final int common_material_deep_teal_50 = 0x7f0600a3;

    public static final int common_mcv_toolbar = 0x7f0600a4;

    public static final int common_normal_gray = 0x7f0600a5;

    /**
     * Blank final set to 0x7f0600a6 in the static block, one above common_normal_gray at
     * 0x7f0600a5 and one below common_red_btn_bg_color at 0x7f0600a7.
     */
    public static final int common_red;

    public static final int common_red_btn_bg_color = 0x7f0600a7;

    public static final int common_red_btn_bg_pressed_color = 0x7f0600a8;

    public static final int common_red_e53d3d = 0x7f0600a9;

    /**
     * Blank final set to 0x7f0600aa in the static block, between the inline common_red_e53d3d at
     * 0x7f0600a9 and common_red_f4333c at 0x7f0600ab.
     */
    public static final int common_red_f3323b;

    public static final int common_red_f4333c = 0x7f0600ab;

    /**
     * This field and common_success_stroke_color are the last two blank finals in declaration
     * order. The static block gives them 0x7f0600ac and 0x7f0600ad, just before
     * common_sweet_dialog_bg_color at 0x7f0600ae.
     */
    public static final int common_shadow;

    public static final int common_success_stroke_color;

    public static final int common_sweet_dialog_bg_color = 0x7f0600ae;

    public static final int common_switch_view_primary = 0x7f0600af;

    public static final int common_switch_view_primary_dark = 0x7f0600b0;

    public static final int common_tab_bar = 0x7f0600b1;

    public static final int common_tab_bar_default_color = 0x7f0600b2;

    public static final int common_tab_icon_selector = 0x7f0600b3;

    public static final int common_tab_txt_selector = 0x7f0600b4;

    public static final int common_textColorHint = 0x7f0600b5;

    public static final int common_text_color = 0x7f0600b6;

    public static final int common_text_color_white = 0x7f0600b7;

    public static final int common_text_grey = 0x7f0600b8;

    public static final int common_text_white = 0x7f0600b9;

    public static final int common_title_grey = 0x7f0600ba;

    public static final int common_toast_bg_color = 0x7f0600bb;

    public static final int common_toast_stroke_gray = 0x7f0600bc;

    public static final int common_tool_bar = 0x7f0600bd;

    public static final int common_tool_bar33 = 0x7f0600be;

    public static final int common_tool_bar_gray = 0x7f0600bf;

    public static final int common_trans_success_stroke_color = 0x7f0600c0;

    public static final int common_transparent_color = 0x7f0600c1;

    public static final int common_txt_selector_2 = 0x7f0600c2;

    public static final int common_txt_selector_4 = 0x7f0600c3;

    public static final int common_txt_selector_5 = 0x7f0600c4;

    public static final int common_txt_selector_6 = 0x7f0600c5;

    public static final int common_unlock_record_color = 0x7f0600c6;

    public static final int common_viewpage_selector_slide_title = 0x7f0600c7;

    public static final int common_warning_stroke_color = 0x7f0600c8;

    public static final int common_white = 0x7f0600c9;

    public static final int common_white2toolbar_txt_selector = 0x7f0600ca;

    public static final int common_white_gray = 0x7f0600cb;

    public static final int common_white_hint = 0x7f0600cc;

    public static final int common_white_pressed = 0x7f0600cd;

    public static final int common_white_trans = 0x7f0600ce;

    public static final int common_white_trans_33 = 0x7f0600cf;

    public static final int common_white_trans_CC = 0x7f0600d0;

    public static final int default_action_color = 0x7f0600d1;

    public static final int default_bg_color = 0x7f0600d2;

    public static final int default_message_color = 0x7f0600d3;

    public static final int default_title_color = 0x7f0600d4;

    public static final int design_bottom_navigation_shadow_color = 0x7f0600d5;

    public static final int design_box_stroke_color = 0x7f0600d6;

    /**
     * The thirteen design_dark_default_color fields here use 0x7f0600d7 through 0x7f0600e3. The
     * thirteen design_default_color fields that follow repeat the same suffixes in the same order
     * at 0x7f0600e4 through 0x7f0600f0. In this listing each dark id is therefore the matching
     * default id minus 13; for example, design_default_color_error at 0x7f0600e5 minus 0xd gives
     * 0x7f0600d8.
     */
    public static final int design_dark_default_color_background = 0x7f0600d7;

    public static final int design_dark_default_color_error = 0x7f0600d8;

    public static final int design_dark_default_color_on_background = 0x7f0600d9;

    public static final int design_dark_default_color_on_error = 0x7f0600da;

    public static final int design_dark_default_color_on_primary = 0x7f0600db;

    public static final int design_dark_default_color_on_secondary = 0x7f0600dc;

    public static final int design_dark_default_color_on_surface = 0x7f0600dd;

    public static final int design_dark_default_color_primary = 0x7f0600de;

    public static final int design_dark_default_color_primary_dark = 0x7f0600df;

    public static final int design_dark_default_color_primary_variant = 0x7f0600e0;

    public static final int design_dark_default_color_secondary = 0x7f0600e1;

    public static final int design_dark_default_color_secondary_variant = 0x7f0600e2;

    public static final int design_dark_default_color_surface = 0x7f0600e3;

    public static final int design_default_color_background = 0x7f0600e4;

    public static final int design_default_color_error = 0x7f0600e5;

    public static final int design_default_color_on_background = 0x7f0600e6;

    public static final int design_default_color_on_error = 0x7f0600e7;

    public static final int design_default_color_on_primary = 0x7f0600e8;

    public static final int design_default_color_on_secondary = 0x7f0600e9;

    public static final int design_default_color_on_surface = 0x7f0600ea;

    public static final int design_default_color_primary = 0x7f0600eb;

    public static final int design_default_color_primary_dark = 0x7f0600ec;

    public static final int design_default_color_primary_variant = 0x7f0600ed;

    public static final int design_default_color_secondary = 0x7f0600ee;

    public static final int design_default_color_secondary_variant = 0x7f0600ef;

    public static final int design_default_color_surface = 0x7f0600f0;

    public static final int design_error = 0x7f0600f1;

    public static final int design_fab_shadow_end_color = 0x7f0600f2;

    public static final int design_fab_shadow_mid_color = 0x7f0600f3;

    public static final int design_fab_shadow_start_color = 0x7f0600f4;

    public static final int design_fab_stroke_end_inner_color = 0x7f0600f5;

    public static final int design_fab_stroke_end_outer_color = 0x7f0600f6;

    public static final int design_fab_stroke_top_inner_color = 0x7f0600f7;

    public static final int design_fab_stroke_top_outer_color = 0x7f0600f8;

    public static final int design_icon_tint = 0x7f0600f9;

    public static final int design_snackbar_background_color = 0x7f0600fa;

    public static final int dim_foreground_disabled_material_dark = 0x7f0600fb;

    public static final int dim_foreground_disabled_material_light = 0x7f0600fc;

    public static final int dim_foreground_material_dark = 0x7f0600fd;

    public static final int dim_foreground_material_light = 0x7f0600fe;

    public static final int error_color_material_dark = 0x7f0600ff;

    public static final int error_color_material_light = 0x7f060100;

    public static final int foreground_material_dark = 0x7f060101;

    public static final int foreground_material_light = 0x7f060102;

    public static final int highlighted_text_material_dark = 0x7f060103;

    public static final int highlighted_text_material_light = 0x7f060104;

    /**
     * The seven lfile fields take the consecutive ids 0x7f060105 through 0x7f06010b.
     */
    public static final int lfile_colorAccent = 0x7f060105;

    public static final int lfile_colorPrimary = 0x7f060106;

    public static final int lfile_colorPrimaryDark = 0x7f060107;

    public static final int lfile_defaultColor = 0x7f060108;

    public static final int lfile_gray = 0x7f060109;

    public static final int lfile_lightgray = 0x7f06010a;

    public static final int lfile_white = 0x7f06010b;

    public static final int material_blue_grey_800 = 0x7f06010c;

    public static final int material_blue_grey_900 = 0x7f06010d;

    public static final int material_blue_grey_950 = 0x7f06010e;

    public static final int material_deep_teal_200 = 0x7f06010f;

    public static final int material_deep_teal_500 = 0x7f060110;

    public static final int material_grey_100 = 0x7f060111;

    public static final int material_grey_300 = 0x7f060112;

    public static final int material_grey_50 = 0x7f060113;

    public static final int material_grey_600 = 0x7f060114;

    public static final int material_grey_800 = 0x7f060115;

    public static final int material_grey_850 = 0x7f060116;

    public static final int material_grey_900 = 0x7f060117;

    public static final int material_on_background_disabled = 0x7f060118;

    public static final int material_on_background_emphasis_high_type = 0x7f060119;

    public static final int material_on_background_emphasis_medium = 0x7f06011a;

    public static final int material_on_primary_disabled = 0x7f06011b;

    public static final int material_on_primary_emphasis_high_type = 0x7f06011c;

    public static final int material_on_primary_emphasis_medium = 0x7f06011d;

    public static final int material_on_surface_disabled = 0x7f06011e;

    public static final int material_on_surface_emphasis_high_type = 0x7f06011f;

    public static final int material_on_surface_emphasis_medium = 0x7f060120;

    public static final int mcv_text_date_dark = 0x7f060121;

    public static final int mcv_text_date_light = 0x7f060122;

    public static final int md_btn_selected = 0x7f060123;

    public static final int md_btn_selected_dark = 0x7f060124;

    public static final int md_divider_black = 0x7f060125;

    public static final int md_divider_white = 0x7f060126;

    public static final int md_edittext_error = 0x7f060127;

    public static final int md_material_blue_600 = 0x7f060128;

    public static final int md_material_blue_800 = 0x7f060129;

    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f06012a;

    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f06012b;

    public static final int mtrl_bottom_nav_item_tint = 0x7f06012c;

    public static final int mtrl_bottom_nav_ripple_color = 0x7f06012d;

    public static final int mtrl_btn_bg_color_selector = 0x7f06012e;

    public static final int mtrl_btn_ripple_color = 0x7f06012f;

    public static final int mtrl_btn_stroke_color_selector = 0x7f060130;

    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060131;

    public static final int mtrl_btn_text_btn_ripple_color = 0x7f060132;

    public static final int mtrl_btn_text_color_disabled = 0x7f060133;

    public static final int mtrl_btn_text_color_selector = 0x7f060134;

    public static final int mtrl_btn_transparent_bg_color = 0x7f060135;

    public static final int mtrl_calendar_item_stroke_color = 0x7f060136;

    public static final int mtrl_calendar_selected_range = 0x7f060137;

    public static final int mtrl_card_view_foreground = 0x7f060138;

    public static final int mtrl_card_view_ripple = 0x7f060139;

    public static final int mtrl_chip_background_color = 0x7f06013a;

    public static final int mtrl_chip_close_icon_tint = 0x7f06013b;

    public static final int mtrl_chip_ripple_color = 0x7f06013c;

    public static final int mtrl_chip_surface_color = 0x7f06013d;

    public static final int mtrl_chip_text_color = 0x7f06013e;

    public static final int mtrl_choice_chip_background_color = 0x7f06013f;

    public static final int mtrl_choice_chip_ripple_color = 0x7f060140;

    public static final int mtrl_choice_chip_text_color = 0x7f060141;

    public static final int mtrl_error = 0x7f060142;

    public static final int mtrl_extended_fab_bg_color_selector = 0x7f060143;

    public static final int mtrl_extended_fab_ripple_color = 0x7f060144;

    public static final int mtrl_extended_fab_text_color_selector = 0x7f060145;

    public static final int mtrl_fab_ripple_color = 0x7f060146;

    public static final int mtrl_filled_background_color = 0x7f060147;

    public static final int mtrl_filled_icon_tint = 0x7f060148;

    public static final int mtrl_filled_stroke_color = 0x7f060149;

    public static final int mtrl_indicator_text_color = 0x7f06014a;

    public static final int mtrl_navigation_item_background_color = 0x7f06014b;

    public static final int mtrl_navigation_item_icon_tint = 0x7f06014c;

    public static final int mtrl_navigation_item_text_color = 0x7f06014d;

    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f06014e;

    public static final int mtrl_outlined_icon_tint = 0x7f06014f;

    public static final int mtrl_outlined_stroke_color = 0x7f060150;

    public static final int mtrl_popupmenu_overlay_color = 0x7f060151;

    public static final int mtrl_scrim_color = 0x7f060152;

    public static final int mtrl_tabs_colored_ripple_color = 0x7f060153;

    public static final int mtrl_tabs_icon_color_selector = 0x7f060154;

    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060155;

    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060156;

    public static final int mtrl_tabs_ripple_color = 0x7f060157;

    public static final int mtrl_text_btn_text_color_selector = 0x7f060158;

    public static final int mtrl_textinput_default_box_stroke_color = 0x7f060159;

    public static final int mtrl_textinput_disabled_color = 0x7f06015a;

    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f06015b;

    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f06015c;

    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f06015d;

    public static final int notification_action_color_filter = 0x7f06015e;

    public static final int notification_icon_bg_color = 0x7f06015f;

    public static final int notification_material_background_media_default_color = 0x7f060160;

    /**
     * The nine pickerview fields take the consecutive ids 0x7f060161 through 0x7f060169.
     */
    public static final int pickerview_bgColor_default = 0x7f060161;

    public static final int pickerview_bgColor_overlay = 0x7f060162;

    public static final int pickerview_bg_topbar = 0x7f060163;

    public static final int pickerview_timebtn_nor = 0x7f060164;

    public static final int pickerview_timebtn_pre = 0x7f060165;

    public static final int pickerview_topbar_title = 0x7f060166;

    public static final int pickerview_wheelview_textcolor_center = 0x7f060167;

    public static final int pickerview_wheelview_textcolor_divider = 0x7f060168;

    public static final int pickerview_wheelview_textcolor_out = 0x7f060169;

    public static final int power_menu_background = 0x7f06016a;

    public static final int power_menu_text_no_selected = 0x7f06016b;

    public static final int power_menu_text_selected = 0x7f06016c;

    public static final int primary_dark_material_dark = 0x7f06016d;

    public static final int primary_dark_material_light = 0x7f06016e;

    public static final int primary_material_dark = 0x7f06016f;

    public static final int primary_material_light = 0x7f060170;

    public static final int primary_text_default_material_dark = 0x7f060171;

    public static final int primary_text_default_material_light = 0x7f060172;

    public static final int primary_text_disabled_material_dark = 0x7f060173;

    public static final int primary_text_disabled_material_light = 0x7f060174;

    public static final int pugnotification_background = 0x7f060175;

    public static final int pugnotification_color_white = 0x7f060176;

    public static final int ripple_material_dark = 0x7f060177;

    public static final int ripple_material_light = 0x7f060178;

    public static final int secondary_text_default_material_dark = 0x7f060179;

    public static final int secondary_text_default_material_light = 0x7f06017a;

    public static final int secondary_text_disabled_material_dark = 0x7f06017b;

    public static final int secondary_text_disabled_material_light = 0x7f06017c;

    /**
     * The sequence skips again here, from 0x7f06017c to 0x7f06017f, so 0x7f06017d and 0x7f06017e
     * belong to no field. Positions past this point are off by four from the id difference:
     * 0x7f06017f - 0x7f060004 = 0x17b = 379, while this field's zero-based index is 375.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f06017f;

    public static final int switch_thumb_disabled_material_light = 0x7f060180;

    public static final int switch_thumb_material_dark = 0x7f060181;

    public static final int switch_thumb_material_light = 0x7f060182;

    public static final int switch_thumb_normal_material_dark = 0x7f060183;

    public static final int switch_thumb_normal_material_light = 0x7f060184;

    public static final int test_mtrl_calendar_day = 0x7f060185;

    public static final int test_mtrl_calendar_day_selected = 0x7f060186;

    public static final int tooltip_background_dark = 0x7f060187;

    /**
     * Highest id in the class. From 0x7f060004 up to this 0x7f060188 there are 0x185 = 389 values,
     * which is the 385 fields plus the four unused ids, so every other value in that span belongs
     * to exactly one field.
     */
    public static final int tooltip_background_light = 0x7f060188;

    static {
        // Assigns each of the eighteen blank finals exactly once, as Java requires before class
        // initialization completes; leaving one out or assigning one twice is a compile error. The
        // statements are independent literals, so their order does not matter. The block runs
        // once, when ColorRes is initialized, for example on the first read of one of these
        // eighteen fields; reading an inlined field does not trigger it.
        common_black = 0x7f060042;
        common_doorbell_hang_up = 0x7f06005f;
        common_float_transparent = 0x7f060064;
        common_font_2 = 0x7f060065;
        common_font_black = 0x7f06006b;
        common_font_gray = 0x7f060070;
        common_font_toolbar = 0x7f060074;
        common_grey_b2b2b2 = 0x7f06008b;
        common_grid = 0x7f060095;
        common_grid_line = 0x7f060096;
        common_kprogresshud_default_color = 0x7f060098;
        common_kprogresshud_grey_color = 0x7f060099;
        common_lightest_gray = 0x7f06009b;
        common_line_gray = 0x7f06009c;
        common_red = 0x7f0600a6;
        common_red_f3323b = 0x7f0600aa;
        common_shadow = 0x7f0600ac;
        common_success_stroke_color = 0x7f0600ad;
    }
}
