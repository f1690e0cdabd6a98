/*
 * Seeds alarms on the fake server for alice's two cameras and for a camera shared with her, then
 * drives the alarm tab's camera, type and day pickers. choose and pickDay find the matching
 * drop-down entry or calendar day among the views on screen, click it, and let the device settle
 * after each click. alarm records one alarm, with a stored picture, at an hour a given number of
 * days ago. Each expected row count follows from which seeded alarms match the current camera,
 * type and day filters.
 */
package com.cn.dq.ipc.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.VendorState;

/** The alarm messages tab: the account's alarms, filtered by camera, type and day, edited and deleted. */
public class AlarmMessagesTest extends MessagesCase {

    @Before
    public void setUp() {
        // Adds a second camera, named Garden, to alice's account before each test.
        server.addDevice("alice", "CAM0002", "Garden");
    }

    @Test
    public void alarmsByCameraTypeAndDayAreListedAndDeleted() {
        // CAM0001 gets type-0 alarms today at 9 and 10, type 1 today at 11 and type 1 yesterday at
        // 9; CAM0002 gets type 0 today and two type-1 alarms yesterday; older is CAM0001's 9
        // o'clock alarm.
        VendorState.Alarm older = alarm("CAM0001", 0, "m1", 0, 9);
        alarm("CAM0001", 0, "m2", 0, 10);
        alarm("CAM0001", 1, "c1", 0, 11);
        alarm("CAM0001", 1, "c0", 1, 9);
        alarm("CAM0002", 0, "m1", 0, 9);
        alarm("CAM0002", 1, "c0", 1, 8);
        alarm("CAM0002", 1, "c1", 1, 9);
        FragmentActivity main = startAt("alice", "secret1");

        View list = openAlarmTab(main);
        choose(list, R.id.camera_picker, "Hall");
        // Two rows are expected; after one deletion the server holds a single CAM0001 type-0
        // alarm, so these rows are that camera's two type-0 alarms.
        shows(list, 2);

        // edit: delete wants a pick first; the older motion alarm is picked and deleted
        main.findViewById(R.id.msg_edit).performClick();
        list.findViewById(R.id.msg_delete_btn).performClick();
        assertEquals(main.getString(R.string.choose_one_please), Steps.toast());
        // Row 1 is the older alarm, at 9 o'clock, so the rows run newest first.
        tap(list, row(list, 1));
        list.findViewById(R.id.msg_delete_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shows(list, 1);
        assertEquals(1, server.state().alarmsOf("CAM0001", 0, null, null).size());
        // The identity check shows that the alarm left behind is the 10 o'clock one, not older.
        assertTrue(server.state().alarmsOf("CAM0001", 0, null, null).get(0) != older);

        // Today's c1 and yesterday's c0 are each the only type-1 alarm of their day on CAM0001, so
        // one row remains both before and after the day is picked.
        choose(list, R.id.motion_type_picker, main.getString(R.string.crying_detection));
        shows(list, 1);
        pickDay(list, at(1, 9));
        shows(list, 1);
        assertTrue(Steps.text(row(list, 0), R.id.alarm_item_text).startsWith(day(at(1, 9))));
        choose(list, R.id.camera_picker, "Garden");
        // Garden keeps the type and day filters, and CAM0002 has two type-1 alarms yesterday,
        // which gives two rows.
        shows(list, 2);
    }

    @Test
    public void callRecordsOfASharedCameraAreForItsOwnerOnly() {
        server.createAccount("bob", "secret2");
        server.addDevice("bob", "CAM0009", "Porch");
        // bob owns the camera and shares it with alice; her list of its type-2 call records must
        // be empty, and the empty view must give the not-main-account reason.
        server.state().share(server.state().account("bob"), "CAM0009", "alice");
        alarm("CAM0009", 2, "r1", 0, 9);
        FragmentActivity main = startAt("alice", "secret1");
        View list = openAlarmTab(main);

        choose(list, R.id.camera_picker, "Porch");
        choose(list, R.id.motion_type_picker, main.getString(R.string.call_records));
        shows(list, 0);
        assertEquals(main.getString(R.string.access_not_main_account), Steps.text(list, R.id.empty_view_tv));
    }

    /** Opens the drop-down of the button and picks the entry with the title. */
    private static void choose(View list, int button, String title) {
        list.findViewById(button).performClick();
        Device.settle(300);
        // Only shown, clickable text views whose text equals the title count, so labels with the
        // same text that cannot be clicked are skipped; the first hit is used.
        List<View> hits = Steps.views(list, v -> v.isShown() && v instanceof TextView && title.contentEquals(((TextView) v).getText())
                && v.hasOnClickListeners());
        if (hits.isEmpty()) {
            throw new AssertionError("no entry " + title);
        }
        hits.get(0).performClick();
        Device.settle(300);
    }

    /** Opens the calendar of the day button and taps the day. */
    private static void pickDay(View list, Calendar day) {
        list.findViewById(R.id.motion_time_picker).performClick();
        Device.settle(300);
        // For a day in another month, the first direction arrow is tapped once; yesterday falls in
        // the previous month only on the first of a month.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            List<View> arrows = Steps.views(list, v -> v.isShown() && v.getClass().getSimpleName().equals("DirectionButton"));
            arrows.get(0).performClick();
            Device.settle(500);
        }
        // Days are matched by their label, the day of the month as text, for example '9' for the
        // ninth.
        String label = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        List<View> days = Steps.views(list, v -> v.isShown() && v.getClass().getSimpleName().equals("DayView")
                && label.contentEquals(((TextView) v).getText()));
        days.get(0).performClick();
        Device.settle(300);
    }

    /** An alarm of the camera with a picture, days ago at the hour. */
    private VendorState.Alarm alarm(String uid, int type, String name, int days, int hour) {
        // The picture key is alarm/<uid>/<name>.jpg, so the same name on two cameras gives two
        // separate objects.
        return server.recordAlarm(uid, type, picture("alarm/" + uid + "/" + name + ".jpg"), at(days, hour).getTime());
    }
}
