/*
 * Holds integer ids for animation and interpolator resources as public static final fields, so
 * other code can name one of these animations by field. All but three are compile-time constants;
 * those three are blank finals that the static initializer at the end assigns.
 */
package com.callatro.module.message;

/**
 * Animation resource ids of this module.
 */
public final class AnimResources {
    /**
     * The ids form one consecutive run. The abc_ entries further down take 2130771968 to
     * 2130771979, and this field continues at 2130771980, so each id after it is one more than the
     * id before.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771980;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771981;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771982;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771983;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771984;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771985;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771986;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771987;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771988;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771989;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771990;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771991;
    public static final int common_anim_interpolator = 2130771992;
    public static final int common_cycle_7 = 2130771993;
    public static final int common_dialog_in = 2130771994;
    public static final int common_dialog_out = 2130771995;
    /**
     * These three are declared without a value and assigned in the static block below. So they are
     * not constant expressions: they cannot be switch case labels, and other classes read them at
     * runtime instead of getting the number inlined.
     */
    public static final int common_dropdown_in;
    public static final int common_dropdown_mask_out;
    public static final int common_dropdown_out;
    /**
     * The run resumes at 2130771999 because 2130771996 to 2130771998 belong to the three dropdown
     * fields set in the static block.
     */
    public static final int common_shake = 2130771999;
    public static final int common_slide_down = 2130772000;
    public static final int common_slide_up = 2130772001;
    public static final int common_slidelefthide = 2130772002;
    public static final int common_slideleftshow = 2130772003;
    public static final int common_sliderighthide = 2130772004;
    public static final int common_sliderightshow = 2130772005;
    public static final int common_translate_dialog_in = 2130772006;
    public static final int common_translate_dialog_out = 2130772007;
    public static final int decelerate_cubic = 2130772008;
    public static final int design_bottom_sheet_slide_in = 2130772009;
    public static final int design_bottom_sheet_slide_out = 2130772010;
    public static final int design_snackbar_in = 2130772011;
    public static final int design_snackbar_out = 2130772012;
    public static final int interpolator_slight_anticipate = 2130772013;
    public static final int interpolator_slight_overshoot = 2130772014;
    public static final int menu_elastic_bl = 2130772015;
    public static final int menu_elastic_br = 2130772016;
    public static final int menu_elastic_center = 2130772017;
    public static final int menu_elastic_tl = 2130772018;
    public static final int menu_elastic_tr = 2130772019;
    public static final int menu_fade_in = 2130772020;
    public static final int menu_fade_out = 2130772021;
    public static final int menu_show_down_bl = 2130772022;
    public static final int menu_show_down_br = 2130772023;
    public static final int menu_show_down_center = 2130772024;
    public static final int menu_show_down_tl = 2130772025;
    public static final int menu_show_down_tr = 2130772026;
    public static final int menu_show_up_bl = 2130772027;
    public static final int menu_show_up_br = 2130772028;
    public static final int menu_show_up_center = 2130772029;
    public static final int menu_show_up_tl = 2130772030;
    public static final int menu_show_up_tr = 2130772031;
    public static final int mtrl_bottom_sheet_slide_in = 2130772032;
    public static final int mtrl_bottom_sheet_slide_out = 2130772033;
    public static final int mtrl_card_lowers_interpolator = 2130772034;
    public static final int pickerview_dialog_scale_in = 2130772035;
    public static final int pickerview_dialog_scale_out = 2130772036;
    public static final int pickerview_slide_in_bottom = 2130772037;
    public static final int pickerview_slide_out_bottom = 2130772038;
    public static final int popup_enter = 2130772039;
    public static final int popup_exit = 2130772040;
    public static final int slide_in_from_bottom = 2130772041;
    public static final int slide_in_from_top = 2130772042;
    public static final int slide_out_to_bottom = 2130772043;
    public static final int slide_out_to_top = 2130772044;

    /**
     * Although listed last, the abc_ ids are the lowest in the class, so declaration order does
     * not follow numeric order.
     */
    public static final int abc_fade_in = 2130771968;

    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;

    static {
        // Runs once when the class is initialised. Each blank final must be assigned exactly once
        // here or the class does not compile. The values fill the gap after common_dialog_out:
        // 2130771995 + 1 = 2130771996 for common_dropdown_in, through 2130771998 for
        // common_dropdown_out.
        common_dropdown_in = 2130771996;
        common_dropdown_mask_out = 2130771997;
        common_dropdown_out = 2130771998;
    }
}
