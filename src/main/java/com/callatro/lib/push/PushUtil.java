/*
 * Static push helpers that persist their results to preferences. checkFcmToken starts an
 * asynchronous Firebase instance-ID request and, when the task completes with n() true, stores its
 * token under "fcm_token". checkPlayServices decides whether FCM should be used, stores that flag
 * under "isSupportGoogleService", then returns it.
 */
package com.callatro.lib.push;

import android.content.Context;

import androidx.annotation.NonNull;

import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PreferenceUtil;

import b.j.b.c.f.d_2;
import b.j.b.c.f.i;
import b.n.a.f_2;

import com.callatro.lib.common.base.BaseApplication;
import com.google.android.gms.common.e_2;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class PushUtil {

    public static void checkFcmToken() {
        // Returns at once; the token is written only later, inside onComplete.
        FirebaseInstanceId.getInstance().getInstanceId()
                .b(new d_2<InstanceIdResult>() {
                          @Override
                          public void onComplete(@NonNull i<InstanceIdResult> task) {
                              // When n() is false the token preference keeps its previous value
                              // and task.i() is only logged.
                              if (!task.n()) {
                                  f_2.d("FcmPush--getInstanceId failed", task.i());
                                  return;
                              }
                              // Get new Instance ID token
                              String token = task.j().getToken();
                              f_2.f("FcmPush--getInstanceId token = " + token);
                              // Uses the same "fcm_token" key that the messaging service's q
                              // writes on token refresh, so whichever write comes later wins.
                              PreferenceUtil.putString(BaseApplication.getContext(), "fcm_token", token);
                          }
                      }
        );

    }

    public static boolean checkPlayServices(Context context) {
        boolean isUseFcm = false;
        // When isChineseEnv is true the check on g is skipped and false is stored.
        if (DeviceUtil.isChineseEnv()) {
            f_2.b("BaseApplicationLike checkPlayServices is China");
        } else {
            e_2 checker = e_2.l();
            try {
                int result = checker.g(context);
                f_2.b("BaseApplicationLike checkPlayServices result = " + result + " and is foreign country");
                // Only results 0 and 2 enable FCM; any other value, or an exception from g, leaves
                // isUseFcm false.
                if (result == 0 || result == 2) {
                    isUseFcm = true;
                }
            } catch (Exception e) {
                f_2.d("BaseApplicationLike checkPlayServices Google Play services version error");
                e.printStackTrace();
            }
        }
        f_2.b("BaseApplicationLike checkPlayServices isUseFcm = " + isUseFcm);
        // Written on every call, including every false outcome.
        PreferenceUtil.putBoolean(BaseApplication.getContext(), "isSupportGoogleService", isUseFcm);
        return isUseFcm;
    }

}
