/*
 * Exercises the profile screens opened from the me tab against the fake server. A changed nickname
 * must reach the server trimmed and appear again on a freshly launched profile screen. Refused
 * nicknames must leave the server unchanged. An avatar picked from a stubbed gallery and cropped
 * must be uploaded to the object store. The QR card's image must decode back to the account name.
 * The avatar test answers each activity result itself, so its stub, tap and answer steps follow
 * the order in which the app starts the gallery and then the crop screen.
 */
package com.cn.dq.ipc.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.user.UserAccountQrCodeActivity;
import com.cn.dq.ipc.ui.activity.user.UserInfoActivity;
import com.cn.dq.ipc.ui.activity.user.UserNicknameActivity;
import com.cn.dq.ipc.util.PreferencesUtils;

import java.io.File;
import java.nio.file.Files;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Profile: account, nickname (and the rules it is checked by), QR card. */
public class ProfileTest extends MeCase {

    @Test
    public void nicknameIsChangedOnTheServerAndShown() {
        Activity info = open(R.id.layout_user_info);
        assertEquals(UserInfoActivity.class, info.getClass());
        // The server nickname starts empty (as the refusal test checks), so both fields show the
        // account name at first.
        assertEquals(USER, Steps.text(info, R.id.user_set_account_tv));
        assertEquals(USER, Steps.text(info, R.id.user_set_nickname_tv));

        Activity nick = Steps.open(info, R.id.user_set_nickname_layout);
        assertEquals(UserNicknameActivity.class, nick.getClass());
        ((EditText) nick.findViewById(R.id.input_nickname)).setText("  Amy Lee ");
        Steps.tap(nick, R.id.confirm_btn);
        // The nickname screen finishes once the change is accepted, and the wait is bounded at
        // five seconds.
        assertTrue(Steps.waitFor(() -> nick.isFinishing(), 5000));
        assertEquals("Amy Lee", server.state().account(USER).nickname);

        // A newly launched profile screen must show the new name, not only the screen still on the
        // stack.
        Activity again = Device.launch(UserInfoActivity.class);
        assertEquals("Amy Lee", Steps.text(again, R.id.user_set_nickname_tv));
    }

    @Test
    public void emptyOrSpecialNicknameIsRefusedWithoutRequest() {
        Activity nick = Steps.open(open(R.id.layout_user_info), R.id.user_set_nickname_layout);
        EditText input = nick.findViewById(R.id.input_nickname);
        // Only spaces counts as empty and gives the enter-a-nickname toast; markup characters give
        // the error toast instead.
        input.setText("   ");
        Steps.tap(nick, R.id.confirm_btn);
        assertEquals(nick.getString(R.string.nickname_input), Steps.toast());
        input.setText("amy<script>");
        Steps.tap(nick, R.id.confirm_btn);
        assertEquals(nick.getString(R.string.account_error), Steps.toast());
        // Half a second is allowed for any request to go out; afterwards the screen must still be
        // open and the server nickname still empty.
        Device.settle(500);
        assertTrue(!nick.isFinishing());
        assertEquals("", server.state().account(USER).nickname);
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() throws Exception {
        Activity info = open(R.id.layout_user_info);
        // the phone has a gallery app
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Registering a resolver for this exact pick intent makes the package manager report a
        // gallery app that can answer it.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(Device.app().getPackageManager()).addResolveInfoForIntent(pick, gallery);

        Steps.tap(info, R.id.layout_user_avatar);
        // Entry 1 of the change-avatar choices starts the gallery pick, which is then answered
        // with a content URI.
        Steps.tapText(info.getResources().getStringArray(R.array.change_avatar)[1]);
        Device.answer(info, 3000, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // the crop screen writes the square picture where the app asked, and answers
        Intent crop = shadowOf(info).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The app names the crop output file through EXTRA_OUTPUT; the test writes the picture
        // there itself and then answers OK with no data.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(new File(out.getPath()).toPath(), picture);
        Device.answer(info, 3000, Activity.RESULT_OK, null);

        // The object key comes from the app's own path format filled with the account name, so it
        // matches the key the upload uses.
        String key = String.format(UserInfoActivity.userImagePath, USER);
        // The upload and profile update are asynchronous, so the server's avatarPath is polled for
        // up to ten seconds before the stored bytes and the saved preference are checked.
        assertTrue(Steps.waitFor(() -> key.equals(server.state().account(USER).avatarPath), 10000));
        assertArrayEquals(picture, server.oss().get(server.state().ossWriteBucket, key).data);
        assertTrue(Steps.waitFor(() -> info.getString(R.string.change_success).equals(Steps.toast()), 3000));
        assertEquals(key, PreferencesUtils.getString(Device.app(), "avatar_path"));
    }

    @Test
    public void qrCardEncodesTheAccountName() {
        Activity card = Steps.open(open(R.id.layout_user_info), R.id.user_qr_code_layout);
        assertEquals(UserAccountQrCodeActivity.class, card.getClass());
        ImageView qr = card.findViewById(R.id.qr_code_img);
        assertTrue(Steps.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable, 5000));
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Decoding the rendered bitmap checks what the code actually holds, not just that some
        // image is shown.
        assertEquals(USER, QRCodeDecoder.syncDecodeQRCode(bitmap));
        // how to use the card
        Steps.tap(card, R.id.account_qrcode_use);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
