/*
 * Opens About through MeCase's open with the about entry. It checks the version line and the toast
 * from the update check, once with the server answering and once with no active network.
 */
package com.cn.dq.ipc.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cn.dq.ipc.BuildConfig;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.user.AboutActivity;

import org.junit.Test;

/** About: the version shown and the check for a newer one. */
public class AboutTest extends MeCase {

    @Test
    public void aboutShowsVersionAndFindsNoNewerOne() {
        Activity about = open(R.id.about);
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("Current version:" + BuildConfig.VERSION_NAME, Steps.text(about, R.id.about_version_tv));
        Steps.tap(about, R.id.check_new_version);
        // With the test server answering, the toast must be the app's update_hasnew string.
        assertEquals(about.getString(R.string.update_hasnew), Steps.toast());
    }

    @Test
    public void checkWithoutNetworkSaysSo() {
        Activity about = open(R.id.about);
        ConnectivityManager cm = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the connectivity shadow report no connection, so
        // the check must end with the camera_netwrok_disconnect toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        Steps.tap(about, R.id.check_new_version);
        assertEquals(about.getString(R.string.camera_netwrok_disconnect), Steps.toast());
    }
}
