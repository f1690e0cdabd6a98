/*
 * Gives each piece of user-facing text an integer id under a readable constant name, so callers
 * can pass or compare ids by name instead of by raw number. The class has no methods and no
 * mutable state; every member is a public static final int set from an int literal. Fields are
 * listed in ASCII order of their names, and the values rise in that same order, from 2131820545 at
 * the top to 2131822324 at the bottom. Runs of consecutive numbers are broken by skipped ones.
 * Nothing here checks or resolves an id; the class only supplies the numbers.
 */
package app.res.string;

/**
 * String resource ids.
 */
public final class StringResources {
    /**
     * HD is static final and set from a literal, so it is a constant variable in the Java sense:
     * each class that reads it gets 2131820545 copied into its own compiled code. A changed value
     * therefore only reaches callers once they are recompiled too; a caller compiled earlier keeps
     * the old number.
     */
    public static final int HD=2131820545;

    /**
     * IP_add is exactly one above HD, 2131820546 against 2131820545, so no integer lies between
     * these neighbours. A new field placed between them in the listing could not also lie between
     * them in value.
     */
    public static final int IP_add=2131820546;

    /**
     * Limit_number_of_unlocks comes before MAC_add because L (76) is below M (77) in ASCII, and
     * its value, 2131820547, lies between theirs to match.
     */
    public static final int Limit_number_of_unlocks=2131820547;

    /**
     * MAC_add is 2131820548, while SD below it is 2131820550, so 2131820549 belongs to no field in
     * this class. An id with that value has no name here to compare against.
     */
    public static final int MAC_add=2131820548;

    /**
     * SD is a bare prefix of SD_empty and the other SD_ names, so it sorts first among them and
     * takes the lowest of their values, 2131820550.
     */
    public static final int SD=2131820550;

    public static final int SD_empty=2131820551;

    public static final int SD_err=2131820552;

    public static final int SD_for_failed=2131820553;

    public static final int SD_for_success=2131820554;

    /**
     * SD_formatting (2131820555) precedes SD_formatting_ing (2131820556) because the shorter name
     * is a prefix of the longer. They are separate constants one apart, so a comparison against
     * one never matches the other.
     */
    public static final int SD_formatting=2131820555;

    public static final int SD_formatting_ing=2131820556;

    public static final int SD_info=2131820557;

    public static final int SD_total=2131820558;

    /**
     * WIFI_name at 2131820559 is the last field whose name starts with a capital. In ASCII every
     * capital letter is below every lower-case letter, so the capitalised names all come first.
     * The value 2131820560 after it is skipped before the lower-case names begin.
     */
    public static final int WIFI_name=2131820559;

    /**
     * The abc_ names form an unbroken run of 27 fields, from 2131820561 here to 2131820587 at
     * abc_toolbar_collapse_description. Since 2131820587 minus 2131820561 plus one is exactly 27,
     * no number inside the run is skipped.
     */
    public static final int abc_action_bar_home_description=2131820561;

    public static final int abc_action_bar_up_description=2131820562;

    public static final int abc_action_menu_overflow_description=2131820563;

    public static final int abc_action_mode_done=2131820564;

    public static final int abc_activity_chooser_view_see_all=2131820565;

    public static final int abc_activitychooserview_choose_application=2131820566;

    /**
     * abc_capital_off (2131820567) comes before abc_capital_on (2131820568): after the shared text
     * abc_capital_o, the letter f (102) is lower than n (110).
     */
    public static final int abc_capital_off=2131820567;

    public static final int abc_capital_on=2131820568;

    /**
     * The nine abc_menu_ shortcut-label ids, alt through sym, take 2131820569 to 2131820577 in
     * alphabetical order of the word between abc_menu_ and _shortcut_label.
     */
    public static final int abc_menu_alt_shortcut_label=2131820569;

    public static final int abc_menu_ctrl_shortcut_label=2131820570;

    public static final int abc_menu_delete_shortcut_label=2131820571;

    public static final int abc_menu_enter_shortcut_label=2131820572;

    public static final int abc_menu_function_shortcut_label=2131820573;

    public static final int abc_menu_meta_shortcut_label=2131820574;

    public static final int abc_menu_shift_shortcut_label=2131820575;

    public static final int abc_menu_space_shortcut_label=2131820576;

    public static final int abc_menu_sym_shortcut_label=2131820577;

    public static final int abc_prepend_shortcut_label=2131820578;

    public static final int abc_search_hint=2131820579;

    public static final int abc_searchview_description_clear=2131820580;

    public static final int abc_searchview_description_query=2131820581;

    public static final int abc_searchview_description_search=2131820582;

    public static final int abc_searchview_description_submit=2131820583;

    public static final int abc_searchview_description_voice=2131820584;

    public static final int abc_shareactionprovider_share_with=2131820585;

    public static final int abc_shareactionprovider_share_with_application=2131820586;

    public static final int abc_toolbar_collapse_description=2131820587;

    /**
     * about_content (2131820588) follows abc_toolbar_collapse_description directly, because abo
     * sorts after abc at the third letter. The numbering carries on with no gap across the change
     * of prefix.
     */
    public static final int about_content=2131820588;

    public static final int about_desc=2131820589;

    public static final int access_not_main_account=2131820590;

    public static final int access_records=2131820591;

    public static final int account=2131820592;

    public static final int account_error=2131820593;

    public static final int account_format_error=2131820594;

    public static final int account_input=2131820595;

    /**
     * account_login_desc takes 2131820597, two above account_input at 2131820595, so 2131820596 is
     * unused even though both neighbours share the account_ prefix. A shared prefix does not
     * promise consecutive ids.
     */
    public static final int account_login_desc=2131820597;

    public static final int account_pw_desc=2131820598;

    public static final int account_pwd_confirm_desc=2131820599;

    public static final int account_setting=2131820600;

    public static final int action=2131820601;

    public static final int action_unrealized=2131820602;

    /**
     * admin_authorization is 2131820611, nine above action_unrealized at 2131820602, so the eight
     * numbers 2131820603 through 2131820610 are not named in this class.
     */
    public static final int admin_authorization=2131820611;

    /**
     * alarm_arming jumps to 2131820647, 36 above admin_authorization, with 35 unnamed numbers
     * between them. Adding a fixed offset to one id to reach another gives a wrong or unnamed
     * number across a step like this.
     */
    public static final int alarm_arming=2131820647;

    public static final int aliwx_login_fail=2131820652;

    public static final int allow_location=2131820654;

    public static final int already_verify=2131820655;

    public static final int androidx_startup=2131820656;

    public static final int ankai_music_supoort_hint=2131820657;

    /**
     * ap_mode_op (2131820659) precedes app_information (2131820660) because, after ap, the
     * underscore (95) is below p (112).
     */
    public static final int ap_mode_op=2131820659;

    public static final int app_information=2131820660;

    public static final int app_name=2131820661;

    public static final int app_need_perm=2131820662;

    /**
     * app_need_perm (2131820662) precedes appbar_scrolling_view_behavior (2131820665) because,
     * after app, the underscore (95) is below b (98). apple_user then follows at 2131820666, as b
     * is below l.
     */
    public static final int appbar_scrolling_view_behavior=2131820665;

    public static final int apple_user=2131820666;

    public static final int audio_record_not_granted_xiaomi=2131820667;

    /**
     * basic_data, batch_import and batch_import_desc take 2131820669, 2131820670 and 2131820671;
     * batch_import is a prefix of batch_import_desc and so sits one below it.
     */
    public static final int basic_data=2131820669;

    public static final int batch_import=2131820670;

    public static final int batch_import_desc=2131820671;

    public static final int bind_email_sucess=2131820672;

    public static final int bind_phone_sucess=2131820673;

    /**
     * bind_sucess is 2131820675, after bind_email_sucess (2131820672) and bind_phone_sucess
     * (2131820673). The three names part at the letter after bind_, e, p and s in that order, and
     * 2131820674 between them is unused.
     */
    public static final int bind_sucess=2131820675;

    public static final int ble_add_admin_fgp=2131820677;

    /**
     * ble_group_max (2131820678) follows ble_add_admin_fgp (2131820677) directly, since a is below
     * g after the shared ble_.
     */
    public static final int ble_group_max=2131820678;

    public static final int ble_lock_alarm_not_used=2131820679;

    public static final int ble_lock_auto_dis_tip=2131820680;

    /**
     * ble_lock_ble_effective_unlock_time (2131820681) and
     * common_ble_lock_ble_effective_unlock_hint (2131820949) are separate constants 268 apart.
     * Code that compares an exact id must name the one it means.
     */
    public static final int ble_lock_ble_effective_unlock_time=2131820681;

    public static final int ble_lock_bound=2131820682;

    public static final int ble_lock_card_repeat=2131820683;

    public static final int ble_lock_card_unlock=2131820684;

    /**
     * ble_lock_electronic_key is 2131820685. Its six longer variants, _create through _valid,
     * follow at 2131820686 to 2131820691, with the base name first because it is a prefix of each.
     */
    public static final int ble_lock_electronic_key=2131820685;

    public static final int ble_lock_electronic_key_create=2131820686;

    public static final int ble_lock_electronic_key_notice=2131820687;

    public static final int ble_lock_electronic_key_unlock=2131820688;

    public static final int ble_lock_electronic_key_unlock_fail=2131820689;

    public static final int ble_lock_electronic_key_use=2131820690;

    public static final int ble_lock_electronic_key_valid=2131820691;

    public static final int ble_lock_high_version=2131820692;

    public static final int ble_lock_input_admin_password=2131820693;

    public static final int ble_lock_low_power_f3bc=2131820694;

    public static final int ble_lock_no_bt_unlock_permission=2131820695;

    public static final int ble_lock_push_desc_delete_share=2131820696;

    public static final int ble_lock_share_lock_name=2131820697;

    public static final int ble_lock_share_text_share_new=2131820698;

    /**
     * ble_lock_temp_pwd_desc takes 2131820700 after ble_lock_share_text_share_new at 2131820698,
     * so one number is skipped here. The same single skip recurs two fields later, between
     * 2131820701 and ble_quick_search at 2131820703.
     */
    public static final int ble_lock_temp_pwd_desc=2131820700;

    public static final int ble_lock_unlock_long_time_effective=2131820701;

    public static final int ble_quick_search=2131820703;

    public static final int ble_search_lock=2131820704;

    /**
     * bottom_sheet_behavior is 2131820707, three above ble_search_lock at 2131820704, and bright
     * follows one above it at 2131820708.
     */
    public static final int bottom_sheet_behavior=2131820707;

    public static final int bright=2131820708;

    public static final int brvah_app_name=2131820709;

