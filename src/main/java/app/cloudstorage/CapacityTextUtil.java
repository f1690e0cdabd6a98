package app.cloudstorage;

import android.content.Context;

import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.R;

public class CapacityTextUtil {

    /**
     * A backspace character ("\b") separates each label from its value, and a comma separates the
     * total part from the available part.
     */
    public static String formatCapacity(Context context) {
        String format = context.getString(R.string.cloud_storage_total_capacity) + "\b"
                + DeviceUtil.getTotalStorage(context) + "," + context.getString(R.string.cloud_storage_avaiable_capacity)
                + "\b" + DeviceUtil.getAvailableStorage(context);

        return format;
    }
}
