/*
 * Checks the cloud tab of the main screen for a camera with a paid service. The first test reads
 * the camera's name and using status from the tab's row, opens the camera's cloud page, waits for
 * its status, and turns the upload switch on, expecting a success toast. The second test logs in
 * from the saved account and holds the server state's lock while the main screen and cloud tab
 * come up. The camera must still appear once the lock is released.
 */
package com.cn.dq.ipc.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStorageUserActivity;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.fragment.CameraCloudStorageListFragment;
import com.cn.dq.ipc.widget.SwitchView;

import org.junit.Test;

import server.CloudState;

/** The cloud tab lists the cameras with a service; a camera's page shows its plan and upload switch. */
public class CloudServiceTest extends CloudCase {

    @Test
    public void cloudTabOpensCameraPlanAndUploadSwitch() {
        CloudState.Plan plan = cloud.addPlan("en", 7, 30, "9.99", 4.99f);
        // Paid at the current time, so the camera counts as being in use.
        paidOrder(plan, System.currentTimeMillis() / 1000L);
        MainActivity main = loggedIn();
        CameraCloudStorageListFragment tab = Steps.tab(main, R.id.tab_cloud, CameraCloudStorageListFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.camera_cloud_storage_recyclerView);
        View row = Steps.row(list, 0);
        assertTrue(((TextView) row.findViewById(R.id.tv_cloud_storage_camera_name)).getText().toString().endsWith(CAMERA));
        assertTrue(((TextView) row.findViewById(R.id.tv_cloud_storage_use_status)).getText().toString()
                .endsWith(main.getString(R.string.cloud_storage_using)));

        row.findViewById(R.id.layout_camera_cloud_storage).performClick();
        Activity user = Device.next(main, 3000);
        assertEquals(CloudStorageUserActivity.class, user.getClass());
        TextView status = user.findViewById(R.id.tv_order_status);
        assertTrue(Steps.waitFor(() -> user.getString(R.string.cloud_storage_using).equals(status.getText().toString()), 5000));
        // Lets the page settle before the switch's starting state is read.
        Device.settle(2000);
        SwitchView upload = user.findViewById(R.id.up_video_switch);
        // Upload starts switched off, and a click turns it on once the setting has been accepted.
        assertEquals(false, upload.isOpened());
        upload.performClick();
        assertTrue(Steps.waitFor(upload::isOpened, 5000));
        assertEquals(user.getString(R.string.set_success), Steps.toast());
    }

    @Test
    public void cloudTabOpenedBeforeCameraListComesListsCamera() {
        paidOrder(cloud.addPlan("en", 7, 30, "9.99", 4.99f), System.currentTimeMillis() / 1000L);
        // With the account saved, AppStart logs in by itself and then starts the main screen.
        Steps.saveAccount(USER, PWD);
        Activity start = Device.launch(AppStart.class);
        // Waits until AppStart has started its next activity before that activity is taken.
        Steps.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        CameraCloudStorageListFragment tab;
        // a busy server: the camera list the main screen asks for comes after the cloud tab shows
        synchronized (server.state()) {
            MainActivity main = (MainActivity) Device.next(start, 3000);
            tab = Steps.tab(main, R.id.tab_cloud, CameraCloudStorageListFragment.class);
        }
        // After the lock is released, the list must still gain its camera row.
        Steps.row(tab.getView().findViewById(R.id.camera_cloud_storage_recyclerView), 0);
    }
}
