/*
 * Drives the folder tab from start to finish. Three videos in two folders are added with set
 * DATE_ADDED values, and the app starts with storage granted. The test opens one folder, plays a
 * row and steps to the next video, then backs out through each screen until the activity finishes.
 * Device.idle() follows each navigation so that queued work runs before views are looked up.
 */
package com.VelnoNia.savage;

import static com.VelnoNia.savage.Device.row;
import static com.VelnoNia.savage.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    @Test
    public void foldersListTheirVideosNewestFirstAndBackStepsOut() {
        addVideo("Movies", "old.mp4", 1000);
        addVideo("Movies", "new.mp4", 2000);
        addVideo("Camera", "c.mp4", 1500);
        Device.grantStorage();
        MainActivity main = Device.startApp().get();

        main.findViewById(R.id.bottom_folder).performClick();
        Device.idle();
        RecyclerView folders = main.findViewById(R.id.recyclerFolder);
        assertEquals(2, folders.getAdapter().getItemCount());
        // The test does not fix the folder order, so it finds the row holding "Movies" and takes
        // the other index as 1 - movies.
        int movies = text(row(folders, 0).findViewById(R.id.folderName)).equals("Movies") ? 0 : 1;
        assertEquals("2 videos", text(row(folders, movies).findViewById(R.id.folderName2)));
        assertEquals("1 videos", text(row(folders, 1 - movies).findViewById(R.id.folderName2)));

        row(folders, movies).performClick();
        Device.idle();
        RecyclerView inside = main.findViewById(R.id.recyclerfinal);
        assertEquals(2, inside.getAdapter().getItemCount());
        // new.mp4 has DATE_ADDED 2000 and old.mp4 has 1000, so newest first puts new at row 0; the
        // names are shown without their extension.
        assertEquals("new", text(row(inside, 0).findViewById(R.id.searchSong)));
        assertEquals("old", text(row(inside, 1).findViewById(R.id.searchSong)));
        row(inside, 1).performClick();
        assertTrue(shadowOf(MainActivity.mVideoView).getVideoPath().contains("/Movies/old"));
        // With two rows, next from row 1 wraps around to row 0, which is new.
        main.findViewById(R.id.fsIncrem).performClick();
        assertTrue(shadowOf(MainActivity.mVideoView).getVideoPath().contains("/Movies/new"));

        // The four back presses go from folder contents to the folder list, then to the main list,
        // then to an exit toast, and only the second press in a row finishes the activity.
        main.onBackPressed();
        Device.idle();
        assertTrue(main.findViewById(R.id.recyclerFolder) != null);
        main.onBackPressed();
        Device.idle();
        assertTrue(main.findViewById(R.id.recycler) != null);
        main.onBackPressed();
        assertEquals("Press Back Again To Exit!", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(Device.leftCursorOpen("FoldersFragment"));
    }

    /**
     * Device.addVideo is given only a folder and a file name, so the sort key is written
     * afterwards through the Uri it returns.
     */
    private static void addVideo(String folder, String name, long dateAdded) {
        Uri uri = Device.addVideo(folder, name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().update(uri, values, null, null);
    }
}