    public static final int brvah_load_end=2131820710;

    public static final int brvah_load_failed=2131820711;

    public static final int brvah_loading=2131820712;

    public static final int by_email_verify_new=2131820713;

    public static final int calendar=2131820714;

    /**
     * call is a prefix of call_accept (2131820716), call_records (2131820718) and call_reject
     * (2131820719), so it sorts first with 2131820715. 2131820717 is skipped between accept and
     * records.
     */
    public static final int call=2131820715;

    public static final int call_accept=2131820716;

    public static final int call_records=2131820718;

    public static final int call_reject=2131820719;

    /**
     * camera_cancel_share_fail opens the camera_ names at 2131820730, 11 above call_reject.
     * camera_netwrok_disconnect then steps 17 further to 2131820747, so gaps inside one prefix can
     * be wider than gaps between prefixes.
     */
    public static final int camera_cancel_share_fail=2131820730;

    public static final int camera_netwrok_disconnect=2131820747;

    public static final int camera_perm=2131820749;

    public static final int camera_permission_android=2131820750;

    public static final int camera_rename_fail=2131820759;

    /**
     * camera_share_fail (2131820762) and device_share_fail (2131821312) have different values. So
     * do camera_cancel_share_fail (2131820730) and device_cancel_share_fail (2131821308).
     * Branching on one of these ids matches only the field compared, never its look-alike.
     */
    public static final int camera_share_fail=2131820762;

    public static final int camera_unbind_fail=2131820763;

    /**
     * cancel sorts before cancle_choose_all because, after canc, the letters e (101) and l (108)
     * decide. They are separate fields, 2131820765 and 2131820767, with cancel_download at
     * 2131820766 between them.
     */
    public static final int cancel=2131820765;

    public static final int cancel_download=2131820766;

    public static final int cancle_choose_all=2131820767;

    public static final int cancle_choose_all_1=2131820768;

    public static final int change_failed=2131820772;

    public static final int change_head_img=2131820773;

    public static final int change_success=2131820775;

    /**
     * character_counter_content_description (2131820776) and
     * character_counter_overflowed_content_description (2131820777) share the prefix
     * character_counter_. They split at c against o, and that letter, not name length, fixes their
     * order.
     */
    public static final int character_counter_content_description=2131820776;

    public static final int character_counter_overflowed_content_description=2131820777;

    public static final int character_counter_pattern=2131820778;

    /**
     * charging, check_version and chip_text take 2131820779, 2131820780 and 2131820781, ordered by
     * their second and third letters, ha, he and hi.
     */
    public static final int charging=2131820779;

    public static final int check_version=2131820780;

    public static final int chip_text=2131820781;

    public static final int choose_all=2131820782;

    /**
     * choose_one_please (2131820783) follows choose_all (2131820782) because a is below o after
     * choose_.
     */
    public static final int choose_one_please=2131820783;

    public static final int clear_cache=2131820784;

    public static final int clear_phone=2131820785;

    public static final int clear_running=2131820786;

    public static final int clear_success=2131820787;

    public static final int clear_text_end_icon_content_description=2131820788;

    /**
     * close takes 2131820792, four above clear_text_end_icon_content_description at 2131820788.
     * close_vpn follows at 2131820793, close being its prefix.
     */
    public static final int close=2131820792;

    public static final int close_vpn=2131820793;

    public static final int cloud_service_no_support_wx_yet=2131820806;

    public static final int cloud_service_pay_credit_card_error=2131820812;

    public static final int cloud_service_pay_fail=2131820813;

    public static final int cloud_service_pay_success=2131820816;

    /**
     * The cloud_storage_ names open at 2131820842, 26 past cloud_service_pay_success at
     * 2131820816. cloud_storage_play_error then steps 42 to 2131820884, and
     * cloud_storage_select_pay_way follows at 2131820885.
     */
    public static final int cloud_storage_cancel_order_failed=2131820842;

    public static final int cloud_storage_cancel_order_success=2131820843;

    public static final int cloud_storage_play_error=2131820884;

    public static final int cloud_storage_select_pay_way=2131820885;

    /**
     * From common at 2131820920 down to common_warning_unauthorized_unlock_time_1 at 2131821239,
     * the values are consecutive: 320 fields on 320 numbers. Within this run, a field's value is
     * 2131820920 plus its position counted from zero.
     */
    public static final int common=2131820920;

    /**
     * common_Change_avatar_permission comes straight after common and before common_add_devices,
     * because capital C (67) is below a (97). It takes 2131820921.
     */
    public static final int common_Change_avatar_permission=2131820921;

    public static final int common_add_devices=2131820922;

    public static final int common_add_to=2131820923;

    /**
     * Worked check of the unbroken run: common_agree is the fourth field after common, and
     * 2131820920 + 4 = 2131820924, which is its value.
     */
    public static final int common_agree=2131820924;

    public static final int common_album_storage=2131820925;

    public static final int common_all_authorization=2131820926;

    public static final int common_all_cancel=2131820927;

    public static final int common_ble_Lock_new_records=2131820928;

    public static final int common_ble_admin_pwd_mismatch=2131820929;

    public static final int common_ble_inform_password=2131820930;

    /**
     * common_ble_lock__mac_invaild, with its doubled underscore, sorts ahead of
     * common_ble_lock_add_fgp_content because underscore (95) is below a (97). It takes
     * 2131820931, and the latter takes 2131820932.
     */
    public static final int common_ble_lock__mac_invaild=2131820931;

    public static final int common_ble_lock_add_fgp_content=2131820932;

    public static final int common_ble_lock_add_fgp_title=2131820933;

    public static final int common_ble_lock_add_fingerprint=2131820934;

    /**
     * common_ble_lock_add_fingerprint_more (2131820935) and _timeout (2131820936) extend
     * common_ble_lock_add_fingerprint (2131820934). A bare prefix sorts before any name that
     * extends it, so the base name has the lowest id of the three.
     */
    public static final int common_ble_lock_add_fingerprint_more=2131820935;

    public static final int common_ble_lock_add_fingerprint_timeout=2131820936;

    public static final int common_ble_lock_add_user=2131820937;

    public static final int common_ble_lock_add_user_confirm=2131820938;

    public static final int common_ble_lock_add_user_failed=2131820939;

    public static final int common_ble_lock_add_user_success=2131820940;

    public static final int common_ble_lock_admin_auth_failed=2131820941;

    public static final int common_ble_lock_admin_auth_success=2131820942;

    public static final int common_ble_lock_admin_pwd_hint=2131820943;

    public static final int common_ble_lock_authorized_unlock_time=2131820944;

    public static final int common_ble_lock_battery_getting=2131820945;

    public static final int common_ble_lock_bind_device_failed=2131820946;

    public static final int common_ble_lock_ble_connect_failed=2131820947;

    public static final int common_ble_lock_ble_disconnect=2131820948;

    public static final int common_ble_lock_ble_effective_unlock_hint=2131820949;

    public static final int common_ble_lock_ble_unlock_failed=2131820950;

    public static final int common_ble_lock_ble_unlock_success=2131820951;

    public static final int common_ble_lock_ble_unlock_timeout=2131820952;

    public static final int common_ble_lock_can_share_push=2131820953;

    public static final int common_ble_lock_click_to_connect=2131820954;

    public static final int common_ble_lock_connect_failed_hint=2131820955;

    public static final int common_ble_lock_current_version=2131820956;

    public static final int common_ble_lock_del_share_push=2131820957;

    public static final int common_ble_lock_delete_admin_refuse=2131820958;

    public static final int common_ble_lock_delete_fingerprint=2131820959;

    public static final int common_ble_lock_delete_lock_hint=2131820960;

    public static final int common_ble_lock_delete_lock_title=2131820961;

    public static final int common_ble_lock_delete_password_hint=2131820962;

    public static final int common_ble_lock_delete_user_hint=2131820963;

    public static final int common_ble_lock_delete_user_title=2131820964;

    public static final int common_ble_lock_desc_unlock=2131820965;

    /**
     * common_ble_lock_device_add (2131820966) precedes common_ble_lock_device_has_already_added
     * (2131820967); after device_ the letter a is below h.
     */
    public static final int common_ble_lock_device_add=2131820966;

    public static final int common_ble_lock_device_has_already_added=2131820967;

    public static final int common_ble_lock_device_list=2131820968;

    public static final int common_ble_lock_device_model_p6=2131820969;

    public static final int common_ble_lock_device_model_select=2131820970;

    public static final int common_ble_lock_device_prelose=2131820971;

    public static final int common_ble_lock_device_prelose_hint=2131820972;

    public static final int common_ble_lock_device_prelose_hint_title=2131820973;

    public static final int common_ble_lock_device_start_ota=2131820974;

    public static final int common_ble_lock_device_upgrade=2131820975;

    public static final int common_ble_lock_edit_fingerprint_name_desc=2131820976;

    public static final int common_ble_lock_edit_lock_name_desc=2131820977;

    public static final int common_ble_lock_edit_user_name_desc=2131820978;

    public static final int common_ble_lock_empty_lock_hint=2131820979;

    public static final int common_ble_lock_enable_ble_cancel=2131820980;

    public static final int common_ble_lock_enable_ble_hint=2131820981;

    public static final int common_ble_lock_enable_ble_ok=2131820982;

    public static final int common_ble_lock_enable_gps_hint=2131820983;

    public static final int common_ble_lock_enter_fingerprint_name=2131820984;

    /**
     * common_ble_lock_factory_reset is 2131820985, and its _failed, _hint and _success forms
     * follow at 2131820986, 2131820987 and 2131820988 in alphabetical order of the suffix.
     */
    public static final int common_ble_lock_factory_reset=2131820985;

    public static final int common_ble_lock_factory_reset_failed=2131820986;

    public static final int common_ble_lock_factory_reset_hint=2131820987;

    public static final int common_ble_lock_factory_reset_success=2131820988;

    public static final int common_ble_lock_fast_connect=2131820989;

    public static final int common_ble_lock_fast_connect_hint=2131820990;

    public static final int common_ble_lock_fast_connect_hint_1=2131820991;

    public static final int common_ble_lock_fgp_add_full=2131820992;

    public static final int common_ble_lock_fgp_unlock=2131820993;

    public static final int common_ble_lock_file_error=2131820994;

    public static final int common_ble_lock_fingerprint=2131820995;

    public static final int common_ble_lock_fingerprint_empty=2131820996;

    public static final int common_ble_lock_fingerprint_hint=2131820997;

    public static final int common_ble_lock_fingerprint_list=2131820998;

    public static final int common_ble_lock_fingerprint_manage=2131820999;

