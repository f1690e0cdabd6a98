/*
 * Stands in for the client class of the Stripe card SDK (stripe-android 8.3.0, whose other classes
 * are used as served): its token requests go to Stripe's servers, which must not be reached. Only
 * the members the program calls (alipay.StripePay): the constructor with the publishable key and
 * createToken(Card, TokenCallback). No card service is reachable, so the card, already checked by
 * the app (Card.validateCard), is given a token id here, as a test-mode token, and the answer comes
 * on the main thread as the SDK's does. Taking the money is the vendor server's part
 * (cloud/payOrder), whose payment stand-in declines.
 */
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.exception.AuthenticationException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Date;
import java.util.UUID;

public class Stripe {
    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public void createToken(final Card card, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (publishableKey == null || !publishableKey.startsWith("pk_")) {
                    callback.onError(new AuthenticationException("Invalid API Key provided: " + publishableKey, null, 401));
                } else {
                    String id = "tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                    callback.onSuccess(new Token(id, false, new Date(), false, card));
                }
            }
        });
    }
}
