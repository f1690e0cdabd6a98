package com.cn.dq.ipc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.cn.dq.ipc.widget.circularmenu.FloatingActionButton;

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

    @Test
    public void floatingMenuOpensAgainWhileItCloses() {
        // logging in on the login screen turns the floating customer-service menu on
        server.createAccount("carol01", PWD);
        Activity login = Device.next(Device.launch(AppStart.class), 3000);
        Steps.type(login, R.id.account_edt, "carol01");
        Steps.type(login, R.id.pwd_edt, PWD);
        Steps.tap(login, R.id.login_btn);
        Activity main = Device.next(login, 10000);
        FloatingActionButton button = Steps.find(main.findViewById(android.R.id.content), FloatingActionButton.class);
        assertNotNull("the floating menu shows", button);
        Steps.tap(button);
        String service = main.getString(R.string.floating_window_online_service);
        assertTrue(Steps.shows(main, service));
        // a quick second and third tap: the menu closes and opens again before its close has ended
        button.performClick();
        button.performClick();
        Device.settle(500);
        assertTrue(Steps.shows(main, service));
    }
}