    /**
     * common_ble_lock_fingerprint_max_hint holds 2131821000. It lies 69 places after
     * common_ble_lock__mac_invaild in the listing and 69 above its value of 2131820931, as the
     * unbroken run requires.
     */
    public static final int common_ble_lock_fingerprint_max_hint=2131821000;

    public static final int common_ble_lock_fingerprint_name_range_error_chinese=2131821001;

    public static final int common_ble_lock_fingerprint_num=2131821002;

    public static final int common_ble_lock_fingerprint_set_hint=2131821003;

    public static final int common_ble_lock_fun_not_support=2131821004;

    public static final int common_ble_lock_get_time_error=2131821005;

    public static final int common_ble_lock_has_been_factory_rest=2131821006;

    public static final int common_ble_lock_initial_password_hint=2131821007;

    public static final int common_ble_lock_input_lock_pwd_hint=2131821008;

    public static final int common_ble_lock_input_pwd=2131821009;

    public static final int common_ble_lock_is_cancel_camera_share=2131821010;

    public static final int common_ble_lock_last_use=2131821011;

    public static final int common_ble_lock_login_auth_failed=2131821012;

    public static final int common_ble_lock_low_power=2131821013;

    public static final int common_ble_lock_modify=2131821014;

    public static final int common_ble_lock_modify_user=2131821015;

    public static final int common_ble_lock_modify_user_failed=2131821016;

    public static final int common_ble_lock_modify_user_success=2131821017;

    /**
     * common_ble_lock_name_range_error_chinese (2131821018) is one of three look-alike constants.
     * The others are common_ble_lock_fingerprint_name_range_error_chinese (2131821001) and
     * common_ble_lock_range_error_chinese (2131821066), each with its own value.
     */
    public static final int common_ble_lock_name_range_error_chinese=2131821018;

    public static final int common_ble_lock_new_battery=2131821019;

    public static final int common_ble_lock_new_dicsonnect_tip=2131821020;

    public static final int common_ble_lock_new_name=2131821021;

    public static final int common_ble_lock_new_share=2131821022;

    public static final int common_ble_lock_new_status=2131821023;

    /**
     * common_ble_lock_new_status_connected (2131821024) and common_ble_lock_status_connected
     * (2131821094) differ by 70. The _connecting pair differs by the same 70, 2131821025 against
     * 2131821095, so the two families cannot be swapped where an exact id is compared.
     */
    public static final int common_ble_lock_new_status_connected=2131821024;

    public static final int common_ble_lock_new_status_connecting=2131821025;

    public static final int common_ble_lock_next_step=2131821026;

    public static final int common_ble_lock_no_power=2131821027;

    public static final int common_ble_lock_open_access_anytime=2131821028;

    public static final int common_ble_lock_ota_fail=2131821029;

    public static final int common_ble_lock_ota_success=2131821030;

    public static final int common_ble_lock_password_add_success=2131821031;

    public static final int common_ble_lock_password_locked_hint=2131821032;

    public static final int common_ble_lock_password_locked_hint_new=2131821033;

    public static final int common_ble_lock_password_manage=2131821034;

    public static final int common_ble_lock_password_manage_add=2131821035;

    public static final int common_ble_lock_password_manage_delete=2131821036;

    public static final int common_ble_lock_password_manage_edit=2131821037;

    public static final int common_ble_lock_password_manage_name=2131821038;

    public static final int common_ble_lock_password_manage_pwd=2131821039;

    public static final int common_ble_lock_password_manage_pwd_confirm=2131821040;

    public static final int common_ble_lock_phone_fingerprint_lock_fingerprint_hint=2131821041;

    public static final int common_ble_lock_phone_fingerprint_lock_screen_hint=2131821042;

    public static final int common_ble_lock_phone_fingerprint_phone_hint=2131821043;

    public static final int common_ble_lock_phone_fingerprint_system_hint=2131821044;

    public static final int common_ble_lock_prelose_hint_description=2131821045;

    public static final int common_ble_lock_push_desc_cancel_share=2131821046;

    public static final int common_ble_lock_push_desc_rename=2131821047;

    public static final int common_ble_lock_push_desc_share=2131821048;

    public static final int common_ble_lock_push_desc_unbind=2131821049;

    public static final int common_ble_lock_push_title_cancel_share=2131821050;

    public static final int common_ble_lock_push_title_delete_share=2131821051;

    public static final int common_ble_lock_push_title_rename=2131821052;

    public static final int common_ble_lock_push_title_unbind=2131821053;

    public static final int common_ble_lock_pwd_count_hint=2131821054;

    /**
     * The _4, _4_6, _6 and _8 forms order by the digit right after hint_, with the bare _4 ahead
     * of _4_6 as its prefix. That gives 2131821055 through 2131821058 in listing order.
     */
    public static final int common_ble_lock_pwd_hint_4=2131821055;

    public static final int common_ble_lock_pwd_hint_4_6=2131821056;

    public static final int common_ble_lock_pwd_hint_6=2131821057;

    public static final int common_ble_lock_pwd_hint_8=2131821058;

    public static final int common_ble_lock_pwd_max=2131821059;

    public static final int common_ble_lock_pwd_not_match=2131821060;

    public static final int common_ble_lock_pwd_simple=2131821061;

    /**
     * common_ble_lock_pwd_type (2131821062) is a prefix of _normal (2131821063) and _simlpe
     * (2131821064), so it takes the lowest of the three; n is below s for the other two.
     */
    public static final int common_ble_lock_pwd_type=2131821062;

    public static final int common_ble_lock_pwd_type_normal=2131821063;

    public static final int common_ble_lock_pwd_type_simlpe=2131821064;

    public static final int common_ble_lock_qrcard_tip=2131821065;

    public static final int common_ble_lock_range_error_chinese=2131821066;

    public static final int common_ble_lock_rc_repeat=2131821067;

    public static final int common_ble_lock_rc_unlock=2131821068;

    public static final int common_ble_lock_rename=2131821069;

    public static final int common_ble_lock_repeat=2131821070;

    /**
     * common_ble_lock_request_authorization (2131821071) sorts before the three res_author_ names,
     * 2131821072 to 2131821074, because in req against res the letter q is below s.
     */
    public static final int common_ble_lock_request_authorization=2131821071;

    public static final int common_ble_lock_res_author_confirm=2131821072;

    public static final int common_ble_lock_res_author_msg=2131821073;

    public static final int common_ble_lock_res_author_title=2131821074;

    public static final int common_ble_lock_scan_finished=2131821075;

    public static final int common_ble_lock_scan_hint=2131821076;

    public static final int common_ble_lock_scan_lock_count_hint=2131821077;

    public static final int common_ble_lock_select_file_hint=2131821078;

    public static final int common_ble_lock_select_firmware=2131821079;

    public static final int common_ble_lock_select_update_file=2131821080;

    public static final int common_ble_lock_set_unlock_time=2131821081;

    public static final int common_ble_lock_share_fail_not_main_account=2131821082;

    public static final int common_ble_lock_share_push=2131821083;

    public static final int common_ble_lock_smart_lock_add=2131821084;

    public static final int common_ble_lock_smart_lock_info=2131821085;

    public static final int common_ble_lock_smart_lock_name=2131821086;

    public static final int common_ble_lock_smart_lock_pwd_invalid=2131821087;

    public static final int common_ble_lock_smart_lock_setting=2131821088;

    public static final int common_ble_lock_smart_lock_unbind=2131821089;

    public static final int common_ble_lock_smart_lock_welcome=2131821090;

    public static final int common_ble_lock_start_add_fingerprint=2131821091;

    public static final int common_ble_lock_start_add_fingerprint_done=2131821092;

    public static final int common_ble_lock_start_add_fingerprint_error=2131821093;

    public static final int common_ble_lock_status_connected=2131821094;

    public static final int common_ble_lock_status_connecting=2131821095;

    public static final int common_ble_lock_status_not_connect=2131821096;

    public static final int common_ble_lock_sub_account_effective_unlock_time=2131821097;

    public static final int common_ble_lock_temp_pwd_hint=2131821098;

    public static final int common_ble_lock_tmp_pwd_generate=2131821099;

    public static final int common_ble_lock_tmp_pwd_unlock=2131821100;

    public static final int common_ble_lock_unbind_factory_hint=2131821101;

    public static final int common_ble_lock_unbind_push=2131821102;

    /**
     * common_ble_lock_unlock (2131821103) is a prefix of common_ble_lock_unlock_direct
     * (2131821104) and of the other unlock_ forms after it, and so comes first.
     */
    public static final int common_ble_lock_unlock=2131821103;

    public static final int common_ble_lock_unlock_direct=2131821104;

    public static final int common_ble_lock_unlock_failed_many=2131821105;

    public static final int common_ble_lock_unlock_ing=2131821106;

    public static final int common_ble_lock_unlock_location=2131821107;

    public static final int common_ble_lock_unlock_location_hint=2131821108;

    public static final int common_ble_lock_unlock_pwd_hint=2131821109;

    public static final int common_ble_lock_unlock_record=2131821110;

    public static final int common_ble_lock_unlock_record_first_hint=2131821111;

    public static final int common_ble_lock_unlock_record_second_hint=2131821112;

    public static final int common_ble_lock_unlock_record_second_hint2=2131821113;

    /**
     * The five common_ble_lock_unlock_type_ ids, cloud_pwd through touch_pwd, take 2131821114 to
     * 2131821118 in alphabetical order of the word after unlock_type_.
     */
    public static final int common_ble_lock_unlock_type_cloud_pwd=2131821114;

    public static final int common_ble_lock_unlock_type_fingure_pwd=2131821115;

    public static final int common_ble_lock_unlock_type_normal_pwd=2131821116;

    public static final int common_ble_lock_unlock_type_tmp_pwd=2131821117;

    public static final int common_ble_lock_unlock_type_touch_pwd=2131821118;

    public static final int common_ble_lock_unlocking=2131821119;

    public static final int common_ble_lock_upgrade_permission_hint=2131821120;

    public static final int common_ble_lock_user_count_hint=2131821121;

    public static final int common_ble_lock_user_log_out=2131821122;

    public static final int common_ble_lock_user_manage=2131821123;

    public static final int common_ble_lock_user_max=2131821124;

    public static final int common_ble_lock_user_name=2131821125;

    public static final int common_ble_lock_user_no_acess=2131821126;

    public static final int common_ble_lock_user_no_name=2131821127;

    public static final int common_ble_lock_user_no_pwd=2131821128;

    public static final int common_ble_lock_user_no_type=2131821129;

    public static final int common_ble_lock_user_pwd=2131821130;

    public static final int common_ble_lock_user_pwd_confirm=2131821131;

