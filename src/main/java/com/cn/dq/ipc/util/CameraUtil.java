/*
 * Helpers over the camera list held by BaseApplicationLike, matched by uid; some of them read that
 * shared list and some replace entries in it. Model checks classify a camera by parsing its gid
 * and testing it against AppConfig ranges, and getChipID combines them with product and flash
 * size. There are also a dotted firmware version comparison, a list difference, and a recursive
 * enable and clickable toggle for views.
 */
package com.cn.dq.ipc.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CameraUtil {

    /**
     * Linear search by uid that never returns null: with an empty list or no match it returns a
     * new placeholder whose uid is "NULL", which callers test for.
     */
    public static Camera searchCameraById(String uid) {
        List<Camera> lists = BaseApplicationLike.getInstance().getCameras();
        if(!ListUtil.isEmpty(lists)){
            for (Camera valueDev : lists) {
                if (valueDev.getUid().equals(uid)) {
                    return valueDev;
                }
            }
        }
        // placeholder camera when no match is found
        return new Camera("NULL","Camera",StringUtils.md5Password("888888"),0, -1, "admin",-1,-1,-1,-1,"abc");
    }

    /**
     * Reads the list on each subscribe and emits the index of every matching camera, so more than
     * one if uids repeat, then completes. With an empty list it emits nothing and never completes.
     */
    public static Observable<Integer> findPosition(final Camera cam){
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                List<Camera> lists = BaseApplicationLike.getInstance().getCameras();
                if(!ListUtil.isEmpty(lists)) {
                    int counts = lists.size();
                    for (int i = 0; i < counts; i++) {
                        if(lists.get(i).getUid().equals(cam.getUid())){
                            subscriber.onNext(i);
                        }
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Returns the first matching index, or -1 when the list is empty or no uid matches.
     */
    public static int findPositionInList(Camera cam){
        List<Camera> lists = BaseApplicationLike.getInstance().getCameras();
        if(!ListUtil.isEmpty(lists)) {
            int counts = lists.size();
            for (int i = 0; i < counts; i++) {
                if(lists.get(i).getUid().equals(cam.getUid())){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Replaces every entry with the same uid (there is no break) and never appends; no match
     * leaves the list unchanged.
     */
    public static void setCameraInList(Camera cam){
        List<Camera> lists = BaseApplicationLike.getInstance().getCameras();
        if(!ListUtil.isEmpty(lists)) {
            int counts = lists.size();
            for (int i = 0; i < counts; i++) {
                if(lists.get(i).getUid().equals(cam.getUid())){
                    lists.set(i,cam);
                }
            }
        }
    }

    /**
     * Bits 20 to 27 of productID form the product byte, for example 0x01000000 >> 20 gives 0x10.
     * Only products 0x10 and 0x30 get an id. Flash 8 gives 3 for LiteOS, 5 for Anyka and otherwise
     * 1, and flash 16 gives 4 for LiteOS and otherwise 2. LiteOS is tested first, and every other
     * case stays -1.
     */
    public static int getChipID(int productID,int flashSize,Camera camera){
        int chipID =  -1;
        int product = (productID>>20)&0xFF;
        if(product == 0x10 || product == 0x30){
            switch (flashSize) {
                case 8:
                    if(isLiteOSModel(camera))
                        chipID = 3;
                    else if(isAnykaModel(camera))
                        chipID = 5;
                    else
                        chipID = 1;
                    break;
                case 16:
                    if(isLiteOSModel(camera))
                        chipID = 4;
                    else
                        chipID = 2;
                    break;
            }
        }
        return chipID;
    }

    public static int compareIPCVersion(String cloudVersion,String localVersion){
        int result = 0;
        if (!TextUtils.isEmpty(cloudVersion) && !TextUtils.isEmpty(localVersion)){
            String[] ver1Strs = cloudVersion.split("\\.");
            String[] ver2Strs = localVersion.split("\\.");

            List<String> cloudlists = new ArrayList<>();
            List<String> locallists = new ArrayList<>();
            Collections.addAll(cloudlists, ver1Strs);
            Collections.addAll(locallists, ver2Strs);

            int cloudsize = cloudlists.size();
            int localsize = locallists.size();

            cloudlists.remove(cloudsize - 2);
            locallists.remove(localsize - 2);
            cloudsize = cloudlists.size();
            localsize = locallists.size();
            // A different part count returns 1, whichever side is longer. Otherwise the parts are
            // compared from first to last, and the first differing result is returned.
            if(cloudsize != localsize){
                result = 1;
            }else {
                for (int i = 0; i < cloudsize; i++) {
                    int cmp = StringUtils.compareVersion(cloudlists.get(i), locallists.get(i));
                    if(cmp != 0){
                        result = cmp;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sets enabled and clickable on the view and, through recursion, on every descendant of a
     * ViewGroup; null does nothing.
     */
    public static void changeEnable(View view,boolean enable){
        if (view != null) {
            if(view instanceof ViewGroup){
                RxView.enabled(view).call(enable);
                RxView.clickable(view).call(enable);
                int size = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < size; i++) {
                    changeEnable(((ViewGroup) view).getChildAt(i),enable);
                }
            }else {
                RxView.enabled(view).call(enable);
                RxView.clickable(view).call(enable);
            }
        }
    }

    /**
     * The gid is parsed with Integer.parseInt, so a non-numeric gid throws NumberFormatException.
     * This range excludes GUN_MAX_GID, while the other checks include both bounds.
     */
    public static boolean isGunModel(Camera camera) {
        boolean isGun = false;
        if(null != camera && !TextUtils.isEmpty(camera.getGid())){
            int camera_gid = Integer.parseInt(camera.getGid());
            if (camera_gid >= AppConfig.GUN_MIN_GID && camera_gid < AppConfig.GUN_MAX_GID) {
                isGun = true;
            }
        }
        return isGun;
    }

    public static boolean isLiteOSModel(Camera camera) {
        boolean isLiteOS = false;
        if(null != camera && !TextUtils.isEmpty(camera.getGid())){
            int camera_gid = Integer.parseInt(camera.getGid());
            if (camera_gid >= AppConfig.LITEOS_MIN_GID && camera_gid <= AppConfig.LITEOS_MAX_GID) {
                isLiteOS = true;
            }
        }
        return isLiteOS;
    }

    /**
     * Shares LITEOS_MIN_GID as its lower bound but ends at LITEOS_MID_GID, both inclusive.
     */
    public static boolean isDoorBell(Camera camera) {
        boolean isDoorBell = false;
        if(null != camera && !TextUtils.isEmpty(camera.getGid())){
            int camera_gid = Integer.parseInt(camera.getGid());
            if (camera_gid >= AppConfig.LITEOS_MIN_GID && camera_gid <= AppConfig.LITEOS_MID_GID) {
                isDoorBell = true;
            }
        }
        return isDoorBell;
    }

    public static boolean isAnykaModel(Camera camera) {
        boolean isAnyka = false;
        if(null != camera && !TextUtils.isEmpty(camera.getGid())){
            int camera_gid = Integer.parseInt(camera.getGid());
            if (camera_gid >= AppConfig.ANYKA_MIN_GID && camera_gid <= AppConfig.ANYKA_MAX_GID) {
                isAnyka = true;
            }
        }
        return isAnyka;
    }

    /**
     * Works on copies, so neither input changes; every element of listMore equal (by
     * Camera.equals) to any element of listLess is removed, duplicates included.
     */
    public static List<Camera> compareCameraListDiff(List<Camera> listMore,List<Camera> listLess){
        List<Camera> listBig = new ArrayList<>(listMore);
        List<Camera> listSmall = new ArrayList<>(listLess);
        listBig.removeAll(listSmall);
        return listBig;
    }
}
