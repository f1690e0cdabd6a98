/*
 * Callbacks that a message screen offers its MsgPresenter through PagedCallback: loading state,
 * alarm lists, paging, edit and selection state, delete dialogs and messages.
 */
package com.callatro.module.message;

import com.callatro.lib.common.base.PagedCallback;

import java.util.List;

public interface MsgView extends PagedCallback<MsgPresenter> {
    void hideLoading();

    void showToast(String toast);

    void showAlarmList(List<?> alarms);

    void dismissDialog();

    void setAlarmTypeView(int type);

    void setPageIndex(int type);

    void setEditState(int state);

    void showDeleteDialog();

    void showEmptyState();

    void showDeleteSuccess();

    void setSelectedCount(int count);

    void showMessage2(String msg);

    boolean isEditing();
}