    public static final int common_ble_lock_user_pwd_repeat=2131821132;

    public static final int common_ble_lock_user_time_click_tip=2131821133;

    public static final int common_ble_lock_user_time_noset=2131821134;

    public static final int common_ble_lock_user_type=2131821135;

    /**
     * common_ble_lock_user_type_admin (2131821136) and _normal (2131821137) both extend
     * common_ble_lock_user_type (2131821135), which comes first as their shared prefix.
     */
    public static final int common_ble_lock_user_type_admin=2131821136;

    public static final int common_ble_lock_user_type_normal=2131821137;

    public static final int common_ble_lock_using_temp_pwd_unlock=2131821138;

    public static final int common_ble_lock_version=2131821139;

    public static final int common_ble_lock_volume=2131821140;

    public static final int common_ble_lock_wait_status=2131821141;

    /**
     * common_ble_lock_warning_unauthorized_unlock_time (2131821142) and
     * common_warning_unauthorized_unlock_time_1 (2131821239) are different constants 97 apart.
     */
    public static final int common_ble_lock_warning_unauthorized_unlock_time=2131821142;

    /**
     * common_ble_lock_weekday, at 2131821143, is the last common_ble_lock_ name. The next field,
     * common_ble_modify_admin_pwd at 2131821144, shows that the unbroken count runs straight past
     * the change of prefix.
     */
    public static final int common_ble_lock_weekday=2131821143;

    public static final int common_ble_modify_admin_pwd=2131821144;

    public static final int common_ble_modify_admin_pwd_hint=2131821145;

    public static final int common_ble_near_lock=2131821146;

    public static final int common_ble_normal_pwd_type=2131821147;

    public static final int common_ble_notification_change_password=2131821148;

    public static final int common_ble_pwd_compare_failed=2131821149;

    public static final int common_ble_record_sort=2131821150;

    public static final int common_ble_single_fgp_mode=2131821151;

    public static final int common_ble_temp_pwd_copy=2131821152;

    public static final int common_ble_user_edit_confirm=2131821153;

    public static final int common_ble_user_edit_hint=2131821154;

    public static final int common_ble_user_edit_prompt=2131821155;

    /**
     * common_bluetooth_authorization (2131821156) follows common_ble_user_edit_prompt (2131821155)
     * because, after common_bl, e is below u.
     */
    public static final int common_bluetooth_authorization=2131821156;

    public static final int common_bluetooth_authorization_success=2131821157;

    public static final int common_bluetooth_need_authorization=2131821158;

    public static final int common_cancel_account_fail_device=2131821159;

    public static final int common_cloud_storage_service_time_desc=2131821160;

    public static final int common_cloud_video_purchase=2131821161;

    public static final int common_control_panel=2131821162;

    public static final int common_default_group=2131821163;

    public static final int common_del_manger_pwd_hint=2131821164;

    public static final int common_devices=2131821165;

    public static final int common_error_with_code=2131821166;

    public static final int common_fingerprint_auth_failed=2131821167;

    public static final int common_fingerprint_auth_hint=2131821168;

    public static final int common_fingerprint_setting=2131821169;

    public static final int common_fingerprint_use_pwd=2131821170;

    public static final int common_google_play_services_enable_button=2131821171;

    public static final int common_google_play_services_enable_text=2131821172;

    public static final int common_google_play_services_enable_title=2131821173;

    public static final int common_google_play_services_install_button=2131821174;

    public static final int common_google_play_services_install_text=2131821175;

    public static final int common_google_play_services_install_title=2131821176;

    public static final int common_google_play_services_notification_channel_name=2131821177;

    public static final int common_google_play_services_notification_ticker=2131821178;

    public static final int common_google_play_services_unknown_issue=2131821179;

    public static final int common_google_play_services_unsupported_text=2131821180;

    public static final int common_google_play_services_update_button=2131821181;

    public static final int common_google_play_services_update_text=2131821182;

    public static final int common_google_play_services_update_title=2131821183;

    public static final int common_google_play_services_updating_text=2131821184;

    public static final int common_google_play_services_wear_update_text=2131821185;

    /**
     * common_goto_offline_mode takes 2131821186, still inside the unbroken count that began at
     * common: its distance from 2131820920 is 266, matching its position.
     */
    public static final int common_goto_offline_mode=2131821186;

    public static final int common_lock_ble_unlock_record=2131821187;

    public static final int common_lock_deleted_pwd=2131821188;

    public static final int common_lock_device_retry=2131821189;

    public static final int common_lock_fgp_unlock_record=2131821190;

    /**
     * common_lock_guset_time_invalid (2131821192) is one below common_lock_guset_time_valid
     * (2131821193). Reading the wrong one of the pair gives no error, only the other number.
     */
    public static final int common_lock_guset_time_hint=2131821191;

    public static final int common_lock_guset_time_invalid=2131821192;

    public static final int common_lock_guset_time_valid=2131821193;

    public static final int common_lock_mobile_unlock=2131821194;

    public static final int common_lock_mobile_unlock_record=2131821195;

    public static final int common_lock_not_connect_prompt=2131821196;

    public static final int common_lock_not_sup_fgp=2131821197;

    public static final int common_lock_pwd_unlock_record=2131821198;

    public static final int common_lock_rc_bind_tip=2131821199;

    public static final int common_lock_rc_delete_select=2131821200;

    public static final int common_lock_rc_input_name=2131821201;

    public static final int common_lock_rc_manager=2131821202;

    public static final int common_lock_rc_not_sup=2131821203;

    /**
     * common_lock_rc_number (2131821204) is a prefix of common_lock_rc_number_max (2131821205) and
     * so sits one below it.
     */
    public static final int common_lock_rc_number=2131821204;

    public static final int common_lock_rc_number_max=2131821205;

    public static final int common_lock_rc_record=2131821206;

    public static final int common_lock_user_fgp_count_max=2131821207;

    /**
     * common_login_account (2131821208), common_login_account_login_prompt (2131821209) and
     * common_login_mobile (2131821210) follow prefix-first order, with account before mobile.
     */
    public static final int common_login_account=2131821208;

    public static final int common_login_account_login_prompt=2131821209;

    public static final int common_login_mobile=2131821210;

    public static final int common_manager=2131821211;

    public static final int common_move=2131821212;

    public static final int common_not_agree=2131821213;

    public static final int common_not_use=2131821214;

    public static final int common_open_on_phone=2131821215;

    public static final int common_photo_library_usage_description=2131821216;

    public static final int common_please_read_privacy=2131821217;

    public static final int common_privacy_desc=2131821218;

    public static final int common_privacy_login=2131821219;

    public static final int common_privacy_register=2131821220;

    public static final int common_privacy_register_1=2131821221;

    public static final int common_privacy_url=2131821222;

    public static final int common_recommended_login_method=2131821223;

    public static final int common_record_sync=2131821224;

    public static final int common_service_agreement_url=2131821225;

    public static final int common_setting_authority=2131821226;

    public static final int common_share_socket_cant_share_to_self=2131821227;

    public static final int common_signin_button_text=2131821228;

    public static final int common_signin_button_text_long=2131821229;

    public static final int common_smart_lock_date_setting=2131821230;

    public static final int common_smart_lock_guest_pwd=2131821231;

    public static final int common_smart_lock_password_1=2131821232;

    public static final int common_subaccount_authorized=2131821233;

    public static final int common_subaccount_unauthorized=2131821234;

    /**
     * common_try_after_day, _hour and _min take 2131821235, 2131821236 and 2131821237, in
     * alphabetical order of the unit word rather than its size.
     */
    public static final int common_try_after_day=2131821235;

    public static final int common_try_after_hour=2131821236;

    public static final int common_try_after_min=2131821237;

    public static final int common_use=2131821238;

    /**
     * This is the last field of the 320-number unbroken run; its value, 2131821239, equals
     * 2131820920 + 319.
     */
    public static final int common_warning_unauthorized_unlock_time_1=2131821239;

    public static final int con_error_device_offline=2131821240;

    public static final int con_error_general=2131821241;

    /**
     * confirm at 2131821244 skips 2131821242 and 2131821243 after con_error_general at 2131821241.
     * This is the first break in the numbering since common.
     */
    public static final int confirm=2131821244;

    /**
     * connect_Timeout (2131821245) sorts before connect_chip (2131821246) because capital T (84)
     * is below c (99) in ASCII.
     */
    public static final int connect_Timeout=2131821245;

    public static final int connect_chip=2131821246;

    public static final int connect_fail=2131821247;

    public static final int connect_runing=2131821248;

    public static final int connect_time_out_retry=2131821249;

    /**
     * contact_service jumps to 2131821256, seven above connect_time_out_retry at 2131821249.
     */
    public static final int contact_service=2131821256;

    /**
     * The ten crash_error_activity_ ids run from 2131821258 to 2131821267 without a gap.
     * crying_detect_alarm then leaps to 2131821277, leaving nine numbers unnamed.
     */
    public static final int crash_error_activity_close_app=2131821258;

    public static final int crash_error_activity_error_details=2131821259;

    public static final int crash_error_activity_error_details_clipboard_label=2131821260;

    public static final int crash_error_activity_error_details_close=2131821261;

    public static final int crash_error_activity_error_details_copied=2131821262;

    public static final int crash_error_activity_error_details_copy=2131821263;

    public static final int crash_error_activity_error_details_title=2131821264;

    public static final int crash_error_activity_error_occurred_explanation=2131821265;

    public static final int crash_error_activity_restart_app=2131821266;

    public static final int crash_error_activity_unknown_exception=2131821267;

    public static final int crying_detect_alarm=2131821277;

    public static final int crying_detection=2131821278;

    public static final int current_email=2131821279;

    /**
     * current_firmware_version_too_low (2131821280) and current_firmware_version_too_low_1
     * (2131821281) are separate ids one apart; the suffixed name comes second as an extension of
     * the first.
     */
    public static final int current_firmware_version_too_low=2131821280;

    public static final int current_firmware_version_too_low_1=2131821281;

    public static final int current_phone=2131821282;

    public static final int current_time=2131821283;

    public static final int current_version=2131821284;

    public static final int customize=2131821286;

    public static final int dark=2131821287;

    /**
     * day (2131821289) sorts before days_ago (2131821290) as its prefix, and dark (2131821287)
     * sits two below it with 2131821288 skipped.
     */
    public static final int day=2131821289;

    public static final int days_ago=2131821290;

    public static final int decode_mode=2131821291;

    /**
     * del_success (2131821294) comes before delete (2131821295) because, after del, the underscore
     * (95) is below e (101).
     */
    public static final int del_success=2131821294;

    public static final int delete=2131821295;

