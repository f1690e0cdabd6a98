/*
 * Lets the user type a hex command code and send it to the app's current camera over its IO
 * control channel. initView fetches the current camera and registers this fragment as its
 * listener. onStart ties the send button to parsing and sending. onDestroyView unregisters the
 * listener before the view goes away. The host must be a CameraPlayActivity.
 */
package com.cn.dq.ipc.ui.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.functions.Action1;

public class CameraPlayCmdFragment extends BaseFragment implements IOCtrlListener {
    @BindView(R.id.et_cmd_input)
    EditText mEtCmdInput;
    @BindView(R.id.btn_cmd_send)
    Button mBtnCmdSend;
    private CameraPlayActivity mActivity;
    private Camera mCamera;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host activity fails here with a ClassCastException.
        mActivity = (CameraPlayActivity) activity;
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_camera_play_cmd, container, false);
    }

    @Override
    protected void initView() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // A current camera must be set before this view is built; a null one fails on this call.
        mCamera.registerIOTCListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        RxView.clicks(mBtnCmdSend).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String cmdStr = mEtCmdInput.getText().toString();
                // For example, "1A" gives 26 and "-ff" gives -255. Empty or non-hex input lands in
                // the catch and only shows a toast, so nothing is sent.
                try {
                    // Command is entered as a hexadecimal number
                    int cmd = Integer.parseInt(cmdStr, 16);
                    if (mCamera != null) {
                        // null is passed as the data argument, so only the command code goes out.
                        mCamera.sendIOCtrl(cmd, null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showShortToast("wrong format");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (mCamera != null) {
            // Stops callbacks into this fragment once its views are gone.
            mCamera.unregisterIOTCListener(this);
        }
        mActivity = null;
        super.onDestroyView();

    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet cmd) {

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet cmd) {

    }

    @Override
    public void onCameraConnectFailed() {

    }
}
