/*
 * Formats cloud storage service figures for display from Unix times in seconds compared against
 * the current clock. It covers remaining days or hours, validity text, date ranges, price per
 * period and expiry checks. The expiry helpers count whole days and hours elapsed since the
 * expires value and take them off period. It also builds a placeholder download record and marks
 * the current camera as in use.
 */
package app.cloudstorage;

import app.camera.wakeup.DateUtil;
import app.camera.wakeup.PreferenceUtil;
import app.device2.LiteOsSettings;
import app.push.camera.CameraHelper;
import app.res.StringIds;
import app.rx.RxBus;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.module.ipc.bean.DownloadRecordBean;
import h.a.a.c.e_2;

public class CloudStorageUtil {
    /**
     * Returns the hours left in a 24-hour window starting at expires. Before expires it gives
     * "24", and under one hour past it gives "23". Otherwise it gives 24 minus the whole hours
     * past, so 5 hours past gives "19" and 30 hours past gives "-6".
     */
    public static String getRemainingHours(long expires) {
        String midHour = null;
        if (System.currentTimeMillis() / 1000 >= expires) {
            long midTime = System.currentTimeMillis() / 1000 - expires;
            int hour = (int) (midTime / 3600);
            if (hour <= 0) {
                midHour = "23";
            } else {
                midHour = 24 - hour + "";
            }
            b.n.a.f_2.b("CloudStorageUtil--midTime=" + midTime + ",pasthour=" + hour);
        } else {
            midHour = "24";
        }

        return midHour;
    }

    public static String formatServiceValidity(int period, int serviceTime) {
        StringBuilder sb = new StringBuilder();
        // A period at or above LiteOsSettings.sessionTimeoutSec is shown as the forever text
        // instead of a number.
        if (period >= LiteOsSettings.sessionTimeoutSec) {
            sb.append(BaseApplication.getContext().getString(StringIds.cloud_storage_service_valid_forever));
        } else {
            sb.append(period).append(" ").append(BaseApplication.getContext().getString(StringIds.cloud_service_time_unit)).append(" ")
                    .append(BaseApplication.getContext().getString(StringIds.cloud_storage_service_time_desc));
        }
        sb.append(", ").append(serviceTime).append(" ").append(BaseApplication.getContext().getString(StringIds.cloud_storage_video_time));
        // The built text, such as "12 <unit> <desc>, 7 <video time>", fills the single placeholder
        // of the cloud_storage_service string.
        return String.format(BaseApplication.getContext().getString(StringIds.cloud_storage_service), sb.toString());
    }

    /**
     * Returns the price per 30-day block: totalPrice 90 over period 90 gives 90 / 3.0 = 30. A
     * period of zero or less returns 0 instead of dividing.
     */
    public static float calcDailyRate(float totalPrice, int period) {
        float rate = 0;
        if (period > 0)
            rate = (float) (totalPrice / (period / 30.0d));
        return rate;
    }

    public static DownloadRecordBean createDownloadRecord(String uid) {
        // The e_2 gets empty strings around the uid and the fixed value 9995. The record's own
        // strings are empty and its flag is false.
        e_2 settings = new e_2();
        settings.k("");
        settings.h(uid);
        settings.i("");
        settings.g(9995);
        return new DownloadRecordBean("", false, settings, "", "");
    }

    public static String formatValidPeriod(long starttimestamp, int period) {
        String begin = DateUtil.formatUnixPattern(starttimestamp * 1000, "yyyy/MM/dd");
        // 24 * 3600 * period is computed as an int and leaves the int range once period passes
        // 24855, before it is widened for the add. With period 30, the end date falls 2592000
        // seconds after the start.
        String end = DateUtil.formatUnixPattern((starttimestamp + 24 * 3600 * period) * 1000, "yyyy/MM/dd");
        String dateStr = begin + "-" + end;
        String validPeriod = String.format(BaseApplication.getContext().getString(StringIds.cloud_storage_valid_period), dateStr);
        return validPeriod;
    }

