/*
 * Pairs each help page with a string resource for its title and a fixed web address. Callers pick
 * a constant, read getTitleRes for the label and getUrl for the page to open.
 */
package com.callatro.lib.common.base.t;

import android.support.annotation.StringRes;

import com.cn.dq.ipc.R;

/**
 * ALL_URL has the same title resource and the same address string as LOCK_URL.
 * LOCK_AUTHORIZATION_HELP_URL reuses that title resource with a different page.
 */
public enum HelpUrl {
    //lock_url
    LOCK_URL(R.string.instructions_for_use_lock, "http://wap.helpdocs.example//help/eSmartLockHelpMoudle/src/index.html"),
    //camera_url
    CAMERA_URL(R.string.instructions_for_use_camera, "http://wap.helpdocs.example/help/eSmartCamHelpMoudle/src/index.html"),
    //all_url
    ALL_URL(R.string.instructions_for_use_lock, "http://wap.helpdocs.example//help/eSmartLockHelpMoudle/src/index.html"),
    //lock_authorization_help_url
    LOCK_AUTHORIZATION_HELP_URL(R.string.instructions_for_use_lock, "http://wap.helpdocs.example/help/eSmartLockHelpMoudle/src/Auth.html");

    @StringRes private int titleRes;
    private String url;

    HelpUrl(int titleRes, String url) {
        this.titleRes = titleRes;
        this.url = url;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getUrl() {
        return url;
    }
}
