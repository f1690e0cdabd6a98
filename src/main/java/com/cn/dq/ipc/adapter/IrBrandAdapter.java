/*
 * Lists IR brands grouped by sort letter and shows the letter header only on the first row of each
 * group. A section is the char code of an item's first sort letter. convert compares a row's
 * position with the first position that has that code, found by a linear scan of the list.
 */
package com.cn.dq.ipc.adapter;

import android.support.annotation.Nullable;
import android.widget.SectionIndexer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.IrBrand;

import java.util.List;

public class IrBrandAdapter extends BaseQuickAdapter<IrBrand, BaseViewHolder> implements SectionIndexer {

    private List<IrBrand> irBrandList;

    public IrBrandAdapter(@Nullable List<IrBrand> data) {
        super(R.layout.item_ir_brand, data);
        this.irBrandList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, IrBrand item) {

        int position = helper.getLayoutPosition();
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // setGone(id, true) makes the header visible, while false in the else branch removes
            // it from the layout. For the letters A, A, B, row 1 finds section 'A' first at row 0,
            // so its header is gone.
            helper.setGone(R.id.ir_brand_letter_tv, true);
            // The "@" group shows the common-use label instead of the raw symbol.
            if (item.getSortLetters().equals("@")){
                helper.setText(R.id.ir_brand_letter_tv,BaseApplicationLike.context().getString(R.string.common_use));
            }else {
                helper.setText(R.id.ir_brand_letter_tv, item.getSortLetters());
            }

        } else {
            helper.setGone(R.id.ir_brand_letter_tv, false);
        }
        helper.setText(R.id.ir_brand_name_tv,item.getName());
    }

    public int getCount() {
        return this.irBrandList.size();
    }
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks the list from the start on each call, and convert calls it for every bound row, so
        // binding cost grows with list length.
        for (int j = 0; j < getCount(); j++) {
            String sortStr = irBrandList.get(j).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return irBrandList.get(position).getSortLetters().charAt(0);
    }
}
