/*
 * Lists brands fetched from the IR service so the user can pick one and go on to
 * IrMatchingActivity. initViews shows a progress indicator and starts the request. The JSON reply
 * is parsed and given section letters off the main thread, then copied into brandList on the main
 * thread for the adapter built in initData. A side bar jumps the list to a letter section, and
 * tapping a row opens the matching screen with that brand's id and name. The activity registers
 * with AppManager in onCreate and is finished through it on back.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ipc.R;
import app.cloudstorage.IpcJsonCodec;
import com.app.ipc.core.util.brand.BrandPinyinHelper;
import app.cloudstorage.brand.IrBrandComparator;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;

import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.widget.Divider.HorizontalDividerItemDecoration;
import com.callatro.lib.common.widget.WaveSideBar;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.adapter.IrBrandAdapter;
import com.callatro.module.ipc.bean.IrBrand;
import com.callatro.module.ipc.ir.IrApiClient;
import com.callatro.module.ipc.ir.sdk.ir.model.Brand;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IrSelectBrandActivity extends BaseActivity {
    @BindView(3534)
    RecyclerView irBrandRv;
    @BindView(3535)
    WaveSideBar irBrandSideBar;
    @BindView(4259)
    RelativeLayout toolbar;
    @BindView(4260)
    ImageView toolbarBack;
    @BindView(4265)
    TextView toolbarTitle;

    /**
     * Created in the constructor and never replaced, because the adapter is given this same
     * instance. The loader refreshes it in place, and row positions index it directly.
     */
    private List<IrBrand> brandList;
    private IrBrandAdapter adapter;

    public IrSelectBrandActivity() {
        brandList = new ArrayList<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acitivity_ir_select_brand;
    }

    @Override
    protected void initViews() {
        // Every outcome of loadBrandList dismisses this progress indicator: success, an empty
        // result, or an error in either stage.
        showProgress();
        loadBrandList();
    }

    @Override
    public void onBackPressed() {
        // Finishing through AppManager pairs with the push in onCreate, before the normal back
        // handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.select_air_brand));

        irBrandRv.setLayoutManager(new LinearLayoutManager(this));
        irBrandSideBar.setOnSelectIndexItemListener(sideBarListener);

        WrapContentLinearLayoutManager scrollingLayoutManager =
                new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        irBrandRv.setLayoutManager(scrollingLayoutManager);
        HorizontalDividerItemDecoration.Builder itemDecorationBuilder = new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.common_light_gray))
                .sizeResId(R.dimen._1px)
                .marginResId(R.dimen._20dip, R.dimen._20dip);
        irBrandRv.addItemDecoration(itemDecorationBuilder.build());

        adapter = new IrBrandAdapter(brandList);
        irBrandRv.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);

        setupBackButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * adapter is read at each selection, not at construction, so initData must have created it
     * before the side bar is used.
     */
    private WaveSideBar.OnSelectIndexItemListener sideBarListener
            = new WaveSideBar.OnSelectIndexItemListener() {
        @Override
        public void onSelectIndexItem(String index) {
            // Only the first character of the chosen index is used. The adapter returns -1 when no
            // row has that section, and the list then stays where it is.
            int position = adapter.getPositionForSection(index.charAt(0));
            if (position != -1) {
                irBrandRv.scrollToPosition(position);
            }
        }
    };

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes brandList, which lines up with the rows because the adapter
            // displays that same list.
            openMatchActivity(position);
        }
    };

    /**
     * Copies each Brand from the service into an IrBrand row with a section letter, then orders
     * the rows with IrBrandComparator.
     */
    private List<IrBrand> sortIrBrandData(List<Brand> brands) {
        Logger.d("IrSelectBrandActivity---sortIrBrandData size = " + brands.size());
        List<IrBrand> retBrandList = new ArrayList<>();
        for (Brand b : brands) {
            IrBrand resultBrand = new IrBrand();
            String brandName = b.getName();
            resultBrand.setName(brandName);
            resultBrand.setBid(b.getBid());
            resultBrand.setCommon(b.getCommon());
            String pinyin = BrandPinyinHelper.getInstance().toPinyin(brandName);
            // The candidate letter is the first character of the name's pinyin, upper-cased; a
            // name whose pinyin starts with "g" yields "G".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // Brands with common equal to 1 go under "@" whatever their letter. Other brands keep
            // their letter only if it is in A–Z; one whose pinyin starts with a digit, say "3",
            // goes under "#".
            if (b.getCommon() == 1) {
                //查询出是热门品牌，将sort字段修改为@
                resultBrand.setSortLetters("@");
            } else {
                //正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    resultBrand.setSortLetters(sortString.toUpperCase());
                } else {
                    resultBrand.setSortLetters("#");
                }
            }
            retBrandList.add(resultBrand);
        }
        Collections.sort(retBrandList, new IrBrandComparator());
        return retBrandList;
    }

    private void openMatchActivity(int position) {
        Intent intent = new Intent();
        // Both extras come from the same brandList entry at the tapped position.
        intent.putExtra("ir_brand_id", brandList.get(position).getBid());
        intent.putExtra("ir_brand_name", brandList.get(position).getName());
        intent.setClass(this, IrMatchingActivity.class);
        startActivity(intent);
    }

    private void loadBrandList() {
        // Names are requested in Chinese when the device language is Chinese, otherwise in
        // English.
        String language = DeviceUtil.isChineseLanguage() ? "zh" :
                "en";
        IrApiClient.getInstance().getBrandList(language, AppConfig.getResolvedUserName(),
                AppConfig.getLoginToken())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("-getBrandList---s = " + s);
                        // The raw reply is re-emitted and moved to the io scheduler, so JSON
                        // parsing and sorting stay off the main thread. The results come back to
                        // the main thread for the list update.
                        Observable.just(s)
                                .observeOn(Schedulers.io())
                                .map(new Func1<String, List<IrBrand>>() {
                                    @Override
                                    public List<IrBrand> call(String s) {
                                        List<Brand> brands = IpcJsonCodec.parseBrands(s);
                                        if (!ListUtils.isEmpty(brands)) {
                                            return sortIrBrandData(brands);
                                        }
                                        // null signals that parsing produced no brands and is
                                        // handed to the subscriber's isEmpty check.
                                        return null;
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<List<IrBrand>>() {
                                    @Override
                                    public void call(List<IrBrand> irBrandList) {
                                        dismissProgress();
                                        if (!ListUtils.isEmpty(irBrandList)) {
                                            // Cleared and refilled rather than reassigned, so the
                                            // list the adapter holds is the one that changes
                                            // before notifyDataSetChanged.
                                            IrSelectBrandActivity.this.brandList.clear();
                                            IrSelectBrandActivity.this.brandList.addAll(irBrandList);
                                            IrSelectBrandActivity.this.adapter.notifyDataSetChanged();
                                            Logger.d("IrSelectBrandActivity---irBrandList = " +
                                                    IrSelectBrandActivity.this.brandList.toString());
                                        }else{
                                            showIconToastRes(R.string.get_failed,R.drawable.common_ic_toast_failed);
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        dismissProgress();
                                        showIconToastRes(R.string.get_failed,R.drawable.common_ic_toast_failed);
                                    }
                                });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request shows the same failure toast as a failed parse.
                        dismissProgress();
                        showIconToastRes(R.string.get_failed,R.drawable.common_ic_toast_failed);
                    }
                });
    }

    private void setupBackButton() {
        // Each toolbar back click goes through onBackPressed, so it also finishes the activity
        // through AppManager.
        RxView.clicks(toolbarBack)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        IrSelectBrandActivity.this.onBackPressed();
                    }
                });
    }
}
