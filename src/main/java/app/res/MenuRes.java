/*
 * Declares five int constants, one per menu name, with values rising in name order.
 */
package app.res;

public final class MenuRes {
    public static final int common_menu_share = 2131558401;
    public static final int common_menu_share_simplify = 2131558402;
    public static final int common_us_menu_share = 2131558403;
    public static final int menu_main_toolbar = 2131558404;
    /**
     * The value skips two numbers after menu_main_toolbar's 2131558404.
     */
    public static final int video_quality_menu_pop = 2131558407;
}
