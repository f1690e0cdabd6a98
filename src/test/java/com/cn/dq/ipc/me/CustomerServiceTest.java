package com.cn.dq.ipc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;

import org.junit.Test;

/** Customer service: the chat service cannot be reached, and the user is told so. */
public class CustomerServiceTest extends MeCase {

    @Test
    public void chatLoginFailureIsShown() {
        MainActivity main = loggedIn();
        View contact = Steps.tab(main, R.id.tab_me, CameraUserFragment.class).getView().findViewById(R.id.contact_customer_service);
        Steps.tap(contact);
        assertEquals(main.getString(R.string.aliwx_login_fail, -1), Steps.toast());
        // no chat screen opens
        assertNull(Device.next(main, 500));
    }
}