    public static final int delete_device=2131821296;

    public static final int delete_device_failed=2131821297;

    public static final int delete_failed=2131821298;

    /**
     * delete_log_hint jumps to 2131821301 from delete_failed at 2131821298, skipping two numbers
     * inside the delete_ names.
     */
    public static final int delete_log_hint=2131821301;

    public static final int delete_pic=2131821302;

    public static final int delete_share=2131821303;

    public static final int delete_share_success=2131821304;

    public static final int delete_success=2131821305;

    public static final int delete_video=2131821306;

    public static final int device_cancel_share_fail=2131821308;

    public static final int device_info=2131821309;

    public static final int device_log=2131821310;

    public static final int device_safety=2131821311;

    public static final int device_share_fail=2131821312;

    public static final int device_unconnect=2131821314;

    /**
     * door_bell (2131821318) precedes doorbell_button_notown (2131821319) because, after door, the
     * underscore (95) is below b (98).
     */
    public static final int door_bell=2131821318;

    public static final int doorbell_button_notown=2131821319;

    public static final int doorbell_button_own=2131821320;

    public static final int download_error=2131821324;

    public static final int download_over=2131821326;

    public static final int effective_time=2131821328;

    public static final int elservererror_email=2131821330;

    public static final int elservererror_offline=2131821331;

    public static final int elservererror_tip=2131821332;

    public static final int elservererror_wechat=2131821333;

    /**
     * email and its eight extended names run from 2131821334 to 2131821342 with no gap, the bare
     * email first as the shared prefix.
     */
    public static final int email=2131821334;

    public static final int email_bind=2131821335;

    public static final int email_desc=2131821336;

    public static final int email_modify=2131821337;

    public static final int email_new=2131821338;

    public static final int email_same=2131821339;

    public static final int email_success=2131821340;

    public static final int email_verify_failure=2131821341;

    public static final int email_verify_success=2131821342;

    /**
     * empty holds 2131821343, one past email_verify_success; e-m-a against e-m-p decides their
     * order.
     */
    public static final int empty=2131821343;

    public static final int enabled_microphone=2131821344;

    public static final int end_time=2131821346;

    public static final int enter_number_of_unlocks=2131821347;

    public static final int enter_the_shared_account=2131821348;

    public static final int error_icon_content_description=2131821349;

    /**
     * exit_login, exit_running and exit_success take 2131821350, 2131821351 and 2131821352.
     * is_exit_login, further down at 2131821529, is a separate constant.
     */
    public static final int exit_login=2131821350;

    public static final int exit_running=2131821351;

    public static final int exit_success=2131821352;

    public static final int exposed_dropdown_menu_content_description=2131821354;

    public static final int fab_transformation_scrim_behavior=2131821355;

    public static final int fab_transformation_sheet_behavior=2131821356;

    public static final int fail_desc=2131821357;

    public static final int firmware_info=2131821360;

    public static final int firmware_update_reminder=2131821361;

    public static final int flashing_hidden=2131821362;

    /**
     * float_switch (2131821363) and float_switch_hint (2131821364) come before
     * floating_window_hidden (2131821365), because after float the underscore (95) is below i
     * (105).
     */
    public static final int float_switch=2131821363;

    public static final int float_switch_hint=2131821364;

    public static final int floating_window_hidden=2131821365;

    public static final int floating_window_instructions=2131821366;

    public static final int floating_window_online_service=2131821367;

    public static final int fm_upgrade_hint=2131821369;

    public static final int forget_pwd=2131821370;

    /**
     * Among the format_extstorage_error_ names, isReadingData (2131821372) sorts before
     * isformatting (2131821373) because capital R (82) is below f (102).
     */
    public static final int format_extstorage_error_havenodisc=2131821371;

    public static final int format_extstorage_error_isReadingData=2131821372;

    public static final int format_extstorage_error_isformatting=2131821373;

    public static final int format_extstorage_error_play_music=2131821374;

    public static final int format_extstorage_error_unknownmistake=2131821375;

    /**
     * gb holds 2131821376, and general follows at 2131821378, with one number skipped.
     */
    public static final int gb=2131821376;

    public static final int general=2131821378;

    /**
     * get_code takes 2131821385, seven above general at 2131821378, so six numbers in between are
     * unnamed.
     */
    public static final int get_code=2131821385;

    public static final int get_code_ag=2131821386;

    public static final int get_comm_proto_fail=2131821387;

    public static final int get_failed=2131821390;

    public static final int get_info_fail=2131821391;

    public static final int get_info_success=2131821392;

    public static final int get_info_timeout=2131821393;

    public static final int get_log_error=2131821394;

    public static final int get_security_code_fail=2131821398;

    public static final int get_success=2131821399;

    public static final int get_wifi_connection=2131821401;

    public static final int go_system_setting=2131821402;

    public static final int group_add=2131821409;

    public static final int group_edit=2131821410;

    public static final int hard_decode=2131821411;

    public static final int help_desc=2131821413;

    public static final int hide_bottom_view_on_scroll_behavior=2131821414;

    /**
     * high (2131821415) sits two below high_motion_detection (2131821417). The same two-step
     * pattern recurs for low (2131821639) and low_motion_detection (2131821641), and for middle
     * (2131821652) and middle_motion_detection (2131821654).
     */
    public static final int high=2131821415;

    public static final int high_motion_detection=2131821417;

    public static final int hint=2131821418;

    /**
     * The hint_select_ ids run end_time, req_time, req_time_error, start_time at 2131821419 to
     * 2131821422, with req_time one below its _error extension.
     */
    public static final int hint_select_end_time=2131821419;

    public static final int hint_select_req_time=2131821420;

    public static final int hint_select_req_time_error=2131821421;

    public static final int hint_select_start_time=2131821422;

    public static final int home_room_name_edit=2131821423;

    public static final int home_room_name_range=2131821424;

    public static final int home_share_device_share_push_desc=2131821425;

    public static final int home_some_device=2131821426;

    public static final int horizontal_set=2131821427;

    public static final int hour=2131821428;

    public static final int http_error_new=2131821429;

    /**
     * The http_response_ names form one unbroken run of 60 fields, from 2131821430 here to
     * 2131821489 at http_response_user_pwd_error_login; 2131821489 minus 2131821430 plus one is
     * 60.
     */
    public static final int http_response_account_lock=2131821430;

    public static final int http_response_account_lock_timeout=2131821431;

    public static final int http_response_answer_not_equal=2131821432;

    public static final int http_response_camera_contact_invaild=2131821433;

    public static final int http_response_camera_feedback_invaild=2131821434;

    public static final int http_response_camera_feedback_title_invaild=2131821435;

    public static final int http_response_camera_uid_invaild=2131821436;

    public static final int http_response_code_create_fail=2131821437;

    public static final int http_response_code_error=2131821438;

    public static final int http_response_code_invaild=2131821439;

    public static final int http_response_code_type_invalid=2131821440;

    /**
     * http_response_email_already_bind (2131821441) and http_response_safe_email_already_bind
     * (2131821471) are 30 apart. The mobile pair, 2131821456 and 2131821472, also differ, so each
     * needs its own comparison.
     */
    public static final int http_response_email_already_bind=2131821441;

    public static final int http_response_email_body_empty=2131821442;

    public static final int http_response_email_cant_equal=2131821443;

    public static final int http_response_email_code_empty=2131821444;

    public static final int http_response_email_code_error=2131821445;

    public static final int http_response_email_code_invalid=2131821446;

    public static final int http_response_email_invaild=2131821447;

    public static final int http_response_email_name_empty=2131821448;

    public static final int http_response_email_name_invalid=2131821449;

    public static final int http_response_email_no_check=2131821450;

    public static final int http_response_email_no_exist=2131821451;

    public static final int http_response_email_type_empty=2131821452;

    public static final int http_response_email_type_invalid=2131821453;

    public static final int http_response_fail=2131821454;

    public static final int http_response_login_invaild=2131821455;

    public static final int http_response_mobile_already_bind=2131821456;

    public static final int http_response_mobile_cant_equal=2131821457;

    public static final int http_response_network_error=2131821458;

    public static final int http_response_no_answer_setting=2131821459;

    public static final int http_response_no_data=2131821460;

    public static final int http_response_pwd_error=2131821461;

    public static final int http_response_reg_method_empty=2131821462;

    public static final int http_response_reg_method_invalid=2131821463;

    public static final int http_response_reset_method_empty=2131821464;

    public static final int http_response_reset_method_invalid=2131821465;

    public static final int http_response_reset_non_execute=2131821466;

    public static final int http_response_safe_code_empty=2131821467;

    public static final int http_response_safe_code_error=2131821468;

    public static final int http_response_safe_code_invalid=2131821469;

    public static final int http_response_safe_code_type_empty=2131821470;

    public static final int http_response_safe_email_already_bind=2131821471;

    public static final int http_response_safe_mobile_already_bind=2131821472;

    public static final int http_response_secret_empty=2131821473;

    public static final int http_response_secret_error=2131821474;

    public static final int http_response_secret_invalid=2131821475;

    /**
     * The seven http_response_sms_ ids take 2131821476 to 2131821483, ordered code, mobile, type
     * by the word after sms_.
     */
    public static final int http_response_sms_code_empty=2131821476;

    public static final int http_response_sms_code_error=2131821477;

    public static final int http_response_sms_code_invalid=2131821478;

    public static final int http_response_sms_code_success=2131821479;

    public static final int http_response_sms_mobile_empty=2131821480;

    public static final int http_response_sms_mobile_invalid=2131821481;

    public static final int http_response_sms_type_empty=2131821482;

    public static final int http_response_sms_type_invalid=2131821483;

    public static final int http_response_user_answer_invaild=2131821484;

    public static final int http_response_user_empty=2131821485;

    public static final int http_response_user_exit=2131821486;

    public static final int http_response_user_invaild=2131821487;

    /**
     * http_response_user_pwd_error (2131821488) is a prefix of http_response_user_pwd_error_login
     * (2131821489) and so sits one below it.
     */
    public static final int http_response_user_pwd_error=2131821488;

    public static final int http_response_user_pwd_error_login=2131821489;

    /**
     * hung_up holds 2131821490, and icon_content_description follows at 2131821492 with one number
     * skipped.
     */
    public static final int hung_up=2131821490;

    public static final int icon_content_description=2131821492;

    public static final int input_mobile=2131821495;

    public static final int input_share_account=2131821498;

    public static final int instructions_for_use_camera=2131821499;

    public static final int instructions_for_use_lock=2131821500;

    /**
     * is_clear_cache jumps to 2131821524 from instructions_for_use_lock at 2131821500, leaving 23
     * numbers unnamed.
     */
    public static final int is_clear_cache=2131821524;

