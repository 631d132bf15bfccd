/*
 * These are Robolectric tests of FolderActivity and its FolderListView. open builds the activity
 * with a plain intent and returns its list, entries reads the row strings back from the adapter,
 * and closesWithOk checks the newest AlertDialog's title and taps its OK button. The first test
 * builds a real folder tree under the emulated external storage before opening the screen, since
 * the listing is read once when the activity is set up.
 */
package com.pelvaro.VolumeControl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelvaro.VolumeControl.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

    private FolderActivity activity;

    private FolderListView open() {
        // The intent carries no extras. The first test shows that the screen then lists the
        // "Flashlight" folder under external storage.
        activity = Robolectric.buildActivity(FolderActivity.class, new Intent(app(), FolderActivity.class)).setup().get();
        return activity.findViewById(R.id.localfolders);
    }

    private static List<String> entries(FolderListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Adapter items are the display strings built by setDir, so toString returns the row
            // text, such as "sounds/".
            names.add(adapter.getItem(i).toString());
        }
        return names;
    }

    private static void closesWithOk(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK listeners do nothing, so the dialog's closing comes from AlertDialog's own
        // dismissal after a button click. That dismissal is posted to the main looper, which is
        // why the looper is idled before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsFlashlightOpensAFolderAndShowsAFilesDialog() throws Exception {
        // Storage is marked mounted first; the unmounted test shows that the list is otherwise
        // empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = new File(Environment.getExternalStorageDirectory(), "Flashlight");
        // mkdirs and createNewFile return true only when they create something, so these
        // assertions also fail on leftovers from another run.
        assertTrue(new File(root, "sounds").mkdirs());
        assertTrue(new File(root, "notes.txt").createNewFile());
        assertTrue(new File(root, "sounds/beep.ogg").createNewFile());
        FolderListView list = open();
        // "../" comes first because Flashlight has a parent, and the "sounds/" folder comes before
        // the file "notes.txt".
        assertEquals(Arrays.asList("../", "sounds/", "notes.txt"), entries(list));

        // Row 1 is "sounds/", which opens in place. Row 0 is then that folder's "../", which leads
        // back to Flashlight.
        shadowOf(list).performItemClick(1);
        assertEquals(Arrays.asList("../", "beep.ogg"), entries(list));
        shadowOf(list).performItemClick(0);
        assertEquals(Arrays.asList("../", "sounds/", "notes.txt"), entries(list));

        // Row 2 is the file, so the activity's onFileClicked shows a dialog titled with the name
        // in brackets.
        shadowOf(list).performItemClick(2);
        closesWithOk("[notes.txt]");
    }

    @Test
    public void unmountedStorageListsNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted there are no rows at all, not even "../".
        assertEquals(0, open().getAdapter().getCount());
    }

    @Test
    public void anUnreadableFolderShowsItsDialog() {
        open();
        // The callback is called directly; the path does not need to exist. The title uses only
        // the folder's last name, "private".
        activity.onFolderUnreadable(new File("/data/private"));
        closesWithOk("[private] folder can't be read!");
    }
}
