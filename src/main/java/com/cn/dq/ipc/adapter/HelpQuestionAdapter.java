/*
 * Shows a list of help-question strings, binding each one unchanged into the single text view of
 * its row.
 */
package com.cn.dq.ipc.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;

import java.util.List;

public class HelpQuestionAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

    public HelpQuestionAdapter(Activity activity, List<String> datas) {
        super(R.layout.help_question_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        helper.setText(R.id.tv_help_question_and_answer, s);
    }
}