    /**
     * is_delete_device, is_delete_pic and is_delete_video take 2131821526 to 2131821528, and
     * is_exit_login follows at 2131821529. 2131821525 before them is skipped.
     */
    public static final int is_delete_device=2131821526;

    public static final int is_delete_pic=2131821527;

    public static final int is_delete_video=2131821528;

    public static final int is_exit_login=2131821529;

    /**
     * kb holds 2131821532, and know follows at 2131821533.
     */
    public static final int kb=2131821532;

    public static final int know=2131821533;

    public static final int latest_version=2131821538;

    public static final int level_message=2131821539;

    /**
     * The twelve lfile_ ids run unbroken from 2131821540 to 2131821551. They are ordered by the
     * capital letter after lfile_, C through U, and then by the letters that follow.
     */
    public static final int lfile_Cancel=2131821540;

    public static final int lfile_ChooseTip=2131821541;

    public static final int lfile_Detail=2131821542;

    public static final int lfile_FileSize=2131821543;

    public static final int lfile_LItem=2131821544;

    public static final int lfile_NotFoundBooks=2131821545;

    public static final int lfile_NotFoundPath=2131821546;

    public static final int lfile_OK=2131821547;

    public static final int lfile_OutSize=2131821548;

    public static final int lfile_SelectAll=2131821549;

    public static final int lfile_Selected=2131821550;

    public static final int lfile_UpOneLevel=2131821551;

    /**
     * limited_time (2131821552) precedes list (2131821553) because, after li, m is below s.
     */
    public static final int limited_time=2131821552;

    public static final int list=2131821553;

    public static final int liteos_standby_net_poor=2131821557;

    public static final int load=2131821558;

    public static final int loading=2131821559;

    public static final int loading_dev_info=2131821560;

    /**
     * location_perm takes 2131821562 after loading_dev_info at 2131821560, with one number
     * skipped.
     */
    public static final int location_perm=2131821562;

    /**
     * The five lock_add_ names take 2131821563 to 2131821567. Then 2131821568 and 2131821569 are
     * skipped before lock_authorization_smart_lock.
     */
    public static final int lock_add_friend=2131821563;

    public static final int lock_add_friend_group_msg=2131821564;

    public static final int lock_add_group_msg=2131821565;

    public static final int lock_add_group_title=2131821566;

    public static final int lock_add_new_group=2131821567;

    /**
     * From lock_authorization_smart_lock at 2131821570 to lock_wx_key_record_export at 2131821628,
     * 59 fields sit on 59 consecutive numbers.
     */
    public static final int lock_authorization_smart_lock=2131821570;

    public static final int lock_card_bind_tip=2131821571;

    public static final int lock_card_delete_select=2131821572;

    public static final int lock_card_error_tip=2131821573;

    public static final int lock_card_input_name=2131821574;

    public static final int lock_card_manager=2131821575;

    public static final int lock_card_not_sup=2131821576;

    public static final int lock_card_number=2131821577;

    public static final int lock_card_number_max=2131821578;

    public static final int lock_card_record=2131821579;

    public static final int lock_change_group=2131821580;

    /**
     * lock_de_authorization_smart_lock (2131821581) and lock_authorization_smart_lock (2131821570)
     * are 11 apart and not interchangeable.
     */
    public static final int lock_de_authorization_smart_lock=2131821581;

    public static final int lock_del_group_title=2131821582;

    public static final int lock_deleted_fingerprints=2131821583;

    public static final int lock_edit_group_msg=2131821584;

    public static final int lock_edit_group_title=2131821585;

    public static final int lock_enter_fgp_retry=2131821586;

    public static final int lock_exchange_group=2131821587;

    public static final int lock_fgp_input_hint=2131821588;

    public static final int lock_friend=2131821589;

    public static final int lock_friend_added=2131821590;

    public static final int lock_friend_auth=2131821591;

    public static final int lock_friend_auth_hint=2131821592;

    public static final int lock_friend_cancel_auth=2131821593;

    public static final int lock_friend_edit_or_del=2131821594;

    public static final int lock_friend_empty=2131821595;

    public static final int lock_friend_group_not_empty=2131821596;

    public static final int lock_group=2131821597;

    public static final int lock_group_default=2131821598;

    public static final int lock_group_default_not_sup_edit=2131821599;

    public static final int lock_group_group=2131821600;

    public static final int lock_group_id_not_empty=2131821601;

    public static final int lock_group_name_not_empty=2131821602;

    public static final int lock_group_ungrouped=2131821603;

    public static final int lock_input_group_name_hint=2131821604;

    public static final int lock_list=2131821605;

    public static final int lock_master_empty=2131821606;

    public static final int lock_multiple_add_fgp=2131821607;

    public static final int lock_multiple_add_group=2131821608;

    public static final int lock_multiple_authentication=2131821609;

    public static final int lock_multiple_authentication_desc=2131821610;

    public static final int lock_multiple_authentication_unlock=2131821611;

    public static final int lock_multiple_min_fgp=2131821612;

    public static final int lock_multiple_move_group=2131821613;

    public static final int lock_mutl_fgp_delete_cancel=2131821614;

    public static final int lock_mutl_fgp_delete_hint=2131821615;

    public static final int lock_no_more_group=2131821616;

    public static final int lock_no_sel_fgp_add=2131821617;

    public static final int lock_no_sel_fgp_move=2131821618;

    public static final int lock_no_sel_lock_move=2131821619;

    public static final int lock_no_sel_user_move=2131821620;

    public static final int lock_offline_mode_unlock=2131821621;

    public static final int lock_sel_group_hint=2131821622;

    public static final int lock_select_smart_lock=2131821623;

    public static final int lock_set_fail_group=2131821624;

    public static final int lock_time_select_error=2131821625;

    public static final int lock_unlock_record_export=2131821626;

    public static final int lock_user_group=2131821627;

    public static final int lock_wx_key_record_export=2131821628;

    /**
     * log_download at 2131821629 continues directly from lock_wx_key_record_export, and
     * log_level_set follows at 2131821630.
     */
    public static final int log_download=2131821629;

    public static final int log_level_set=2131821630;

    public static final int login_desc=2131821631;

    public static final int login_failed_retry=2131821632;

    /**
     * login_way_fb, login_way_qq and login_way_wx take 2131821634 to 2131821636, in alphabetical
     * order of the last two letters.
     */
    public static final int login_way_fb=2131821634;

    public static final int login_way_qq=2131821635;

    public static final int login_way_wx=2131821636;

    public static final int look=2131821637;

    public static final int look_big_pic=2131821638;

    public static final int low=2131821639;

    public static final int low_motion_detection=2131821641;

    /**
     * mb holds 2131821646, and me follows at 2131821647.
     */
    public static final int mb=2131821646;

    public static final int me=2131821647;

    /**
     * meesage_time_low_line (2131821648) precedes message (2131821649) because, after me, e is
     * below s.
     */
    public static final int meesage_time_low_line=2131821648;

    public static final int message=2131821649;

    public static final int message_time_too_late=2131821650;

    public static final int microphone_perm=2131821651;

    public static final int middle=2131821652;

    public static final int middle_motion_detection=2131821654;

    public static final int minute=2131821655;

    public static final int mobile_change=2131821656;

    public static final int mobile_format_error=2131821657;

    public static final int mobile_network_hint=2131821658;

    public static final int mobile_success=2131821659;

    /**
     * modify_email_success takes 2131821664, five above mobile_success at 2131821659; o then d
     * after m decides their order.
     */
    public static final int modify_email_success=2131821664;

    public static final int modify_phone_success=2131821665;

    public static final int modify_pwd=2131821666;

    public static final int more_features=2131821667;

    public static final int motion_detect_alarm=2131821668;

    /**
     * The mtrl_ names are one unbroken run of 34 fields, from 2131821671 here to 2131821704 at
     * mtrl_picker_toggle_to_year_selection.
     */
    public static final int mtrl_badge_numberless_content_description=2131821671;

    public static final int mtrl_chip_close_icon_content_description=2131821672;

    public static final int mtrl_exceed_max_badge_number_suffix=2131821673;

    public static final int mtrl_picker_a11y_next_month=2131821674;

    public static final int mtrl_picker_a11y_prev_month=2131821675;

    public static final int mtrl_picker_announce_current_selection=2131821676;

    public static final int mtrl_picker_cancel=2131821677;

    public static final int mtrl_picker_confirm=2131821678;

    public static final int mtrl_picker_date_header_selected=2131821679;

    public static final int mtrl_picker_date_header_title=2131821680;

    public static final int mtrl_picker_date_header_unselected=2131821681;

    public static final int mtrl_picker_day_of_week_column_header=2131821682;

    public static final int mtrl_picker_invalid_format=2131821683;

    public static final int mtrl_picker_invalid_format_example=2131821684;

    public static final int mtrl_picker_invalid_format_use=2131821685;

    public static final int mtrl_picker_invalid_range=2131821686;

    public static final int mtrl_picker_navigate_to_year_description=2131821687;

    public static final int mtrl_picker_out_of_range=2131821688;

    /**
     * mtrl_picker_range_header_only_end_selected (2131821689) precedes the only_start_selected
     * form (2131821690), as e is below s.
     */
    public static final int mtrl_picker_range_header_only_end_selected=2131821689;

    public static final int mtrl_picker_range_header_only_start_selected=2131821690;

    public static final int mtrl_picker_range_header_selected=2131821691;

    public static final int mtrl_picker_range_header_title=2131821692;

    public static final int mtrl_picker_range_header_unselected=2131821693;

    public static final int mtrl_picker_save=2131821694;

    public static final int mtrl_picker_text_input_date_hint=2131821695;

    public static final int mtrl_picker_text_input_date_range_end_hint=2131821696;

    public static final int mtrl_picker_text_input_date_range_start_hint=2131821697;

    public static final int mtrl_picker_text_input_day_abbr=2131821698;

    public static final int mtrl_picker_text_input_month_abbr=2131821699;

    public static final int mtrl_picker_text_input_year_abbr=2131821700;

    public static final int mtrl_picker_toggle_to_calendar_input_mode=2131821701;

    public static final int mtrl_picker_toggle_to_day_selection=2131821702;

    public static final int mtrl_picker_toggle_to_text_input_mode=2131821703;

    public static final int mtrl_picker_toggle_to_year_selection=2131821704;

    /**
     * music_download (2131821705) is a prefix of music_download_failed (2131821706) and so sits
     * one below it.
     */
    public static final int music_download=2131821705;

    public static final int music_download_failed=2131821706;

    public static final int need_to_perm=2131821707;

