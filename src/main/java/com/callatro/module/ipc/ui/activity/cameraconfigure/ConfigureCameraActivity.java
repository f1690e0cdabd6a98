/*
 * Shows the power-up and reset instructions for the camera kind chosen earlier, based on the
 * numeric state in TuTkState. initView builds a reset-instruction dialog in advance, using either
 * one picture or a swipeable guide with page dots and captions, depending on the state. onStart
 * sets the hint and image for states 3, 4, 6 and 7, and animates two frames for state 4. The next
 * button reads AppConfig's launch mode and app status to open the QR code screen, show the
 * prepared dialog or open the LAN screen. onStop dismisses the dialog and drops the animation so
 * onStart can rebuild it.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.camera.tutk.TuTkState;
import app.modules.ipc.res.ArrayIds;
import app.res.DrawableIds;
import app.modules.ipc.res.LayoutIds;
import app.res.StringIds;
import app.modules.ipc.res.StyleIds;
import app.modules.ipc.res.ViewIds;
import app.device2.ResetCodes;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.module.ipc.adapter.SmartLockAdapter;
import com.callatro.module.ipc.ui.activity.BaseCircularMenuActivity;

import java.util.ArrayList;

@Route(path = "/camera/ConfigureCameraActivity")
public class ConfigureCameraActivity extends BaseCircularMenuActivity {


   @BindView(4260)
   ImageView toolbar_back;
   @BindView(4265)
   TextView toolbar_title;

   @BindView(3290)
   TextView configure_camera_next;

   @BindView(4347)
   TextView tvConfigureCameraHint;

   @BindView(3576)
   ImageView ivConfigureCamera;

   /**
    * Built in showResetDialog, which initView calls, and only shown later by showDialog, so every
    * press of next reuses the same instance.
    */
   private MaterialDialog dialog;
   /**
    * Null means no animation is active; onStart checks it to avoid building a second one, and
    * onStop resets it.
    */
   private AnimationDrawable animationDrawable = null;
   /**
    * These three views belong to the dialog's custom layout, not the activity's, and
    * showResetDialog looks them up; setupGuidePager and its page listener need them set first.
    */
   private TextView resetHintText;
   private LinearLayout pointGroup;

   private ViewPager viewPager;

   @Override
   protected int getLayoutId() {
      return LayoutIds.activity_configure_camera;
   }

   @OnClick({4260, 3290})
   public void UIClick(View v) {

      int id = v.getId();
      if (id == ViewIds.toolbar_back) {
         onBackPressed();
      } else if (id == ViewIds.configure_camera_next) {
         // Launch mode 152 goes straight to the QR code screen and 153 branches on app status;
         // with any other mode the button does nothing.
         int mode = AppConfig.getLaunchMode();
         if (mode == 152) {
            startActivity(new Intent(ConfigureCameraActivity.this,
                    ConfigureQrcodeActivity.class));

         } else if (mode == 153) {
            switch (AppConfig.getAppStatus()) {

               // Status 150, which CameraModelActivity sets for the battery, doorbell and solar
               // kinds, shares this branch with 152, and both show the reset dialog.
               case 150:
               case 152:
                  showDialog();
                  break;
               case 151:
                  startActivity(new Intent(ConfigureCameraActivity.this,
                          ConfigureLanActivity.class));

                  break;
               // Any other status leaves the button without effect.
               default:
                  break;
            }
         }
      }

   }

   /**
    * Loops two frames of 1000 ms each, so the image switches every second in a 2 s cycle.
    */
   private void startBatteryAnimation() {

      animationDrawable = new AnimationDrawable();

      Drawable boot =
              ContextCompat.getDrawable(this, DrawableIds.camera_battery_boot);
      Drawable reset =
              ContextCompat.getDrawable(this, DrawableIds.camera_battery_reset);

      // If either drawable fails to load, nothing is attached or started, but the field still
      // holds the empty drawable, so onStart does not try again until onStop clears it.
      if (boot != null && reset != null) {
         animationDrawable.addFrame(boot, 1000);
         animationDrawable.addFrame(reset, 1000);
         animationDrawable.setOneShot(false);

         ivConfigureCamera.setImageDrawable(animationDrawable);
         if (!animationDrawable.isRunning()) {
            animationDrawable.start();
         }
      }
   }


   private void showResetDialog() {
      final MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(this);
      materialDialog.Z(StringIds.camera_reset_op).customView(LayoutIds.dialog_reset_camera, true)
              .T(StringIds.know).Q(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
             // The dialog's button continues the flow: it opens the QR code screen when
             // TuTkState.isPlaying is true and the Wi-Fi screen otherwise.
             if (TuTkState.isPlaying()) {

                startActivity(new Intent(ConfigureCameraActivity.this,
                        ConfigureQrcodeActivity.class));
             } else {

                startActivity(new Intent(ConfigureCameraActivity.this,
                        ConfigureWifiActivity.class));
             }
          }
       });

      dialog = materialDialog.d();
      // When dialog.r() returns null the method stops here, so the dialog stays in the field but
      // gets no hint, image, pager or window animation.
      if (dialog.r() == null) {
         return;
      }

      viewPager = dialog.r().findViewById(ViewIds.viewpager);
      pointGroup = dialog.r().findViewById(ViewIds.ll_point_group);
      resetHintText = dialog.r().findViewById(ViewIds.tv_camera_reset_hint);

      final ImageView dialogResetImg = dialog.r().findViewById(ViewIds.dialog_reset_img);
      // States 1, 3, 4, 6 and 7 hide the single image and show the pager with a guide, while 2, 5
      // and any other value show one picture. For example, state 6 shares the waterproof guide and
      // the camera_first_charge captions with 3 and 7.
      switch (TuTkState.getState()) {

         case 1: {
            dialogResetImg.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            resetHintText.setText(getText(StringIds.op_3));
            setupGuidePager(ResetCodes.getCameraResetCodes(),
                    getResources().getStringArray(ArrayIds.camera_reset_op));
         }
         break;
         case 2:
            resetHintText.setText(getText(StringIds.op_3));
            dialogResetImg.setImageDrawable(
                    ContextCompat.getDrawable(this, DrawableIds.camera_reset_4)
            );
            break;
         case 3:
         case 6:
         case 7:
            dialogResetImg.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            resetHintText.setText(getText(StringIds.add_wire_free_battery_camera_hint_2));
            setupGuidePager(ResetCodes.getWaterproofResetCodes(),
                    getResources().getStringArray(ArrayIds.camera_first_charge));
            break;
         case 4: {
            dialogResetImg.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            resetHintText.setText(getText(StringIds.add_wire_free_battery_camera_hint_2));
            setupGuidePager(ResetCodes.getBatteryResetCodes(),
                    getResources().getStringArray(ArrayIds.camera_first_charge));
         }
         break;
         case 5: {
            // State 5 puts the protective-case text in front of the same op_3 hint that states 1
            // and 2 use.
            resetHintText.setText(getString(StringIds.open_protective_case)
                    .concat(getString(StringIds.op_3)));
            dialogResetImg.setImageDrawable(
                    ContextCompat.getDrawable(this, DrawableIds.camera_reset_qiangji)
            );
         }
         break;

         // Any state outside 1 to 7 falls back to the generic reset picture.
         default:
            resetHintText.setText(getText(StringIds.op_3));
            dialogResetImg.setImageDrawable(
                    ContextCompat.getDrawable(this, DrawableIds.camera_reset_2)
            );
            break;
      }

      // getWindow may return null, so the animation and position are applied only when a window
      // exists.
      Window window = dialog.getWindow();
      if (window != null) {
         window.setWindowAnimations(StyleIds.dialogWindowAnim);
         WindowManager.LayoutParams params = window.getAttributes();
         // x and y of 0 mean no offset from the window's gravity, and onWindowAttributesChanged
         // applies the edited params.
         params.x = 0;
         params.y = 0;
         dialog.onWindowAttributesChanged(params);
      }
   }

   private void showDialog() {
      // Shows only the dialog built in initView and only while it is hidden, so pressing next
      // again while it is visible does nothing.
      if (dialog != null && !dialog.isShowing()) {
         dialog.show();
      }
   }

   /**
    * Builds one full-size ImageView for each guide drawable and one dot for each page, and keeps
    * the caption and the selected dot in step with the current page. texts is indexed by page
    * position, so it needs at least as many entries as guideIds.
    */
   private void setupGuidePager(Integer[] guideIds, final String[] texts) {

      // Sized to the guide count and captured by the listener; the dot loop below fills it after
      // the listener is attached but before any page can be scrolled.
      final ImageView[] pointViews = new ImageView[guideIds.length];

      final ArrayList<ImageView> views = new ArrayList<>();
      final PagerAdapter adapter = new SmartLockAdapter(views);
    
    
      viewPager.setAdapter(adapter);
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //切换页面时小点跟着变化
            for (int i = 0; i < pointViews.length; i++) {

               // Exactly one dot is selected: with 3 pages and position 1, dots 0 and 2 are
               // cleared and dot 1 is set. This runs on every scroll callback, where position is
               // the leftmost page currently visible.
               if (position == i) {
                  pointViews[i].setSelected(true);
               } else {
                  pointViews[i].setSelected(false);
               }
            }
            // Until the first scroll callback, the hint keeps the text set in showResetDialog, for
            // example op_3 for state 1.
            resetHintText.setText(texts[position]);

         }

         @Override
         public void onPageSelected(int position) {

         }

         @Override
         public void onPageScrollStateChanged(int state) {

         }
      });

      //铺数据
      LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      // Each entry is a drawable resource id for one page.
      for (Integer code : guideIds) {
         ImageView guideImg = new ImageView(this);
         guideImg.setLayoutParams(mParams);
         guideImg.setImageResource(code);
         views.add(guideImg);
      }
      // Needed because the views were added after setAdapter; without this call the pager would
      // keep the empty count.
      adapter.notifyDataSetChanged();


      LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // setMargins takes pixels, so each dot gets 2 px on either side.
      pParams.setMargins(2, 0, 2, 0); //界面上指定位置

      // One dot per page, with only the first selected to match the pager's first page.
      for (int i = 0; i < views.size(); i++) {

         ImageView point = new ImageView(ConfigureCameraActivity.this);
         point.setLayoutParams(pParams);
         point.setImageResource(DrawableIds.common_add_point_selector);
         if (i == 0) {
            point.setSelected(true);
         } else {
            point.setSelected(false);
         }
         pointViews[i] = point; //存入
         // Dots are appended to whatever pointGroup already holds.
         pointGroup.addView(point);
      }
   }

   @Override
   protected void initListener() {

   }

   @Override
   protected void initView() {
      toolbar_title.setText(getString(StringIds.camera_run));
      // The dialog is prepared here but not shown; showDialog displays it when next is pressed
      // with a matching status.
      showResetDialog();
   }

   @Override
   public void onBackPressed() {
      // Unregisters from AppManager before the normal back handling finishes the activity.
      AppManager.getInstance().finishActivity(this);
      super.onBackPressed();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppManager.getInstance().pushActivity(this);
   }

   @Override
   protected void onStart() {
      super.onStart();

      // Only states 3, 4, 6 and 7 change the hint and image; any other state keeps the layout's
      // own defaults.
      switch (TuTkState.getState()) {
         case 4:
            tvConfigureCameraHint.setText(getText(StringIds.add_wire_free_battery_camera_hint_1));

            // onStart runs every time the screen comes back. The null check keeps a single
            // animation, and onStop nulls the field so the next onStart builds a fresh one.
            if (animationDrawable == null) {
               startBatteryAnimation();
            }
            break;
         case 3:
         case 6:
         case 7:
            tvConfigureCameraHint.setText(getText(StringIds.add_wire_free_battery_camera_hint_1));
            Drawable waterproof =
                    ContextCompat.getDrawable(this, DrawableIds.camera_waterproof_boot);
            ivConfigureCamera.setImageDrawable(waterproof);
            break;

      }

   }


   @Override
   protected void onStop() {
      super.onStop();

      // The dialog is dismissed, not discarded, so next can show the same dialog again after the
      // user returns.
      if (dialog != null) {
         dialog.dismiss();
      }
      if (animationDrawable != null) {
         // Stopping and nulling the animation lets onStart start it again when the activity is
         // visible.
         animationDrawable.stop();
         animationDrawable = null;
      }
   }


}
