/*
 * Decodes Base64 text with Android's default flags and reads the token and key from the session
 * held by the application singleton.
 */
package app.camera.wakeup;

import android.util.Base64;

import com.cn.dq.ipc.base.BaseApplicationLike;

public class AuthUtil {

    public static byte[] decodeBase64(String str){
         return Base64.decode(str, Base64.DEFAULT);
    }

    public static String getSessionToken(){
        return BaseApplicationLike.getInstance().getSession().getToken();
    }

    public static String getSessionKey(){
        return BaseApplicationLike.getInstance().getSession().getKey();
    }




}
