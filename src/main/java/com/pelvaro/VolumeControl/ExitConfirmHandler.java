/*
 * Remembers when back was last pressed so that handleBackPress can tell a first press, which shows
 * an exit toast, from a second press within two seconds, which finishes the activity.
 */
package com.pelvaro.VolumeControl;

import android.app.Activity;
import android.widget.Toast;

/**
 * Double-back-press exit confirmation.
 */
public class ExitConfirmHandler {

    private final MainActivity mainActivity;
    private long lastBackPressTime;
    private Toast toast;
    private Activity activity;

    public ExitConfirmHandler(MainActivity mainActivity, Activity activity) {
        this.mainActivity = mainActivity;
        // Starting at zero makes the first press always count as a first press, because the
        // current time is far beyond 2000 ms.
        this.lastBackPressTime = 0;
        this.activity = activity;
    }

    private void showExitToast() {

        toast = Toast.makeText(activity, mainActivity.getString(R.string.finish_text), Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * Shows a toast on the first back press; a second press within two
     * seconds finishes the activity.
     */
    public void handleBackPress() {

        // For example, with the last press at t=10000, a press at 11500 finishes the activity,
        // while a press at 12500 restarts the window.
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            showExitToast();

        } else if(System.currentTimeMillis() <= lastBackPressTime + 2000){

            activity.finish();
            // The toast is non-null here, because this branch follows a press that already ran
            // showExitToast.
            toast.cancel();
        }
    }
}
