/*
 * Checks the standard lock screen opened from the me tab. Typing a six-digit admin password must
 * show the temporary password the test derives itself with totp, and with fewer digits the field
 * stays empty. The key is the admin password's UTF-8 bytes and the counter is the current
 * five-minute window, so the app and the test must compute within the same window.
 */
package com.cn.dq.ipc.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.smartlock.NormalSmartLockActivity;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** The standard (offline) lock from the me tab: its temporary password comes from the admin password. */
public class StandardLockTest extends ServerCase {

    @Test
    public void adminPasswordGivesTheTemporaryPasswordOfTheWindow() throws Exception {
        SmartSteps.uid = "SMRTLOCK000000000017";
        Activity lock = Steps.fromMeTab(SmartSteps.startLoggedIn(server), R.id.layout_smart_lock_fragment);
        assertEquals(NormalSmartLockActivity.class, lock.getClass());
        TextView shown = lock.findViewById(R.id.smart_lock_tmp_pwd_tv);
        // Before any input the temporary password field is empty.
        assertEquals("", shown.getText().toString());

        SmartSteps.type(lock.findViewById(R.id.ipc_password_view), "246810");
        Device.settle(200);
        String pwd = shown.getText().toString();
        assertEquals(totp("246810"), pwd);
        // Six digits also enable the OK button.
        assertTrue(lock.findViewById(R.id.ipc_password_ok).isEnabled());

        // fewer than six digits clear it; another admin password gives another one
        SmartSteps.type(lock.findViewById(R.id.ipc_password_view), "24681");
        // Five digits give no password, so the field is emptied.
        assertEquals("", shown.getText().toString());
        SmartSteps.type(lock.findViewById(R.id.ipc_password_view), "135790");
        assertEquals(totp("135790"), shown.getText().toString());
        // Different keys in the same window give different passwords here.
        assertNotEquals(pwd, shown.getText().toString());
    }

    /** RFC 6238 with HMAC-SHA1, a five-minute step and six digits, as the lock computes it. */
    private static String totp(String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // The counter is the number of whole 300000 ms windows since the epoch, written as 8
        // big-endian bytes; for example, 600000 ms gives counter 2.
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 300000L).array());
        // An HMAC-SHA1 result has 20 bytes; the low four bits of the last one give an offset of 0
        // to 15, so o + 3 never passes index 18.
        int o = h[19] & 0xf;
        // Takes four bytes from the offset as a big-endian int, with the top bit cleared so the
        // value is never negative.
        int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
        // Keeps the low six decimal digits and pads with zeros; for example, a remainder of 42
        // gives "000042".
        return String.format("%06d", bin % 1000000);
    }
}
