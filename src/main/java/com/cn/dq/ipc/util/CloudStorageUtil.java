/*
 * Formats cloud storage subscription details for display: validity periods, time left until an
 * order is cancelled or a service expires, and price per month. Times arrive in seconds and
 * periods in days; they are turned into milliseconds for DateUtil and wrapped in localized strings
 * from the application context. It also marks the current camera as using the service and builds a
 * download record carrying only a file name.
 */
package com.cn.dq.ipc.util;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.DownloadRecordBean;
import com.orhanobut.logger.Logger;

import zlc.season.rxdownload.entity.DownloadRecord;

public class CloudStorageUtil {
    private static final String FORMAT = "yyyy/MM/dd";

    /**
     * startTime is in seconds and iotalTime in days; the end is start plus days times 86400, then
     * both are multiplied by 1000, so 30 days adds 2,592,000 s.
     */
    public static String getServiceTime(long startTime,int iotalTime){
        StringBuilder validPeriod = new StringBuilder();
        long startDate = startTime * 1000;
        long endDate = (startTime + iotalTime*24*3600)*1000;
        validPeriod.append(DateUtil.formatUnixTime(startDate,FORMAT)).append("-").append(DateUtil.formatUnixTime(endDate,FORMAT));
        return String.format(BaseApplicationLike.context().getString(R.string.cloud_storage_valid_period),validPeriod.toString());
    }

    /**
     * Same period text without the localized wrapper; it returns "" when both inputs are 0, though
     * the dates are still formatted first.
     */
    public static String getValidityPeriod(long startTime,int iotalTime){
        StringBuilder validPeriod = new StringBuilder();
        long startDate = startTime * 1000;
        long endDate = (startTime + iotalTime*24*3600)*1000;
        validPeriod.append(DateUtil.formatUnixTime(startDate,FORMAT)).append("-").append(DateUtil.formatUnixTime(endDate,FORMAT));
        if(startTime == 0 && iotalTime == 0){
            return "";
        }
        return validPeriod.toString();
    }

    /**
     * A total at or above CLOUD_STORAGE_SERVICE_VALID_FOREVER shows the forever text instead of
     * the day count; the storage cycle is appended either way.
     */
    public static String getBuyService(int iotalTime,int storageCycle){
        StringBuilder serviceBuilder = new StringBuilder();
        if(iotalTime >= AppConfig.CLOUD_STORAGE_SERVICE_VALID_FOREVER){
            serviceBuilder.append(BaseApplicationLike.context().getString(R.string.cloud_storage_service_valid_forever));
        }else {
            serviceBuilder.append(iotalTime).append(" ")
                    .append(BaseApplicationLike.context().getString(R.string.cloud_service_time_unit)).append(" ")
                    .append(BaseApplicationLike.context().getString(R.string.cloud_storage_service_time_desc));
        }
        serviceBuilder.append(", ").append(storageCycle).append(" ");
        return String.format(BaseApplicationLike.context().getString(R.string.cloud_storage_service),serviceBuilder.toString()+BaseApplicationLike.context().getString(R.string.cloud_storage_video_time));
    }

    // hours left out of 24 since the order time
    public static String getAutoCancelOrderTime(long orderTime){
        // Ordered 30 minutes ago gives pasthour 0 and "23", and 5 hours ago gives "19". A future
        // order time leaves "24", and the result is not clamped, so 30 hours gives "-6".
        int autoCancelTime = 24;
        long cur = System.currentTimeMillis() / 1000;
        if(cur >= orderTime){
            long midTime = cur - orderTime;
            int pasthour = (int) (midTime / 3600);
            if(pasthour <= 0){
                autoCancelTime--;
            }else {
                autoCancelTime -= pasthour;
            }
            Logger.d("CloudStorageUtil--midTime="+midTime + ",pasthour="+pasthour);
        }
        return String.valueOf(autoCancelTime);
    }

