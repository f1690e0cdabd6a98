package com.cn.dq.ipc.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudRecordBuyActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStorageUserActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.fragment.CameraCloudStorageListFragment;

import org.junit.Before;

import server.CloudState;

/** The start of every cloud test: an account with one camera on the server, logged in at start. */
public abstract class CloudCase extends ServerCase {
    static final String USER = "cleo";
    static final String PWD = "secret123";
    static final String UID = "CLOUDCAM000000000001";
    static final String CAMERA = "Garden";
    protected CloudState cloud;

    @Before
    public void seedAccount() {
        server.createAccount(USER, PWD);
        server.addDevice(USER, UID, CAMERA);
        cloud = server.cloud();
    }

    static MainActivity loggedIn() {
        return Steps.startLoggedIn(USER, PWD);
    }

    /** A paid order of the plan for the camera, paid at paidAt (seconds), as the test's own payment. */
    CloudState.Order paidOrder(CloudState.Plan plan, long paidAt) {
        return cloud.pay(cloud.order(USER, UID, plan, paidAt), "Stripe", paidAt);
    }

    /** Cameras tab, the camera's cloud button (no service yet): the buy screen with its plans. */
    static Activity buyScreen(MainActivity main) {
        View row = Steps.row(main.findViewById(R.id.camera_list_recyclerView), 0);
        assertTrue("camera connects", Steps.waitFor(() -> BaseApplicationLike.getInstance().getCameras().get(0).isConnected(), 10000));
        row.findViewById(R.id.layout_cloud_storage_play).performClick();
        Activity buy = Device.next(main, 3000);
        assertEquals(CloudRecordBuyActivity.class, buy.getClass());
        Steps.row(buy.findViewById(R.id.rv_cloud_record_time), 0);
        return buy;
    }

    /** Cloud tab, the camera: its cloud page. */
    static Activity userScreen() {
        MainActivity main = loggedIn();
        CameraCloudStorageListFragment tab = Steps.tab(main, R.id.tab_cloud, CameraCloudStorageListFragment.class);
        View row = Steps.row(tab.getView().findViewById(R.id.camera_cloud_storage_recyclerView), 0);
        row.findViewById(R.id.layout_camera_cloud_storage).performClick();
        Activity user = Device.next(main, 3000);
        assertEquals(CloudStorageUserActivity.class, user.getClass());
        return user;
    }
}
