/*
 * Robolectric tests of the background-play button, with one video, a.mp4, recorded under Movies.
 * With overlay permission and a playing video, playback passes to the FloatingWindow service and
 * the activity finishes. With no video playing, a toast appears and nothing starts. Without the
 * permission, the overlay settings screen opens. The first test also builds the service from its
 * intent to follow the position through MainActivity's static fields and back.
 */
package com.VelnoNia.savage;

import static com.VelnoNia.savage.Device.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.Others.FloatingWindow;
import com.VelnoNia.savage.myapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayTest {

    private MainActivity main;

    @Before
    public void start() {
        main = Device.startWith("Movies/a.mp4");
    }

    @Test
    public void aPlayingVideoMovesToTheFloatingWindowUntilItIsClosed() {
        // Granting the overlay permission sends the click down the start-service path instead of
        // to the settings screen.
        ShadowSettings.setCanDrawOverlays(true);
        RecyclerView list = main.findViewById(R.id.recycler);
        // Clicking the first row starts it playing; 42000 ms is the position the floating window
        // has to pick up.
        row(list, 0).performClick();
        MainActivity.mVideoView.seekTo(42000);

        main.findViewById(R.id.backgroundPlay).performClick();
        // Robolectric records a started service instead of running it, so the service is built by
        // hand below from this same intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingWindow.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        ServiceController<FloatingWindow> controller = Robolectric.buildService(FloatingWindow.class, intent).create();
        FloatingWindow service = controller.get();
        // The shadow window manager lists every view added; the floating window is the last one.
        List<View> windows = windows(service);
        View window = windows.get(windows.size() - 1);
        VideoView floating = window.findViewById(R.id.floatingVideo);
        assertEquals(MainActivity.mCurrentVideoPath, shadowOf(floating).getVideoPath());
        assertEquals(42000, floating.getCurrentPosition());
        assertTrue(floating.isPlaying());

        // Moving to 50000 ms before closing shows that onDestroy writes back the floating player's
        // position, not the 42000 it began at.
        floating.seekTo(50000);
        window.findViewById(R.id.closeFloating).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Under Robolectric stopSelf only marks the service as stopped; destroy is what runs
        // onDestroy and removes the window.
        controller.destroy();
        assertEquals(50000, MainActivity.mCurrentPosition);
        assertFalse(windows(service).contains(window));
    }

    private static List<View> windows(FloatingWindow service) {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(FloatingWindow.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void withNoVideoPlayingNothingStarts() {
        ShadowSettings.setCanDrawOverlays(true);
        main.findViewById(R.id.backgroundPlay).performClick();
        // The toast is the only outcome when no video is playing; the null below shows no service
        // was queued.
        assertEquals("No Video Is Playing", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void withoutOverlayPermissionItsSettingsOpen() {
        ShadowSettings.setCanDrawOverlays(false);
        main.findViewById(R.id.backgroundPlay).performClick();
        // Without the permission, the button opens the system overlay-permission screen and
        // explains why with a toast.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals("Need Permission To Overlay Apps", ShadowToast.getTextOfLatestToast());
    }
}
