/*
 * A text watcher rebuilds the text after each edit: it strips the separators, regroups by the
 * pattern and writes the result back with the formatting flag set, so the nested watcher calls
 * this triggers are ignored. Backspace over a separator also removes the character before it. The
 * outer listener gets beforeTextChanged and onTextChanged only for edits not made by the watcher,
 * one extra whole-text onTextChanged after a reformat, and afterTextChanged once per such edit.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * EditText that groups what is typed by a pattern, e.g. {4, 4, 4, 4} shows "ABCD EFGH IJKL MNOP",
 * and can refuse emoji. getTrimmedString returns the text without the separators. The
 * OnXTextChangeListener sees the formatted text.
 */
public class XEditText extends AppCompatEditText {

    public interface OnXTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    private static final String SEPARATOR = " ";

    private int[] pattern;
    /**
     * True only while the watcher writes the formatted text back; it silences the nested
     * callbacks.
     */
    private boolean formatting;
    /**
     * Index of a separator removed by a single-character delete, or -1.
     */
    private int deletedSeparatorAt = -1;
    private OnXTextChangeListener listener;

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Set only when exactly one character is removed, nothing inserted, and that
                // character is a separator.
                deletedSeparatorAt = !formatting && count == 1 && after == 0
                        && SEPARATOR.equals(s.subSequence(start, start + 1).toString()) ? start : -1;
                if (!formatting && listener != null) listener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!formatting && listener != null) listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                if (pattern != null) {
                    String text = s.toString();
                    if (deletedSeparatorAt > 0) {
                        // Backspace over the separator in "ABCD EFGH" leaves "ABCDEFGH" with index
                        // 4; dropping index 3 gives "ABCEFGH", shown as "ABCE FGH". At index 0
                        // nothing precedes it, so nothing more is removed.
                        text = text.substring(0, deletedSeparatorAt - 1) + text.substring(deletedSeparatorAt);
                    }
                    String formatted = format(text.replace(SEPARATOR, ""));
                    if (!formatted.equals(s.toString())) {
                        // replace fires the watcher again; the flag makes that pass return at
                        // once.
                        formatting = true;
                        s.replace(0, s.length(), formatted);
                        formatting = false;
                        // The nested onTextChanged was hidden, so the listener is told once that
                        // the whole text changed.
                        if (listener != null) listener.onTextChanged(s, 0, 0, s.length());
                    }
                }
                if (listener != null) listener.afterTextChanged(s);
            }
        });
    }

    /**
     * Group sizes; after the last group the rest of the text follows without separators. The
     * length is limited to the groups plus their separators.
     */
    public void setPattern(int[] pattern) {
        this.pattern = pattern;
        // One separator between each pair of groups: {4, 4, 4, 4} gives 3 + 16 = 19 characters.
        int max = pattern.length - 1;
        for (int size : pattern) {
            max += size;
        }
        addFilter(new InputFilter.LengthFilter(max));
        // Runs the current text through the watcher so it is regrouped by the new pattern.
        setText(getText());
    }

    public void setDisableEmoji(boolean disableEmoji) {
        if (disableEmoji) {
            addFilter(new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    StringBuilder kept = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        char c = source.charAt(i);
                        int type = Character.getType(c);
                        // Surrogate halves and other symbols are dropped.
                        if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                            kept.append(c);
                        }
                    }
                    // Returning null keeps the input as typed; otherwise the filtered text
                    // replaces it.
                    return kept.length() == end - start ? null : kept.toString();
                }
            });
        }
    }

    public void setOnXTextChangeListener(OnXTextChangeListener listener) {
        this.listener = listener;
    }

    public String getTrimmedString() {
        // Strips every separator, so "ABCD EF" gives "ABCDEF".
        return getText() == null ? "" : getText().toString().replace(SEPARATOR, "").trim();
    }

    private String format(String raw) {
        StringBuilder out = new StringBuilder();
        int pos = 0;
        // Stops after the last group or when the text runs out; empty input gives "".
        for (int g = 0; g < pattern.length && pos < raw.length(); g++) {
            int end = Math.min(raw.length(), pos + pattern[g]);
            if (g > 0) out.append(SEPARATOR);
            out.append(raw, pos, end);
            pos = end;
        }
        // The remainder after the last group follows without separators: {3, 3} turns "ABCDEFGHIJ"
        // into "ABC DEFGHIJ".
        out.append(raw.substring(pos));
        return out.toString();
    }

    private void addFilter(InputFilter filter) {
        // Keeps the filters already set, such as a length limit from the layout, and adds this one
        // at the end.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        setFilters(filters);
    }
}
