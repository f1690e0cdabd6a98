/*
 * Lets the user pick the app language from a list. initData builds the list from the keys of
 * LocaleUtil's supported-language map, creates the selection array and hands both to
 * MultiLanguageAdapter. initView reads the stored selection and highlights it through
 * selectLanguage, which needs the array and adapter that initData creates. A tap moves the
 * highlight and currentLanguageIndex. Save writes a preference, stores the language, closes this
 * screen, starts MainActivity and finishes all activities AppManager tracks.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import app.camera.wakeup.LanguageSettings;
import app.camera.wakeup.LocaleUtil;
import com.cn.dq.ipc.util.PreferencesUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.orhanobut.logger.Logger;
import com.callatro.module.user.adapter.MultiLanguageAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserMultiLingualActivity extends BaseActivity {

    private MultiLanguageAdapter adapter;
    /**
     * Passed to the adapter at creation; selectLanguage rewrites it and then calls
     * notifyDataSetChanged so the list redraws.
     */
    private SparseBooleanArray selectedStates;

    /**
     * Number of keys in the supported-language map, set in initData before initSelectedStates uses
     * it as the loop bound.
     */
    private int languageCount;

    /**
     * Row position handed to LocaleUtil.setLanguage on save; starts at the stored selection and
     * changes on each tap.
     */
    private int currentLanguageIndex = 0;

    @BindView(R.id.show_multi_lingual)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.tit_place_holder)
    View titPlaceHolder;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.configure_multi_lingual_save)
    TextView configureMultiLingualSave;

    private void initSelectedStates() {
        // 初始化选中状态
        selectedStates = new SparseBooleanArray(languageCount);
        // Every index from 0 to languageCount-1 starts false; with zero languages the array stays
        // empty.
        for (int i = 0; i < languageCount; i++) {
            selectedStates.put(i, false); // 初始设置为未选中
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_multi_lingual;
    }


    @Override
    protected void initView() {

        int languageSel = LanguageSettings.getInstance(this).getLanguageSelect();
        Logger.d("UserMultiLingualActivity-->initData-->" + LanguageSettings.getInstance(this).getLanguageSelect());
        // An out-of-range stored value highlights nothing, because selectLanguage only marks the
        // index that equals it.
        currentLanguageIndex = languageSel;
        selectLanguage(languageSel);
    }

    @Override
    protected void initData() {

        toolbarTitle.setText(getString(R.string.user_multi_language));

        List<String> mList = new ArrayList<>(LocaleUtil.getSupportedLanguages(this).keySet());

        languageCount = mList.size();

        initSelectedStates();

        // Overwrites the instance bound by the view binding with the same view id.
        recyclerView = findViewById(R.id.show_multi_lingual);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        Logger.d("UserMultiLingualActivity-->initView-mList->" + mList.toString());

        adapter = new MultiLanguageAdapter(mList, selectedStates);

        // Turns on the adapter's stable-id mode before the adapter is attached to the list.
        adapter.setHasStableIds(true);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(itemClickListener);
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from AppManager before the default back handling finishes it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick({R.id.toolbar_back, R.id.configure_multi_lingual_save})
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.configure_multi_lingual_save) {
            Logger.d("UserMultiLingualActivity-->onClick-currentlanguage->" + currentLanguageIndex);
            // This preference is written before the language is stored and the screen closes.
            // 1: B's AppConfig.loginWayOne, a constant the program does not have
            PreferencesUtils.putInt(BaseApplicationLike.context(), "sp_lock_is_choose_list", 1);
            saveLanguageAndExit(currentLanguageIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so AppManager's finishAllActivity and finishActivity can reach this
        // screen.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Stores the language, closes this screen, opens the main screen, then finishes every activity
     * AppManager tracks.
     */
    private void saveLanguageAndExit(int pos) {

        LocaleUtil.setLanguage(this, pos);
        // Closing this screen and starting MainActivity come before finishAllActivity, which then
        // finishes every activity AppManager tracks.
        onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        AppManager.getAppManager().finishAllActivity();
    }

    /*OnItemClickListener*/
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // A tap updates this. Saving without a tap stores the current selection.
            currentLanguageIndex = position;

            // Passes the tapped position straight through as the index of the new selection.
            selectLanguage(position);

            Logger.d("UserMultiLingualActivity-->onSimpleItemClick-当前系统语言-> " + LocaleUtil.getStoredLocale(BaseApplicationLike.context()).getDisplayLanguage());
        }
    };

    public void selectLanguage(int pos) {
        // 更新选中状态
        for (int i = 0; i < languageCount; i++) {
            // Exactly one entry becomes true when pos is in range; for pos 2 with four languages
            // the states are false, false, true, false.
            selectedStates.put(i, (i == pos));
        }

        // 清除 RecyclerView 的动画缓存
        recyclerView.setItemAnimator(null);

        adapter.notifyDataSetChanged();
    }

}
