/*
 * Crash screen driven by intent extras read through CrashActivityHelper. Its button either
 * restarts into a given activity or closes the app. An optional details dialog can copy the error
 * text to the clipboard, and the image comes from the intent.
 */
package com.callatro.lib.common.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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

import androidx.core.content.ContextCompat;

import app.common.lib.core.R;

public final class DefaultErrorActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.common_customactivityoncrash_default_error_activity;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button restartButton = findViewById(R.id.customactivityoncrash_error_activity_restart_button);

        // A null restart class means there is no restart target, so the button closes the app
        // instead.
        final Class<?> restartActivityClass = CrashActivityHelper.getRestartActivityClass(getIntent());
        final CrashActivityHelper.Config config = CrashActivityHelper.getConfig(getIntent());

        if (restartActivityClass != null) {
            // Only the restart case changes the label; the close case keeps the layout's text.
            restartButton.setText(R.string.crash_error_activity_restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DefaultErrorActivity.this, restartActivityClass);
                    CrashActivityHelper.restartApplication(DefaultErrorActivity.this, intent, config);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashActivityHelper.closeApplication(DefaultErrorActivity.this, config);
                }
            });
        }

        Button moreInfoButton = findViewById(R.id.customactivityoncrash_error_activity_more_info_button);

        // When details are disabled, the button is removed from the layout with GONE.
        if (CrashActivityHelper.isShowErrorDetails(getIntent())) {

            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DefaultErrorActivity.this)
                            .setTitle(R.string.crash_error_activity_error_details_title)
                            .setMessage(CrashActivityHelper.getErrorDetails(DefaultErrorActivity.this, getIntent()))
                            .setPositiveButton(R.string.crash_error_activity_error_details_close, null)
                            .setNeutralButton(R.string.crash_error_activity_error_details_copy, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    copyErrorDetails();

                                    Toast.makeText(DefaultErrorActivity.this, R.string.crash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show();
                                }
                            });


                    // The message view exists only after show, so the text size is changed
                    // afterwards.
                    AlertDialog dialog = builder.show();

                    TextView textView = dialog.findViewById(android.R.id.message);
                    // The size is set in pixels, taken from the dimension resource that is already
                    // converted to pixels.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sp));
                }
            });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }

        // The drawable id comes from the intent, so each crash setup can show its own image.
        int defaultErrorActivityDrawableId = CrashActivityHelper.getErrorDrawableId(getIntent());

        ImageView errorImageView = findViewById(R.id.customactivityoncrash_error_activity_image);

        errorImageView.setImageDrawable(ContextCompat.getDrawable(this, defaultErrorActivityDrawableId));
    }

    private void copyErrorDetails() {
        // Reads the same details text that the dialog shows.
        String errorInformation = CrashActivityHelper.getErrorDetails(this, getIntent());

        // API 11 and later use the content ClipboardManager with a labelled ClipData; older
        // versions use the text ClipboardManager. Both check for null before writing.
        if (Build.VERSION.SDK_INT >= 11) {//Honeycomb
            ClipboardManager clipboard = (ClipboardManager) BaseApplication.getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.crash_error_activity_error_details_clipboard_label), errorInformation);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        } else {
            //noinspection deprecation
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) BaseApplication.getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setText(errorInformation);
            }
        }
    }

}
