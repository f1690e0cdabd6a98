/*
 * Describes one entry of the lock's main function menu: which function it is, its drawable
 * resource, and its text. The type is meant to be one of the four constants, but only lint checks
 * this, through the IntDef, which has source retention and so leaves no trace at run time.
 */
package com.callatro.module.ipc.bean.yl19lock;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LockMainFunctionBean {

    @IntDef({TYPE_SERVER_PWD_UNLOCK, TYPE_PASSWORD_UNLOCK, TYPE_TEMP_PWD_GENERATE,TYPE_TEMP_PWD_UNLOCK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LockMainFunctionType {
    }

    /**
     * Values 0 to 3 are the only ones listed in LockMainFunctionType.
     */
    public static final int TYPE_SERVER_PWD_UNLOCK = 0;
    public static final int TYPE_PASSWORD_UNLOCK = 1;
    public static final int TYPE_TEMP_PWD_GENERATE = 2;
    public static final int TYPE_TEMP_PWD_UNLOCK = 3;

    /**
     * type:功能类型，见 LockMainFunctionType
     */
    private int type;

    /**
     * drawableResId:功能资源图id
     */
    @DrawableRes
    private int drawableResId;

    /**
     * contextText:功能文字
     */
    private String contextText;


    public LockMainFunctionBean(@LockMainFunctionType int type, @DrawableRes int drawableResId, String contextText) {
        this.type = type;
        this.drawableResId = drawableResId;
        this.contextText = contextText;
    }

    public String getContextText() {
        return contextText;
    }

    @DrawableRes
    public int getDrawableResId() {
        return drawableResId;
    }

    public int getType() {
        return type;
    }

    public void setContextText(String contextText) {
        this.contextText = contextText;
    }

    public void setDrawableResId(@DrawableRes int drawableResId) {
        this.drawableResId = drawableResId;
    }

    /**
     * The parameter carries no LockMainFunctionType annotation, so lint accepts any int here,
     * unlike the constructor.
     */
    public void setType(int type) {
        this.type = type;
    }
}
