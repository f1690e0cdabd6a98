/*
 * True for a null field or text that is empty or only whitespace.
 */
package com.cn.dq.ipc.util;

import android.widget.EditText;

public class EditUtil {
    public static boolean isEmpty(EditText view) {
        return view == null || view.length() == 0 || view.getText().toString().trim().length() == 0;
    }
}
