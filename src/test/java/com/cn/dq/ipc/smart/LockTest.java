/*
 * Tests the network smart lock screens that a camera's live view opens. Each test sets the static
 * SmartSteps.uid, logs in, opens the lock list and usually pairs a lock through
 * SmartSteps.openNewLock before working on its screens. Together they cover adding a lock, the
 * settings pages, the gesture that guards remote unlock and the temporary password, the alarm
 * contacts under a Chinese locale, the pan/tilt position linkage, expiry checks and a typed name
 * kept across leaving the app. Where a value should be stored by the lock, the camera or the
 * server, the test reopens the screen and reads the value back instead of trusting the label it
 * just set.
 */
package com.cn.dq.ipc.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import android.view.View;
import android.widget.EditText;

import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.smartlock.CreateGestureActivity;
import com.cn.dq.ipc.ui.activity.smartlock.GestureLoginActivity;
import com.cn.dq.ipc.ui.activity.smartlock.NetworkSmartLockMainActivity;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockAddActivity;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockAlarmActivity;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockBindActivity;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockCreateTempPwdActivity;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockMainActivity;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockPosLinkageActivity;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockRemoteUnlockActivity;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockSettingActivity;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockTempPwdActivity;

import com.cn.dq.ipc.widget.SwitchView;

import org.junit.Test;

/** Network smart locks of a camera, from its live view. */
public class LockTest extends ServerCase {

    @Test
    public void addALock() {
        SmartSteps.uid = "LOCKADD0000000000017";
        Activity main = SmartSteps.startLoggedIn(server);
        Activity locks = SmartSteps.openLocks(main);
        assertEquals(SmartLockMainActivity.class, locks.getClass());
        // The list starts empty, so Lock 1 appearing later must come from this add.
        assertFalse(Steps.shows(locks, "Lock 1"));

        locks.findViewById(R.id.add_smart_lock_btn).performClick();
        Activity add = Device.next(locks, 3000);
        assertEquals(SmartLockAddActivity.class, add.getClass());
        android.support.v4.view.ViewPager pager = add.findViewById(R.id.viewpager);
        // The next button stays disabled until the last guide page is reached.
        assertFalse(add.findViewById(R.id.smart_lock_add_next).isEnabled());
        // Jumping straight to the last page is enough to enable the next button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        add.findViewById(R.id.smart_lock_add_next).performClick();
        Activity bind = Device.next(add, 3000);
        assertEquals(SmartLockBindActivity.class, bind.getClass());
        // Once the lock is bound, both the bind page and the add page close.
        Steps.await(() -> bind.isFinishing() && add.isFinishing());

        Device.showAgain(locks);
        // The new lock takes the default name Lock 1 in the list.
        Steps.await(() -> Steps.shows(locks, "Lock 1"));
    }

