/*
 * Adds a draggable circular floating button to an Activity, with a full-screen overlay and up to
 * three sub-buttons: hide, help and customer service. The constructor decides whether to build
 * anything, createMenu builds the views and wires the open/close listener that toggles the
 * overlay, and makeDraggable lets the closed button be moved and then pinned by margins. The
 * fields hold the menu views plus touch state carried between the MotionEvents of one gesture.
 * destroy tears the menu down and nulls the references, after which setMenuOpen and the touch
 * handler do nothing.
 */
package com.callatro.module.ipc.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.UiMessageHelper;
import app.common.lib.res.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppConfig2;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RouteNavigator;
import com.callatro.lib.common.base.t.HelpUrl;
import com.callatro.lib.common.widget.circularmenu.CircularMenu;
import com.callatro.lib.common.widget.circularmenu.MenuButton;
import com.callatro.lib.common.widget.circularmenu.SubMenuButton;

public class FloatingMenu {

  private MenuButton circularMenu;
  private CircularMenu menuController;
  private RelativeLayout overlay;

  /**
   * Raw screen position of the previous touch event; each MOVE shifts the view by the difference
   * from it.
   */
  private int lastRawX;
  private int lastRawY;
  /**
   * Set on UP when the finger moved more than 5 pixels from the DOWN point; it is also what the
   * touch handler returns.
   */
  private boolean isDragged = false;
  /**
   * Captured on the first handled touch, once the view has been laid out; 0 means not yet
   * captured. Used as the button's height for vertical clamping.
   */
  private int menuHeight ;
  /**
   * Bottom margin the button had when menuHeight was captured; the pinned top margin is capped to
   * keep this gap.
   */
  private int bottomMargin ;
  /**
   * Raw position at ACTION_DOWN, compared with the UP position to tell a drag from a tap.
   */
  private int downRawX;
  private int downRawY;


  public FloatingMenu(Context context) {
    //启动模式为152时不显示悬浮菜单
    if (AppConfig.getLaunchMode() == 152) {
      return;
    }
    if (AppConfig.isSmartAccount()) {
      return;
    }
    if(PreferenceUtil.getBooleanOr(BaseApplication.getContext(), "show_customer_service_menu", true)){
      createMenu(context);
    }

  }

  /**
   * Forwards the flag to the controller's close; taps pass true, destroy and collapseMenu pass
   * false. Does nothing before the menu is built or after destroy.
   */
  private void setMenuOpen(boolean isOpen) {
    if (menuController != null) {
      menuController.close(isOpen);
    }
  }

