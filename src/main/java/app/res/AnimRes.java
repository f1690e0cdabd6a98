/*
 * Holds the integer ids of animation resources as public static final constants, one per name, so
 * code can name an animation in Java instead of writing a literal number. All 77 values share the
 * upper half 0x7f01, and their lower half counts up by one from 0x0000 to 0x004c in declaration
 * order, which is alphabetical by name. Each field is a constant variable set from a literal, so
 * the Java compiler copies its value into every class that reads it. A changed value therefore
 * reaches those classes only when they are recompiled.
 */
package app.res;

/**
 * Anim resource ids
 */
public final class AnimRes {

    /**
     * The smallest id; every value is distinct, so any of these fields can serve as a separate
     * case label in one switch statement.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * The btn_ names take twelve consecutive ids, 0x7f01000c to 0x7f010017.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000c;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000d;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01000e;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01000f;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010010;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010011;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010012;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010013;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010014;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010015;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010016;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010017;
    /**
     * The common_ names take sixteen consecutive ids, 0x7f010018 to 0x7f010027.
     */
    public static final int common_anim_interpolator = 0x7f010018;
    public static final int common_cycle_7 = 0x7f010019;
    public static final int common_dialog_in = 0x7f01001a;
    public static final int common_dialog_out = 0x7f01001b;
    public static final int common_dropdown_in = 0x7f01001c;
    public static final int common_dropdown_mask_out = 0x7f01001d;
    public static final int common_dropdown_out = 0x7f01001e;
    public static final int common_shake = 0x7f01001f;
    public static final int common_slide_down = 0x7f010020;
    public static final int common_slide_up = 0x7f010021;
    public static final int common_slidelefthide = 0x7f010022;
    public static final int common_slideleftshow = 0x7f010023;
    public static final int common_sliderighthide = 0x7f010024;
    public static final int common_sliderightshow = 0x7f010025;
    public static final int common_translate_dialog_in = 0x7f010026;
    public static final int common_translate_dialog_out = 0x7f010027;
    /**
     * Names without a shared prefix still sit in alphabetical order, so this one follows
     * common_translate_dialog_out with the next id.
     */
    public static final int decelerate_cubic = 0x7f010028;
    public static final int design_bottom_sheet_slide_in = 0x7f010029;
    public static final int design_bottom_sheet_slide_out = 0x7f01002a;
    public static final int design_snackbar_in = 0x7f01002b;
    public static final int design_snackbar_out = 0x7f01002c;
    public static final int interpolator_slight_anticipate = 0x7f01002d;
    public static final int interpolator_slight_overshoot = 0x7f01002e;
    /**
     * The menu_ names take seventeen consecutive ids, 0x7f01002f to 0x7f01003f.
     */
    public static final int menu_elastic_bl = 0x7f01002f;
    public static final int menu_elastic_br = 0x7f010030;
    public static final int menu_elastic_center = 0x7f010031;
    public static final int menu_elastic_tl = 0x7f010032;
    public static final int menu_elastic_tr = 0x7f010033;
    public static final int menu_fade_in = 0x7f010034;
    public static final int menu_fade_out = 0x7f010035;
    public static final int menu_show_down_bl = 0x7f010036;
    public static final int menu_show_down_br = 0x7f010037;
    public static final int menu_show_down_center = 0x7f010038;
    public static final int menu_show_down_tl = 0x7f010039;
    public static final int menu_show_down_tr = 0x7f01003a;
    public static final int menu_show_up_bl = 0x7f01003b;
    public static final int menu_show_up_br = 0x7f01003c;
    public static final int menu_show_up_center = 0x7f01003d;
    public static final int menu_show_up_tl = 0x7f01003e;
    public static final int menu_show_up_tr = 0x7f01003f;
    /**
     * The mtrl_ names take three ids, 0x7f010040 to 0x7f010042.
     */
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010040;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010041;
    public static final int mtrl_card_lowers_interpolator = 0x7f010042;
    /**
     * The pickerview_ names take four ids, 0x7f010043 to 0x7f010046.
     */
    public static final int pickerview_dialog_scale_in = 0x7f010043;
    public static final int pickerview_dialog_scale_out = 0x7f010044;
    public static final int pickerview_slide_in_bottom = 0x7f010045;
    public static final int pickerview_slide_out_bottom = 0x7f010046;
    public static final int popup_enter = 0x7f010047;
    public static final int popup_exit = 0x7f010048;
    public static final int slide_in_from_bottom = 0x7f010049;
    public static final int slide_in_from_top = 0x7f01004a;
    public static final int slide_out_to_bottom = 0x7f01004b;
    /**
     * The largest id: 0x4c is 76, so the 77 fields cover lower-half values 0 to 76 with one id
     * each.
     */
    public static final int slide_out_to_top = 0x7f01004c;
}
