/*
 * Logs the current app user into the IM SDK and opens a customer-service chat.
 * startCustomerService checks the credentials, then loginIM logs in with the stored user name and
 * the MD5 of the stored password. loginIM reports the result through the IYWLoginListener passed
 * to the constructor. openRecentService builds a customer-service contact and starts the SDK chat
 * activity for it. It reuses the latest service contact of the first listed conversation when
 * there is one, otherwise a default account, with a group id chosen by region.
 */
package com.cn.dq.ipc.ywcs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.ToastUitl;
import com.orhanobut.logger.Logger;

import java.util.Arrays;
import java.util.List;

public class CustomerServiceUtil {
    public CustomerServiceUtil(IYWLoginListener listener) {
        // A null listener is accepted; login callbacks then only log.
        mListener = listener;
    }

    //客服登录回调
    private IYWLoginListener mListener;

    public interface IYWLoginListener {
        void ywLoginSuccess(Object... arg0);

        void ywLoginFailed(int errCode, String des);
    }

    public void startCustomerService(Context mContext) {
        String strAppID = AppConfig.getUserName();
        String strAppKey = "YOUR_APP_KEY";

        // The app key is a non-empty literal, so only an empty user name stops the login here; the
        // toast formats the error string with -999.
        if (TextUtils.isEmpty(strAppID) || TextUtils.isEmpty(strAppKey)) {
            ToastUitl.show(String.format(mContext.getString(R.string.common_error_with_code), -999));
            return;
        }
        loginIM();
    }

    private void loginIM() {
        //登录使用用户密码的MD5值
        String pwd = AppConfig.getUserPassWord();
        String md5Pwd = StringUtils.md5Password(pwd);
        YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance(AppConfig.getUserName(), "YOUR_APP_KEY");
        IYWLoginService loginService = mIMKit.getLoginService();
        YWLoginParam loginParam = YWLoginParam.createLoginParam(AppConfig.getUserName(), md5Pwd);
        loginService.login(loginParam, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                // These callbacks run whenever the SDK calls them, so listener code should not
                // assume a particular thread.
                Logger.d("CustomerServiceUtil--loginIm onSuccess " + Arrays.toString(arg0));
                if (mListener != null) {
                    // The statistics event is recorded only after a successful login and only when
                    // a listener exists.
                    mListener.ywLoginSuccess(arg0);
                    MtaUtil.statisticsWithName("ContactService");
                }
            }

            @Override
            public void onProgress(int arg0) {
                Logger.d("CustomerServiceUtil--loginIm onProgress " + arg0);
            }

            @Override
            public void onError(int arg0, String arg1) {
                Logger.d("CustomerServiceUtil--loginIm onError errCode = " + arg0 + "  ;des = " + arg1);
                if (mListener != null) {
                    // The SDK error code and description are passed to the listener unchanged.
                    mListener.ywLoginFailed(arg0, arg1);
                }
            }
        });
    }

    /**
     * 最近接待
     */
    public void openRecentService(Context context) {
        YWIMCore ywimCore = YWAPI.createIMCore(AppConfig.getUserName(), "YOUR_APP_KEY");
        IYWConversationService contactService = ywimCore.getConversationService();
        List<YWConversation> mConversationList = contactService.getConversationList();

        String serviceId = "cs_account";

        int groupIdCH = 162475701;
        int groupIdEn = 162475737;


        // DeviceUtil.isChina() selects groupIdCH, otherwise groupIdEn; the service group depends
        // only on region, not on the conversation.
        int serviceGroupId = DeviceUtil.isChina() ? groupIdCH : groupIdEn;

        if (!ListUtil.isEmpty(mConversationList)) {
            //取得最近会话中的客服ID
            YWConversation lastYWConversation = mConversationList.get(0);
            // The first list entry is taken as the most recent conversation, and its latest
            // service contact id replaces the default "cs_account".
            serviceId = lastYWConversation.getLatestEServiceContactId();
            Logger.d("CustomerServiceUtil openRecentService : " + serviceId);
        }

        EServiceContact serviceItem = new EServiceContact(serviceId, serviceGroupId);
        YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance(AppConfig.getUserName(), "YOUR_APP_KEY");
        Intent intent = mIMKit.getChattingActivityIntent(serviceItem);
        // The context must be able to start activities; a non-activity context may need
        // FLAG_ACTIVITY_NEW_TASK, which this intent does not add.
        context.startActivity(intent);
    }
}
