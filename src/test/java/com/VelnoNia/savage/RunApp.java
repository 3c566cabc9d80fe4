package com.VelnoNia.savage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

/**
 * Starts the app under Robolectric (see README): every video file in the subfolders of
 * -Dvideos=DIR goes into MediaStore with its subfolder as folder name, storage permission is
 * granted, Splash starts and leads to MainActivity, whose list is printed, and the main screen is
 * written to target/screen.png. Its name keeps surefire's default patterns from running it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    /**
     * Names are lower-cased before matching, so every entry must be lower case.
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".mkv", ".webm", ".3gp", ".avi", ".mov", ".m4v", ".ts", ".flv", ".wmv"};

    @Test
    public void run() throws Exception {
        // Glide's failed thumbnail loads (the files hold no frames here) would flood the output.
        dalvik.system.CloseGuard.setEnabled(false);
        File root = new File(System.getProperty("videos", ""));
        File[] folders = root.listFiles(File::isDirectory);
        // listFiles gives null when the path is not a readable directory.
        if (folders == null) {
            throw new IllegalArgumentException("Give a folder of video folders: -Dvideos=DIR (not found: " + root + ")");
        }
        // Sorted folders and files give the same MediaStore order on every run.
        Arrays.sort(folders);
        for (File folder : folders) {
            File[] files = folder.listFiles(File::isFile);
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                if (Arrays.stream(VIDEO_EXTENSIONS).anyMatch(name::endsWith)) {
                    Device.addVideo(folder.getName(), file.getName());
                }
            }
        }
        Device.grantStorage();
        MainActivity main = Device.startApp().get();

        RecyclerView list = main.findViewById(R.id.recycler);
        int count = list.getAdapter().getItemCount();
        System.out.println("MainActivity lists " + count + " videos:");
        for (int i = 0; i < count; i++) {
            // RecyclerView only binds rows near the visible area, so each one is scrolled to and
            // idled before it is read.
            list.scrollToPosition(i);
            Device.idle();
            View row = Device.row(list, i);
            System.out.println("  " + Device.text(row.findViewById(R.id.searchSong))
                    + "  (" + Device.text(row.findViewById(R.id.searchAlbum)) + ")");
        }
        // Scrolled back so the screenshot shows the top of the list.
        list.scrollToPosition(0);
        Device.idle();

        View screen = main.getWindow().getDecorView();
        // Real pixels come out only because the class runs in native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, and FileOutputStream throws if target does not exist.
        File out = new File("target/screen.png");
        try (OutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Main screen written to " + out.getAbsolutePath());
    }
}