    public static final int net_err=2131821708;

    public static final int network_info=2131821710;

    public static final int new_app_setting=2131821711;

    public static final int new_cloud_storage=2131821712;

    public static final int new_motion_detection=2131821714;

    public static final int new_password=2131821715;

    public static final int next=2131821716;

    public static final int nickname=2131821717;

    public static final int nickname_change=2131821718;

    public static final int nickname_input=2131821719;

    /**
     * no holds 2131821722, three above nickname_input at 2131821719.
     */
    public static final int no=2131821722;

    public static final int no_bind=2131821723;

    public static final int no_camera=2131821724;

    /**
     * no_data (2131821725) and no_data_2 (2131821726) are separate ids one apart.
     */
    public static final int no_data=2131821725;

    public static final int no_data_2=2131821726;

    public static final int no_log=2131821728;

    public static final int no_longer_prompt_binding=2131821729;

    public static final int no_net_hint=2131821731;

    public static final int no_share_manager=2131821733;

    public static final int not_install_email=2131821735;

    public static final int not_install_mark=2131821736;

    public static final int not_limited=2131821737;

    public static final int not_password=2131821739;

    public static final int not_repeat_set=2131821740;

    public static final int not_set=2131821741;

    public static final int not_verify=2131821742;

    public static final int notification_message=2131821743;

    public static final int notification_switch=2131821744;

    public static final int number_of_fingerprints_entered=2131821745;

    /**
     * off holds 2131821746 and on holds 2131821755. They are nine apart, with the offline_ names
     * and old_password between them.
     */
    public static final int off=2131821746;

    public static final int offline_notification_text=2131821747;

    public static final int offline_notification_title=2131821748;

    public static final int offline_opt_in_confirm=2131821749;

    public static final int offline_opt_in_confirmation=2131821750;

    public static final int offline_opt_in_decline=2131821751;

    public static final int offline_opt_in_message=2131821752;

    public static final int offline_opt_in_title=2131821753;

    public static final int old_password=2131821754;

    public static final int on=2131821755;

    public static final int one_week_maximum=2131821756;

    /**
     * open jumps to 2131821763, seven above one_week_maximum at 2131821756.
     */
    public static final int open=2131821763;

    public static final int other_register=2131821769;

    public static final int password=2131821770;

    public static final int password_format_error=2131821771;

    public static final int password_only_number=2131821772;

    public static final int password_toggle_content_description=2131821773;

    public static final int path_password_eye=2131821774;

    public static final int path_password_eye_mask_strike_through=2131821775;

    public static final int path_password_eye_mask_visible=2131821776;

    public static final int path_password_strike_through=2131821777;

    public static final int permanent=2131821778;

    public static final int personalized_ad_recommendations=2131821779;

    public static final int phone=2131821780;

    public static final int phone_bind=2131821781;

    public static final int phone_error=2131821782;

    public static final int phone_number=2131821783;

    public static final int phone_number_modify=2131821784;

    public static final int phone_number_verify=2131821785;

    public static final int photos=2131821787;

    public static final int photos_select=2131821788;

    public static final int pic_already_saved=2131821789;

    public static final int pic_save_fail=2131821790;

    public static final int pic_save_in=2131821791;

    public static final int pic_save_success=2131821792;

    /**
     * The eight pickerview_ ids run unbroken from 2131821793 to 2131821800, ordered cancel, day,
     * hours, minutes, month, seconds, submit, year.
     */
    public static final int pickerview_cancel=2131821793;

    public static final int pickerview_day=2131821794;

    public static final int pickerview_hours=2131821795;

    public static final int pickerview_minutes=2131821796;

    public static final int pickerview_month=2131821797;

    public static final int pickerview_seconds=2131821798;

    public static final int pickerview_submit=2131821799;

    public static final int pickerview_year=2131821800;

    public static final int picture=2131821801;

    public static final int play_back=2131821805;

    public static final int play_conn_network_fail=2131821806;

    public static final int play_not_have_addition=2131821807;

    public static final int play_song_failed=2131821809;

    public static final int play_song_now=2131821810;

    public static final int playing_video_msg=2131821811;

    public static final int playing_video_novice_tutorial=2131821812;

    public static final int playing_video_skip=2131821813;

    public static final int please_input=2131821814;

    public static final int please_select=2131821815;

    public static final int press_back_twice_to_exit_app=2131821817;

    public static final int preview=2131821818;

    public static final int previous=2131821819;

    public static final int privacy_setting=2131821820;

    public static final int prompt_storage_permissions=2131821823;

    public static final int prvoision_no_device=2131821824;

    /**
     * psd_not_same (2131821825) precedes psd_same (2131821826), since n is below s after psd_.
     */
    public static final int psd_not_same=2131821825;

    public static final int psd_same=2131821826;

    public static final int pugnotification_key_voice_reply=2131821829;

    public static final int pugnotification_label_voice_reply=2131821830;

    public static final int pugnotification_text_description_image_background=2131821831;

    public static final int pugnotification_text_description_image_icon=2131821832;

    public static final int pugnotification_text_message=2131821833;

    public static final int pugnotification_text_notification=2131821834;

    public static final int pugnotification_text_notification_custom=2131821835;

    public static final int pugnotification_text_title=2131821836;

    public static final int push_desc_access=2131821837;

    /**
     * pwd_change_failed takes 2131821849, twelve above push_desc_access at 2131821837, leaving 11
     * numbers unnamed.
     */
    public static final int pwd_change_failed=2131821849;

    public static final int pwd_error=2131821850;

    public static final int pwd_error_input=2131821851;

    public static final int pwd_reset_success=2131821852;

    public static final int qq_login_authorize_cancel=2131821853;

    public static final int qq_login_authorize_error=2131821854;

    public static final int qq_user=2131821855;

    public static final int qr_scan_no_result=2131821856;

    public static final int qrcard=2131821857;

    public static final int qrcard_tip=2131821858;

    public static final int qrcard_use=2131821859;

    public static final int qrcard_use_tip=2131821860;

    public static final int qrclose=2131821861;

    public static final int qropen=2131821862;

    public static final int qrscan=2131821863;

    public static final int qrtip=2131821864;

    public static final int que_and_ans_invalid=2131821865;

    public static final int question_and_answer=2131821866;

    public static final int quick_register=2131821867;

    public static final int recently_login=2131821870;

    /**
     * reg_now_desc jumps to 2131821881, eleven above recently_login at 2131821870.
     */
    public static final int reg_now_desc=2131821881;

    public static final int regain=2131821882;

    public static final int register_desc=2131821883;

    public static final int register_email=2131821884;

    public static final int register_email_tip_desc=2131821885;

    public static final int register_email_tip_select=2131821886;

    public static final int register_failed=2131821887;

    public static final int register_mobile=2131821888;

    public static final int register_success=2131821889;

    public static final int reload=2131821891;

    public static final int reload_play=2131821892;

    /**
     * remaining_unlock_times (2131821894) is distinct from Limit_number_of_unlocks (2131820547),
     * enter_number_of_unlocks (2131821347) and set_number_of_unlocks (2131821936); the four share
     * no value.
     */
    public static final int remaining_unlock_times=2131821894;

    public static final int remember_pwd=2131821895;

    public static final int rename=2131821899;

    public static final int request_data_ing=2131821901;

    public static final int request_timeout=2131821902;

    public static final int reset_psd_success=2131821903;

    public static final int reset_pwd=2131821904;

    public static final int running_download=2131821905;

    /**
     * s1 through s7 hold 2131821906 through 2131821912 in order, each one above the last.
     */
    public static final int s1=2131821906;

    public static final int s2=2131821907;

    public static final int s3=2131821908;

    public static final int s4=2131821909;

    public static final int s5=2131821910;

    public static final int s6=2131821911;

    public static final int s7=2131821912;

    /**
     * save (2131821913) and save_falied (2131821914) are adjacent, but save_success sits at
     * 2131821916, with 2131821915 skipped.
     */
    public static final int save=2131821913;

    public static final int save_falied=2131821914;

    public static final int save_success=2131821916;

    public static final int sd_need_format=2131821918;

    public static final int sd_record_setting=2131821919;

    public static final int search_menu_title=2131821921;

    public static final int security_code_desc=2131821922;

    public static final int select=2131821923;

    public static final int select_verifi_mode=2131821925;

    public static final int send_email_security_code_fail=2131821926;

    public static final int server_local=2131821929;

    public static final int service_fb_service=2131821930;

    public static final int service_scan_code_consultation=2131821931;

    /**
     * set_Zone (2131821933) sorts right after set (2131821932) and before set_desc (2131821934),
     * because capital Z (90) is below d (100).
     */
    public static final int set=2131821932;

    public static final int set_Zone=2131821933;

    public static final int set_desc=2131821934;

    public static final int set_failed=2131821935;

    public static final int set_number_of_unlocks=2131821936;

    public static final int set_right_now=2131821939;

    public static final int set_success=2131821940;

    public static final int set_time_zone=2131821941;

    public static final int setting=2131821942;

    public static final int setup_later=2131821943;

    public static final int share=2131821944;

    public static final int share_account_title=2131821946;

    /**
     * share_cant_share_self (2131821948), share_socket_cant_share_to_self (2131821968) and
     * common_share_socket_cant_share_to_self (2131821227) are three separate ids. A check for one
     * does not catch the others.
     */
    public static final int share_cant_share_self=2131821948;

    public static final int share_change_administrator=2131821949;

    public static final int share_confirm_change=2131821950;

    public static final int share_count=2131821951;

    public static final int share_delete=2131821952;

    public static final int share_delete_sub_account=2131821953;

    public static final int share_device_cancel_share_push_desc=2131821954;

    public static final int share_device_cancel_share_push_title=2131821955;

    public static final int share_device_share_push_title=2131821956;

    public static final int share_facebook=2131821957;

    /**
     * share_fail_not_main_account (2131821958) and common_ble_lock_share_fail_not_main_account
     * (2131821082) are different constants, 876 apart.
     */
    public static final int share_fail_not_main_account=2131821958;

    public static final int share_failed=2131821959;

    public static final int share_moments=2131821960;

    public static final int share_multi_device=2131821961;

    public static final int share_qq=2131821963;

    public static final int share_qrcode_tip=2131821964;

    public static final int share_qrcode_title=2131821965;

    public static final int share_qzone=2131821966;

    public static final int share_refuse=2131821967;

    /**
     * The three share_socket_ ids take 2131821968, 2131821969 and 2131821970, ordered cant, has,
     * no.
     */
    public static final int share_socket_cant_share_to_self=2131821968;

    public static final int share_socket_has_been_shared=2131821969;

    public static final int share_socket_no_share_permission=2131821970;