  private void createMenu(Context context) {
    // addContentView needs an Activity, so any other Context leaves the menu unbuilt.
    if (!(context instanceof Activity)) {
      return;
    }

    AppConfig2 appConfig2 = BaseApplication.getInstance().getAppComponent();
    // Requires offline mode or auto update; with neither the menu is not built. The same two flags
    // decide below whether the help and customer-service sub-buttons appear.
    if (!appConfig2.isOfflineMode() && !appConfig2.isAutoUpdate()) {
      return;
    }

    //添加半透明遮罩层
    overlay = new RelativeLayout(context);
    // The overlay is added full-screen and clickable, so while visible it takes taps meant for the
    // rest of the screen; it stays hidden until the menu opens.
    overlay.setVisibility(View.GONE);//默认隐藏透明层
    overlay.setClickable(true);
    overlay.setFocusable(true);
    overlay.setBackground(context.getResources().getDrawable(R.drawable.common_bg_transparent));
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
    ((Activity) context).addContentView(overlay, layoutParams);

    //构造菜单样式
    ImageView contentView = new ImageView(context);
    contentView.setImageResource(R.drawable.common_ic_main_circle_menu_open);
    // One sub-button builder is reused: each sub-view is set on it just before build, so each
    // built button carries the view set last.
    SubMenuButton.Builder subActionItemBuilder = new SubMenuButton.Builder(context);
    MenuButton.Builder builder = new MenuButton.Builder(context);
    builder.setContentView(contentView);
    circularMenu = builder.build();

    CircularMenu.Builder menuBuilder = new CircularMenu.Builder(context);

    // 构造菜单视图
    View flSubView_1 = LayoutInflater.from(context)
        .inflate(R.layout.common_circular_menu_sub_view, circularMenu, false);
    ImageView icon1View = flSubView_1.findViewById(R.id.circular_menu_sub_view_image);
    icon1View.setImageResource(R.drawable.common_ic_sub_circle_menu_help_noremind);
    TextView text1View = flSubView_1.findViewById(R.id.circular_menu_sub_view_text);
    text1View.setText(context.getString(R.string.floating_window_hidden));
    subActionItemBuilder.setContentView(flSubView_1);
    // The hide sub-button is always added first; help and customer service follow only when their
    // flag is on.
    menuBuilder.addSubButton(subActionItemBuilder.build());

    View flSubView_2 = null;
    //离线模式和自动升级，帮助文档
    if (appConfig2.isAutoUpdate()) {
      flSubView_2 = LayoutInflater.from(context)
          .inflate(R.layout.common_circular_menu_sub_view, circularMenu, false);
      ImageView icon2View = flSubView_2.findViewById(R.id.circular_menu_sub_view_image);
      icon2View.setImageResource(R.drawable.common_ic_sub_circle_menu_help);
      TextView text2View = flSubView_2.findViewById(R.id.circular_menu_sub_view_text);
      text2View.setText(context.getString(R.string.floating_window_instructions));
      subActionItemBuilder.setContentView(flSubView_2);
      menuBuilder.addSubButton(subActionItemBuilder.build());
    }

    View flSubView_3 = null;
    //离线模式联系客服
    if (appConfig2.isOfflineMode()) {
      flSubView_3 = LayoutInflater.from(context)
          .inflate(R.layout.common_circular_menu_sub_view, circularMenu, false);
      ImageView icon3View = flSubView_3.findViewById(R.id.circular_menu_sub_view_image);
      icon3View.setImageResource(R.drawable.common_ic_sub_circle_menu_customerservice);
      TextView text3View = flSubView_3.findViewById(R.id.circular_menu_sub_view_text);
      text3View.setText(context.getString(R.string.floating_window_online_service));
      subActionItemBuilder.setContentView(flSubView_3);
      menuBuilder.addSubButton(subActionItemBuilder.build());
    }

    menuBuilder.attachTo(circularMenu);
    menuController = menuBuilder.build();

    // 设置开始菜单动画，这里我们不做任何动画，仅在设置界面上主菜单按钮为close icon
    menuController.setStateChangeListener(new CircularMenu.StateChangeListener() {
      @Override
      public void onMenuOpened(CircularMenu menu) {
        contentView.setImageResource(R.drawable.common_ic_main_circle_menu_close);
        if (null != overlay) {
          overlay.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onMenuClosed(CircularMenu menu) {
        contentView.setImageResource(R.drawable.common_ic_main_circle_menu_open);
        if (null != overlay) {
          overlay.setVisibility(View.GONE);
        }
      }
    });

    //遮罩层点击监听
    overlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setMenuOpen(true);
      }
    });

