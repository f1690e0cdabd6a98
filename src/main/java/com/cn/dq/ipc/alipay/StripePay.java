/*
 * Turns a card into a Stripe token id and reports the outcome through StripePayResultCallBack. The
 * constructor starts the work at once. A card that passes validateCard triggers a server request
 * for a publishable key; a Stripe client is built with that key and asked to create the token.
 * Every failure ends in one onError call with one of the int codes from 100 to 107.
 */
package com.cn.dq.ipc.alipay;

import android.content.Context;

import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.orhanobut.logger.Logger;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import rx.functions.Action1;

public class StripePay {


    /***
     * 错误类型
     ***/
    private static final int ERROR_CODE_INVALID_CARD = 100;
    /**
     * 101 means Stripe refused to create a token, 106 means the server reply was not type 0, and
     * 107 means the key request itself threw.
     */
    private static final int ERROR_CREATE_TOKEN = 101;
    private static final int ERROR_CODE_INVALID_CARD_NUMBER = 102;
    private static final int ERROR_CODE_INVALID_EXPIRATION_DATE = 103;
    private static final int ERROR_CODE_INVALID_CVC_CODE = 104;
    private static final int ERROR_CODE_INVALID_CARD_DETAILS = 105;
    private static final int ERROR_CODE_GET_STRIPE_TOKEN = 106;
    private static final int ERROR_CODE_THROWABLE = 107;
    /**
     * Called without a null check on every path, so a null callback fails with a
     * NullPointerException.
     */
    private StripePayResultCallBack mCallback;

    /**
     * The work starts inside the constructor, so callers only need to construct the object and
     * wait for the callback.
     */
    public StripePay(Context context, Card card, StripePayResultCallBack callBack) {
        this.mCallback = callBack;
        createToken(context, card);
    }

    /**
     * create token
     */
    private void createToken(final Context context, final Card card) {
        // A null card is reported as 100 before any network request is made.
        if (card == null) {
            mCallback.onError(ERROR_CODE_INVALID_CARD);
            return;
        }

        // The publishable key is fetched again for each payment attempt, not cached.
        if (card.validateCard()) {
            ApiHttp.getInstance().getStripeTokenFromServer(AppConfig.getUserName(), AppConfig.getLoginToken(), "el")
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            Logger.i("StripePay--getStripeTokenFromServer---res = " + result);
                            int type = JsonParser.getType(result);
                            if (type == 0) {
                                // The data field of the server reply is used as the Stripe
                                // publishable key.
                                String stripePublishKey = JsonParser.getData(result);
                                Stripe mStripe = new Stripe(context, stripePublishKey);

                                mStripe.createToken(card, new TokenCallback() {
                                    @Override
                                    public void onSuccess(Token token) {
                                        Logger.i("StripePay--createToken onSuccess");
                                        // Only the token id is passed on; CloudStoragePayClient
                                        // sends it to the server as the Stripe token.
                                        mCallback.onSuccess(token.getId());
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        Logger.e("StripePay--createToken onError toString = " + error.toString());
                                        Logger.e("StripePay--createToken onError getMessage = " + error.getMessage());
                                        Logger.e("StripePay--createToken onError getLocalizedMessage = " + error.getLocalizedMessage());
                                        Logger.e("StripePay--createToken onError getCause = " + error.getCause());
                                        mCallback.onError(ERROR_CREATE_TOKEN);
                                    }
                                });
                            } else {
                                mCallback.onError(ERROR_CODE_GET_STRIPE_TOKEN);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.e(throwable, "getStripeTokenFromServer---throwable = ");
                            mCallback.onError(ERROR_CODE_THROWABLE);
                        }
                    });
        } else if (!card.validateNumber()) {
            // 卡号校验失败
            mCallback.onError(ERROR_CODE_INVALID_CARD_NUMBER);
        } else if (!card.validateExpiryDate()) {
            // 有效截止日期校验失败
            mCallback.onError(ERROR_CODE_INVALID_EXPIRATION_DATE);
        } else if (!card.validateCVC()) {
            // cvc校验校验失败
            mCallback.onError(ERROR_CODE_INVALID_CVC_CODE);
        } else {
            mCallback.onError(ERROR_CODE_INVALID_CARD_DETAILS);
        }
    }

    public interface StripePayResultCallBack {

        void onSuccess(String tokenId);

        void onError(int error_code);
    }

}
