/*
 * Hands application startup to the Tinker loader, with every Tinker feature enabled and
 * BaseApplicationLike named as the application delegate.
 */
package com.cn.dq.ipc.base;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**基础Application，主要用于TinkerApplication,只用于对BaseApplicationLike的引用
 */
public class BaseApplication extends TinkerApplication {

    public BaseApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.cn.dq.ipc.base.BaseApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
