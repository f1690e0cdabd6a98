/*
 * Full-screen crash page set up entirely from the launching Intent through CustomActivityOnCrash
 * helpers. These give the activity to restart, an event listener, whether details may be shown,
 * and the image to display. The main button restarts the app into the given class, or closes the
 * app when no class is given. The optional details button opens a dialog whose copy action puts
 * the error text on the clipboard.
 */
package com.cn.dq.ipc.ui.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.CustomActivityOnCrash;

/**
 * The default error activity.
 */
public final class DefaultErrorActivity extends BaseActivity {


    @Override
    protected int getLayoutResId() {
        return R.layout.customactivityoncrash_default_error_activity;
    }

    /**
     * The layout hooks are left empty; all wiring happens in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button restartButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_restart_button);
        // Both values come from the crash Intent; a null restart class switches the button to
        // close mode below.
        final Class restartActivityClass = CustomActivityOnCrash.getRestartActivityClass(getIntent());
        final CustomActivityOnCrash.EventListener eventListener = CustomActivityOnCrash.getEventListener(getIntent());

        if (restartActivityClass != null) {
            // Only the restart case changes the label; in close mode the button keeps the text
            // from the layout.
            restartButton.setText(R.string.crash_error_activity_restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DefaultErrorActivity.this, restartActivityClass);
                    // The event listener is passed along so CustomActivityOnCrash can report the
                    // restart to it.
                    CustomActivityOnCrash.restartApplication(DefaultErrorActivity.this, intent, eventListener);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(DefaultErrorActivity.this, eventListener);
                }
            });
        }

        Button moreInfoButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_more_info_button);

        // When details are turned off, the button is hidden rather than disabled.
        if (CustomActivityOnCrash.isShowErrorDetails(getIntent())) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button has a null listener, so it only dismisses the dialog
                    // through AlertDialog's default behaviour.
                    AlertDialog dialog = new AlertDialog.Builder(DefaultErrorActivity.this)
                            .setTitle(R.string.crash_error_activity_error_details_title)
                            .setMessage(CustomActivityOnCrash.getErrorDetails(DefaultErrorActivity.this, getIntent()))
                            .setPositiveButton(R.string.crash_error_activity_error_details_close, null)
                            .setNeutralButton(R.string.crash_error_activity_error_details_copy, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    copyErrorToClipboard();
                                    Toast.makeText(DefaultErrorActivity.this, R.string.crash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show();
                                }
                            })
                            .show();

                    // The message view can be looked up only after show() has built the dialog.
                    TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                    // getDimension already returns pixels, so the size is set in PX units to avoid
                    // scaling it a second time.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sp));
                }
            });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }

        int defaultErrorActivityDrawableId = CustomActivityOnCrash.getErrorDrawableId(getIntent());
        ImageView errorImageView = (ImageView) findViewById(R.id.customactivityoncrash_error_activity_image);
        // The themed getDrawable overload exists from Lollipop on; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            errorImageView.setImageDrawable(getResources().getDrawable(defaultErrorActivityDrawableId, getTheme()));
        } else {
            errorImageView.setImageDrawable(getResources().getDrawable(defaultErrorActivityDrawableId));
        }
    }

    /**
     * The error text is fetched again from the Intent, so the copy matches what the dialog shows.
     */
    @SuppressWarnings("deprecation")
    private void copyErrorToClipboard() {
        String errorInformation = CustomActivityOnCrash.getErrorDetails(this, getIntent());
        // From Honeycomb on, a labelled ClipData goes on the clipboard; older versions use the
        // text-only android.text.ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.crash_error_activity_error_details_clipboard_label), errorInformation);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(errorInformation);
        }
    }
}
