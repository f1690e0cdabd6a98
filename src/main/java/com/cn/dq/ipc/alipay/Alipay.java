/*
 * Builds the PayTask from the given Activity up front; doPay then runs the blocking payV2 call off
 * the caller's thread and turns Alipay's resultStatus string into a call on one of four listener
 * methods. The listener is read only when the result arrives, so a null listener drops the
 * outcome.
 */
package com.cn.dq.ipc.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;

import java.util.Map;

/**
 * Hands an order string to the Alipay SDK on a worker thread and reports the outcome on the
 * calling thread.
 */
public class Alipay {

    private PayTask payTask;
    private AlipayResultCallBack listener;
    private String orderInfo;

    public Alipay(Context context, String orderInfo,AlipayResultCallBack vListener){
        this.orderInfo = orderInfo;
        listener = vListener;
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        payTask = new PayTask((Activity) context);
    }
    public void doPay(){
        // The Handler binds to the calling thread's Looper, so doPay() must run on a thread with a
        // Looper, and results are delivered back on it.
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, which is why it runs on this worker
                // thread.
                final Map<String,String> payResult = payTask.payV2(orderInfo,false);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null)
                            return;
                        // A null result map is reported as error code 1, the parse-failure code
                        // listed on onError.
                        if (payResult == null) {
                            listener.onError(1);
                            Logger.d("支付失败:支付结果解析错误");
                            return;
                        }
                            String resultStatus = payResult.get("resultStatus");
                        if (TextUtils.equals(resultStatus, "9000")) {
                            listener.onSuccess();
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Logger.d("等待支付结果确认");
                                listener.onDealing(8000);
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                Logger.d("支付取消");
                                listener.onCancel(6001);
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                Logger.d("支付失败:网络连接错误");
                                listener.onError(3);
                            } else if (TextUtils.equals(resultStatus, "4000")) {
                                Logger.d("支付失败:支付码支付失败");
                                listener.onError(2);
                            }
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * onDealing and onCancel get the Alipay status number itself, and onError gets the app's codes
     * 1 to 3; each runs on the thread that called doPay.
     */
    public interface AlipayResultCallBack{
        void onSuccess();
        void onDealing(int code);//确认中
        void onCancel(int code);//用户取消支付:6001
        void onError(int errcode);//支付失败:1.解析错误;2.支付失败;3.无网络
    }
}
