/*
 * Shows IR brands grouped by sort letter, acting as a SectionIndexer whose section number is the
 * character code of the first sort letter. A row shows the letter header only when it is the first
 * brand carrying that character, which getPositionForSection finds by scanning the list in order.
 * The "@" group is labelled with the common-use string instead of the symbol.
 */
package com.callatro.module.ipc.adapter;

import android.widget.SectionIndexer;

import androidx.annotation.Nullable;

import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.module.ipc.bean.IrBrand;

import java.util.List;

public class IrBrandAdapter extends BaseQuickAdapter<IrBrand, BaseViewHolder> implements SectionIndexer {

    /**
     * Same list reference that was handed to the base adapter.
     */
    private List<IrBrand> brands;

    public IrBrandAdapter(@Nullable List<IrBrand> data) {
        super(LayoutRes2.item_ir_brand, data);
        this.brands = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, IrBrand item) {
        int position = helper.getLayoutPosition();
        // For example, a brand sorted under "B" is in section 66; if the first brand starting with
        // 'B' is at position 12, only row 12 shows the "B" header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            //设置分组
            helper.setGone(IdRes.ir_brand_letter_tv,true);
            if(item.getSortLetters().equals("@")){
                helper.setText(IdRes.ir_brand_letter_tv, BaseApplication.getContext().getString(StringIds.common_use));
            }else {
                helper.setText(IdRes.ir_brand_letter_tv, item.getSortLetters());
            }
        } else {
            helper.setGone(IdRes.ir_brand_letter_tv,false);
        }
        //设置名称
        helper.setText(IdRes.ir_brand_name_tv,item.getName());
    }

    public int getBrandCount() {
        return brands.size();
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; only the position mapping is used.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getBrandCount(); i++) {
            String sortStr = brands.get(i).getSortLetters();
            // The first character is compared after upper-casing, so "b" and "B" both match
            // section 66.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        // Returns -1 when no brand starts with that character.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return brands.get(position).getSortLetters().charAt(0);
    }
}
