/*
 * Opens the app settings from the me tab and checks that both switches are stored in preferences.
 * It also checks that clearing the cache deletes files placed in the image cache and in the
 * cloud-storage cache folder. The cache files are written before the settings screen opens, so the
 * size label starts above zero. After clearing, the screen is shown again, and its label must have
 * changed and start with zero.
 */
package com.cn.dq.ipc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.UserSettingActivity;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.widget.SwitchView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** App settings: hardware decoding, the floating customer-service menu, clearing the caches. */
public class SettingsTest extends MeCase {

    @Test
    public void switchesAreKeptAndCachesCleared() throws IOException {
        MainActivity main = loggedIn();
        // 300,000 bytes make the image cache clearly non-empty before it is cleared.
        File pictures = file(Glide.getPhotoCacheDir(Device.app()), "cached-picture.0", 300_000);
        File clip = file(new File(Config.getCloudStorageOrLiteOSCacheDir(Device.app(), "cloud_storage_cache")), "clip.avi", 1000);

        Activity settings = Steps.fromMeTab(main, R.id.layout_setting_btn);
        assertEquals(UserSettingActivity.class, settings.getClass());

        SwitchView hw = settings.findViewById(R.id.hw_decode_switch);
        assertTrue(hw.isOpened());
        Steps.tap(hw);
        assertFalse(hw.isOpened());
        // Hardware decoding starts on; the preference is read with a default of true, so a value
        // that was never stored would fail this check.
        assertFalse(PreferencesUtils.getBoolean(Device.app(), "HardDecode", true));

        SwitchView menu = settings.findViewById(R.id.suspension_switch);
        // The menu switch's starting state is not fixed, so the test checks that a tap inverts
        // whatever it was, both on screen and in preferences.
        boolean shown = menu.isOpened();
        Steps.tap(menu);
        assertEquals(!shown, menu.isOpened());
        assertEquals(!shown, PreferencesUtils.getBoolean(Device.app(), "show_customer_service_menu"));

        String before = Steps.text(settings, R.id.user_set_clear_cache_tv);
        Steps.tap(settings, R.id.user_set_clear_cache_layout);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the clear dialog, and deletion of both files is then polled
        // for up to five seconds.
        Steps.tap(dialog.getActionButton(DialogAction.POSITIVE));
        assertTrue(Steps.waitFor(() -> !pictures.exists() && !clip.exists(), 5000));
        // Showing the screen again makes it work out the cache size anew before the label is read.
        Device.showAgain(settings);
        String after = Steps.text(settings, R.id.user_set_clear_cache_tv);
        assertTrue(before + " -> " + after, !before.equals(after) && after.startsWith("0"));
    }

    private static File file(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }
}
