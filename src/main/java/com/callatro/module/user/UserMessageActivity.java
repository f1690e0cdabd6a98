/*
 * Shows the user's cached messages in two tabs, personal (category 22) and notices (category 21),
 * reading each category as a JSON list stored under its own cache key. msgControl holds the
 * current category. It decides which key is read, which key a deletion writes back to and which
 * unread preference flag is cleared. initData builds the tabs and then the list. onStart and each
 * tab change call reloadMsgList, which empties msgList, refills it from the cache and refreshes
 * the unread markers. A long press on a message opens a bottom popup that either deletes the
 * message from the cache or opens its picture in UserMessagePicActivity.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.UserMsgCache;
import app.push.camera.UserMsgStore;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.UserMsgNoticeBean;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.common.widget.popupWindow.CommonPopupWindow;
import com.callatro.module.user.adapter.UserMsgRecycleAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户消息页面
 */
@Route(path = "/user/UserMessageActivity")
public class UserMessageActivity extends BaseActivity {

    /**
     * These views are filled by the activity's view binding from the layout returned by
     * getLayoutResId; the back button's clicks reach onViewClicked through that binding.
     */
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R2.id.user_msg_tabLayout)
    TabLayout userMsgTabLayout;
    @BindView(R2.id.user_msg_rv)
    RecyclerView userMsgRecycleView;

    /**
     * The same list instance is handed to the adapter, so every change to it is followed by the
     * matching notify call to keep the RecyclerView in step.
     */
    private List<UserMsgNoticeBean> msgList = new ArrayList<>();
    private UserMsgRecycleAdapter msgAdapter;
    /**
     * Rebuilt on each long press in showMsgOptions and kept here so that onDestroy can dismiss a
     * popup left open.
     */
    private CommonPopupWindow optionsPopup;
    // 消息类别：21 通知消息，22 个人消息
    private int msgControl = 22;
    private ImageView personTabIcon;
    private ImageView noticeTabIcon;


    /**
     * Reloads the current category from the cache before removing, so position indexes the stored
     * list; an empty cache makes the call a no-op. The remaining list is serialized back as a JSON
     * array that replaces the stored copy, so the deletion survives the next reload.
     */
    private void removeMsgAt(int position) {
        reloadMsgList();
        if (ListUtils.isEmpty(msgList)) {
            return;
        }
        msgList.remove(position);
        msgAdapter.notifyItemRemoved(position);
        // The cast holds because initRecyclerView installs this manager type. Scrolling to the
        // first fully visible item keeps the view in place after the removal.
        WrapContentLinearLayoutManager mLayoutManager = (WrapContentLinearLayoutManager) userMsgRecycleView.getLayoutManager();
        int currP = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        userMsgRecycleView.scrollToPosition(currP);
        JsonElement jsonElement = new Gson().toJsonTree(msgList, new TypeToken<List<UserMsgNoticeBean>>() {
        }.getType()).getAsJsonArray();

        // Any msgControl other than 21 saves to the personal key, the key the list was read from.
        if (msgControl == 21) {
            UserMsgCache.getInstance().saveString(AppConfig.getUserMsgNoticeKey(), jsonElement.toString());
        } else {
            UserMsgCache.getInstance().saveString(AppConfig.getUserMsgPersonKey(), jsonElement.toString());
        }
    }

    /**
     * Opening a category marks it read by storing false under its flag. Both tab icons are then
     * passed their flag as it is now stored, so the current tab's icon receives false while the
     * other tab keeps its own value.
     */
    private void refreshTabUnread() {
        if (msgControl == 21) {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "user_msg_notice", false);
        } else {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "user_msg_person", false);
        }
        //更新tab未读标记显示
        b.k.a.b.a_2.h(personTabIcon).call(PreferenceUtil.getBoolean(BaseApplication.getContext(), "user_msg_person"));
        b.k.a.b.a_2.h(noticeTabIcon).call(PreferenceUtil.getBoolean(BaseApplication.getContext(), "user_msg_notice"));
    }

    /**
     * Returns the stored JSON for the category, or an empty string when nothing is cached. As in
     * the other methods, any value other than 21 means personal messages.
     */
    private String loadMsgJson(int control) {
        String key;
        if (control == 21) {
            key = AppConfig.getUserMsgNoticeKey();
        } else {
            key = AppConfig.getUserMsgPersonKey();
        }
        return UserMsgCache.getInstance().getString(key, "");
    }

    /**
     * position is captured by the three click handlers below and indexes msgList as it stood at
     * the time of the press. The state of the picture option depends on whether that message has a
     * picture path.
     */
    private void showMsgOptions(int position) {

        View msgMenuView = LayoutInflater.from(this).inflate(LayoutIds.pop_user_msg_options, null);
        TextView tvDeleteMsg = msgMenuView.findViewById(IdRes.item_user_msg_delete);
        TextView tvLookImg = msgMenuView.findViewById(IdRes.item_user_msg_look_img);
        TextView tvMsgCancel = msgMenuView.findViewById(IdRes.item_user_msg_cancel);
        if(!TextUtils.isEmpty(msgList.get(position).getPic_path())){
            b.k.a.b.a_2.h(tvLookImg).call(true);
        }else {
            b.k.a.b.a_2.h(tvLookImg).call(false);
        }
        CommonPopupWindow.Builder builder = new CommonPopupWindow.Builder(this);
        builder.setContentView(msgMenuView);
        builder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setAnimationStyle(StyleIds.pop_anim_style);
        optionsPopup = builder.build();

        b.k.a.b.a_2.c(tvDeleteMsg).R(new g.n.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                removeMsgAt(position);
                optionsPopup.dismiss();
                return;
            }
        });


        b.k.a.b.a_2.c(tvLookImg).R(new g.n.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                // The message time is passed as a string extra together with the picture's path,
                // bucket and endpoint, under the names UserMessagePicActivity is started with.
                String picTime = String.valueOf(msgList.get(position).getMessage_time());
                String imgPath = msgList.get(position).getPic_path();
                Intent userMsgPic = new Intent(UserMessageActivity.this, UserMessagePicActivity.class);
                userMsgPic.setAction("OPEN_USER_MESSAGE_PIC");
                userMsgPic.putExtra("user_msg_image",imgPath);
                userMsgPic.putExtra("picTime", picTime);
                userMsgPic.putExtra("bucket_name", msgList.get(position).getBucket_name());
                userMsgPic.putExtra("end_point", msgList.get(position).getEnd_point());
                startActivity(userMsgPic);
                optionsPopup.dismiss();
                return;
            }
        });
        b.k.a.b.a_2.c(tvMsgCancel).R(new g.n.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                optionsPopup.dismiss();
            }
        });
        optionsPopup.showAtLocation(userMsgRecycleView, Gravity.BOTTOM, 0, 0);
    }


    private void initRecyclerView() {
        msgAdapter = new UserMsgRecycleAdapter(this, msgList);
        userMsgRecycleView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        userMsgRecycleView.setAdapter(msgAdapter);
        // The empty view is attached to the adapter here; reloadMsgList switches its use on when
        // the category has no cached messages.
        View emptyView = LayoutInflater.from(this).inflate(LayoutIds.common_empty_view, userMsgRecycleView, false);
        TextView tvEmpty = emptyView.findViewById(IdRes.empty_view_tv);
        tvEmpty.setText(getString(UserStringIds.no_data_2));
        b.k.a.b.a_2.h(tvEmpty).call(true);
        msgAdapter.setEmptyView(emptyView);
        // A long press on an item's child view opens the options popup; returning false reports
        // the event as not consumed.
        msgAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                int position = i;
                showMsgOptions(position);
                return false;
            }
        });
    }

    /**
     * Tab 0 is personal messages and tab 1 is notices. Intent extras take priority over an
     * ACTION_VIEW link's control query parameter. A bundle without user_msg_control keeps the
     * current msgControl, which defaults to personal messages on the first tab.
     */
    private void initTabLayout() {
        //message tab 和通知 tab
        View personTab = View.inflate(this, LayoutIds.user_layout_user_msg_tab, null);
        TextView tvMsgTab = personTab.findViewById(IdRes.user_msg_tab_tv);
        tvMsgTab.setCompoundDrawables(null, null, getResources().getDrawable(DrawableRes2.common_one_red), null);

        tvMsgTab.setText(getString(UserStringIds.user_msg_person));
        personTabIcon = personTab.findViewById(IdRes.user_msg_tab_iv);


        View noticeTab = View.inflate(this, LayoutIds.user_layout_user_msg_tab, null);
        TextView tvNoticeTab = noticeTab.findViewById(IdRes.user_msg_tab_tv);
        tvNoticeTab.setText(UserStringIds.user_msg_notice);
        noticeTabIcon = noticeTab.findViewById(IdRes.user_msg_tab_iv);
        userMsgTabLayout.addTab(userMsgTabLayout.newTab().setCustomView(personTab));
        userMsgTabLayout.addTab(userMsgTabLayout.newTab().setCustomView(noticeTab));
        Bundle bundle = getIntent().getExtras();
        b.n.a.f_2.b("UserMessageActivity--initTabLayout bundle = " + bundle);
        if (bundle != null) {
            msgControl = bundle.getInt("user_msg_control", msgControl);
        } else {
            String action = getIntent().getAction();
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_VIEW)) {
                Uri uri = getIntent().getData();
                b.n.a.f_2.b("UserMessageActivity----uri " + uri);
                if (uri != null) {
                    try {
                        String control = uri.getQueryParameter("control");
                        if (!TextUtils.isEmpty(control)) {
                            // A query value of "21" switches to notices. A value such as "abc"
                            // throws NumberFormatException, which is caught, so msgControl keeps
                            // its previous value.
                            msgControl = Integer.valueOf(control);
                        }
                    } catch (NullPointerException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        }


        // 通知消息对应第二个tab
        int position = 0;
        // Only 21 maps to the notice tab at index 1; 22 or any other value shows the personal tab
        // at index 0.
        if (msgControl == 21) {
            position = 1;
        }


        // The tab is selected before the listener is attached, so this selection does not trigger
        // reloadMsgList. That matters because msgAdapter is still unset here, since initData calls
        // initRecyclerView after this method; the first load comes from onStart.
        TabLayout.Tab tab = userMsgTabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
        userMsgTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the tab index back to its category, the reverse of the selection above,
                // then reloads that category's cache into the list.
                msgControl = tab.getPosition() == 1 ? 21 : 22;
                reloadMsgList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 加载缓存消息
     */
    private void reloadMsgList() {
        //从本地数据源中加载之前存在本地的消息
        String userMsgJson = "";
        // The list is cleared first and the removal is reported with the old size, so the adapter
        // stays consistent before new data arrives; for example, 3 items are reported as the
        // removed range starting at 0 with count 3.
        if (!ListUtils.isEmpty(msgList)) {
            int size = msgList.size();
            //---清空当前列表---
            msgList.clear();

            msgAdapter.notifyItemRangeRemoved(0, size);

        }
        userMsgJson = loadMsgJson(msgControl);
        b.n.a.f_2.f("UserMessageActivity--addOrChangeMsgListData jsonData ：" + userMsgJson);
        if (!TextUtils.isEmpty(userMsgJson)) {
            List<UserMsgNoticeBean> localList = UserMsgStore.parseUserMsgList(userMsgJson);
            b.n.a.f_2.b("UserMessageActivity==============localList = " + localList.size());
            if(!ListUtils.isEmpty(localList)) {
                msgList.addAll(localList);
                //通知RecycleView数据变化刷新
                msgAdapter.notifyItemRangeInserted(0, msgList.size());
                userMsgRecycleView.scrollToPosition(msgList.size() - 1);
            }else {
                msgAdapter.isUseEmpty(true);
            }
        } else {
            msgAdapter.isUseEmpty(true);
        }
        // Runs on every reload, so viewing a category, including right after a deletion, marks it
        // read.
        refreshTabUnread();
    }


    @Override
    protected int getLayoutResId() {
        return LayoutIds.user_activity_user_message;
    }

    /**
     * The tabs come first so that msgControl is settled from the intent before the list and its
     * adapter are created.
     */
    @Override
    protected void initData() {
        toolbarTitle.setText(getString(UserStringIds.user_msg));
        initTabLayout();
        initRecyclerView();
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onBackPressed() {
        // The activity is removed from AppManager, where onCreate registered it, before the normal
        // back handling finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick(R2.id.toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open options popup from outliving the activity's window.
        if (optionsPopup != null) {
            optionsPopup.dismiss();
        }
        optionsPopup = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on each start, so returning from the picture screen or any other activity shows
        // the current cache.
        reloadMsgList();
    }

}
