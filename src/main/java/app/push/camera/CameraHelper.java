/*
 * Static helpers around the app-wide camera list held by BaseApplicationLike and around view
 * state. The lookup methods observeCameraIndex, indexOfCamera, indexOfUid, findCameraByUid and
 * replaceCamera read that shared list each time they run and match entries by uid, so they see
 * whatever the list holds at that moment, and replaceCamera writes into it. getCameraType combines
 * a product category, a dialogue mode and the gid-range predicates into an integer type code. The
 * gid predicates parse the camera's gid string as a decimal int. The remaining helpers toggle a
 * view tree, subtract camera lists and compare dotted versions.
 */
package app.push.camera;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.StringUtils;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;

import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraHelper {
    /**
     * Sets enabled and clickable on the view and, for a ViewGroup, recurses depth-first into every
     * child, so a whole subtree is switched in one call; a null view is ignored, which also covers
     * null children.
     */
    public static void setViewTreeEnabled(View view, boolean enable) {
        if (view == null) return;
        if (view instanceof ViewGroup) {
            RxView.enabled(view).call(enable);
            RxView.clickable(view).call(enable);
            ViewGroup mGroup = ((ViewGroup) view);
            int mChildCount = mGroup.getChildCount();
            for (int i = 0; i < mChildCount; i++) {
                View mChild = mGroup.getChildAt(i);
                setViewTreeEnabled(mChild, enable);
            }
        } else {
            RxView.enabled(view).call(enable);
            RxView.clickable(view).call(enable);
        }
    }

    /**
     * Returns a new list holding originCameras minus every element that equals, by Camera.equals,
     * any element of cameras; all duplicates go and neither input list is changed, e.g. [A, B, A,
     * C] minus [A] gives [B, C].
     */
    public static List<Camera> minusCameras(List<Camera> originCameras, List<Camera> cameras) {
        List<Camera> result = new ArrayList<>(originCameras);
        ArrayList<Camera> cameraCopy = new ArrayList<>(cameras);
        result.removeAll(cameraCopy);
        return result;
    }

    /**
     * Returns the first nonzero StringUtils.compareVersion result over the remaining segments, or
     * 0 when all are equal; an empty or null input also gives 0.
     */
    public static int compareVersions(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) return 0;
        String[] split1 = version1.split("\\.");
        String[] split2 = version2.split("\\.");
        List<String> version1List = new ArrayList<>();
        List<String> version2List = new ArrayList<>();
        Collections.addAll(version1List, split1);
        Collections.addAll(version2List, split2);

        // the second-to-last segment is left out of the comparison
        int size1 = version1List.size();
        int size2 = version2List.size();
        version1List.remove(size1 - 2);
        version2List.remove(size2 - 2);
        int size = version1List.size();
        if (size != version2List.size()) return 1;
        for (int i = 0; i < size; i++) {
            int compare = StringUtils.compareVersion(version1List.get(i), version2List.get(i));
            if (compare == 0) continue;
            return compare;
        }
        return 0;
    }

    /**
     * Emits the index of every camera whose uid matches, then completes. When ListUtil.isEmpty
     * reports the list empty, it emits nothing and does not complete.
     */
    public static Observable<Integer> observeCameraIndex(Camera camera) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The list is fetched when a subscriber subscribes, not when the Observable is
                // created, so each subscription sees the list as it is then.
                List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
                if (!ListUtil.isEmpty(cameras)) {
                    int size = cameras.size();
                    for (int i = 0; i < size; i++) {
                        if (cameras.get(i).getUid().equals(camera.getUid())) {
                            subscriber.onNext(i);
                        }
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Returns the position of the first camera whose uid equals the given camera's uid, or -1 when
     * none matches or the list is empty; unlike observeCameraIndex it stops at the first match.
     */
    public static int indexOfCamera(Camera camera) {
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
        if (!ListUtil.isEmpty(cameras)) {
            int size = cameras.size();
            for (int i = 0; i < size; i++) {
                if (cameras.get(i).getUid().equals(camera.getUid())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same first-match search as indexOfCamera, keyed by a uid string instead of a Camera.
     */
    public static int indexOfUid(String uid) {
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
        if (!ListUtil.isEmpty(cameras)) {
            int size = cameras.size();
            for (int i = 0; i < size; i++) {
                if (cameras.get(i).getUid().equals(uid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Maps a product category, a dialogue mode and the camera's gid to a type code, or -1 when no
     * branch applies.
     */
    public static int getCameraType(int productCategory, int dialogueMode, Camera camera) {
        int type = -1;
        if (productCategory == 18811393) {
            type = 6;
        } else {
            // Shift binds tighter than &, so this takes bits 20 to 27 of the category; e.g.
            // 0x01000000 gives 0x10, which passes the check below.
            int tmpType = productCategory >> 20 & 0xFF;
            if (tmpType == 0x10
                    || tmpType == 0x30
                    || tmpType == 0x11) {
                // The 4001–4500 test must come before isGidRangeMixed, because the mixed ranges
                // include 4001–4500 and would turn type 7 into 3; a gid in 2501–3000 gives 5, and
                // any other gid, including none, gives 1.
                if (dialogueMode == 8) {
                    if (isGidRange4001To4500(camera)) {
                        type = 7;
                    } else if (isGidRangeMixed(camera)) {
                        type = 3;
                    } else if (isGidRange2501To3000(camera)) {
                        type = 5;
                    } else {
                        type = 1;
                    }
                } else if (dialogueMode == 16) {
                    if (isGidRangeMixed(camera)) {
                        type = 4;
                    } else {
                        type = 2;
                    }
                }
            }
        }
        return type;
    }

    /**
     * Like the other gid predicates, returns false for a null camera or an empty gid; otherwise
     * the gid is parsed with Integer.parseInt, which throws NumberFormatException on non-numeric
     * text, and is checked inclusively against the range.
     */
    public static boolean isGidRange4001To4500(Camera camera) {
        boolean result = false;
        if (null != camera) {
            if (!TextUtils.isEmpty(camera.getGid())) {
                int gid = Integer.parseInt(camera.getGid());
                if (gid >= 4001 && gid <= 4500) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean isGidRange2501To3000(Camera camera) {
        boolean result = false;
        if (null != camera) {
            if (!TextUtils.isEmpty(camera.getGid())) {
                int gid = Integer.parseInt(camera.getGid());
                if (gid >= 2501 && gid <= 3000) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean isGidRange1001To1500(Camera camera) {
        boolean result = false;
        if (null != camera) {
            if (!TextUtils.isEmpty(camera.getGid())) {
                int gid = Integer.parseInt(camera.getGid());
                if (gid >= 1001 && gid <= 1500) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean isGidRange2001To2499(Camera camera) {
        boolean result = false;
        if (null == camera) return result;
        if (TextUtils.isEmpty(camera.getGid())) return result;
        int gid = Integer.parseInt(camera.getGid());
        // The upper bound is exclusive, so gid 2500 gives false.
        if (gid >= 2001 && gid < 2500) {
            result = true;
        }
        return result;
    }

    public static boolean isGidRangeMixed(Camera camera) {
        boolean result = false;
        if (null == camera) return result;
        if (TextUtils.isEmpty(camera.getGid())) return result;
        int gid = Integer.parseInt(camera.getGid());
        // True for three separate inclusive ranges; 2001–3000 and 3501–4000 fall outside, e.g.
        // 2500 gives false and 3200 gives true.
        if ((gid >= 1001 && gid <= 2000) || (gid >= 3001 && gid <= 3500) || (gid >= 4001 && gid <= 4500)) {
            result = true;
        }
        return result;
    }

    public static boolean isGidRange3501To4000(Camera mCam) {
        boolean result = false;
        if (null != mCam) {
            if (!TextUtils.isEmpty(mCam.getGid())) {
                int gid = Integer.parseInt(mCam.getGid());
                if (gid >= 3501 && gid <= 4000) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean isSpecialProduct(Camera camera) {
        boolean result = false;
        if (null != camera) {
            if (!TextUtils.isEmpty(camera.getProductId())) {
                // Exact, case-sensitive match on the whole product id string.
                if (camera.getProductId().equals("0x100000000109FB02")) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean isGidRange3001To3500(Camera camera) {
        boolean result = false;
        if (null != camera) {
            if (!TextUtils.isEmpty(camera.getGid())) {
                int gid = Integer.parseInt(camera.getGid());
                if (gid >= 3001 && gid <= 3500) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first camera with a matching uid; on a miss or an empty list it returns a newly
     * built Camera from fixed constructor arguments rather than null, so callers cannot detect a
     * miss by a null check.
     */
    public static Camera findCameraByUid(String uid) {
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
        if (!ListUtil.isEmpty(cameras)) {
            for (Camera camera : cameras) {
                if (camera.getUid().equals(uid)) {
                    return camera;
                }
            }
        }
        return new Camera("NULL", "Camera", StringUtils.md5Password("888888"), 0, -1, "admin", -1, -1, -1, -1, "abc");
    }

    /**
     * Writes into the shared list in place, replacing every entry whose uid matches, not just the
     * first; when none matches, the list is left unchanged.
     */
    public static void replaceCamera(Camera camera) {
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
        if (!ListUtil.isEmpty(cameras)) {
            int size = cameras.size();
            for (int i = 0; i < size; i++) {
                if (cameras.get(i).getUid().equals(camera.getUid())) {
                    cameras.set(i, camera);
                }
            }
        }
    }
}
