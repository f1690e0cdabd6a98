/*
 * Tab header for a dropdown, inflated from XML, with a title, an arrow icon on the right and an
 * underline. setChecked switches the icon, the title color and the underline together to show
 * whether the panel is open.
 */
package com.cn.dq.ipc.widget.dropdownview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.dq.ipc.R;

public class DropdownButton extends RelativeLayout {
    TextView titleView;
    View bottomLineView;
    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls that follow can find them.
        inflate(context, R.layout.dropdown_tab_button,this);
        titleView = (TextView)findViewById(R.id.dropdown_title);
        bottomLineView = findViewById(R.id.bottomLine);
    }

    /**
     * Must run after construction, because it relies on the views looked up in initViews.
     */
    public void setChecked(boolean checked){
        Drawable drawable;
        if (checked){
            drawable = getResources().getDrawable(R.drawable.ic_dropdown_actived);
            titleView.setTextColor(getResources().getColor(R.color.font_black));
            bottomLineView.setVisibility(VISIBLE);
        }
        else{
            drawable = getResources().getDrawable(R.drawable.ic_dropdown_normal);
            titleView.setTextColor(getResources().getColor(R.color.font_2));
            bottomLineView.setVisibility(GONE);
        }
        // Replaces all four compound drawables, keeping only the arrow at the end of the title.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setText(CharSequence text){
        titleView.setText(text);
    }
}
