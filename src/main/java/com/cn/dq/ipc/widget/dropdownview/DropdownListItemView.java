/*
 * One text row of a dropdown list, with a check icon at its right end when it is the selected
 * item.
 */
package com.cn.dq.ipc.widget.dropdownview;

import android.content.Context;
import android.util.AttributeSet;

import android.support.v7.widget.AppCompatTextView;

import com.cn.dq.ipc.R;

public class DropdownListItemView extends AppCompatTextView {

    public DropdownListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextAndChecked(CharSequence text, boolean checked){
        this.setText(text);
        setChecked(checked);
    }

    public void setChecked(boolean checked){
        if (checked){
            setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.ic_task_status_list_check), null);
        }
        else{
            // Clears every compound drawable, not only the check icon.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
