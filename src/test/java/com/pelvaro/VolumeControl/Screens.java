/*
 * Helpers for the tests that read what Robolectric's views show and set the ActivityManager's list
 * of running services, all against the one test Application from RuntimeEnvironment. The helpers
 * shows and text build on same and on the views' own getters.
 */
package com.pelvaro.VolumeControl;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: what a view shows, and the system's list of running services. */
final class Screens {

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Compares constant states rather than instances, so a drawable counts as the same when it was
     * loaded from the same resource, even as a different object; a null drawable gives false.
     */
    static boolean same(Drawable drawable, int resId) {
        return drawable != null
                && drawable.getConstantState().equals(app().getDrawable(resId).getConstantState());
    }

    static boolean shows(ImageView view, int resId) {
        return same(view.getDrawable(), resId);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** Plays the system's part: lists ServiceClass as running, or lists nothing. */
    static void serviceRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app(), ServiceClass.class);
        // setServices replaces the whole list, so passing false leaves an empty list and any later
        // lookup of running services finds none.
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(
                running ? Collections.singletonList(info) : Collections.<ActivityManager.RunningServiceInfo>emptyList());
    }
}
