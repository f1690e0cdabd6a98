/*
 * Builds JSON request strings that start with the same fields: action 0, from 0, and the current
 * user's id, name and login token read from AppConfig. Each method adds its own control value
 * (112, 118 or 117) and the home id. The mark request adds only the marks list; the two share
 * builders also add the share user name, a push title, a description and the current time from
 * DateUtil. They put identical keys, so their output differs only in control and push_time.
 */
package app.home.request;

import com.alibaba.fastjson.JSONObject;

import com.cn.dq.ipc.util.DateUtil;

import com.cn.dq.ipc.base.AppConfig;

import java.util.List;

public class HomeRequestBuilder {

    /**
     * The list is stored as an object and written out as a JSON array by toString; a null list is
     * stored as null.
     */
    public static String buildMarkRequest(int homeId, List<String> marks) {
        JSONObject requestObj = new JSONObject();
        requestObj.put("action", 0);
        requestObj.put("from", 0);
        requestObj.put("control", 112);
        requestObj.put("id", AppConfig.getUserId());
        requestObj.put("UserName", AppConfig.getUserName());
        requestObj.put("loginToken", AppConfig.getLoginToken());
        requestObj.put("home_id", homeId);
        requestObj.put("marks", marks);
        return requestObj.toString();
    }

    public static String buildShareRequest(int homeId, String shareUserName,
                                           List<String> marks, String title, String message) {
        JSONObject requestObj = new JSONObject();
        requestObj.put("action", 0);
        requestObj.put("from", 0);
        requestObj.put("control", 118);
        requestObj.put("id", AppConfig.getUserId());
        requestObj.put("UserName", AppConfig.getUserName());
        requestObj.put("loginToken", AppConfig.getLoginToken());
        requestObj.put("home_id", homeId);
        requestObj.put("shareUserName", shareUserName);
        requestObj.put("marks", marks);
        requestObj.put("push_title", title);
        requestObj.put("push_desc", message);
        // The time is read when the string is built, so a request sent later carries its build
        // time, not its send time.
        requestObj.put("push_time", DateUtil.getTime());
        return requestObj.toString();
    }

    public static String buildShareNotifyRequest(int homeId, String shareUserName,
                                                 List<String> marks, String title, String message) {
        JSONObject notification = new JSONObject();
        notification.put("action", 0);
        notification.put("from", 0);
        notification.put("control", 117);
        notification.put("id", AppConfig.getUserId());
        notification.put("UserName", AppConfig.getUserName());
        notification.put("loginToken", AppConfig.getLoginToken());
        notification.put("home_id", homeId);
        notification.put("shareUserName", shareUserName);
        notification.put("marks", marks);
        notification.put("push_title", title);
        notification.put("push_desc", message);
        notification.put("push_time", DateUtil.getTime());
        // The string is built in full on each call, and nothing is cached between calls.
        return notification.toString();
    }
}