    public static final int share_success=2131821971;

    public static final int share_tans_hint_msg=2131821972;

    public static final int share_tans_not_accounts=2131821973;

    public static final int share_tans_target_account=2131821974;

    public static final int share_wechat=2131821975;

    public static final int share_weibo=2131821976;

    public static final int share_whatsapp=2131821977;

    public static final int skip_self_start_desc=2131821979;

    /**
     * The smart_home_ ids are sparse: alarm is 2131821991, closed 2131821994 and
     * contact_switch_sensor 2131821996. Steps of up to 12 follow down to water_sensor at
     * 2131822035.
     */
    public static final int smart_home_alarm=2131821991;

    public static final int smart_home_closed=2131821994;

    public static final int smart_home_contact_switch_sensor=2131821996;

    public static final int smart_home_detected_gas_leak=2131821998;

    public static final int smart_home_detected_someone=2131821999;

    public static final int smart_home_detected_water=2131822000;

    public static final int smart_home_door_bell_button=2131822002;

    public static final int smart_home_gas_sensor=2131822007;

    public static final int smart_home_montion_sensor=2131822012;

    public static final int smart_home_opened=2131822016;

    public static final int smart_home_smoke_detected=2131822028;

    public static final int smart_home_smoke_sensor=2131822029;

    public static final int smart_home_sound=2131822030;

    public static final int smart_home_water_sensor=2131822035;

    /**
     * The seven smart_lock_ ids run 2131822044, 2131822057, 2131822084, 2131822094, 2131822103,
     * 2131822114 and 2131822121, with steps of 13, 27, 10, 9, 11 and 7.
     */
    public static final int smart_lock_alarm_unlock=2131822044;

    public static final int smart_lock_day=2131822057;

    public static final int smart_lock_left_time=2131822084;

    public static final int smart_lock_password=2131822094;

    public static final int smart_lock_pwd=2131822103;

    public static final int smart_lock_time=2131822114;

    public static final int smart_lock_user=2131822121;

    /**
     * The socket_ ids take 2131822127 to 2131822130, then skip two numbers to socket_repeat_login
     * at 2131822133. socket_user_invalid and socket_user_offline follow at 2131822134 and
     * 2131822135.
     */
    public static final int socket_connect_error=2131822127;

    public static final int socket_connect_success=2131822128;

    public static final int socket_login_invalid=2131822129;

    public static final int socket_netwrork_connect_timeout_error=2131822130;

    public static final int socket_repeat_login=2131822133;

    public static final int socket_user_invalid=2131822134;

    public static final int socket_user_offline=2131822135;

    public static final int start_time=2131822140;

    public static final int status_bar_notification_info_overflow=2131822142;

    public static final int stop=2131822144;

    /**
     * The 24 str names, from strNetworkTipsCancelBtn here to strUpgradeDialogVersionLabel, take
     * 2131822146 to 2131822169 with no gap, ordered by the capitalised words within each name.
     */
    public static final int strNetworkTipsCancelBtn=2131822146;

    public static final int strNetworkTipsConfirmBtn=2131822147;

    public static final int strNetworkTipsMessage=2131822148;

    public static final int strNetworkTipsTitle=2131822149;

    public static final int strNotificationClickToContinue=2131822150;

    public static final int strNotificationClickToInstall=2131822151;

    public static final int strNotificationClickToRetry=2131822152;

    public static final int strNotificationClickToView=2131822153;

    public static final int strNotificationDownloadError=2131822154;

    public static final int strNotificationDownloadSucc=2131822155;

    public static final int strNotificationDownloading=2131822156;

    public static final int strNotificationHaveNewVersion=2131822157;

    public static final int strToastCheckUpgradeError=2131822158;

    public static final int strToastCheckingUpgrade=2131822159;

    public static final int strToastYourAreTheLatestVersion=2131822160;

    public static final int strUpgradeDialogCancelBtn=2131822161;

    public static final int strUpgradeDialogContinueBtn=2131822162;

    public static final int strUpgradeDialogFeatureLabel=2131822163;

    public static final int strUpgradeDialogFileSizeLabel=2131822164;

    public static final int strUpgradeDialogInstallBtn=2131822165;

    public static final int strUpgradeDialogRetryBtn=2131822166;

    public static final int strUpgradeDialogUpdateTimeLabel=2131822167;

    public static final int strUpgradeDialogUpgradeBtn=2131822168;

    public static final int strUpgradeDialogVersionLabel=2131822169;

    public static final int success_desc=2131822171;

    public static final int surplus_total=2131822172;

    public static final int sync_progress=2131822173;

    public static final int tel_mode=2131822174;

    public static final int tel_verify=2131822175;

    /**
     * test_account_max, test_account_reminder and test_account_timeout take 2131822176 to
     * 2131822178.
     */
    public static final int test_account_max=2131822176;

    public static final int test_account_reminder=2131822177;

    public static final int test_account_timeout=2131822178;

    public static final int the_night_vision=2131822180;

    public static final int third_party_login=2131822181;

    public static final int three_party_login_fail=2131822182;

    public static final int three_party_nickname_empty=2131822183;

    public static final int three_party_openid_empty=2131822184;

    public static final int time_limit=2131822185;

    public static final int time_selector=2131822186;

    public static final int times_not_supported=2131822187;

    public static final int timezone_no_remind=2131822188;

    /**
     * tipMenu_el (2131822191) precedes tip_no_qq (2131822192) because capital M (77) is below the
     * underscore (95).
     */
    public static final int tipMenu_el=2131822191;

    public static final int tip_no_qq=2131822192;

    public static final int tip_no_wechat=2131822193;

    public static final int tip_no_whatsapp=2131822194;

    /**
     * today takes 2131822200, and turn_on_gps follows at 2131822201.
     */
    public static final int today=2131822200;

    public static final int turn_on_gps=2131822201;

    public static final int tutk_common_exceptions=2131822202;

    public static final int tutk_data_exception=2131822203;

    /**
     * The three unlock_hint_ ids take 2131822207 to 2131822209. unlock_time follows at 2131822211,
     * with 2131822210 skipped.
     */
    public static final int unlock_hint_normal=2131822207;

    public static final int unlock_hint_remote=2131822208;

    public static final int unlock_hint_temp_pwd=2131822209;

    public static final int unlock_time=2131822211;

    public static final int unlock_type_card=2131822212;

    public static final int unlock_type_fingerprint=2131822213;

    public static final int unyunshan_card=2131822214;

    public static final int update_hasnew=2131822216;

    /**
     * update_zone jumps to 2131822226, ten above update_hasnew at 2131822216.
     */
    public static final int update_zone=2131822226;

    public static final int upgrade=2131822227;

    public static final int upgrade_desc=2131822228;

    public static final int upgrade_test_app=2131822230;

    public static final int upgrade_test_ipc_firm=2131822231;

    public static final int upgrade_test_version=2131822232;

    public static final int upload_log_hint=2131822233;

    public static final int upload_pic=2131822234;

    public static final int upload_pic_success=2131822235;

    public static final int user_access=2131822236;

    public static final int user_avatar=2131822237;

    public static final int user_has_shared=2131822244;

    public static final int user_help_use_Instructions=2131822250;

    public static final int user_language_auto=2131822251;

    public static final int user_login_email_tip_new=2131822252;

    public static final int user_msg=2131822253;

    public static final int user_msg_check_detail=2131822254;

    public static final int user_msg_notice=2131822255;

    public static final int user_msg_person=2131822256;

    public static final int user_msg_received_new=2131822257;

    public static final int user_multi_language=2131822258;

    public static final int user_send_edit_lock_name_desc=2131822261;

    public static final int vertical_set=2131822262;

    public static final int vibration_alarm=2131822263;

    public static final int video=2131822264;

    /**
     * video (2131822264) is a prefix of video_auto (2131822265), while video_save_success sits at
     * 2131822267, two further on.
     */
    public static final int video_auto=2131822265;

    public static final int video_save_success=2131822267;

    public static final int voice_prompts_switch=2131822268;

    public static final int warm_reminder=2131822269;

    public static final int warning=2131822270;

    public static final int wechat_user=2131822272;

    /**
     * The 15 week_ ids run unbroken from 2131822273 to 2131822287. Each short day name sorts just
     * before its full form as a prefix, so week_fri is 2131822274 and week_friday 2131822275.
     */
    public static final int week_everyday=2131822273;

    public static final int week_fri=2131822274;

    public static final int week_friday=2131822275;

    public static final int week_mon=2131822276;

    public static final int week_monday=2131822277;

    public static final int week_sat=2131822278;

    public static final int week_saturday=2131822279;

    public static final int week_sun=2131822280;

    public static final int week_sunday=2131822281;

    /**
     * week_thur (2131822282) and week_thursday (2131822283) follow the same prefix-first rule as
     * the other day pairs.
     */
    public static final int week_thur=2131822282;

    public static final int week_thursday=2131822283;

    public static final int week_tue=2131822284;

    public static final int week_tuesday=2131822285;

    public static final int week_wed=2131822286;

    public static final int week_wednesday=2131822287;

    /**
     * wifi_desc through wifi_name_too_long take 2131822288 to 2131822292. wifi_encryption
     * (2131822289) is one below its _mix and _none forms.
     */
    public static final int wifi_desc=2131822288;

    public static final int wifi_encryption=2131822289;

    public static final int wifi_encryption_mix=2131822290;

    public static final int wifi_encryption_none=2131822291;

    public static final int wifi_name_too_long=2131822292;

    /**
     * wifi_paasword_does_not_support_chinese jumps to 2131822300 from wifi_name_too_long at
     * 2131822292. It precedes wifi_password_too_long (2131822301) because paa sorts below pas.
     */
    public static final int wifi_paasword_does_not_support_chinese=2131822300;

    public static final int wifi_password_too_long=2131822301;

    public static final int wifi_pwd_esc=2131822302;

    public static final int wifi_ssid_no_suport_chinese=2131822306;

    public static final int wifi_strength=2131822307;

    public static final int write_read_perm=2131822308;

    public static final int wx_auth_fail=2131822309;

    public static final int wx_refresh_token_empty=2131822310;

    public static final int wx_user_info=2131822311;

    /**
     * yes (2131822312) is a prefix of yesterday (2131822313) and so sits one below it.
     */
    public static final int yes=2131822312;

    public static final int yesterday=2131822313;

    /**
     * This is the largest value in the class, 2131822324. Integer.MAX_VALUE is 2147483647, which
     * leaves 15661323 of headroom before int arithmetic on these ids would overflow into negative
     * numbers.
     */
    public static final int yunshan_card_order_create_fail=2131822324;

}
