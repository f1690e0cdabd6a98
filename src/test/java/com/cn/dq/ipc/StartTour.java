/*
 * Walks the app's start flow against the replacement servers and records each screen it reaches.
 * The tour launches the start activity, then for up to six screens lets the app run 1.5 s, prints
 * the screen's texts and saves its picture, and waits up to 8 s for the next screen. show draws
 * the window's decor view into a bitmap and writes it as a PNG. printTexts walks the view tree
 * depth first.
 */
package com.cn.dq.ipc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.dq.ipc.ui.activity.main.AppStart;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the replacement servers from stubs/, launches the manifest's
 * launcher activity, lets the start flow run, and for each screen shown prints its visible texts
 * and saves a picture under target/screens/. Not part of the test run (see the pom).
 */
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour extends ServerCase {

    @Test
    public void tour() throws Exception {
        Activity activity = Device.launch(AppStart.class);
        // The loop ends after six screens, or earlier once Device.next gives null because no
        // further screen opened.
        for (int screen = 1; activity != null && screen <= 6; screen++) {
            Device.settle(1500);
            show(screen, activity);
            activity = Device.next(activity, 8000);
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Math.max guards against a window not laid out yet: its width or height is 0, and a 1x1
        // bitmap is made instead of a zero-sized one.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Names look like "2-MainActivity.png", so a later run overwrites the same files.
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead; a view with neither text nor hint prints
            // nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
