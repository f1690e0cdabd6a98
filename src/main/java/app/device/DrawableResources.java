/*
 * Holds named int ids for images as public static final fields, read by name from other code;
 * there is no logic or mutable state. The 23 values run without gaps from 0x7f0e0000 to 0x7f0e0016
 * in declaration order. Only ic_launcher is a blank final, set in the static initializer.
 */
package app.device;

/**
 * Image resource ids.
 */
public final class DrawableResources {

    public static final int back = 0x7f0e0000;

    public static final int backincostyleone = 0x7f0e0001;

    public static final int backincostyletwo = 0x7f0e0002;

    public static final int emptyimg = 0x7f0e0003;

    public static final int file_style_blue = 0x7f0e0004;

    public static final int file_style_green = 0x7f0e0005;

    public static final int file_style_yellow = 0x7f0e0006;

    public static final int folder_style_blue = 0x7f0e0007;

    public static final int folder_style_green = 0x7f0e0008;

    public static final int folder_style_yellow = 0x7f0e0009;

    public static final int ic_launcher;

    public static final int lfile_back1 = 0x7f0e000b;

    public static final int lfile_back2 = 0x7f0e000c;

    public static final int lfile_emptyimg = 0x7f0e000d;

    public static final int lfile_file_style_blue = 0x7f0e000e;

    public static final int lfile_file_style_green = 0x7f0e000f;

    public static final int lfile_file_style_yellow = 0x7f0e0010;

    public static final int lfile_folder_style_blue = 0x7f0e0011;

    public static final int lfile_folder_style_green = 0x7f0e0012;

    public static final int lfile_folder_style_yellow = 0x7f0e0013;

    public static final int lfile_up = 0x7f0e0014;

    public static final int qrcode_default_grid_scan_line = 0x7f0e0015;

    public static final int qrcode_default_scan_line = 0x7f0e0016;

    static {
        // Gives ic_launcher 0x7f0e000a, the one id between folder_style_yellow and lfile_back1.
        // Because it is set here rather than inline, callers read it at run time and it cannot be
        // used as a switch case label.
        ic_launcher = 0x7f0e000a;
    }
}
