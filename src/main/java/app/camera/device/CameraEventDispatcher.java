/*
 * Routes camera socket commands by numeric id after the superclass has seen them. Ids 3 (camera
 * list) and 15 (push setting result) are parsed here, and their outcome is posted on RxBus as
 * named events. Ids 4 to 9 and 17 are passed to static CameraSocketHandler methods, and any other
 * id is ignored. Listeners learn results only through the posted event names, so renaming an event
 * string breaks its subscribers.
 */
package app.camera.device;

import app.device.lock.CloudMessage;
import app.rx.RxBus;
import app.camera.wakeup.ListUtils;

import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.service.CameraSocketHandler;
import com.callatro.lib.common.service.SocketMessageHandler;
import com.callatro.lib.common.service.SocketMessageListener;

import java.util.List;

public class CameraEventDispatcher extends SocketMessageHandler implements SocketMessageListener {
    @Override
    public void onCommand(int commandId, String json) {
        // The superclass runs first for every id, including ids the switch below ignores.
        super.onCommand(commandId, json);
        switch (commandId) {
            case 3:
                handleCameraList(json);
                break;
            case 4:
                CameraSocketHandler.notifyCameraBind(json);
                break;
            case 5:
                CameraSocketHandler.handleUnbindResult(json);
                break;
            case 6:
                CameraSocketHandler.handleCameraRename(json);
                break;
            case 7:
                CameraSocketHandler.handleShareDeviceResult(json);
                break;
            case 8:
                CameraSocketHandler.handleCancelShare(json);
                break;
            case 9:
                CameraSocketHandler.handleSubDeleteShare(json);
                break;
            case 15:
                handlePushResult(json);
                break;
            case 17:
                CameraSocketHandler.handleBindResult(json);
                break;
            default:
                break;
        }
    }

    /**
     * A result code of 0 from CloudMessage posts the success event. Any other code posts the
     * failed event, with that code as its payload.
     */
    private void handlePushResult(String json) {
        int result = CloudMessage.getTypeValue(json);
        if (result == 0) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_ISPUSH_SUCCESS", result);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_ISPUSH_FAILED", result);
        }
    }

    /**
     * There are three outcomes: a nonzero code posts the failed event with the code; a zero code
     * with a non-empty list posts the list and records each uid; a zero code with an empty or
     * missing list posts the empty event carrying 0.
     */
    private void handleCameraList(String message) {
        int result = CloudMessage.getTypeValue(message);
        if (result == 0) {
            List<Camera> cameraList = CloudMessage.parseCameraList(message);
            if (!ListUtils.isEmpty(cameraList)) {
                RxBus.getInstance().post("EVENT_LIST_CAMERA_$_SOCKET_GET_CAMERA_LIST_SUCCEED", cameraList);
                // Every listed camera's uid goes into the shared extendedTimeoutIds set. This
                // happens after the list event is posted.
                for (Camera camera : cameraList) {
                    CameraSocketHandler.extendedTimeoutIds.add(camera.getUid());
                }
            } else {
                RxBus.getInstance().post("EVENT_INTEGER_$_DEVICE_LIST_EMPTY", result);
            }
        } else {
            RxBus.getInstance().post("EVENT_STRING_$_SOCKET_GET_DEVICE_LIST_FAILED", result);
        }
    }
}
