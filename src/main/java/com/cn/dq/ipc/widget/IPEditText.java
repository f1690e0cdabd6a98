/*
 * A four-field input view for a dotted IPv4-style address, one EditText per octet. The constructor
 * inflates the layout, reads two styleable attributes (fourth-field-only mode and the address
 * kind) and then installs one text watcher per field. The first three fields move focus forward
 * once three characters or a dot are typed, clamping the finished octet to 0..255. An emptied
 * field sends focus back to the previous one. The fourth field shows range errors for the chosen
 * kind, getText corrects and joins all four octets, and setIpText splits an address back into the
 * fields.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.util.StringUtils;
import com.orhanobut.logger.Logger;

public class IPEditText extends LinearLayout{
    /**
     * Address kinds read from the styleable input-type attribute; they set the range the fourth
     * octet is checked against, and INPUT_TYPE_NETMASK also checks the first three octets.
     */
    public static final int INPUT_TYPE_IP = 0;
    public static final int INPUT_TYPE_GATEWAY = 1;
    public static final int INPUT_TYPE_NETMASK = 2;
    public static final int INPUT_TYPE_DNS = 3;

    private EditText mFirstIPEt;
    private EditText mSecondIPEt;
    private EditText mThirdIPEt;
    private EditText mFourthIPEt;

    /**
     * When true, the first three fields stay disabled for the life of the view, both in the
     * constructor and in setAllWidgetEnabled, and deleting in the fourth field does not move focus
     * back.
     */
    private boolean onlyFourthEnable;
    private int netInputType;

    public IPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.view_ip_edittext, this);

        mFirstIPEt = (EditText)view. findViewById(R.id.ip_first);
        mSecondIPEt = (EditText)view. findViewById(R.id.ip_second);
        mThirdIPEt = (EditText)view. findViewById(R.id.ip_third);
        mFourthIPEt = (EditText)view. findViewById(R.id.ip_fourth);

        // The TypedArray is recycled in the finally block, so it is returned to the pool even if
        // reading an attribute throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IPEditText);

        try {
            // styleable indices: 0 = only fourth field enabled, 1 = input type
            onlyFourthEnable = a.getBoolean(0, false);
            netInputType = a.getInt(1, INPUT_TYPE_IP);
            Logger.d("IPEditText onlyFourthEnable = "+onlyFourthEnable+" ; netInputType = "+netInputType);

            if(onlyFourthEnable){
                mFirstIPEt.setEnabled(false);
                mSecondIPEt.setEnabled(false);
                mThirdIPEt.setEnabled(false);
            }
        }finally {
            a.recycle();
        }

        // The watchers are attached after the attributes are read because the fourth field's
        // watcher reads onlyFourthEnable and netInputType on every change.
        OperatingEditText(context);
    }

    private void OperatingEditText(final Context context){
        mFirstIPEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three characters or any dot ends this octet. A trailing dot is stripped first,
                // so typing "19." leaves "19". The setText call re-enters this watcher with the
                // shorter text, which is under three characters and does nothing.
                if(null!=s && s.length() > 0){
                    if(s.length() > 2
                            || s.toString().trim().contains(".")){
                        if(s.toString().trim().contains(".")){
                            mFirstIPEt.setText(s.toString().substring(0, s.length() -1));
                        }
                        // Clamps the octet before focus leaves. A lone "." becomes "" after
                        // stripping and is set to "0". "300" becomes "255", and that setText
                        // re-enters the watcher with a three-character value.
                        setCurEtText(mFirstIPEt);
                        mSecondIPEt.setFocusable(true);
                        mSecondIPEt.requestFocus();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSecondIPEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(null!=s&&s.length() > 0){
                    if(s.length() > 2
                            || s.toString().trim().contains(".")){
                        if(s.toString().trim().contains(".")){
                            mSecondIPEt.setText(s.toString().substring(0, s.length() -1));
                        }
                        setCurEtText(mSecondIPEt);
                        mThirdIPEt.setFocusable(true);
                        mThirdIPEt.requestFocus();
                    }
                }

                // start 0 with an empty result means the field's last character was just deleted,
                // so focus returns to the previous field.
                if(null != s && 0 ==start&&  0 ==s.length()){ //此时删除键被按下
                    backLastEt(mFirstIPEt);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mThirdIPEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(null!=s&&s.length() > 0){
                    if(s.length() > 2
                            || s.toString().trim().contains(".")){
                        if(s.toString().trim().contains(".")){
                            mThirdIPEt.setText(s.toString().substring(0, s.length() -1));
                        }

                        setCurEtText(mThirdIPEt);
                        mFourthIPEt.setFocusable(true);
                        mFourthIPEt.requestFocus();
                    }
                }

                if(null != s && 0 ==start&&  0 ==s.length()){ //此时删除键被按下
                    backLastEt(mSecondIPEt);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mFourthIPEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(null!=s&&s.length() > 0) {

                    // The last octet has no next field, so any dots are removed in place instead
                    // of moving focus. "12." becomes "12".
                    if (s.toString().trim().contains(".")) {
                        mFourthIPEt.setText(s.toString().replace(".", ""));
                    }

                    setCurEtText(mFourthIPEt);
                }

                // Skipped in fourth-field-only mode because the third field is disabled there.
                if(null != s && 0 ==start&&  0 ==s.length() && !onlyFourthEnable){ //此时删除键被按下
                    backLastEt(mThirdIPEt);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The defaults 0..255 also apply when netInputType matches no case. For
                // INPUT_TYPE_IP, "1" gets the minimum error for 2 and "255" gets the maximum error
                // for 254.
                int minNum = 0,maxNum = 255;
                switch (netInputType){
                    case INPUT_TYPE_IP:
                        minNum = 2;
                        maxNum = 254;
                        break;
                    case INPUT_TYPE_GATEWAY:
                        minNum = 1;
                        maxNum = 254;
                        break;
                    case INPUT_TYPE_NETMASK:
                    case INPUT_TYPE_DNS:
                        minNum = 0;
                        maxNum = 255;
                        break;
                }

                String curText = mFourthIPEt.getText().toString();
                // An empty fourth field gets the general format reminder instead of a range error.
                if(TextUtils.isEmpty(curText)){
                    mFourthIPEt.setError(BaseApplicationLike.context().getResources().getString(R.string.ip_format_reminder_for_ip));
                }else{
                    if (Integer.parseInt(curText) > maxNum) {
                        mFourthIPEt.setError(String.format(BaseApplicationLike.context().getResources().getString(R.string.ip_format_reminder_for_max_num), maxNum));
                    } else if (Integer.parseInt(curText) < minNum) {
                        mFourthIPEt.setError(String.format(BaseApplicationLike.context().getResources().getString(R.string.ip_format_reminder_for_min_num), minNum));
                    }
                }
            }
        });
    }

    /**
     * Empty text becomes "0" and values above 255 become "255". Values from 0 to 255 are left as
     * typed, so "007" stays "007".
     */
    private void setCurEtText(EditText ipEditText){
        String curText = ipEditText.getText().toString().trim();
        if(TextUtils.isEmpty(curText)){
            ipEditText.setText(String.valueOf(0));
        }else{
            if(Integer.parseInt(curText) > 255){
                ipEditText.setText(String.valueOf(255));
            }
        }
    }

    /**
     * Moves focus to the given field and places the cursor after its last character, so the next
     * delete keeps erasing that octet.
     */
    private void backLastEt(EditText editText){
        editText.setFocusable(true);
        editText.requestFocus();
        if(TextUtils.isEmpty(editText.getText())){ //默认是空的
            editText.setSelection(0);
        }else{
            editText.setSelection(editText.getText().toString().length()); //调整光标
        }
    }

    /**
     * Returns "" unless all four fields are non-empty. Otherwise it corrects the fields for the
     * address kind and joins them with dots.
     */
    public String getText() {
        String mText1 = mFirstIPEt.getText().toString().trim();
        String mText2 = mSecondIPEt.getText().toString().trim();
        String mText3 = mThirdIPEt.getText().toString().trim();
        String mText4 = mFourthIPEt.getText().toString().trim();
        if(!TextUtils.isEmpty(mText1) && !TextUtils.isEmpty(mText2) && !TextUtils.isEmpty(mText3) && !TextUtils.isEmpty(mText4)){
            String ipStr;
            switch (netInputType){
                case INPUT_TYPE_IP:
                    // Out-of-range values are rewritten in the field, not only flagged. For
                    // INPUT_TYPE_IP, "0" becomes "2" and "255" becomes "254", and the result
                    // carries the corrected value.
                    if(Integer.parseInt(mText4) < 2) {
                        mFourthIPEt.setError(String.format(BaseApplicationLike.context().getResources().getString(R.string.ip_format_reminder_for_min_num), 2));
                        mFourthIPEt.setText(String.valueOf(2));
                    } else if(Integer.parseInt(mText4) > 254){
                        mFourthIPEt.setError(String.format(BaseApplicationLike.context().getResources().getString(R.string.ip_format_reminder_for_max_num), 254));
                        mFourthIPEt.setText(String.valueOf(254));
                    }
                    break;
                case INPUT_TYPE_GATEWAY:
                    if(Integer.parseInt(mText4) < 1) {
                        mFourthIPEt.setError(String.format(BaseApplicationLike.context().getResources().getString(R.string.ip_format_reminder_for_min_num), 1));
                        mFourthIPEt.setText(String.valueOf(1));
                    } else if(Integer.parseInt(mText4) > 254){
                        mFourthIPEt.setError(String.format(BaseApplicationLike.context().getResources().getString(R.string.ip_format_reminder_for_max_num), 254));
                        mFourthIPEt.setText(String.valueOf(254));
                    }
                    break;
                case INPUT_TYPE_NETMASK:
                    //第一段须为255，第二、三段须为0或255，第四段须为0
                    if(Integer.parseInt(mText1) != 255){
                        mFirstIPEt.setError(BaseApplicationLike.context().getResources().getString(R.string.ip_format_reminder_for_net_mask_1));
                        mFirstIPEt.setText(String.valueOf(255));
                    }
                    if(Integer.parseInt(mText2) != 0 && Integer.parseInt(mText2) != 255){
                        mSecondIPEt.setError(BaseApplicationLike.context().getResources().getString(R.string.ip_format_reminder_for_net_mask_2));
                        mSecondIPEt.setText(String.valueOf(0));
                    }
                    if(Integer.parseInt(mText3) != 0 && Integer.parseInt(mText3) != 255){
                        mThirdIPEt.setError(BaseApplicationLike.context().getResources().getString(R.string.ip_format_reminder_for_net_mask_2));
                        mThirdIPEt.setText(String.valueOf(0));
                    }
                    if(Integer.parseInt(mText4) != 0){
                        mFourthIPEt.setError(BaseApplicationLike.context().getResources().getString(R.string.ip_format_reminder_for_net_mask_3));
                        mFourthIPEt.setText(String.valueOf(0));
                    }
                    break;
            }
            // The address is built by reading the fields again, not from mText1..mText4, so any
            // correction made above is part of the result. INPUT_TYPE_DNS has no case, so its
            // octets are joined unchanged.
            ipStr = mFirstIPEt.getText().toString().trim()+"."+mSecondIPEt.getText().toString().trim()+"."+mThirdIPEt.getText().toString().trim()+"."+mFourthIPEt.getText().toString().trim();
            return ipStr;
        }else{
            return "";
        }
    }

    /**
     * Left-pads with zeros to at least three characters: "7" becomes "007", and "123" or longer is
     * returned as is.
     */
    private String formatIpText(String ipText){
        String str = ipText;
        while(str.length() < 3){
            str = "0".concat(str);
        }
        return str;
    }

    public void setIpText(String editext) {
        // Input that is empty or fails StringUtils.isIpv4 is ignored, so the fields keep their
        // current text.
        if(TextUtils.isEmpty(editext) || !StringUtils.isIpv4(editext)){
            return;
        }

        // The dot is escaped because split takes a regular expression. The fields are filled only
        // when there are exactly four parts. Each setText fires that field's watcher, so a
        // three-digit part also moves focus to the next field.
        String[] ips = editext.split("\\.");
        if(ips.length == 4){
            mFirstIPEt.setText(ips[0]);
            mSecondIPEt.setText(ips[1]);
            mThirdIPEt.setText(ips[2]);
            mFourthIPEt.setText(ips[3]);
        }
    }

    /**
     * In fourth-field-only mode, only the fourth field follows enabled and the first three stay
     * disabled.
     */
    public void setAllWidgetEnabled(boolean enabled){
        Logger.d("IPEditText--setAllWidgetEnabled onlyFourthEnable = "+onlyFourthEnable+" ; enabled = "+enabled);
        if(!onlyFourthEnable) {
            mFirstIPEt.setEnabled(enabled);
            mSecondIPEt.setEnabled(enabled);
            mThirdIPEt.setEnabled(enabled);
        }
        mFourthIPEt.setEnabled(enabled);
    }
}
