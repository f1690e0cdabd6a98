/*
 * Adds a draggable floating button to an Activity, with a circular menu of three items: hide the
 * menu, open help, or start online customer service. While the menu is open, a full-screen
 * transparent overlay is shown, and tapping it closes the menu. Nothing is built unless the
 * constructor's conditions hold and the context is an Activity; otherwise every field stays null
 * and setStop and setDestroy do nothing because of their null checks. While the menu is closed,
 * the touch listener drags the button within the screen and pins it with new margins on release.
 * Confirming the hide item stores a preference, so later instances skip building.
 */
package com.cn.dq.ipc.widget.circularmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.ui.activity.help.HelpCameraProblemActivity;
import com.cn.dq.ipc.ui.activity.user.HelpWebActivity;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.ToastUitl;
import com.cn.dq.ipc.ywcs.CustomerServiceUtil;

public class CustomerServiceCircularMenuView {
  private FloatingActionButton mainButton;
  private FloatingActionMenu rightBottomMenu;
  private RelativeLayout transparentBackground;
  private CustomerServiceUtil serviceUtil;

  // ViewDragTouch param
  private boolean isIntercept = false;
  /**
   * The last positions give the step-by-step drag delta; the start positions give the total
   * distance checked on release. All are raw screen coordinates.
   */
  private int lastMoveX;
  private int lastMoveY;
  private int startDownX;
  private int startDownY;
  /**
   * Zero means not yet captured; the first touch records the height and the original bottom
   * margin.
   */
  private int viewHeight;
  private int bottomMargin;

  public CustomerServiceCircularMenuView(Context context) {
    // 启动模式不为152、非测试账号且用户未关闭悬浮菜单时才显示客服图标
    if (AppConfig.getLaunchMode() != 152 && !AppConfig.isTestAccount()
        && PreferencesUtils.getBoolean(BaseApplicationLike.context(), "show_customer_service_menu", true)) {
      initView(context);
    }
  }

