/*
 * Help screen listing every HelpUrl entry except ALL_URL in a vertical RecyclerView. Each row
 * shows the entry's title, and a tap opens the "/web/Web" route through ARouter with the entry's
 * URL. Back navigation also removes the screen from AppManager.
 */
package com.callatro.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.t.HelpUrl;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MultiHelpActivity extends BaseActivity {
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.rv_multi_help)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_multi_help;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        toolbarTitle.setText(R.string.user_help_use_Instructions);
        // Uses the WrapContentLinearLayoutManager class from the common library, set up as
        // vertical and not reversed.
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        List<HelpUrl> adapterList = new ArrayList<>();
        HelpUrl[] helpUrls = HelpUrl.values();
        // The rows follow the order of HelpUrl.values(), which is the order the constants are
        // declared in; ALL_URL is skipped, so a list with only that entry would be empty.
        for (HelpUrl helpUrl : helpUrls) {
            if (helpUrl != HelpUrl.ALL_URL) {
                adapterList.add(helpUrl);
            }
        }

        MultiHelpAdapter multiHelpAdapter = new MultiHelpAdapter(adapterList);
        recyclerView.setAdapter(multiHelpAdapter);
    }

    /**
     * Inner, not static, class that binds each HelpUrl to one user_multi_help_item row.
     */
    class MultiHelpAdapter extends BaseQuickAdapter<HelpUrl, BaseViewHolder> {
        public MultiHelpAdapter(@Nullable List<HelpUrl> data) {
            super(R.layout.user_multi_help_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final HelpUrl item) {

            helper.setText(R.id.tv_multi_help_name, item.getTitleRes());

            // A new listener is set each time a row is bound, and it holds the item for that row,
            // so a recycled view always opens the URL of its current item.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/web/Web")
                            .withString("url", item.getUrl())
                            .navigation();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matches finishActivity in onBackPressed, so AppManager tracks this screen while it is
        // open.
        AppManager.getInstance().pushActivity(this);
    }

    @OnClick(R2.id.toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
