package app.push.camera;

import android.text.TextUtils;

import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.UserMsgCache;

import b.j.d.f_2;
import b.j.d.i;
import b.j.d.l;
import b.j.d.q;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.UserMsgNoticeBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserMsgStore {


    /**
     * 解析用户消息
     */
    public static List<UserMsgNoticeBean> parseUserMsgList(String msgStr) {
        // Always returns a list, never null; if parsing throws, it holds only the items read
        // before the failure.
        List<UserMsgNoticeBean> resultList = new ArrayList<>();
        try {
            f_2 gson = new f_2();
            q parser = new q();
            i jsonArray = parser.c(msgStr).a();
            for (l element : jsonArray) {
                UserMsgNoticeBean userMsgNoticeBean;
                // Items are read in two ways, as an object or through their string form, so both
                // shapes found in the cache decode.
                if (element.l()) {
                    userMsgNoticeBean = gson.g(element.f(), UserMsgNoticeBean.class);
                } else {
                    String result = element.i();
                    userMsgNoticeBean = gson.k(result, UserMsgNoticeBean.class);
                }
                resultList.add(userMsgNoticeBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            b.n.a.f_2.e(e, "parserUserMsgList------------error = ");
        }
        return resultList;
    }


    public static void saveUserMsg(String data, int control) {

        String userMsgString;

        String activity;
        String cacheKey = "";
        // Only 21 and 22 choose a cache key and flag name; other controls leave both as empty
        // strings.
        switch (control) {
            case 21:
                //系统消息通知
                cacheKey = AppConfig.getUserMsgNoticeKey();
                activity = "user_msg_notice";
                break;
            case 22:
                //个人消息通知
                cacheKey = AppConfig.getUserMsgPersonKey();
                activity = "user_msg_person";
                break;
            default:
                activity = "";
                break;
        }

        //先获取本地缓存
        userMsgString = UserMsgCache.getInstance().getString(cacheKey, "");

        //添加消息对象
        i jsonArray = new i();

        // The first message is added alone. Later ones parse the whole cached list, append the new
        // message last and rewrite the array.
        if (TextUtils.isEmpty(userMsgString)) {
            jsonArray.q(data);
        } else {
            List<UserMsgNoticeBean> userMsgList = parseUserMsgList(userMsgString);
            UserMsgNoticeBean newMsg = new f_2().k(data, UserMsgNoticeBean.class);
            userMsgList.add(newMsg);

            f_2 gson = new f_2();
            Type type = new b.j.d.a0.a_2<List<UserMsgNoticeBean>>() {
            }.e();
            jsonArray = gson.z(userMsgList, type).a();
        }

        UserMsgCache.getInstance().putString(cacheKey, jsonArray.toString());

        PreferenceUtil.putBoolean(BaseApplication.getContext(), activity, true);
    }
}
