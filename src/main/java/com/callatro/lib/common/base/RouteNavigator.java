/*
 * Reports whether ARouter's LogisticsCenter can complete a Postcard for a path, returning false on
 * any exception.
 */
package com.callatro.lib.common.base;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;

public class RouteNavigator {
    public static boolean navigateTo(String path) {
        try {
            // The route group is the first path segment.
            String group = path.substring(1, path.indexOf("/", 1));
            LogisticsCenter.completion(new Postcard(path, group));
            return true;
        } catch (Exception e) {
            // A path without a second slash, such as "/app", throws in substring and also yields
            // false.
            return false;
        }
    }
}
