package com.callatro.lib.common.advertise;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import b.n.a.f_2;

import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

import java.util.Date;

/**
 * Holds at most one loaded app open ad; it is shown only from an AppStart activity and only while
 * less than four hours old.
 */
public class AppOpenAdManager {
    private static final String LOG_TAG = "AppOpenAdManager";

    private com.google.android.gms.ads.w.a_2 appOpenAd = null;
    private boolean isLoadingAd = false;
    public boolean isShowingAd = false;

    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
    private long loadTime = 0;

    /** Request an ad. */
    private void loadAd(Context context) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }

        // Set before the request so a call during a pending load returns early; both load
        // callbacks clear it.
        isLoadingAd = true;
        com.google.android.gms.ads.v.a_2 request = new com.google.android.gms.ads.v.a_2.a_3().c();
        com.google.android.gms.ads.w.a_2.a(
                context,
               "ca-app-pub-0000000000000000/0000000000",
                request,
                1,
                new com.google.android.gms.ads.w.a_2.a_3() {
                    @Override
                    public void a(m loadAdError) {
                        isLoadingAd = false;
                        Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.c());
                    }
                     @Override
                    public void b(com.google.android.gms.ads.w.a_2 ad) {
                         appOpenAd = ad;
                         isLoadingAd = false;
                         // Epoch milliseconds; isAdAvailable measures the ad's age against this.
                         loadTime = (new Date()).getTime();
                         Log.d(LOG_TAG, "onAdLoaded.");
                     }
                }
        );
    }

    /** Check if ad was loaded within n hours. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: numHours 4 gives a limit of 14,400,000 ms, so an ad loaded 4 h 1 min ago counts
        // as expired. While loadTime is still 0 the difference is the whole epoch time, which is
        // always expired.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    private boolean isAdAvailable() {
        // A stale ad counts as unavailable even though the reference is still set, so loadAd will
        // replace it.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable(@NonNull final Activity activity) {
        showAdIfAvailableWithCallback(activity, new AdCallback() {
            @Override
            public void onFinished() {
                // 空实现，不需要做任何事情
            }
        });
    }

    public void showAdIfAvailableWithCallback(@NonNull final Activity activity, @NonNull final AdCallback callback) {
        f_2.b("AppOpenAdManager--showAdIfAvailable-getSimpleName->"+activity.getClass().getSimpleName());
        // Other activities return here without invoking the callback.
        if(!activity.getLocalClassName().contains("AppStart")){
            return;
        }
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Log.d(LOG_TAG, "The app open ad is already showing.");
            return;
        }

        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable()) {
            Log.d(LOG_TAG, "The app open ad is not ready yet.");
            // Runs the callback first so the caller moves on at once; the load then prepares an ad
            // for a later call.
            callback.onFinished();
            loadAd(activity);
            return;
        }

        Log.d(LOG_TAG, "Will show ad.");
        appOpenAd.b(
                new l() {
                    @Override
                    public void b() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        // Both end callbacks clear the ad, reset the flag, let the caller continue
                        // and start loading the next ad.
                        isShowingAd = false;
                        Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                        callback.onFinished();
                        loadAd(activity);
                    }

                    @Override
                    public void c(com.google.android.gms.ads.a_2 adError) {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowingAd = false;
                        Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.c());
                        callback.onFinished();
                        loadAd(activity);
                    }

                    @Override
                    public void e() {
                        // Called when fullscreen content is shown.
                        Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                    }
                });
        // Set after the callbacks are registered and before showing; only the two end callbacks
        // reset it.
        isShowingAd = true;
        appOpenAd.c(activity);
    }
}
