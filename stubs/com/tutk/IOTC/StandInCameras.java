// View of the simulated cameras behind the P2P SDK stand-in (StandInCamera), for tests:
// what a camera was sent, where its pan/tilt head points, the IR codes it sent and the password it
// keeps; and the model and firmware a camera is, and doorbell buttons paired at it by hand.
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.List;

public final class StandInCameras {
    private StandInCameras() {
    }

    /** IO control types the camera received, in order. */
    public static List<Integer> requests(String uid) {
        StandInCamera camera = StandInCamera.forUid(uid);
        synchronized (camera) {
            return new ArrayList<>(camera.received);
        }
    }

    /** Talk audio bytes the camera received. */
    public static int talkBytes(String uid) {
        StandInCamera camera = StandInCamera.forUid(uid);
        synchronized (camera) {
            return camera.talkBytes;
        }
    }

    /** The IR codes the camera's infrared LED sent, as the app sent them, in order. */
    public static List<String> irCodes(String uid) {
        StandInCamera camera = StandInCamera.forUid(uid);
        synchronized (camera) {
            return new ArrayList<>(camera.smart.irCodes);
        }
    }

    /** Makes the camera of this UID a given model, by the product ids its device information reports. */
    public static void setModel(String uid, int productId2, int productId1) {
        StandInCamera camera = StandInCamera.forUid(uid);
        synchronized (camera) {
            camera.productId1 = productId1;
            camera.productId2 = productId2;
        }
    }

    /** Makes the camera's firmware one of a protocol version (older ones lack newer requests). */
    public static void setFirmware(String uid, int protocolVersion) {
        StandInCamera camera = StandInCamera.forUid(uid);
        synchronized (camera) {
            camera.protocolVersion = protocolVersion;
        }
    }

    /** A doorbell button is paired at the camera by hand (its pairing key pressed). */
    public static void pairDoorbellButton(String uid) {
        StandInCamera.forUid(uid).pairDoorbellButton();
    }

    /** The password the app set on the camera, or null while the factory one holds. */
    public static String password(String uid) {
        StandInCamera camera = StandInCamera.forUid(uid);
        synchronized (camera) {
            return camera.password;
        }
    }

    /** Pan and tilt in motor steps from home. */
    public static int[] ptzPosition(String uid) {
        return StandInCamera.forUid(uid).ptzPosition();
    }
}