    @Test
    public void lockSettingsNameDateAndGuests() {
        SmartSteps.uid = "LOCKSET0000000000017";
        Activity main = SmartSteps.startLoggedIn(server);
        Activity locks = SmartSteps.openLocks(main);
        Activity lock = SmartSteps.openNewLock(locks);
        assertEquals(NetworkSmartLockMainActivity.class, lock.getClass());
        // A freshly paired lock is named Lock 1, which the name change below replaces.
        assertEquals("Lock 1", Steps.text(lock, R.id.toolbar_title));
        lock.findViewById(R.id.smart_lock_setting).performClick();
        Activity settings = Device.next(lock, 3000);
        assertEquals(SmartLockSettingActivity.class, settings.getClass());

        // name
        settings.findViewById(R.id.smart_lock_name_btn).performClick();
        Activity name = Device.next(settings, 3000);
        ((EditText) name.findViewById(R.id.smart_lock_name_edt)).setText("Front door");
        name.findViewById(R.id.smart_lock_change_name_ok).performClick();
        Steps.await(name::isFinishing);
        // Hands the result that the name page set on finishing to the settings page, so that the
        // settings page updates its label.
        Device.deliverResult(settings, name);
        assertEquals("Front door", Steps.text(settings, R.id.smart_lock_name_tv));

        // the lock's clock, set a year ahead
        settings.findViewById(R.id.smart_lock_date_set_btn).performClick();
        Activity date = Device.next(settings, 3000);
        // The date field is polled until it holds all 19 characters of a date and time; its first
        // four characters are the year.
        Steps.await(() -> Steps.text(date, R.id.date_set_tv).length() == 19);
        String year = Steps.text(date, R.id.date_set_tv).substring(0, 4);
        date.findViewById(R.id.date_set_btn).performClick();
        // Picks the lock's current year plus one.
        SmartSteps.pick(Integer.parseInt(year) + 1);
        date.findViewById(R.id.smart_lock_date_set_ok).performClick();
        Steps.await(() -> Steps.shows(date, date.getString(R.string.set_success)));
        date.onBackPressed();
        Device.showAgain(settings);
        settings.findViewById(R.id.smart_lock_date_set_btn).performClick();
        Activity dateAgain = Device.next(settings, 3000);
        // Reopening shows the later year, so the lock kept the new clock and not just the label.
        Steps.await(() -> Steps.text(dateAgain, R.id.date_set_tv)
                .startsWith(String.valueOf(Integer.parseInt(year) + 1)));
        dateAgain.onBackPressed();

        // a guest: id, days, hours, weekdays and password
        Device.showAgain(settings);
        settings.findViewById(R.id.smart_lock_guest_set_btn).performClick();
        Activity guests = Device.next(settings, 3000);
        // Gives the guest list time to load before adding a guest.
        Device.settle(300);
        guests.findViewById(R.id.add_guest_btn).performClick();
        Activity guest = Device.next(guests, 3000);
        guest.findViewById(R.id.guest_set_id_btn).performClick();
        Steps.choose(0);
        guest.findViewById(R.id.guest_set_date_btn).performClick();
        // The year comes from the device calendar, which is what the date picker starts from.
        int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        SmartSteps.pick();               // from today
        SmartSteps.pick(thisYear + 1);   // to a year on
        guest.findViewById(R.id.guest_set_time1_btn).performClick();
        // The two picks are the start time and the end time, shown together as 08:00-18:30 below.
        SmartSteps.pick(8, 0);
        SmartSteps.pick(18, 30);
        guest.findViewById(R.id.guest_set_week_btn).performClick();
        // Each choose toggles one weekday, entries 0 and 2, before the popup is confirmed.
        Steps.choose(0);
        Steps.choose(2);
        SmartSteps.clickInPopup(R.id.tv_confirm);
        guest.findViewById(R.id.guest_set_pwd_btn).performClick();
        Device.settle(100);
        // The latest dialog is the password dialog that the button just opened.
        android.app.Dialog pwd = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        SmartSteps.type(pwd.findViewById(R.id.ipc_password_view), "135246");
        pwd.findViewById(R.id.ipc_password_ok).performClick();
        assertEquals("08:00-18:30", Steps.text(guest, R.id.guest_set_time1_tv));
        guest.findViewById(R.id.guest_set_ok_btn).performClick();
        Steps.await(guest::isFinishing);
        Device.showAgain(guests);
        // The saved guest is listed as the guest_user label followed by 1.
        Steps.await(() -> Steps.shows(guests, guests.getString(R.string.smart_lock_guest_user) + "1"));
    }

    @Test
    public void remoteUnlockAndTemporaryPasswordBehindTheGesture() {
        SmartSteps.uid = "LOCKPWD0000000000017";
        Activity main = SmartSteps.startLoggedIn(server);
        Activity locks = SmartSteps.openLocks(main);
        Activity lock = SmartSteps.openNewLock(locks);

        // no gesture yet: it is made first, drawn twice
        lock.findViewById(R.id.remote_unlock_btn).performClick();
        Activity create = Device.next(lock, 3000);
        assertEquals(CreateGestureActivity.class, create.getClass());
        View pad = create.findViewById(R.id.lockPatternView);
        // Three points are too few, so the pattern is rejected outright.
        SmartSteps.draw(pad, 0, 1, 2);
        assertEquals(create.getString(R.string.create_gesture_less_error), Steps.text(create, R.id.messageTv));
        // Five points pass as the first drawing and must be drawn again to confirm.
        SmartSteps.draw(pad, 0, 1, 2, 5, 8);
        assertEquals(create.getString(R.string.create_gesture_correct), Steps.text(create, R.id.messageTv));
        // A second drawing that differs fails the confirmation, so the next drawing must match the
        // five-point one.
        SmartSteps.draw(pad, 0, 1, 2, 5);
        assertEquals(create.getString(R.string.create_gesture_confirm_error), Steps.text(create, R.id.messageTv));
        SmartSteps.draw(pad, 0, 1, 2, 5, 8);
        Activity unlock = Device.next(create, 3000);
        assertEquals(SmartLockRemoteUnlockActivity.class, unlock.getClass());
        unlock.findViewById(R.id.smart_lock_unlock_btn).performClick();
        Steps.await(() -> Steps.shows(unlock, unlock.getString(R.string.unlock_success)));
        // After a successful unlock, the unlock button is hidden.
        assertFalse(unlock.findViewById(R.id.smart_lock_unlock_btn).isShown());
        unlock.onBackPressed();

        // the gesture now opens the temporary password: a wrong one does not
        Device.showAgain(lock);
        lock.findViewById(R.id.temp_pwd_btn).performClick();
        Activity login = Device.next(lock, 3000);
        assertEquals(GestureLoginActivity.class, login.getClass());
        // A pattern other than the saved one gives gesture_error and keeps the login page open.
        SmartSteps.draw(login.findViewById(R.id.lockPatternView), 6, 7, 8, 5);
        assertEquals(login.getString(R.string.gesture_error), Steps.text(login, R.id.messageTv));
        // The gesture saved above is accepted and opens the page for creating a temporary
        // password.
        SmartSteps.draw(login.findViewById(R.id.lockPatternView), 0, 1, 2, 5, 8);
        Activity create2 = Device.next(login, 3000);
        assertEquals(SmartLockCreateTempPwdActivity.class, create2.getClass());
        create2.findViewById(R.id.smart_lock_create_tmp_pwd_ok).performClick();
        Steps.confirm();
        Activity pwd = Device.next(create2, 5000);
        assertEquals(SmartLockTempPwdActivity.class, pwd.getClass());
        // The issued password is exactly six digits.
        assertTrue(Steps.text(pwd, R.id.smart_lock_tmp_pwd_tv).matches("[0-9]{6}"));

        // cancelled on the lock
        pwd.findViewById(R.id.smart_lock_cancel_tmp_pwd).performClick();
        // Confirming the cancel closes the password page.
        Steps.confirm();
        Steps.await(pwd::isFinishing);
    }

