/*
 * Holds integer ids of array resources as constants; the 36 values all share the upper half 0x7f03
 * and are all distinct. Like any constant variable, each value is copied into the classes that
 * read it when they are compiled.
 */
package app.res;

/**
 * Array resource ids
 */
public final class ArrayRes {

    /**
     * This first block is not in numeric order: 0x7f030015 and 0x7f030019 come before 0x7f030016
     * and 0x7f030002. Declaration order has no effect on any value.
     */
    public static final int common_ipc_lock_unlock_type = 0x7f030006;
    public static final int common_lock_list_tab = 0x7f030007;
    public static final int liblock_ble_lock_pwdType_new_all = 0x7f030015;
    public static final int liblock_unlock_record_sort = 0x7f030019;
    public static final int null_array = 0x7f03001e;
    public static final int photos = 0x7f03001f;
    public static final int pugnotification_reply_choices = 0x7f030021;
    public static final int liblock_ble_lock_pwdType_new_sub = 0x7f030016;
    public static final int camera_first_charge = 0x7f030002;

    /**
     * From here on, values rise with the alphabetical order of the names. Across both blocks,
     * sorting every name alphabetically also sorts the values, from air_mode at 0x7f030000 to
     * smart_lock_prompt at 0x7f030024.
     */
    public static final int air_mode = 0x7f030000;
    public static final int air_temperature_conditions = 0x7f030001;
    public static final int camera_ip_net_mode = 0x7f030003;
    public static final int camera_reset_op = 0x7f030004;
    public static final int common_week_full = 0x7f030008;
    public static final int common_week_simple = 0x7f030009;
    public static final int connect_mode2 = 0x7f03000a;
    public static final int cry_detection = 0x7f03000b;
    public static final int doorbell = 0x7f03000c;
    public static final int doorbell_call_time = 0x7f03000d;
    public static final int dtim_strength = 0x7f03000e;
    public static final int dtim_strength_text = 0x7f03000f;
    public static final int flashing_hidden = 0x7f030010;
    public static final int humiture_scene_status = 0x7f030011;
    public static final int ipc_log_file = 0x7f030012;
    public static final int ipc_power_level = 0x7f030013;
    public static final int liblock_ble_lock_pwdType = 0x7f030014;
    public static final int liblock_ble_lock_unlockType = 0x7f030017;
    public static final int liblock_ble_lock_userType = 0x7f030018;
    public static final int motion_detection = 0x7f03001a;
    public static final int my_order = 0x7f03001b;
    public static final int night_mode = 0x7f03001c;
    public static final int night_vision = 0x7f03001d;
    public static final int pir_detection = 0x7f030020;
    public static final int record_setting = 0x7f030022;
    public static final int smart_lock_alarm = 0x7f030023;
    /**
     * The largest array id, 0x7f030024.
     */
    public static final int smart_lock_prompt = 0x7f030024;
}
