/*
 * Builds MainActivity as a launcher start would and reads each label with its slider's enabled
 * state, plus which ringer mode button carries the blue outline. It writes them to standard
 * output, then draws the decor view into a bitmap. It makes no assertions; it passes unless setup,
 * a view lookup or the file write throws.
 */
package com.pelvaro.VolumeControl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the launcher's part in the host. Builds MainActivity from the launcher intent,
 * prints the main screen's state and saves a picture of it as target/main-screen.png.
 * Run with: mvn test -Dtest=LaunchMainScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMainScreen {

    @Test
    public void launch() throws Exception {
        // The explicit class name makes the intent resolve to MainActivity, while the ACTION_MAIN
        // and CATEGORY_LAUNCHER parts match what a launcher sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pelvaro.VolumeControl", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        String[] names = {"media", "ring", "alarm", "notification", "system", "voicecall"};
        // Rows run parallel to names; in each row, index 0 is the label and index 1 is the slider.
        int[][] ids = {
                {R.id.txt_media, R.id.seek_media}, {R.id.txt_ring, R.id.seek_ring},
                {R.id.txt_alarm, R.id.seek_alarm}, {R.id.txt_notification, R.id.seek_notification},
                {R.id.txt_system, R.id.seek_system}, {R.id.txt_voicecall, R.id.seek_voicecall}};
        for (int i = 0; i < names.length; i++) {
            TextView label = activity.findViewById(ids[i][0]);
            SeekBar seek = activity.findViewById(ids[i][1]);
            System.out.println(names[i] + ": " + label.getText() + (seek.isEnabled() ? " enabled" : " disabled"));
        }
        // Drawables inflated from the same resource share their ConstantState. Comparing them
        // tells which mode button has the blue outline background that marks the selected mode.
        Drawable.ConstantState blue = activity.getDrawable(R.drawable.custom_btn_arsenic_alp_circle_outline_blue).getConstantState();
        String[] modes = {"normal", "silent", "vibrate"};
        int[] modeIds = {R.id.img_normal, R.id.img_silent, R.id.img_vibrate};
        for (int i = 0; i < modes.length; i++) {
            if (blue.equals(activity.findViewById(modeIds[i]).getBackground().getConstantState())) {
                System.out.println("outlined mode: " + modes[i]);
            }
        }

        View root = activity.getWindow().getDecorView();
        // Needs NATIVE graphics mode to draw real pixels. The size comes from the layout pass that
        // setup ran, and Bitmap.createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against Maven's working directory, so the file lands in that
        // module's target folder. PNG is lossless, so the quality argument has no effect.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }
}
