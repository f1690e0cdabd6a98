/*
 * Routes a launch intent to a screen: three known actions are each forwarded with their extras to
 * a matching route when RouteNavigator.navigateTo allows it, and this activity then closes itself.
 */
package com.callatro.lib.common.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
* @Description: 用于跳转路由的activity
 */
public class RouterActivity extends AppCompatActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    String action = intent.getAction();
    if ("OPEN_ALARM_PIC".equals(action)) {
      // The route opens only when navigateTo returns true for the same path.
      if (RouteNavigator.navigateTo("/camera/CameraAlarmPicActivity")) {
        ARouter.c().build("/camera/CameraAlarmPicActivity")
                .withAction(action).with(intent.getExtras())
                .navigation(this);
      }
    } else if ("OPEN_DOORBELL".equals(intent.getAction())) {
      if (RouteNavigator.navigateTo("/camera/CameraDoorbellActivity")) {
        ARouter.c().build("/camera/CameraDoorbellActivity")
                .withAction(action).with(intent.getExtras())
                .navigation(this);
      }
    } else if ("OPEN_USER_MESSAGE".equals(intent.getAction())) {
      if (RouteNavigator.navigateTo("/user/UserMessageActivity")) {
        ARouter.c().build("/user/UserMessageActivity")
                .withAction(action).with(intent.getExtras())
                .navigation(this);
      }
    }

    // Runs for unknown actions and refused routes too, so this activity never stays on screen.
    finish();
  }
}
