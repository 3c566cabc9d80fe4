package com.VelnoNia.savage;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.Activities.Splash;

import dalvik.system.CloseGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the device's part for the start and the tests: the media scanner's MediaStore rows, the
 * user's answer to the storage permission, and Android starting the activities the app asks for.
 */
public final class Device {

    private Device() {
    }

    /** Records a video in MediaStore under the folder (bucket) name, as a media scanner does. */
    public static Uri addVideo(String folder, String fileName) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        // For "Movies/a.mp4" the row's RELATIVE_PATH is "Movies/Movies", so file paths contain
        // "/Movies/a".
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + folder);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The bucket name is written in a second update once the row exists, so folder lists show
        // the given folder name.
        ContentValues bucket = new ContentValues();
        bucket.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        resolver.update(uri, bucket, null, null);
        return uri;
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the launcher activity and follows the intent it starts, as Android would. The app
     * keeps its state in static fields, which a new process starts with at their initial values.
     */
    public static ActivityController<MainActivity> startApp() {
        // Static fields outlive one test in the same JVM, so they are reset to a fresh process's
        // values before each start.
        MainActivity.mCurrentlyWhere = 1;
        MainActivity.mNotPlayAgain = 1;
        MainActivity.resumeHandler = 1;
        MainActivity.mBackgroundOnly = 2;
        MainActivity.mIsVideoPlaying = 1;
        MainActivity.mReplayBoolean = false;
        MainActivity.mCurrentPosition = 0;
        MainActivity.mControlsVisibleIndex = 1;
        MainActivity.mPausePlayIndex = 1;
        MainActivity.videoIsPlaying = false;
        MainActivity.videoHasBeenPlayed = false;
        MainActivity.bottomViewIsHidden = false;
        MainActivity.screenIsPortrait = true;
        MainActivity.mCurrentVideoPath = null;
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails at once if Splash starts nothing or starts a different activity.
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("Splash did not start MainActivity: " + next);
        }
        // Built from Splash's own intent, so any extras Splash sets reach MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return main;
    }

    /** Records each "folder/file" video, grants storage and starts the app. */
    public static MainActivity startWith(String... videos) {
        for (String video : videos) {
            // Each entry needs one slash, as "folder/file"; anything after a second slash is
            // dropped.
            String[] parts = video.split("/");
            addVideo(parts[0], parts[1]);
        }
        grantStorage();
        return startApp().get();
    }

    /** The row at this position of a laid-out list. */
    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking
        // for one throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }

    /**
     * Whether a cursor that this class opened was dropped unclosed: collects the garbage and
     * reads the allocation sites that CloseGuard reports for resources nobody closed.
     */
    public static boolean leftCursorOpen(String className) {
        final StringBuilder sites = new StringBuilder();
        CloseGuard.Reporter reporter = CloseGuard.getReporter();
        CloseGuard.setReporter((message, allocationSite) -> sites.append(Log.getStackTraceString(allocationSite)));
        // Several rounds, because one collection may not finalize every unreachable cursor.
        for (int i = 0; i < 3; i++) {
            System.gc();
            System.runFinalization();
        }
        // The previous reporter is put back so later code reports as before.
        CloseGuard.setReporter(reporter);
        // Matches a stack frame such as ".FavouriteDBHelper.isFavourite(", which avoids hits on
        // classes whose names only end with the given name.
        return sites.indexOf("." + className + ".") >= 0;
    }

    /** The drawable resource an image view shows. */
    public static int image(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }
}