    /**
     * Remaining days, with the last day shown in hours. For 30 days ordered 10 hours ago, day is
     * 0, giving 29. Ordered 2 days 5 hours ago, it gives 28, then 27 since hour is above 0. With a
     * 3-day total and that same age, expiredTime reaches 1, so expiredHour becomes 24 - 5 = 19 and
     * the hour text is used.
     */
    public static String getExpiredTime(long orderTime,int totalTime){
        int expiredTime = totalTime;
        int expiredHour = 24;
        long cur = System.currentTimeMillis() / 1000;
        String hour_string = null;
        if(cur > orderTime){
            long midTime = cur - orderTime;
            int day = (int) (midTime / (3600*24));
            int hour = (int) ((midTime % (3600*24)) / 3600);
            if(day <= 0){
                expiredTime--;
            }else {
                expiredTime -= day;
                if(expiredTime == 1){
                    if(hour <= 0){
                        expiredHour--;
                    }else {
                        expiredHour -= hour;
                    }
                    hour_string = String.valueOf(expiredHour);
                }else {
                    if(hour > 0 && hour != 24){
                        expiredTime--;
                    }
                }
            }
            Logger.d("CloudStorageUtil--midTime="+midTime + ",day="+day + " hour = " + hour);
        }
        // A zero or negative hour count falls back to the day text, which reads as expired once
        // days reach 0.
        if(expiredHour <= 0){
            hour_string = null;
        }
        String expired_string;
        if(hour_string == null){
            if(expiredTime <= 0){
                expired_string = BaseApplicationLike.context().getString(R.string.cloud_storage_service_expired);
            }else {
                expired_string = String.format(BaseApplicationLike.context().getString(R.string.cloud_storage_from_expires),String.valueOf(expiredTime));
            }
        }else{
            expired_string = String.format(BaseApplicationLike.context().getString(R.string.cloud_storage_from_expires_hour),String.valueOf(expiredHour));
        }
        return expired_string;
    }

    /**
     * Expired once now reaches order time plus totalTime days; an order time in the future never
     * counts as expired.
     */
    public static boolean isExpiredCloudStroage(long orderTime,int totalTime){
        boolean expired = false;
        long cur = System.currentTimeMillis() / 1000;
        if(cur > orderTime){
            long midTime = cur - (orderTime + (totalTime * 24 * 3600));
            Logger.d("CloudStorageUtil--midTime="+midTime);
            if(midTime >= 0){
                expired = true;
            }
        }
        return expired;
    }

    /**
     * Price per 30-day month, for example 90 over 90 days gives 90 / 3 = 30. A zero or negative
     * totalTime returns 0 instead of dividing.
     */
    public static float getEveryMonthPrice(float curPrice,int totalTime){
        float monthPrice = 0;
        if(totalTime > 0){
            monthPrice = (float) (curPrice / ((double) totalTime / 30));
        }
        return monthPrice;
    }

    /**
     * searchCameraById returns the "NULL" placeholder on a miss, hence the uid test. On a match,
     * status "use" is set on both the list entry and the current camera, and the event carries the
     * findPosition Observable itself, not an index.
     */
    public static void updateCameraCloudStatus(){
        Camera camera = CameraUtil.searchCameraById(BaseApplicationLike.getInstance().getCurCamera().getUid());
        if(camera != null && !camera.getUid().equals("NULL")){
            camera.setStatus("use");
            BaseApplicationLike.getInstance().getCurCamera().setStatus("use");
            RxBus.getInstance().post("event_tutk_connect",CameraUtil.findPosition(BaseApplicationLike.getInstance().getCurCamera()));
        }else {
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
        }
    }

    /**
     * Only saveName is set; url, path and the other bean strings are empty.
     */
    public static DownloadRecordBean getLocalDownloadRecord(String saveName){
        DownloadRecord downloadRecord = new DownloadRecord();
        downloadRecord.setUrl("");
        downloadRecord.setSaveName(saveName);
        downloadRecord.setSavePath("");
        return new DownloadRecordBean("", false,downloadRecord,"","");
    }
}
