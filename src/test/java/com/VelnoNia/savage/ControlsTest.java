/*
 * Robolectric tests of MainActivity's player controls, each starting from one recorded video. They
 * cover full screen and its rotate and back buttons, and the repeat and mute toggles. They also
 * check the bottom area's timed auto-hide and the advanced panel's three seek bars. State is read
 * from the views, the window attributes, the AudioManager stream volume and MainActivity's static
 * flags.
 */
package com.VelnoNia.savage;

import static com.VelnoNia.savage.Device.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.myapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    private MainActivity main;
    private AudioManager audio;

    @Before
    public void start() {
        main = Device.startWith("Movies/a.mp4");
        audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void fullScreenGoesLandscapeForAWideVideoAndBackComesOut() {
        View player = main.findViewById(R.id.frameLayout);
        // The portrait player height is kept so the test can check that leaving full screen
        // restores it exactly.
        int height = player.getHeight();
        main.findViewById(R.id.controlFullScr).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.topBar).getVisibility());
        // While in full screen the navigation drawer is locked closed, so a swipe cannot open it
        // over the video.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START));

        // Rotate flips between portrait and landscape without leaving full screen; two clicks
        // bring it back to landscape.
        main.findViewById(R.id.rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        main.findViewById(R.id.rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());

        main.findViewById(R.id.backBtn).performClick();
        // Idling lets the work posted by the back button run before orientation and layout are
        // checked.
        Device.idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.topBar).getVisibility());
        assertEquals(height, player.getHeight());
    }

    @Test
    public void repeatAndMuteToggle() {
        View repeat = main.findViewById(R.id.repeatsong);
        repeat.performClick();
        assertEquals("Repeat Song Is Enabled", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_repeatone, image(repeat));
        assertTrue(MainActivity.mReplayBoolean);
        repeat.performClick();
        assertEquals("Repeat Song Is Disabled", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_repeat, image(repeat));
        assertFalse(MainActivity.mReplayBoolean);

        ((SeekBar) main.findViewById(R.id.volumeSeelBar)).setProgress(7);
        View mute = main.findViewById(R.id.muteVideo);
        mute.performClick();
        // Mute drops the music stream to 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volumeoff, image(mute));
        mute.performClick();
        // Unmuting restores the level set before muting (7 here), not a fixed default.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volumeup, image(mute));
    }

    @Test
    public void theBottomAreaHidesItselfAndItsButtonTogglesIt() {
        View bottom = main.findViewById(R.id.relative);
        View toggle = main.findViewById(R.id.searchFAB2);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // With no input the bottom area hides by itself after at most 4 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, bottom.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        toggle.performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        toggle.performClick();
        // After the toggle shows the bottom area again, it is still visible 3 s later and gone by
        // 4 s, so each show starts a fresh hide delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void theAdvancedPanelSetsBrightnessVolumeAndPlayerHeight() {
        ((SeekBar) main.findViewById(R.id.brightnesSeelBar)).setProgress(30);
        // Brightness progress is divided by 100: 30 gives a window brightness of 0.3.
        assertEquals(0.3f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        ((SeekBar) main.findViewById(R.id.volumeSeelBar)).setProgress(5);
        // Volume progress is set straight onto the music stream.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ((SeekBar) main.findViewById(R.id.seekBar3)).setProgress(400);
        // The size bar's progress is used directly as the player's height in pixels: 400 gives a
        // height of 400.
        assertEquals(400, main.findViewById(R.id.frameLayout).getLayoutParams().height);

        main.findViewById(R.id.closeAdvanced).performClick();
        // Closing the advanced panel hides the whole size and settings block.
        assertEquals(View.GONE, main.findViewById(R.id.videoViewSizeRL).getVisibility());
    }
}
