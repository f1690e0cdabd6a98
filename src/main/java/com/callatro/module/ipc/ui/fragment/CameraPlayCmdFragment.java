/*
 * Lets the user type a command type in hexadecimal and send it as an IO control to the app's
 * current camera. In initView the fragment reads the camera and registers as its IOTC listener,
 * and onDestroyView unregisters it; the listener callbacks do nothing. The send-button handler is
 * attached in onStart, parses the input and reports a format error as a tip.
 */
package com.callatro.module.ipc.ui.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.res.LayoutRes2;
import app.res.R2;

import b.k.a.b.a_2;

import butterknife.BindView;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.n.b_2;

public class CameraPlayCmdFragment extends BaseFragment implements IOCtrlListener {

    @BindView(R2.id.et_cmd_input)
    EditText mEtCmdInput;
    @BindView(R2.id.btn_cmd_send)
    Button mBtnCmdSend;

    /**
     * Set in onAttach by casting the host, so this fragment assumes CameraPlayActivity hosts it;
     * any other host throws ClassCastException.
     */
    private CameraPlayActivity activity2;
    private Camera camera;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutRes2.fragment_camera_play_cmd, container, false);
    }

    @Override
    protected void initView() {
        // Assumes a current camera is set before the view is created; registration is not guarded
        // against null.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity2 = (CameraPlayActivity) activity;

    }

    @Override
    public void onDestroyView() {
        // Covers the case where the view is destroyed before initView assigned the camera.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onCameraConnectFailed(String uid) {

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ctrlSet, String uid) {

    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ctrlSet, String uid) {

    }


    @Override
    public void onStart() {
        super.onStart();
        // Attached on each start; the input is read only at click time.
        a_2.c(mBtnCmdSend).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                String input = mEtCmdInput.getText().toString();
                // For example "1ff" parses to 511, while "0x1ff" or an empty field throws
                // NumberFormatException and shows the tip.
                try {
                    // The command type is entered as a hexadecimal number
                    int cmdType = Integer.parseInt(input, 16);
                    if (camera != null) {
                        // The command is sent with a null payload.
                        camera.sendIOCtrl(cmdType, null);
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    showTipText("wrong format");
                }
            }
        });
    }


}