    @Test
    public void alarmContactsOfALockInChina() {
        // The default locale is saved and restored in finally, so the Chinese locale never
        // outlives this test, even on failure.
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.CHINA);
        try {
            SmartSteps.uid = "LOCKALM0000000000017";
            Activity main = SmartSteps.startLoggedIn(server);
            Activity settings = openSettingsOfANewLock(main);
            settings.findViewById(R.id.smart_lock_alarm_btn).performClick();
            Activity alarm = Device.next(settings, 3000);
            assertEquals(SmartLockAlarmActivity.class, alarm.getClass());
            // Waits for the get_success toast so the contacts are loaded before they are edited.
            Steps.await(() -> Steps.toast().equals(alarm.getString(R.string.get_success)));

            alarm.findViewById(R.id.address_alarm_btn).performClick();
            Device.settle(100);
            android.app.Dialog address = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((EditText) address.findViewById(R.id.smartlock_alarm_address_1)).setText("12 Garden Road");
            address.findViewById(R.id.register_confirm_btn).performClick();
            // The address is confirmed when it appears in address_hidden_txt on the alarm page.
            Steps.await(() -> "12 Garden Road".equals(Steps.text(alarm, R.id.address_hidden_txt)));
            alarm.onBackPressed();

            // kept by the server: read again when the screen opens again
            Device.showAgain(settings);
            settings.findViewById(R.id.smart_lock_alarm_btn).performClick();
            Activity again = Device.next(settings, 3000);
            // The reopened page reads the address again, which proves it was stored and not just
            // shown.
            Steps.await(() -> "12 Garden Road".equals(Steps.text(again, R.id.address_hidden_txt)));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** Pairs a lock from the live view and opens its settings. */
    private static Activity openSettingsOfANewLock(Activity main) {
        Activity locks = SmartSteps.openLocks(main);
        Activity lock = SmartSteps.openNewLock(locks);
        lock.findViewById(R.id.smart_lock_setting).performClick();
        return Device.next(lock, 3000);
    }

    @Test
    public void ptzLinkageTurnsThePanTiltCameraToASavedPosition() {
        SmartSteps.uid = "LOCKPTZ0000000000017";
        Activity main = SmartSteps.startLoggedIn(server, 4); // a pan/tilt camera
        // The model numbers differ from the other tests' because this camera must have pan/tilt.
        Activity play = SmartSteps.openLiveView(main, 0x4110, 0x50A01);

        // the live view's pan/tilt panel saves the current position under a name
        play.findViewById(R.id.save_ptz_point).performClick();
        Device.settle(300);
        // The latest dialog is the naming dialog that save_ptz_point opened.
        MaterialDialog name = (MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Door");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        Steps.await(() -> Steps.shows(play, play.getString(R.string.success_desc)));
        // Opens the more-functions panel, which openFunction uses to reach the lock list.
        play.findViewById(R.id.layout_camera_more_functions).performClick();
        Device.settle(300);

        Activity locks = SmartSteps.openFunction(play, 1);
        Activity lock = SmartSteps.openNewLock(locks);
        lock.findViewById(R.id.smart_lock_setting).performClick();
        Activity settings = Device.next(lock, 3000);
        settings.findViewById(R.id.smart_lock_pos_btn).performClick();
        Activity linkage = Device.next(settings, 3000);
        assertEquals(SmartLockPosLinkageActivity.class, linkage.getClass());
        linkage.findViewById(R.id.smart_lock_pos_linkage_ok).performClick(); // nothing chosen yet
        Steps.await(() -> Steps.shows(linkage, linkage.getString(R.string.smart_lock_select_location)));
        linkage.findViewById(R.id.pos_linkage_select_btn).performClick();
        // Entry 0 is the position saved above as Door.
        Steps.choose(0);
        assertEquals("Door", Steps.text(linkage, R.id.pos_linkage_select_tv));
        // Turning the linkage switch on is what the reopened page must still show.
        linkage.findViewById(R.id.pos_linkage_switch).performClick();
        linkage.findViewById(R.id.smart_lock_pos_linkage_ok).performClick();
        Steps.await(linkage::isFinishing);

        // the lock keeps it: read again from the camera's lock list
        settings.onBackPressed();
        lock.onBackPressed();
        Device.showAgain(locks);
        Device.settle(500);
        SmartSteps.clickInRow(locks, R.id.smart_lock_list_recyclerView, 0, 0);
        Activity lockAgain = Device.next(locks, 3000);
        lockAgain.findViewById(R.id.smart_lock_setting).performClick();
        Activity settingsAgain = Device.next(lockAgain, 3000);
        settingsAgain.findViewById(R.id.smart_lock_pos_btn).performClick();
        Activity linkageAgain = Device.next(settingsAgain, 3000);
        Steps.await(() -> "Door".equals(Steps.text(linkageAgain, R.id.pos_linkage_select_tv)));
        assertTrue(((SwitchView) linkageAgain.findViewById(R.id.pos_linkage_switch)).isOpened());
    }

    @Test
    public void aTemporaryPasswordNeedsALaterExpiry() {
        SmartSteps.uid = "LOCKPWD0000000000117";
        Activity main = SmartSteps.startLoggedIn(server);
        Activity locks = SmartSteps.openLocks(main);
        Activity lock = SmartSteps.openNewLock(locks);
        lock.findViewById(R.id.temp_pwd_btn).performClick();
        Activity create = Device.next(lock, 3000);
        // A four-point pattern drawn twice creates the gesture here; three points were too few in
        // the earlier test.
        SmartSteps.draw(create.findViewById(R.id.lockPatternView), 3, 4, 5, 8);
        SmartSteps.draw(create.findViewById(R.id.lockPatternView), 3, 4, 5, 8);
        // Once the gesture is created, the app goes straight to the temporary password page.
        Activity tempPwd = Device.next(create, 3000);
        assertEquals(SmartLockCreateTempPwdActivity.class, tempPwd.getClass());
        // The current expiry is kept so the test can check that the refused pick leaves it
        // unchanged.
        String expiry = Steps.text(tempPwd, R.id.tmp_pwd_expiry_data_tv);
        tempPwd.findViewById(R.id.tmp_pwd_expiry_data_btn).performClick();
        // the wheels turned back as far as they go: the picker stops at the current minute
        SmartSteps.pick(-1, -1, -1, -1, -1);
        // An expiry that is not later than now gives the expiry error toast.
        assertEquals(tempPwd.getString(R.string.smart_lock_expiry_data_error), Steps.toast());
        // The label keeps its earlier expiry after the refused pick.
        assertEquals(expiry, Steps.text(tempPwd, R.id.tmp_pwd_expiry_data_tv));
    }

    @Test
    public void aTypedLockNameIsKeptWhenTheUserLeavesAndReturns() {
        SmartSteps.uid = "LOCKNAM0000000000017";
        Activity main = SmartSteps.startLoggedIn(server);
        Activity lock = SmartSteps.openNewLock(SmartSteps.openLocks(main));
        lock.findViewById(R.id.smart_lock_setting).performClick();
        Activity settings = Device.next(lock, 3000);
        settings.findViewById(R.id.smart_lock_name_btn).performClick();
        Activity name = Device.next(settings, 3000);
        ((EditText) name.findViewById(R.id.smart_lock_name_edt)).setText("Front door");
        // Going home and coming back must not lose the text typed into the name field.
        Device.home(name);
        Device.returnTo(name);
        assertEquals("Front door", Steps.text(name, R.id.smart_lock_name_edt));
    }
}