    flSubView_1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //弹出提示dialog
          MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
          builder.a0(context.getString(R.string.warm_reminder));
          builder.j(context.getString(R.string.tipMenu_el) + "\n" + context.getString(R.string.float_switch_hint));
          builder.T(R.string.confirm);
          builder.I(R.string.cancel);
          // The callback given here tears down the menu and stores false under the preference key
          // the constructor checks, so later FloatingMenu instances skip createMenu; the prompt
          // text is two strings joined by a newline.
          builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              destroy();
              //隐藏成功后记录偏好值
              PreferenceUtil.putBoolean(BaseApplication.getContext(), "show_customer_service_menu", false);
            }
          });
          builder.d().show();
      }
    });

    //帮助文档点击监听
    if (flSubView_2 != null) {
      flSubView_2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setMenuOpen(true);
            // Only when RouteNavigator.navigateTo returns true for the web route does navigation
            // go ahead with the camera help URL as the "url" extra; otherwise the common error
            // text is formatted with code -1000 and shown.
            if (RouteNavigator.navigateTo("/web/Web")) {
              b.a.a.a.c.a_2.c().a("/web/Web")
                  .withString("url", HelpUrl.CAMERA_URL.getUrl()).navigation();
            } else {
              UiMessageHelper.showMessage(String
                  .format(BaseApplication.getContext().getString(R.string.common_error_with_code),
                      -1000));
            }

        }
      });
    }

    //离线客户页面点击监听
    if (flSubView_3 != null) {
      flSubView_3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The customer-service sub-button only calls setMenuOpen(true).
            setMenuOpen(true);
        }
      });
    }

    circularMenu.setEnabled(true);
    makeDraggable(circularMenu, context);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void makeDraggable( final MenuButton button, Context context) {
    // Screen size is read once here, so clamping uses the full display size at the time the
    // listener was created, not the parent's size.
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    int screenWidth = displayMetrics.widthPixels;
    int screenHeight = displayMetrics.heightPixels;
    button.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        // While the menu is open or absent, touches are left to the button's own handling.
        if (menuController == null || (menuController != null && menuController.isOpen())) {
          return false;
        } else {
          // The height is read lazily because the view has no size until laid out; the cast
          // requires the button's layout params to be FrameLayout params.
          if (menuHeight == 0) {
            menuHeight = view.getHeight();
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) view.getLayoutParams();
            bottomMargin = fl.bottomMargin;
          }
          final int action = event.getAction();
          switch (action) {
            case MotionEvent.ACTION_DOWN:
              lastRawX = (int) event.getRawX();
              lastRawY = (int) event.getRawY();
              downRawX = lastRawX;
              downRawY = lastRawY;
              isDragged = false;
              break;
            case MotionEvent.ACTION_MOVE:
              // Moves by the delta from the previous event, then clamps. Example: screen width
              // 1080, view width 150 and a new left of 1000 give right 1150, clamped to right 1080
              // and left 930.
              int dx = ((int) event.getRawX()) - lastRawX;
              int dy = ((int) event.getRawY()) - lastRawY;
              int left = view.getLeft() + dx;
              int top = view.getTop() + dy;
              int right = view.getRight() + dx;
              int bottom = view.getBottom() + dy;
              if (left < 0) {
                left = 0;
                right = left + view.getWidth();
              }
              if (right > screenWidth) {
                right = screenWidth;
                left = right - view.getWidth();
              }
              // Vertical clamping uses menuHeight instead of the current height, so a top of -20
              // becomes 0 with bottom equal to menuHeight.
              if (top < 0) {
                top = 0;
                bottom = top + menuHeight;
              }
              if (bottom > screenHeight) {
                bottom = screenHeight;
                top = bottom - menuHeight;
              }

              // layout() moves the view at once, but the next layout pass would reset it; the UP
              // branch pins the position with margins.
              view.layout(left, top, right, bottom);
              lastRawX = (int) event.getRawX();
              lastRawY = (int) event.getRawY();
              break;
            case MotionEvent.ACTION_UP:
              int xMoved = Math.abs(
                  (int) event.getRawX() - downRawX);
              int yMoved = Math.abs(
                  (int) event.getRawY() - downRawY);
              // More than 5 pixels on either axis counts as a drag: a DOWN at (100, 200) and an UP
              // at (103, 208) move 8 vertically, so it is a drag.
              if (xMoved > 5 || yMoved > 5) {
                isDragged = true;
              } else {
                isDragged = false;
              }
              if (isDragged) {

                FrameLayout.LayoutParams fab = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int leftMargin = view.getLeft();
                // The top margin is capped so the button keeps its original bottom gap: with
                // screen height 1920, menuHeight 150 and bottomMargin 60, a top of 1800 becomes
                // 1710.
                int topMargin =  Math.min(screenHeight - menuHeight - bottomMargin, view.getTop());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                  /**
                   * leftMargin = 被拖拽之后图标距离屏幕左侧 = view.getLeft()或者(screenWidth-view.getLeft()-menuHeight);
                   * 这里不同阿拉伯语系为RTL,多以屏幕宽度需要减去view.getLeft()再减去图标宽度menuHeight
                   * 但是fab的startMargin并不适用于4.2以下
                   */
                  if (BaseApplication.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    // In a right-to-left layout the start edge is the right side, so the start
                    // margin is measured from the right screen edge, using menuHeight as the
                    // button width and adding circularMenu.getLeftMargin().
                    leftMargin = screenWidth - view.getLeft() - menuHeight +  circularMenu.getLeftMargin();
                  }
                  fab.setMarginStart(leftMargin);
                }
                fab.setMargins(leftMargin, topMargin, 0, 0);
                view.setLayoutParams(fab);
              }
              break;
          }
          // Returns true only on an UP that ended a drag, so the button's own handling does not
          // treat the drag as a tap; DOWN resets isDragged, so DOWN and each MOVE return false.
          return isDragged;
        }
      }
    });
  }

  /**
   * Closes the menu first, then hides and detaches the button and nulls the three view references,
   * turning later calls and touches into no-ops.
   */
  public void destroy() {
    setMenuOpen(false);
    if (circularMenu != null) {
      circularMenu.setVisibility(View.GONE);
      circularMenu.detach();
    }
    circularMenu = null;
    menuController = null;
    overlay = null;
  }

  /**
   * Closes the menu without tearing it down, through the same call destroy starts with.
   */
  public void collapseMenu() {
    setMenuOpen(false);
  }
}
