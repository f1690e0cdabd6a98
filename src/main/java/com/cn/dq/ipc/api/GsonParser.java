/*
 * Appends one incoming user message to a locally cached JSON list and reads that list back as
 * beans. The control code chooses which cache key and preference flag are used. The first message
 * is stored as its raw string inside the array, and later saves rewrite the whole list as objects,
 * so the reader accepts both element forms.
 */
package com.cn.dq.ipc.api;

import android.text.TextUtils;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.UserMsgNoticeBean;
import com.cn.dq.ipc.util.CacheUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonParser {

    /**
     * A control other than the two known ones leaves both keys as empty strings, and the message
     * is then cached and flagged under those.
     */
    public static void saveLocalUserMsg(String data, int control) {
        String cacheKey = "";
        String spKey = "";
        if (control == AppConfig.CONTROL_USER_MSG_NOTICE) {
            cacheKey = AppConfig.getCacheUtilKeyUserMsgNotice();
            spKey = "user_msg_notice";
        } else if (control == AppConfig.CONTROL_USER_MSG_PERSON) {
            cacheKey = AppConfig.getCacheUtilKeyUserMsgPerson();
            spKey = "user_msg_person";
        }
        String localMsg = CacheUtils.getInstance().getString(cacheKey, "");
        JsonArray jsonArray = new JsonArray();
        if (TextUtils.isEmpty(localMsg)) {
            // With no cached list the raw JSON text is added as a string element, not as a parsed
            // object.
            jsonArray.add(data);
        } else {
            // A cached list is decoded, the new message appended at the end, and the whole list
            // serialized back as JSON objects.
            List<UserMsgNoticeBean> localList = parserUserMsgList(localMsg);
            Gson gson = new Gson();
            UserMsgNoticeBean userMsgNoticeBean = gson.fromJson(data, UserMsgNoticeBean.class);
            localList.add(userMsgNoticeBean);
            Type type = new TypeToken<List<UserMsgNoticeBean>>(){}.getType();
            jsonArray = gson.toJsonTree(localList, type).getAsJsonArray();
        }
        CacheUtils.getInstance().put(cacheKey, jsonArray.toString());
        // Sets the flag to true on every save, including repeated ones.
        PreferencesUtils.putBoolean(BaseApplicationLike.context(), spKey, true);
    }

    /**
     * On a parse failure partway, the beans read so far are returned, and malformed input gives an
     * empty list, never null.
     */
    public static List<UserMsgNoticeBean> parserUserMsgList(String jsonArray) {
        List<UserMsgNoticeBean> userBeanList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            com.google.gson.JsonParser parser = new com.google.gson.JsonParser();

            JsonArray array = parser.parse(jsonArray).getAsJsonArray();
            UserMsgNoticeBean userBean = null;
            // Example: a cache of one string element holding an object's JSON goes through the
            // string branch and is parsed from that text.
            for (JsonElement user : array) {
                if (user.isJsonObject()) {
                    userBean = gson.fromJson(user.getAsJsonObject(), UserMsgNoticeBean.class);
                } else {
                    //bean是JsonPrimitive类型
                    userBean = gson.fromJson(user.getAsString(), UserMsgNoticeBean.class);
                }
                userBeanList.add(userBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e,"parserUserMsgList------------error = ");
        }


        return userBeanList;
    }
}
