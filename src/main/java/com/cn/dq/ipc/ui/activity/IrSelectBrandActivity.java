/*
 * Shows the remote-control brands fetched from the current IR SDK, sorted and grouped by the first
 * letter of their spelling, with a side bar to jump between letters. onCreate takes the SDK from
 * the application, and initView wires the list, divider, adapter and click handlers. onStart
 * reloads the brands each time through initData. initData fetches and converts the brands in an
 * Observable chain, then in its subscriber refills irBrandList, the list the adapter was built on,
 * and refreshes the adapter. Tapping a row opens IrMatchingActivity with that brand's id and name.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.IrBrandAdapter;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.IrBrand;
import com.cn.dq.ipc.ir.ELinkIrInterface;
import com.cn.dq.ipc.ir.sdk.ir.model.Brand;
import com.cn.dq.ipc.ir.sdk.ir.model.BrandResult;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.pinyin.CharacterParser;
import com.cn.dq.ipc.util.pinyin.PinyinComparator;
import com.cn.dq.ipc.widget.Divider.HorizontalDividerItemDecoration;
import com.cn.dq.ipc.widget.WaveSideBar;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class IrSelectBrandActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.ir_brand_rv)
    RecyclerView irBrandRv;
    @BindView(R.id.ir_brand_side_bar)
    WaveSideBar irBrandSideBar;

    private BrandResult brandResult;
    /**
     * Taken from BaseApplicationLike in onCreate; when it is null, initData yields no brands and
     * shows the failure toast.
     */
    private ELinkIrInterface irSDK;
    /**
     * Created once and handed to the adapter in initView; later loads clear and refill this same
     * list instead of replacing it, so the adapter keeps seeing the current brands.
     */
    private List<IrBrand> irBrandList = new ArrayList<>();
    private IrBrandAdapter irBrandAdapter;

    private WaveSideBar.OnSelectIndexItemListener sideBarSelectItem = new WaveSideBar.OnSelectIndexItemListener() {
        @Override
        public void onSelectIndexItem(String index) {
            //该字母首次出现的位置
            int position = irBrandAdapter.getPositionForSection(index.charAt(0));
            // -1 means no row has that letter, so the list is left where it is.
            if (position != -1) {
                irBrandRv.scrollToPosition(position);
            }
        }
    };
    private BaseQuickAdapter.OnItemClickListener irBrandOnClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            //点击后跳转到空调匹配界面
            StartIrMatchByPos(position);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.acitivity_ir_select_brand;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.select_air_brand));
        irBrandRv.setLayoutManager(new LinearLayoutManager(this));
        irBrandSideBar.setOnSelectIndexItemListener(sideBarSelectItem);
        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // This second setLayoutManager replaces the plain LinearLayoutManager set above, so the
        // vertical WrapContentLinearLayoutManager is the one in effect.
        irBrandRv.setLayoutManager(llm);
        irBrandRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .setColor(getResources().getColor(R.color.light_gray))
                .setSize(R.dimen._1px)
                .setPadding(R.dimen._20dip, R.dimen._20dip)
                .build());
        irBrandAdapter = new IrBrandAdapter(irBrandList);
        irBrandRv.setAdapter(irBrandAdapter);
        irBrandAdapter.setOnItemClickListener(irBrandOnClick);
        setRxClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        irSDK = BaseApplicationLike.getInstance().getCurIrSDK();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate means that coming back to this screen fetches
        // and sorts the brands again.
        initData();
    }

    @Override
    public void onBackPressed() {
        // Back only removes this activity from ActivityStack; super.onBackPressed is not called.
        ActivityStack.getInstance().removeActivity(this);
    }

    private void setRxClick() {
        // The toolbar back button does the same as the Back key: it removes this activity from
        // ActivityStack.
        com.jakewharton.rxbinding.view.b.a(toolbarBack).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ActivityStack.getInstance().removeActivity(IrSelectBrandActivity.this);
            }
        });
    }

    /**
     * 名称 ：initData();
     * 功能描述： 初始化遥控器品牌数据数据
     **/
    private void initData() {
        showLoading();
        // The mapping returns null when there is no SDK, no result, an empty brand list or a
        // failed fetch or sort; the subscriber treats null and empty alike.
        Observable.a(1).a(rx.c.a.d()).d(new Func1<Integer, List<IrBrand>>() {
            @Override
            public List<IrBrand> call(Integer integer) {
                List<IrBrand> irBrands = null;
                try {
                    if (irSDK != null) {
                        // Only type code 7 is requested; the result's getRs list holds the raw
                        // brands that get converted below.
                        brandResult = irSDK.getBrandsByType(7);
                        Logger.d("IrSelectBrandActivity---brandResult = " + brandResult);
                        if (brandResult != null) {
                            List<Brand> brendList = brandResult.getRs();
                            if (!ListUtil.isEmpty(brendList)) {
                                irBrands = sortIrBrandData(brendList);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.d("IrSelectBrandActivity---load brands failed: " + e);
                    irBrands = null;
                }
                return irBrands;
            }
        }).a(rx.a.b.a.a()).b(new Action1<List<IrBrand>>() {
            @Override
            public void call(List<IrBrand> irBrands) {
                hideLoading();
                // A null or empty result leaves the list shown before untouched and only shows the
                // failure toast.
                if (!ListUtil.isEmpty(irBrands)) {
                    irBrandList.clear();
                    irBrandList.addAll(irBrands);
                    irBrandAdapter.notifyDataSetChanged();
                    Logger.d("IrSelectBrandActivity---irBrandList = " + irBrandList.toString());
                } else {
                    showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                }
            }
        });
    }


    /**
     * * 名称 ：sortIrBrandData()
     * * 功能描述：按首字母排序
     **/
    private List<IrBrand> sortIrBrandData(List<Brand> bands) {
        Logger.d("IrSelectBrandActivity---sortIrBrandData size = " + bands.size());
        List<IrBrand> irBrandd = new ArrayList<>();
        for (Brand brand : bands) {
            IrBrand irBrand = new IrBrand();
            irBrand.setName(brand.getName());
            irBrand.setBid(brand.getBid());
            irBrand.setCommon(brand.getCommon());
            String pinyin = CharacterParser.getInstance().getSpelling(brand.getName());
            // Only the first character of the spelling is used, so a spelling starting with "g"
            // gives "G"; an empty spelling makes substring throw, and initData's catch turns that
            // into a null result.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // Common brands (getCommon() == 1) get "@" whatever their spelling, spellings starting
            // with A–Z keep that letter, and anything else, such as a spelling starting with "3",
            // goes under "#".
            if (brand.getCommon() == 1) {
                irBrand.setSortLetters("@");
            } else if (sortString.matches("[A-Z]")) {
                irBrand.setSortLetters(sortString.toUpperCase());
            } else {
                irBrand.setSortLetters("#");
            }
            irBrandd.add(irBrand);
        }
        Collections.sort(irBrandd, new PinyinComparator());
        return irBrandd;
    }


    /**
     * * 名称 ：StartIrMatchByPos(int pos)
     * * 功能描述：进入空调对码界面
     **/
    private void StartIrMatchByPos(int pos) {
        Intent intent = new Intent();
        // pos is used directly as an index into irBrandList, the list the adapter was built from;
        // the two extras carry the brand id and name under the keys "ir_brand_id" and
        // "ir_brand_name".
        intent.putExtra("ir_brand_id", irBrandList.get(pos).getBid());
        intent.putExtra("ir_brand_name", irBrandList.get(pos).getName());
        intent.setClass(this, IrMatchingActivity.class);
        startActivity(intent);
    }

}
