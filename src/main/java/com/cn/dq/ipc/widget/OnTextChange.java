/*
 * Describes a text input whose edits can be watched and whose content can be read.
 */
package com.cn.dq.ipc.widget;

import android.text.Editable;
import android.text.TextWatcher;

public interface OnTextChange {
    void addTextChangedListener(TextWatcher textWatcher);

    Editable getText();

    boolean isEmpty();
}
