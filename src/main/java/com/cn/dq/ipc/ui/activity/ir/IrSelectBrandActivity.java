/*
 * Shows a sorted, letter-indexed list of brands and opens IrMatchingActivity for the brand the
 * user taps. initData shows a loading indicator and requests the brand list from a cloud API. The
 * JSON reply is parsed and sorted on an io thread, then copied into irBrandList on the main
 * thread, where the adapter is notified. sortIrBrandData turns each Brand into an IrBrand with a
 * sort letter, and the side bar asks the adapter for the position of a letter to jump to that
 * section. The tapped row's brand id and name go to the next screen as intent extras.
 */
package com.cn.dq.ipc.ui.activity.ir;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.IrBrand;
import com.cn.dq.ipc.ir.ELinkIrInterface;
import com.cn.dq.ipc.ir.IrApiHttp;
import com.cn.dq.ipc.ir.sdk.ir.model.Brand;
import com.cn.dq.ipc.ir.sdk.ir.model.BrandResult;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.pinyinsort.CharacterParser;
import com.cn.dq.ipc.util.pinyinsort.PinyinComparator;
import com.cn.dq.ipc.widget.Divider.HorizontalDividerItemDecoration;
import com.cn.dq.ipc.widget.WaveSideBar;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IrSelectBrandActivity extends BaseActivity {

    /* 控件部分 */
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    /* 品牌列表控件 */
    @BindView(R.id.ir_brand_rv)
    RecyclerView irBrandRv;
    @BindView(R.id.ir_brand_side_bar)
    WaveSideBar irBrandSideBar;

    /* SDK 部分 */
    private ELinkIrInterface irSDK;

    /* 红外品牌 数据 */
    private List<IrBrand> irBrandList = new ArrayList<>();
    private BrandResult brandResult;

    /* Data */
    private IrBrandAdapter irBrandAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.acitivity_ir_select_brand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the finishActivity call in onBackPressed, which removes this activity from
        // AppManager again.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.select_air_brand));
        irBrandRv.setLayoutManager(new LinearLayoutManager(this));
        irBrandSideBar.setOnSelectIndexItemListener(sideBarSelectItem);

        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        irBrandRv.setLayoutManager(mLayoutManager);
        irBrandRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.light_gray))
                .sizeResId(R.dimen._1px)
                .marginResId(R.dimen._20dip, R.dimen._20dip)
                .build());

        // The adapter receives the field list itself; the load callbacks refill that list in place
        // with clear and addAll rather than replacing it, so the adapter's reference always sees
        // the new data.
        irBrandAdapter = new IrBrandAdapter(irBrandList);
        irBrandRv.setAdapter(irBrandAdapter);
        irBrandAdapter.setOnItemClickListener(irBrandOnClick);

        setRxClick();
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    private void setRxClick() {
        // Toolbar back clicks take the same path as the system back key, including the AppManager
        // cleanup.
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        // Loading must be hidden again by the callbacks in getBrandFromElinkCloud, which do so on
        // success, empty data and both error paths.
        showLoading();
        getBrandFromElinkCloud();
    }

    /**
     * 从云端获取空调的品牌 列表信息
     */
    private void getBrandFromElinkCloud() {
        // The request language follows the device: "zh" when DeviceUtil reports Chinese, otherwise
        // "en"; the user name and login token come from AppConfig.
        String localStr = DeviceUtil.isChinese(BaseApplicationLike.context()) ? "zh" : "en";

        IrApiHttp.getInstance().getBrandList(localStr, AppConfig.getUserName(), AppConfig.getLoginToken())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("-getBrandList---s = " + s);
                        // The reply is emitted again and parsed on an io thread, so parsing and
                        // sorting stay off the thread that delivered the response; results move
                        // back to the main thread before any view is touched.
                        Observable.just(s).observeOn(Schedulers.io()).map(new Func1<String, List<IrBrand>>() {
                            @Override
                            public List<IrBrand> call(String s) {
                                List<Brand> brandList = JsonParser.parseIrBrandList(s);
                                // A null or empty parse result maps to null, which the subscriber
                                // below reports with the failure toast.
                                return !ListUtil.isEmpty(brandList) ? sortIrBrandData(brandList) : null;
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<IrBrand>>() {
                            @Override
                            public void call(List<IrBrand> tempIrBrandList) {
                                // Loading is hidden on every outcome: here for data or no data,
                                // and in the error actions when parsing or the request fails.
                                hideLoading();
                                if (!ListUtil.isEmpty(tempIrBrandList)) {
                                    irBrandList.clear();
                                    irBrandList.addAll(tempIrBrandList);
                                    irBrandAdapter.notifyDataSetChanged();

                                    Logger.d("IrSelectBrandActivity---irBrandList = " + irBrandList.toString());
                                }
                                else
                                {
                                    showToastWithImg(R.string.get_failed,R.drawable.ic_toast_failed);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hideLoading();
                                showToastWithImg(R.string.get_failed,R.drawable.ic_toast_failed);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        showToastWithImg(R.string.get_failed,R.drawable.ic_toast_failed);
                    }
                });
    }

    /**
     * 从第三红外服务中获取品牌列表信息
     */
    private void getBrandFromThird() {

        // The SDK instance is read when the load starts; if it is null, the map returns null and
        // the user sees the failure toast.
        irSDK = BaseApplicationLike.getInstance().getCurIrSDK();

        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, List<IrBrand>>() {
            @Override
            public List<IrBrand> call(Integer integer) {
                List<IrBrand> tempIrBrandList = null;
                if (irSDK != null) {
                    // 7: 空调类型
                    brandResult = irSDK.getBrandsByType(7);
                    Logger.d("IrSelectBrandActivity---brandResult = " + String.valueOf(brandResult));
                    // Any null or empty step (no SDK, no result, no brands) leaves tempIrBrandList
                    // null, so all of them end in the same toast.
                    if (brandResult != null) {
                        List<Brand> brandList = brandResult.getRs();
                        if (!ListUtil.isEmpty(brandList)) {
                            tempIrBrandList = sortIrBrandData(brandList);
                        }
                    }
                }
                return tempIrBrandList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe( new Action1<List<IrBrand>>() {
            @Override
            public void call(List<IrBrand> tempIrBrandList) {
                hideLoading();
                if (!ListUtil.isEmpty(tempIrBrandList)) {
                    irBrandList.clear();
                    irBrandList.addAll(tempIrBrandList);
                    irBrandAdapter.notifyDataSetChanged();

                    Logger.d("IrSelectBrandActivity---irBrandList = " + irBrandList.toString());
                }
                else
                {
                    showToastWithImg(R.string.get_failed,R.drawable.ic_toast_failed);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                showToastWithImg(R.string.get_failed,R.drawable.ic_toast_failed);
            }
        });
    }

    /**
     * 排序混合的品牌名称,然后获得所有的首字母
     *
     * @param brandList
     * @return 排序后的品牌名称和对应的首字母
     */
    private List<IrBrand> sortIrBrandData(List<Brand> brandList) {
        Logger.d("IrSelectBrandActivity---sortIrBrandData size = " + brandList.size());
        // Builds a new local list that shadows the field, so the displayed list stays unchanged
        // until the main-thread callback copies this result in.
        List<IrBrand> irBrandList = new ArrayList<IrBrand>();
        for (Brand brand : brandList) {
            IrBrand irBrand = new IrBrand();
            irBrand.setName(brand.getName());
            irBrand.setBid(brand.getBid());
            irBrand.setCommon(brand.getCommon());

            // 汉字转换成拼音
            String pinyin = CharacterParser.getInstance().getSelling(brand.getName());
            // Only the first character of the pinyin string is used as the section key,
            // upper-cased.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // Brands with getCommon() equal to 1 get "@" whatever their name; others get their
            // first letter if it is A to Z, else "#". For example, a pinyin string starting with
            // "h" gives "H", and one starting with "3" gives "#".
            if (brand.getCommon() == 1) {
                irBrand.setSortLetters("@");
            } else {
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    irBrand.setSortLetters(sortString.toUpperCase());
                } else {
                    irBrand.setSortLetters("#");
                }
            }
            irBrandList.add(irBrand);

        }

        // Final order is decided by PinyinComparator over the IrBrand entries built above.
        Collections.sort(irBrandList, new PinyinComparator());
        return irBrandList;
    }

    /**
     * 侧边列表点击监听
     */
    private WaveSideBar.OnSelectIndexItemListener sideBarSelectItem = new WaveSideBar.OnSelectIndexItemListener() {
        @Override
        public void onSelectIndexItem(String index) {

            // Only the first character of the side bar label is looked up; -1 means no row has
            // that section, and the list then stays where it is.
            int position = irBrandAdapter.getPositionForSection(index.charAt(0));
            if (position != -1) {
                irBrandRv.scrollToPosition(position);
            }
        }
    };

    /**
     * 品牌列表点击监听
     */
    private BaseQuickAdapter.OnItemClickListener irBrandOnClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            StartIrMatchByPos(position);
        }
    };

    /**
     * position comes from the adapter's click callback and indexes irBrandList directly, so it
     * relies on the adapter showing that list in the same order.
     */
    private void StartIrMatchByPos(int position) {
        Intent intent = new Intent();
        intent.putExtra("ir_brand_id", irBrandList.get(position).getBid());
        intent.putExtra("ir_brand_name", irBrandList.get(position).getName());
        intent.setClass(IrSelectBrandActivity.this, IrMatchingActivity.class);
        startActivity(intent);
    }
}
