/*
 * Drives the user message screen from start to finish. Three pushes reach the app's push receiver
 * as broadcasts, and the me tab then opens the message screen, whose two tabs split the account
 * messages from the topic one. The test deletes a row through its long-press popup and reloads the
 * list by switching tabs away and back. It then opens the remaining message's picture. push,
 * selectTab and row each settle briefly after acting so the views are up to date before the next
 * assertion; count reads the list as it stands.
 */
package com.cn.dq.ipc.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.ui.activity.user.UserMessageActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;

/** Account and system messages: pushed by the vendor, listed on the me tab's message screen. */
public class UserMessagesTest extends MessagesCase {

    @Test
    public void accountAndSystemMessagesAreListedViewedAndDeleted() {
        FragmentActivity main = startAt("alice", "secret1");
        // Two pushes go to the account with no topic set on the push message; the third is sent
        // with its topic set, so it lands under the second tab.
        push(server.messages().toAccount("alice", "Plan renewed", "Your cloud plan runs on", null).payload, null);
        push(server.messages().toAccount("alice", "Doorbell", "Someone rang", picture("notices/ring.jpg")).payload, null);
        push(server.messages().toTopic("notice_en", "Maintenance", "Service pauses tonight", null).payload, "notice_en");

        Activity messages = Steps.fromMeTab(main, R.id.user_msg);
        assertEquals(UserMessageActivity.class, messages.getClass());
        // Tab 0 holds only the two account messages, and the first one pushed is in row 0.
        assertEquals(2, count(messages));
        assertEquals("Plan renewed", Steps.text(row(messages, 0), R.id.user_msg_content_title));

        selectTab(messages, 1);
        assertEquals(1, count(messages));
        assertEquals("Maintenance", Steps.text(row(messages, 0), R.id.user_msg_content_title));
        selectTab(messages, 0);

        row(messages, 0).findViewById(R.id.user_msg_content_title).performLongClick();
        shadowOf(messages.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_user_msg_delete).performClick();
        // Switching to tab 1 and back makes tab 0 show its list again, so the count reflects the
        // deletion.
        selectTab(messages, 1);
        selectTab(messages, 0);
        assertEquals(1, count(messages));
        assertEquals("Doorbell", Steps.text(row(messages, 0), R.id.user_msg_content_title));

        // Only the Doorbell message was pushed with a picture key, stored by picture, so its image
        // view is the one that opens the picture page.
        row(messages, 0).findViewById(R.id.user_msg_content_image).performClick();
        Activity pic = Device.next(messages, 3000);
        assertEquals(CameraAlarmPicActivity.class, pic.getClass());
        ImageView photo = pic.findViewById(R.id.alarm_pic_photoView);
        // The photo counts as loaded once it has a drawable not created from the null_reminder
        // resource.
        Steps.await(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.null_reminder);
    }

    /** The push service shows the vendor's message: the app's push receiver gets it. */
    static void push(String payload, String topic) {
        MiPushMessage m = new MiPushMessage();
        m.setContent(payload);
        m.setTopic(topic);
        // The broadcast is limited to the app's own package and carries the push message under the
        // extra named message.
        Device.app().sendBroadcast(new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED")
                .setPackage(Device.app().getPackageName()).putExtra("message", m));
        Device.settle(200);
    }

    static void selectTab(Activity messages, int index) {
        TabLayout tabs = messages.findViewById(R.id.user_msg_tabLayout);
        ((View) tabs.getTabAt(index).getCustomView().getParent()).performClick();
        Device.settle(200);
    }

    static int count(Activity messages) {
        return Steps.rows(messages.findViewById(R.id.user_msg_rv));
    }

    /**
     * Scrolls first because a RecyclerView only binds holders near the visible area; for a row off
     * screen, findViewHolderForAdapterPosition could return null.
     */
    static View row(Activity messages, int i) {
        RecyclerView rv = messages.findViewById(R.id.user_msg_rv);
        rv.scrollToPosition(i);
        Device.settle(200);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
