/*
 * Holds four prompt drawable ids, numbered 1 to 4, in one static array; getPrompts returns that
 * same array, not a copy.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import com.cn.dq.ipc.R;

public class SmartLockAddPrompts {
    private static final Integer[] prompts = {
            R.drawable.smart_lock_add_prompt_1,
            R.drawable.smart_lock_add_prompt_2,
            R.drawable.smart_lock_add_prompt_3,
            R.drawable.smart_lock_add_prompt_4
    };

    public static Integer[] getPrompts() {
        return prompts;
    }
}
