package com.cn.dq.ipc.messages;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.msg.MsgFragmentView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Before;

/** The start of every messages test: alice's account with a camera, and the messages screens. */
public abstract class MessagesCase extends ServerCase {
    static final String BUCKET = "acmecam";

    @Before
    public void seedAccount() {
        server.createAccount("alice", "secret1");
        server.addDevice("alice", "CAM0001", "Hall");
    }

    /**
     * The saved account logs in at start; the first start asks for the storage permission, which
     * the user grants once the cameras are listed, and the main screen shows again.
     */
    static FragmentActivity startAt(String name, String password) {
        FragmentActivity main = Steps.startLoggedIn(name, password);
        Steps.await(() -> !BaseApplicationLike.getInstance().getCameras().isEmpty());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        Device.grant(storage);
        Device.answer(main, 2000, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{0, 0}));
        Device.showAgain(main);
        return main;
    }

    /** Opens the messages tab and asks for the list again (a tap on the empty list); its view. */
    static View openAlarmTab(FragmentActivity main) {
        View list = Steps.tab(main, R.id.tab_messages, MsgFragmentView.class).getView();
        ((View) list.findViewById(R.id.empty_view_tv).getParent()).performClick();
        shows(list, -1);
        return list;
    }

    /**
     * Waits until the list has stopped loading (no refresh, no further page on its way) and holds
     * the number of alarms (any number for -1).
     */
    static void shows(View list, int alarms) {
        SwipeRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        int[] quiet = {0};
        Steps.await(() -> {
            boolean idle = !refresh.isRefreshing() && !((BaseQuickAdapter<?, ?>) rv.getAdapter()).isLoading();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] >= 3 && (alarms < 0 || Steps.rows(rv) == alarms);
        });
    }

    /** The row of the i-th alarm, scrolled into view. */
    static View row(View list, int i) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        rv.scrollToPosition(i);
        Device.settle(200);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A finger tap on a row of the list. */
    static void tap(View list, View row) {
        Steps.touch(list.findViewById(R.id.recycler_view), row);
    }

    /** Puts a small JPEG picture into the object store; its key. */
    String picture(String key) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
            server.oss().put(BUCKET, key, out.toByteArray(), "image/jpeg");
            return key;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Calendar at(int daysAgo, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    static String day(Calendar c) {
        return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
