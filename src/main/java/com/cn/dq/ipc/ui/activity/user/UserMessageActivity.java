/*
 * Shows cached message lists in two tabs, one for personal messages and one for notices, and lets
 * the user delete an entry or open its picture. The field msgControl holds the current type.
 * initTabLayout sets it from the intent extras or a view-intent query, and tab selection changes
 * it afterwards. Each load in addOrChangeMsgListData reads the JSON string cached for that type,
 * replaces the contents of userMsgList and notifies the adapter. flushTabView then clears the
 * preference flag for that type and sets both tab image views. Deleting reloads from the cache,
 * removes one entry and writes the rest back under the same key.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.UserMsgRecycleAdapter;
import com.cn.dq.ipc.api.GsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.UserMsgNoticeBean;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.util.CacheUtils;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.cn.dq.ipc.widget.popupWindow.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 个人消息中心
 */
public class UserMessageActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.user_msg_tabLayout)
    TabLayout userMsgTabLayout;
    @BindView(R.id.user_msg_rv)
    RecyclerView userMsgRecycleView;
    /**
     * Mutated in place with clear, addAll and remove rather than reassigned, and each change is
     * followed by a matching notify call on the adapter built from it in initRecycleView.
     */
    private List<UserMsgNoticeBean> userMsgList = new ArrayList<>();
    private UserMsgRecycleAdapter userMsgRecycleAdapter;
    /**
     * Image views taken from each custom tab view; flushTabView shows or hides them from the
     * stored preference flags.
     */
    private ImageView privateTabImage, publicTabImage;
    /**
     * Rebuilt on each long click; the click handlers and onDestroy dismiss whatever instance this
     * field holds at that moment.
     */
    private CustomPopWindow mPopWindow;

    // 22: personal messages, 21: notices
    private int msgControl = AppConfig.CONTROL_USER_MSG_PERSON;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager here and removed again in onBackPressed.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Tab positions follow the order in which initTabLayout adds the tabs: personal first, notices
     * second.
     */
    private final int personMsgIndex = 0;
    private final int noticeMsgIndex = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_message;
    }

    @Override
    protected void initView() {
        // Neither step loads data; addOrChangeMsgListData runs from onStart and on tab selection.
        toolbarTitle.setText(getString(R.string.user_msg));
        initTabLayout();
        initRecycleView();
    }

    private void initTabLayout() {
        // Both tabs inflate the same layout and differ only in their text and in the drawable set
        // on the personal tab's text view.
        View personalMsgTab = View.inflate(this, R.layout.layout_user_msg_tab, null);
        ((TextView) personalMsgTab.findViewById(R.id.user_msg_tab_tv)).setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.one_red), null);
        ((TextView) personalMsgTab.findViewById(R.id.user_msg_tab_tv)).setText(getString(R.string.user_msg_person));
        privateTabImage = personalMsgTab.findViewById(R.id.user_msg_tab_iv);
        View commonMsgTab = View.inflate(this, R.layout.layout_user_msg_tab, null);
        ((TextView) commonMsgTab.findViewById(R.id.user_msg_tab_tv)).setText(R.string.user_msg_notice);
        publicTabImage = commonMsgTab.findViewById(R.id.user_msg_tab_iv);
        userMsgTabLayout.addTab(userMsgTabLayout.newTab().setCustomView(personalMsgTab));
        userMsgTabLayout.addTab(userMsgTabLayout.newTab().setCustomView(commonMsgTab));

        // Extras take priority: the view-intent URI is read only when the intent has no extras
        // bundle at all.
        Bundle bundle = getIntent().getExtras();
        Logger.d("UserMessageActivity--initTabLayout bundle = " + bundle);
        if (bundle != null) {
            // A bundle without the key keeps the current msgControl, which opens the personal tab
            // below.
            msgControl = bundle.getInt("user_msg_control", msgControl);
        } else {
            String action = getIntent().getAction();
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_VIEW)) {
                Uri intentData = getIntent().getData();
                Logger.d("UserMessageActivity----uri " + intentData);
                if (intentData != null) {
                    try {
                        // A numeric control query parameter becomes msgControl. An empty or
                        // missing parameter leaves msgControl unchanged, and a non-numeric one
                        // such as control=abc is caught below with the same result.
                        String control = intentData.getQueryParameter("control");
                        if (!TextUtils.isEmpty(control)) {
                            msgControl = Integer.valueOf(control);
                        }
                    } catch (NullPointerException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Only a value equal to CONTROL_USER_MSG_NOTICE picks the notice tab. Any other value,
        // including an unknown number from the URI, picks the personal tab, and msgControl keeps
        // that value until a tab is selected.
        int selectedTabIndex = msgControl == AppConfig.CONTROL_USER_MSG_NOTICE ? noticeMsgIndex : personMsgIndex;
        TabLayout.Tab tab = userMsgTabLayout.getTabAt(selectedTabIndex);
        // The tab is selected before the listener below is added, so this selection triggers no
        // load; onStart performs the first load with the msgControl set above.
        if (tab != null) {
            tab.select();
        }
        userMsgTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the tab position back to a type and reloads; reselecting the current tab
                // does nothing because onTabReselected is empty.
                msgControl = tab.getPosition() == noticeMsgIndex ? AppConfig.CONTROL_USER_MSG_NOTICE : AppConfig.CONTROL_USER_MSG_PERSON;
                addOrChangeMsgListData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void initRecycleView() {
        userMsgRecycleAdapter = new UserMsgRecycleAdapter(this, userMsgList);
        userMsgRecycleView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        userMsgRecycleView.setAdapter(userMsgRecycleAdapter);
        // The adapter shows this view when addOrChangeMsgListData calls isUseEmpty(true).
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view,
                userMsgRecycleView, false);
        TextView tv = view.findViewById(R.id.empty_view_tv);
        tv.setText(getString(R.string.no_data_2));
        RxView.visibility(tv).call(true);
        userMsgRecycleAdapter.setEmptyView(view);
        // A long click on a child view of an item opens the options popup for that position, and
        // the popup's handlers keep that position.
        userMsgRecycleAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
                initPopWindow(position);
                return false;
            }
        });
    }

    private void initPopWindow(final int pos) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_user_msg_options, null);
        TextView deleteTv = contentView.findViewById(R.id.item_user_msg_delete);
        TextView lookImgTv = contentView.findViewById(R.id.item_user_msg_look_img);
        TextView cancelTv = contentView.findViewById(R.id.item_user_msg_cancel);
        // The view-picture option is shown only when the entry has a non-empty picture path.
        RxView.visibility(lookImgTv).call(!TextUtils.isEmpty(userMsgList.get(pos).getPic_path()));

        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView).size(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.pop_anim_style).create();
        // Delete passes the position captured at long-click time to deleteMsg, which reloads the
        // list before removing from it.
        RxView.clicks(deleteTv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                deleteMsg(pos);
                mPopWindow.dissmiss();
            }
        });
        RxView.clicks(lookImgTv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Sends the entry's picture path, its message time as a string, its bucket name
                // and its end point to CameraAlarmPicActivity under a fixed action string.
                final String picTime =
                        String.valueOf(userMsgList.get(pos).getMessage_time());
                final String picPath =
                        userMsgList.get(pos).getPic_path();

                Intent intent = new Intent(UserMessageActivity.this,
                        CameraAlarmPicActivity.class);
                intent.setAction("OPEN_USER_MESSAGE_PIC");
                intent.putExtra("user_msg_image", picPath);
                intent.putExtra("picTime", picTime);
                intent.putExtra("bucket_name",
                        userMsgList.get(pos).getBucket_name());
                intent.putExtra("end_point",
                        userMsgList.get(pos).getEnd_point());
                startActivity(intent);
                mPopWindow.dissmiss();
            }
        });
        RxView.clicks(cancelTv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mPopWindow.dissmiss();
            }
        });
        // Anchored to the list at the bottom of the window with zero offsets.
        mPopWindow.showAtLocation(userMsgRecycleView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so the list follows the cache again after returning from
        // CameraAlarmPicActivity.
        addOrChangeMsgListData();
    }

    /**
     * 添加或移除数据
     */
    private void addOrChangeMsgListData() {
        // Old rows are removed and announced with the old size before new data is added, so the
        // adapter's count matches the list at each notify. Example: 5 old entries give
        // notifyItemRangeRemoved(0, 5); loading 3 then gives notifyItemRangeInserted(0, 3) and a
        // scroll to position 2.
        if (!ListUtil.isEmpty(userMsgList)) {
            int preSize = userMsgList.size();
            userMsgList.clear();
            userMsgRecycleAdapter.notifyItemRangeRemoved(0, preSize);
        }

        // An empty string from the cache skips parsing and falls through to the empty view.
        String jsonData = getMsgJsonByType(msgControl);
        Logger.i("UserMessageActivity--addOrChangeMsgListData jsonData ："+jsonData);
        if (!TextUtils.isEmpty(jsonData)) {
            
            List<UserMsgNoticeBean> localList =
                    GsonParser.parserUserMsgList(jsonData);

            Logger.d("UserMessageActivity==============localList = " + localList.size());
            if (!ListUtil.isEmpty(localList)) {
                userMsgList.addAll(localList);
                userMsgRecycleAdapter.notifyItemRangeInserted(0, userMsgList.size());
                // Scrolls to the last entry, so the list opens at its end.
                userMsgRecycleView.scrollToPosition(userMsgList.size() - 1);
            } else {
                userMsgRecycleAdapter.isUseEmpty(true);
            }
        } else {
            userMsgRecycleAdapter.isUseEmpty(true);
        }
        // Runs after every load, whether or not any entries were found.
        flushTabView();
    }

    /**
     * Reloads from the cache first, so pos indexes the list that is written back. The remaining
     * list is stored under the key for the current type. 21 is written to the notice key; any
     * other value to the personal key.
     */
    private void deleteMsg(int pos) {
        // If the reloaded list has no entries, nothing is removed or written.
        addOrChangeMsgListData();
        if (!ListUtil.isEmpty(userMsgList)) {
            userMsgList.remove(pos);
            userMsgRecycleAdapter.notifyItemRemoved(pos);
            // The cast relies on initRecycleView having set a WrapContentLinearLayoutManager.
            WrapContentLinearLayoutManager linearLayoutManager = (WrapContentLinearLayoutManager) userMsgRecycleView.getLayoutManager();
            // Keeps the view at the first fully visible row after the removal.
            int curVisiblePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            userMsgRecycleView.scrollToPosition(curVisiblePos);
            // Serializes the remaining list as a JSON array of the same element type that the
            // parser reads back on the next load.
            Gson gson = new Gson();
            JsonArray jsonArray = gson.toJsonTree(userMsgList,
                    new TypeToken<List<UserMsgNoticeBean>>() {
                    }.getType()).getAsJsonArray();

            if (msgControl == AppConfig.CONTROL_USER_MSG_NOTICE) {
                CacheUtils.getInstance().put(AppConfig.getCacheUtilKeyUserMsgNotice(), jsonArray.toString());
            } else {
                CacheUtils.getInstance().put(AppConfig.getCacheUtilKeyUserMsgPerson(), jsonArray.toString());
            }
        }
    }

    private void flushTabView() {
        // The current type's flag is cleared first, so its tab image is hidden after a load while
        // the other tab's image follows its stored value.
        if (msgControl == AppConfig.CONTROL_USER_MSG_NOTICE) {
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "user_msg_notice", false);
        } else {
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "user_msg_person", false);
        }
        RxView.visibility(privateTabImage).call(PreferencesUtils.getBoolean(BaseApplicationLike.context(), "user_msg_person"));
        RxView.visibility(publicTabImage).call(PreferencesUtils.getBoolean(BaseApplicationLike.context(), "user_msg_notice"));
    }


    /**
     * The parameter shadows the field; an empty string is returned when nothing is stored under
     * the chosen key.
     */
    private String getMsgJsonByType(int msgControl) {
        return CacheUtils.getInstance().getString(msgControl == AppConfig.CONTROL_USER_MSG_NOTICE ?
                AppConfig.getCacheUtilKeyUserMsgNotice() : AppConfig.getCacheUtilKeyUserMsgPerson(), "");
    }


    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Removed from AppManager before the default back handling finishes the activity.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any popup still open so it does not outlive the window it was shown over.
        if (mPopWindow != null) {
            mPopWindow.dissmiss();
        }
        mPopWindow = null;
    }
}