    /**
     * Days left are period minus the whole days elapsed since expires, with one more taken off
     * once part of the next day has gone by. When exactly one day is left, the text switches to
     * hours. Example: period 30, 10 days 5 hours past gives 20 and then 19 days, while 29 days 3
     * hours past gives day 1 and hour 21. Before expires, period itself is shown, and zero or
     * fewer days gives the expired text.
     */
    public static String getExpiresText(long expires, int period) {
        String midHour = null;
        int hour = 24;
        int day = period;
        if (System.currentTimeMillis() / 1000 > expires) {
            long midTime = System.currentTimeMillis() / 1000 - expires;
            int midday = (int) (midTime / (3600 * 24));
            int remDay = (int) (midTime % (3600 * 24));
            int pastHour = remDay / 3600;
            if (midday > 0) {
                day = period - midday;
                // on the last day the remaining time is shown in hours
                if (day == 1) {
                    if (pastHour <= 0) {
                        hour = 23;
                    } else {
                        hour = 24 - pastHour;
                    }
                    midHour = String.valueOf(hour);
                } else {
                    if (pastHour > 0 && pastHour != 24) {
                        day = day - 1;
                    }
                }

            } else {
                // Less than one full day past expires already counts one day as used.
                day = day - 1;
            }
            b.n.a.f_2.b("CloudStorageUtil--midTime=" + midTime + ",day=" + midday + " hour = " + pastHour);
        }
        String text;
        if (hour <= 0)
            midHour = null;
        if (midHour != null) {
            text = String.format(BaseApplication.getContext().getString(StringIds.cloud_storage_from_expires_hour), String.valueOf(hour));
        } else {
            if (day <= 0)
                text = BaseApplication.getContext().getString(StringIds.cloud_storage_service_expired);
            else
                text = String.format(BaseApplication.getContext().getString(StringIds.cloud_storage_from_expires), String.valueOf(day));
        }
        return text;
    }

    /**
     * Numeric twin of getExpiresText using the same day and hour steps. It returns the whole days
     * left, 0 once none are left, or the hour value on the last day.
     */
    public static double getExpiresFraction(long expires, int period) {
        String midHour = null;
        int hour = 24;
        int day = period;
        if (System.currentTimeMillis() / 1000 > expires) {
            long midTime = System.currentTimeMillis() / 1000 - expires;
            int midday = (int) (midTime / (3600 * 24));
            int remDay = (int) (midTime % (3600 * 24));
            int pastHour = remDay / 3600;

            if (midday > 0) {
                day = period - midday;
                if (day == 1) {
                    if (pastHour <= 0) {
                        hour = 23;
                    } else {
                        hour = 24 - pastHour;
                    }
                    midHour = String.valueOf(hour);
                } else {
                    if (pastHour > 0 && pastHour != 24) {
                        day = day - 1;
                    }
                }

            } else {
                day = day - 1;
            }

        }
        if (hour <= 0)
            midHour = null;
        // remaining hours on the last day are returned as a fraction (hours / 100)
        if (midHour != null) {
            // The division runs in float and is then widened, so 21 hours returns about
            // 0.2099999934 rather than exactly 0.21.
            return (float) hour / 100;
        } else {
            if (day <= 0)
                return 0;
            return day;
        }

    }


    /**
     * Uses the same start and end computation as formatValidPeriod, without the resource wrapper.
     * Both dates are formatted first even when start 0 and period 0 then return an empty string.
     */
    public static String formatDateRange(long starttime, int period) {
        String begin = DateUtil.formatUnixPattern(starttime * 1000, "yyyy/MM/dd");
        String end = DateUtil.formatUnixPattern((starttime + 24 * 3600 * period) * 1000, "yyyy/MM/dd");
        String dateStr = begin + "-" + end;
        if (starttime == 0 && period == 0) {
            dateStr = "";
        }
        return dateStr;
    }

    /**
     * Returns true only once now has reached expires plus period days; expires 1000 with period 1
     * turns true at 87400 seconds. period * 24 * 3600 is computed as an int.
     */
    public static boolean isExpired(long expires, int period) {
        if (System.currentTimeMillis() / 1000 > expires) {
            long midTime = System.currentTimeMillis() / 1000 - (expires + period * 24 * 3600);
            b.n.a.f_2.b("CloudStorageUtil--midTime=" + midTime);
            if (midTime >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the current camera by uid. A match whose uid isn't the literal "NULL" is set to
     * "use" together with the current camera object, and its observeCameraIndex result is posted
     * on RxBus. Otherwise only the "refresh" preference is set to true.
     */
    public static void activateCloudCamera() {
        Camera camera = CameraHelper.findCameraByUid(BaseApplication.getInstance().getCurrentCamera().getUid());
        if (null != camera && !camera.getUid().equals("NULL")) {
            camera.setStatus("use");
            BaseApplication.getInstance().getCurrentCamera().setStatus("use");
            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(BaseApplication.getInstance().getCurrentCamera()));
        } else {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
        }
    }


}
