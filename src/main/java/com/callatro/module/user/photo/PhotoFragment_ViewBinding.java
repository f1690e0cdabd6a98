/*
 * Copies the three views that PhotoFragment marks with @BindView out of an inflated source view,
 * looking each one up by id and type. unbind sets those fields back to null and drops the
 * reference to the fragment. A second unbind throws IllegalStateException, because this.target is
 * already null by then.
 */
package com.callatro.module.user.photo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.user.IdRes;

public class PhotoFragment_ViewBinding implements Unbinder {
    private PhotoFragment target;

    @UiThread
    public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error that names the field when the id is missing
        // or the view is of another type. Binding therefore happens all at once or not at all.
        target.photoGridView = Utils.findRequiredViewAsType(source, IdRes.photo_grid_view, "field 'photoGridView'", RecyclerView.class);
        target.alarmItemDate = Utils.findRequiredViewAsType(source, IdRes.alarm_item_date, "field 'alarmItemDate'", TextView.class);
        target.photo_title_bar = Utils.findRequiredViewAsType(source, IdRes.photo_title_bar, "field 'photo_title_bar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so calling unbind again throws instead of
        // clearing twice.
        this.target = null;

        target.photoGridView = null;
        target.alarmItemDate = null;
        target.photo_title_bar = null;
    }
}
