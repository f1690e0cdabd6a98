/*
 * Builds a one-line label showing the device's total and available storage from a size string
 * split at its slash.
 */
package app.cloudstorage;

import android.content.Context;

import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.R;

public class CapacityTextUtil {

    public static String formatCapacity(Context context) {
        // "available/total", as the program's download screens show it
        String[] storage = DeviceUtil.convertRomSizeString(context).split("/");
        // Example: "12G/32G" gives the total label, a backspace, "32G", a comma, the available
        // label, a backspace and "12G". A string without "/" makes storage[1] throw
        // ArrayIndexOutOfBoundsException.
        return context.getString(R.string.cloud_storage_total_capacity) + "\b"
                + storage[1] + "," + context.getString(R.string.cloud_storage_avaiable_capacity)
                + "\b" + storage[0];
    }
}
