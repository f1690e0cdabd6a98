/*
 * Records one alarm with a stored picture, opens it from the alarm tab and checks the picture
 * screen. The pager must show a drawable other than the placeholder. Saving must write a non-empty
 * file named after the alarm's date and time. Sharing to an app that is not installed must give
 * the not-installed toast. shownPicture returns null until a real picture is shown, which is what
 * Steps.await polls for.
 */
package com.cn.dq.ipc.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.util.io.FileUtils;

import java.io.File;

import org.junit.Test;

/** The picture of an alarm: fetched from the object store, saved to the phone, shared. */
public class AlarmPictureTest extends MessagesCase {

    @Test
    public void alarmPictureIsShownSavedAndShared() {
        server.recordAlarm("CAM0001", 0, picture("alarm/CAM0001/p1.jpg"), at(0, 9).getTime());
        FragmentActivity main = startAt("alice", "secret1");
        View list = openAlarmTab(main);
        tap(list, row(list, 0));
        Activity pic = Device.next(main, 3000);
        assertEquals(CameraAlarmPicActivity.class, pic.getClass());

        Steps.await(() -> shownPicture(pic) != null);

        pic.findViewById(R.id.alarm_pic_save).performClick();
        // The saved file name is the alarm's day followed by ' 09-00-00.jpg', matching the 9
        // o'clock time passed to at(0, 9).
        File saved = new File(FileUtils.createFile("eSmartCam_alarm", pic), day(at(0, 9)) + " 09-00-00.jpg");
        Steps.await(() -> Steps.toast().startsWith(pic.getString(R.string.pic_save_in)));
        assertTrue(saved.length() > 0);

        pic.findViewById(R.id.alarm_pic_share).performClick();
        Steps.tapText(pic.getString(R.string.wechat));
        assertEquals(pic.getString(R.string.tip_no_wechat), Steps.toast());
    }

    /** The picture the pager shows, once it is no longer the placeholder. */
    static Drawable shownPicture(Activity pic) {
        for (View v : Steps.views(pic.findViewById(R.id.alarm_pic_view_pager), v -> v instanceof ImageView && v.isShown())) {
            Drawable d = ((ImageView) v).getDrawable();
            // Robolectric records the resource a drawable was created from; anything other than
            // the null_reminder placeholder counts as the loaded picture.
            if (d != null && shadowOf(d).getCreatedFromResId() != R.drawable.null_reminder) {
                return d;
            }
        }
        return null;
    }
}