  private void initView(Context context) {
    // Only an Activity can host the overlay through addContentView; any other context leaves every
    // view field null.
    if (!(context instanceof Activity)) return;
    // Starts GONE and is clickable, so while visible it takes taps that would otherwise reach the
    // views behind it.
    transparentBackground = new RelativeLayout(context);
    transparentBackground.setVisibility(View.GONE);
    transparentBackground.setClickable(true);
    transparentBackground.setFocusable(true);
    transparentBackground.setBackground(context.getResources().getDrawable(R.drawable.bg_transparent));
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    ((Activity)context).addContentView(transparentBackground, layoutParams);

    ImageView fabIconNew = new ImageView(context);
    fabIconNew.setImageResource(R.drawable.ic_main_circle_menu_open);
    mainButton = new FloatingActionButton.Builder(context).setContentView(fabIconNew).build();

    // One builder serves all three items; each setContentView followed by build yields a separate
    // sub-button.
    SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(context);

    // 关闭提醒
    View subViewReminder = LayoutInflater.from(context).inflate(R.layout.circular_menu_sub_view, mainButton, false);
    ImageView subViewReminderImage = (ImageView) subViewReminder.findViewById(R.id.circular_menu_sub_view_image);
    subViewReminderImage.setImageResource(R.drawable.ic_sub_circle_menu_help_noremind);
    TextView subViewReminderText = (TextView) subViewReminder.findViewById(R.id.circular_menu_sub_view_text);
    subViewReminderText.setText(context.getString(R.string.floating_window_hidden));

    // 使用帮助
    View subViewHelp = LayoutInflater.from(context).inflate(R.layout.circular_menu_sub_view, mainButton, false);
    ImageView subViewHelpImage = (ImageView) subViewHelp.findViewById(R.id.circular_menu_sub_view_image);
    subViewHelpImage.setImageResource(R.drawable.ic_sub_circle_menu_help);
    TextView subViewHelpText = (TextView) subViewHelp.findViewById(R.id.circular_menu_sub_view_text);
    subViewHelpText.setText(context.getString(R.string.floating_window_instructions));

    // 在线客服
    View subViewService = LayoutInflater.from(context).inflate(R.layout.circular_menu_sub_view, mainButton, false);
    ImageView subViewServiceImage = (ImageView) subViewService.findViewById(R.id.circular_menu_sub_view_image);
    subViewServiceImage.setImageResource(R.drawable.ic_sub_circle_menu_customerservice);
    TextView subViewServiceText = (TextView) subViewService.findViewById(R.id.circular_menu_sub_view_text);
    subViewServiceText.setText(context.getString(R.string.floating_window_online_service));

    // The order of the addSubActionView calls sets the order of the items around the button.
    rightBottomMenu = new FloatingActionMenu.Builder(context).addSubActionView(rLSubBuilder.setContentView(subViewReminder).build())
        .addSubActionView(rLSubBuilder.setContentView(subViewHelp).build())
        .addSubActionView(rLSubBuilder.setContentView(subViewService).build()).attachTo(mainButton).build();
    rightBottomMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
      @Override
      public void onMenuOpened(FloatingActionMenu menu) {
        fabIconNew.setImageResource(R.drawable.ic_main_circle_menu_close);
        // The null check covers the overlay after setDestroy has cleared it.
        if (transparentBackground != null) transparentBackground.setVisibility(View.VISIBLE);
      }

      @Override
      public void onMenuClosed(FloatingActionMenu menu) {
        fabIconNew.setImageResource(R.drawable.ic_main_circle_menu_open);
        if (transparentBackground != null) transparentBackground.setVisibility(View.GONE);
      }
    });

    transparentBackground.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeRightBottomMenu(true);
      }
    });

    subViewReminder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the positive action acts; cancel just dismisses the dialog.
        MaterialDialog dialog = new MaterialDialog.Builder(context).title(context.getString(R.string.warm_reminder))
            .content(context.getString(R.string.tipMenu_el).concat("\n").concat(context.getString(R.string.float_switch_hint)))
            .positiveText(R.string.confirm).negativeText(R.string.cancel)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Tears down the menu first, then stores false so the constructor check skips
                // building on later screens.
                setDestroy();
                PreferencesUtils.putBoolean(BaseApplicationLike.context(), "show_customer_service_menu", false);
              }
            }).build();
        dialog.show();
      }
    });

    subViewHelp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeRightBottomMenu(true);
        if ("el".equals("el")) {
          context.startActivity(new Intent(context, HelpWebActivity.class));
        } else {
          context.startActivity(new Intent(context, HelpCameraProblemActivity.class));
        }
      }
    });

    subViewService.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeRightBottomMenu(true);
        // Each tap creates a new helper that replaces the previous one. On success it opens the
        // service only if setDestroy has not cleared serviceUtil in the meantime; on failure the
        // error code is formatted into the toast text.
        serviceUtil = new CustomerServiceUtil(new CustomerServiceUtil.IYWLoginListener() {
          @Override
          public void ywLoginSuccess(Object... arg0) {
            if (serviceUtil != null) serviceUtil.openRecentService(context);
          }

          @Override
          public void ywLoginFailed(int errCode, String description) {
            ToastUitl.show(String.format(context.getString(R.string.aliwx_login_fail), errCode));
          }
        });
        serviceUtil.startCustomerService(context);
      }
    });

    mainButton.setEnabled(true);
    setViewDragTouch(mainButton, context);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setViewDragTouch(FloatingActionButton view, final Context context) {
    // The screen size is read once, when the listener is installed, and all clamps use it.
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    final int screenWidth = dm.widthPixels;
    final int screenHeight = dm.heightPixels;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // While the menu is open, this returns false so the button's normal handling runs and no
        // drag happens.
        if (rightBottomMenu != null && !rightBottomMenu.isOpen()) {
          if (viewHeight == 0) {
            viewHeight = v.getHeight();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            bottomMargin = params.bottomMargin;
          }
          switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            isIntercept = false;
            startDownX = (int) event.getRawX();
            startDownY = (int) event.getRawY();
            lastMoveX = (int) event.getRawX();
            lastMoveY = (int) event.getRawY();
            break;
          case MotionEvent.ACTION_MOVE:
            int dx = (int) event.getRawX() - lastMoveX;
            int dy = (int) event.getRawY() - lastMoveY;
            // Each edge is clamped while the size is kept. For example, left 10 with dx -30 gives
            // -20, which becomes 0, and right becomes the width.
            int left = v.getLeft() + dx;
            int top = v.getTop() + dy;
            int right = v.getRight() + dx;
            int bottom = v.getBottom() + dy;
            if (left < 0) {
              left = 0;
              right = left + v.getWidth();
            }
            if (right > screenWidth) {
              right = screenWidth;
              left = right - v.getWidth();
            }
            if (top < 0) {
              top = 0;
              bottom = top + viewHeight;
            }
            if (bottom > screenHeight) {
              bottom = screenHeight;
              top = bottom - viewHeight;
            }
            // layout() moves the view for now only; a later layout pass would use the unchanged
            // params, which is why the release branch writes new params.
            v.layout(left, top, right, bottom);
            lastMoveX = (int) event.getRawX();
            lastMoveY = (int) event.getRawY();
            break;
          case MotionEvent.ACTION_UP:
            // 为防止move小时手指在位移后抬起时触发点击事件，设置当大于一定距离时阻断点击事件
            int endX = (int) event.getRawX();
            int endY = (int) event.getRawY();
            int moveLengthX = Math.abs(endX - startDownX);
            int moveLengthY = Math.abs(endY - startDownY);
            // Example: down at (100,200) and up at (103,208) gives dy 8, which is more than 5, so
            // the gesture is consumed and no click follows. If both distances are 5 or less, false
            // is returned and the click goes through.
            isIntercept = moveLengthX > 5 || moveLengthY > 5;
            // 拖动后固定在当前位置
            if (isIntercept) {
              FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
              int margin = v.getLeft();
              // Caps the top margin so the button stays no lower than its original bottom margin
              // allows. For example, a screen of 1920, a view of 150 and a margin of 40 cap the
              // top at 1730.
              int height = Math.min(screenHeight - viewHeight - bottomMargin, v.getTop());
              if (Build.VERSION.SDK_INT >= 17) {
                if (BaseApplicationLike.context().getResources().getConfiguration().getLayoutDirection() ==  View.LAYOUT_DIRECTION_RTL) {
                  // In right-to-left layouts the start margin is counted from the right edge, so
                  // the offset is converted from the left position.
                  margin = screenWidth - v.getLeft() - viewHeight + mainButton.getLeftMargin();
                }
                // On API 17 and up the start margin is also set, so the start edge resolves
                // correctly under layout direction.
                params.setMarginStart(margin);
              }
              params.setMargins(margin, height, 0, 0);
              v.setLayoutParams(params);
            }
            break;
          default:
            break;
          }
          return isIntercept;
        }
        return false;
      }
    });
  }

  /**
   * Closes without animation, for when the screen is stopping.
   */
  public void setStop() {
    closeRightBottomMenu(false);
  }

  /**
   * Closes the menu first, while its listener can still hide the overlay. It then detaches the
   * button and drops every reference, so later calls do nothing.
   */
  public void setDestroy() {
    closeRightBottomMenu(false);
    if (mainButton != null) {
      mainButton.setVisibility(View.GONE);
      mainButton.detach();
    }
    mainButton = null;
    rightBottomMenu = null;
    transparentBackground = null;
    serviceUtil = null;
  }

  private void closeRightBottomMenu(boolean isAnim) {
    if (rightBottomMenu != null) rightBottomMenu.close(isAnim);
  }
}
