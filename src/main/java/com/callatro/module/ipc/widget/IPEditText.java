/*
 * Edits an IPv4 address as four number fields, one per octet. Watchers strip typed dots, clamp
 * each octet to 0–255, move focus forward once an octet is complete, and move it back when a field
 * is emptied. The netInputType attribute sets the rule for the address (0: last octet 2–254, 1:
 * last octet 1–254, 2: netmask shape). Typing into the last field only flags errors, while getText
 * also rewrites bad values before joining the four parts. With onlyFourthEnable set, only the last
 * field can be edited.
 */
package com.callatro.module.ipc.widget;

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

import app.camera.wakeup.PathUtils;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.res.StyleableRes;

import app.util.log.Logger;

import com.callatro.lib.common.base.BaseApplication;

public class IPEditText extends LinearLayout {
  private EditText ipFirst, ipSecond, ipThird, ipFourth;
  /**
   * Read once from XML. onlyFourthEnable keeps the first three fields disabled even through
   * setAllWidgetEnabled, and netInputType defaults to 0.
   */
  private boolean onlyFourthEnable;
  private int netInputType;

  public IPEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    View view = LayoutInflater.from(context).inflate(LayoutRes2.view_ip_edittext, this);
    ipFirst = (EditText) view.findViewById(IdRes.ip_first);
    ipSecond = (EditText) view.findViewById(IdRes.ip_second);
    ipThird = (EditText) view.findViewById(IdRes.ip_third);
    ipFourth = (EditText) view.findViewById(IdRes.ip_fourth);
    // Recycled in the finally block, so the TypedArray goes back to the pool even if reading an
    // attribute fails.
    TypedArray args = context.obtainStyledAttributes(attrs, StyleableRes.IPEditText);
    try {
      onlyFourthEnable = args.getBoolean(StyleableRes.IPEditText_onlyFourthEnable, false);
      netInputType = args.getInt(StyleableRes.IPEditText_netInputType, 0);
      Logger.debug("IPEditText onlyFourthEnable = " + onlyFourthEnable + " ; netInputType = " + netInputType);
      if (onlyFourthEnable) {
        ipFirst.setEnabled(false);
        ipSecond.setEnabled(false);
        ipThird.setEnabled(false);
      }
    } finally {
      args.recycle();
    }
    // Added after the flags are read, because the last field's watcher depends on both flags.
    addTextWatchers(context);
  }

  private void addTextWatchers(Context context) {
    ipFirst.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires when a third digit or a dot arrives. Example: typing 19 and then a dot gives 19.,
        // which is cut to 19; typing 300 is clamped to 255. Either way focus moves to the next
        // field.
        if (s != null && s.length() > 0 && (s.length() > 2 || s.toString().trim().contains("."))) {
          if (s.toString().trim().contains(".")) {
            // setText runs this watcher again with the shortened text before the clamp below runs.
            ipFirst.setText(s.toString().substring(0, s.length() - 1));
          }
          setCurEtText(ipFirst);
          ipSecond.setFocusable(true);
          ipSecond.requestFocus();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    ipSecond.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0 && (s.length() > 2 || s.toString().trim().contains("."))) {
          if (s.toString().trim().contains(".")) {
            ipSecond.setText(s.toString().substring(0, s.length() - 1));
          }
          setCurEtText(ipSecond);
          ipThird.setFocusable(true);
          ipThird.requestFocus();
        }
        // Emptying the field from its start, for example by deleting its only digit, sends focus
        // back to the previous field with the cursor at its end.
        if (s != null && start == 0 && s.length() == 0) {
          focusEditText(ipFirst);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    ipThird.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0 && (s.length() > 2 || s.toString().trim().contains("."))) {
          if (s.toString().trim().contains(".")) {
            ipThird.setText(s.toString().substring(0, s.length() - 1));
          }
          setCurEtText(ipThird);
          ipFourth.setFocusable(true);
          ipFourth.requestFocus();
        }
        if (s != null && start == 0 && s.length() == 0) {
          focusEditText(ipSecond);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    ipFourth.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus never moves on from the last octet. Every dot is removed, not only the last
        // character, and the value is then clamped to 0–255.
        if (s != null && s.length() > 0) {
          if (s.toString().trim().contains(".")) {
            ipFourth.setText(s.toString().replace(".", ""));
          }
          setCurEtText(ipFourth);
        }
        if (s != null && start == 0 && s.length() == 0) {
          // With onlyFourthEnable the earlier fields are disabled, so focus stays here.
          if (!onlyFourthEnable) {
            focusEditText(ipThird);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Checks the finished text against the range for netInputType and only sets an error,
        // leaving the text as typed. Example: with type 0, 1 shows the minimum-2 message, 255
        // shows the maximum-254 message and an empty field shows the format reminder.
        int yifangMin, yifangMax;
        // Any unknown type falls to the default, which is the same 0–255 range as type 2.
        switch (netInputType) {
          default:
            yifangMin = 0;
            yifangMax = 255;
            break;
          case 0:
            yifangMin = 2;
            yifangMax = 254;
            break;
          case 1:
            yifangMin = 1;
            yifangMax = 254;
            break;
          case 2:
            yifangMin = 0;
            yifangMax = 255;
            break;
        }
        String ipFourthStr = ipFourth.getText().toString();
        if (TextUtils.isEmpty(ipFourthStr)) {
          ipFourth.setError(BaseApplication.getContext().getResources().getString(StringIds.ip_format_reminder_for_ip));
        } else {
          if (Integer.parseInt(ipFourthStr) > yifangMax) {
            ipFourth.setError(String.format(BaseApplication.getContext().getResources().getString(StringIds.ip_format_reminder_for_max_num), yifangMax));
          } else if (Integer.parseInt(ipFourthStr) < yifangMin) {
            ipFourth.setError(String.format(BaseApplication.getContext().getResources().getString(StringIds.ip_format_reminder_for_min_num), yifangMin));
          }
        }
      }
    });
  }

  /**
   * Places the cursor after any existing text, so further deletes carry on from there.
   */
  private void focusEditText(EditText editText) {
    editText.setFocusable(true);
    editText.requestFocus();
    if (TextUtils.isEmpty(editText.getText())) {
      editText.setSelection(0);
    } else {
      editText.setSelection(editText.getText().toString().length());
    }
  }

  /**
   * An empty field becomes 0 and anything above 255 becomes 255; other values are left alone. Each
   * setText runs the field's watcher again with the new value.
   */
  private void setCurEtText(EditText editText) {
    String ipFirstStr = editText.getText().toString().trim();
    if (TextUtils.isEmpty(ipFirstStr)) {
      editText.setText(String.valueOf(0));
    } else if (Integer.parseInt(ipFirstStr) > 255) {
      editText.setText(String.valueOf(255));
    }
  }

  /**
   * Returns an empty string unless all four fields hold text. Before joining, it corrects the
   * fields for netInputType, setting an error and rewriting each bad value, so calling it changes
   * what the user sees.
   */
  public String getText() {
    String iptext = "";
    String ipFirstStr = ipFirst.getText().toString().trim();
    String ipSecondStr = ipSecond.getText().toString().trim();
    String ipThirdStr = ipThird.getText().toString().trim();
    String ipFourthStr = ipFourth.getText().toString().trim();
    if (!TextUtils.isEmpty(ipFirstStr) && !TextUtils.isEmpty(ipSecondStr) && !TextUtils.isEmpty(ipThirdStr) && !TextUtils.isEmpty(ipFourthStr)) {
      // Types other than 0, 1 and 2 are joined without correction.
      switch (netInputType) {
        case 0:
          if (Integer.parseInt(ipFourthStr) < 2) {
            ipFourth.setError(String.format(BaseApplication.getContext().getResources().getString(StringIds.ip_format_reminder_for_min_num), 2));
            ipFourth.setText(String.valueOf(2));
          } else if (Integer.parseInt(ipFourthStr) > 254) {
            ipFourth.setError(String.format(BaseApplication.getContext().getResources().getString(StringIds.ip_format_reminder_for_max_num), 254));
            ipFourth.setText(String.valueOf(254));
          }
          break;
        case 1:
          if (Integer.parseInt(ipFourthStr) < 1) {
            ipFourth.setError(String.format(BaseApplication.getContext().getResources().getString(StringIds.ip_format_reminder_for_min_num), 1));
            ipFourth.setText(String.valueOf(1));
          } else if (Integer.parseInt(ipFourthStr) > 254) {
            ipFourth.setError(String.format(BaseApplication.getContext().getResources().getString(StringIds.ip_format_reminder_for_max_num), 254));
            ipFourth.setText(String.valueOf(254));
          }
          break;
        case 2:
          if (Integer.parseInt(ipFirstStr) != 255) {
            ipFirst.setError(BaseApplication.getContext().getResources().getString(StringIds.ip_format_reminder_for_net_mask_1));
            ipFirst.setText(String.valueOf(255));
          }
          if (Integer.parseInt(ipSecondStr) != 0 && Integer.parseInt(ipSecondStr) != 255) {
            ipSecond.setError(BaseApplication.getContext().getResources().getString(StringIds.ip_format_reminder_for_net_mask_2));
            ipSecond.setText(String.valueOf(0));
          }
          if (Integer.parseInt(ipThirdStr) != 0 && Integer.parseInt(ipThirdStr) != 255) {
            ipThird.setError(BaseApplication.getContext().getResources().getString(StringIds.ip_format_reminder_for_net_mask_2));
            ipThird.setText(String.valueOf(0));
          }
          if (Integer.parseInt(ipFourthStr) != 0) {
            ipFourth.setError(BaseApplication.getContext().getResources().getString(StringIds.ip_format_reminder_for_net_mask_3));
            ipFourth.setText(String.valueOf(0));
          }
          break;
      }
      // Reads the fields again so that the corrections above are included.
      iptext = ipFirst.getText().toString().trim() + "." + ipSecond.getText().toString().trim() + "." + ipThird.getText().toString().trim() + "." + ipFourth.getText().toString().trim();
    }
    return iptext;
  }

  /**
   * The first three fields follow enabled only when onlyFourthEnable is off.
   */
  public void setAllWidgetEnabled(boolean enabled) {
    Logger.debug("IPEditText--setAllWidgetEnabled onlyFourthEnable = " + onlyFourthEnable + " ; enabled = " + enabled);
    if (!onlyFourthEnable) {
      ipFirst.setEnabled(enabled);
      ipSecond.setEnabled(enabled);
      ipThird.setEnabled(enabled);
    }
    ipFourth.setEnabled(enabled);
  }

  public void setIpText(String ipText) {
    // Applied only when PathUtils.isIpAddress accepts the string and it splits into exactly four
    // parts; otherwise the fields stay as they were. Each setText runs that field's watcher, which
    // may move focus.
    if (!TextUtils.isEmpty(ipText) && PathUtils.isIpAddress(ipText)) {
      String[] ipArray = ipText.split("\\.");
      if (ipArray.length == 4) {
        ipFirst.setText(ipArray[0]);
        ipSecond.setText(ipArray[1]);
        ipThird.setText(ipArray[2]);
        ipFourth.setText(ipArray[3]);
      }
    }
  }
}
