/*
 * Checks the playback controls on the main screen with three videos. setUp taps each row in turn
 * and records the path the video view is given, then taps row 0 again, so every test starts with
 * the first video playing. Later paths are compared with these recorded ones instead of being
 * built by hand. ShadowVideoView exposes the current path and the completion listener, so the end
 * of playback can be simulated.
 */
package com.VelnoNia.savage;

import static com.VelnoNia.savage.Device.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.myapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private MainActivity main;
    private VideoView video;
    private ShadowVideoView player;
    /**
     * setUp fills this in list order: a, b, then c.
     */
    private String[] paths = new String[3];

    @Before
    public void start() {
        main = Device.startWith("Movies/a.mp4", "Movies/b.mp4", "Camera/c.mp4");
        video = main.findViewById(R.id.mediaPlayer);
        player = shadowOf(video);
        RecyclerView list = main.findViewById(R.id.recycler);
        for (int i = 0; i < 3; i++) {
            row(list, i).performClick();
            paths[i] = player.getVideoPath();
        }
        row(list, 0).performClick();
    }

    @Test
    public void tappingARowPlaysItAndShowsTheControls() {
        assertTrue(paths[0].contains("/Movies/a"));
        assertTrue(paths[2].contains("/Camera/c"));
        assertTrue(video.isPlaying());
        assertEquals(View.VISIBLE, main.findViewById(R.id.csdojo).getVisibility());
        assertEquals("a", Device.text(main.findViewById(R.id.topSongName)));
    }

    @Test
    public void pausePlayToggles() {
        View pausePlay = main.findViewById(R.id.fsPause);
        pausePlay.performClick();
        assertFalse(video.isPlaying());
        // The icon shows the action a press will take: play while paused, pause while playing.
        assertEquals(R.drawable.ic_play, Device.image(pausePlay));
        pausePlay.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.ic_pause, Device.image(pausePlay));
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        View next = main.findViewById(R.id.fsIncrem);
        View previous = main.findViewById(R.id.controlPrev);
        // From the first row, previous wraps to the last row, and next from there wraps back to
        // the first.
        previous.performClick();
        assertEquals(paths[2], player.getVideoPath());
        assertEquals("c", Device.text(main.findViewById(R.id.topSongName)));
        next.performClick();
        assertEquals(paths[0], player.getVideoPath());
        next.performClick();
        assertEquals(paths[1], player.getVideoPath());
        previous.performClick();
        assertEquals(paths[0], player.getVideoPath());
    }

    @Test
    public void completionPlaysTheNextOrRepeatsTheSame() {
        // Calling the completion listener directly stands for the end of a, so b starts playing.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(paths[1], player.getVideoPath());
        assertTrue(video.isPlaying());

        // With repeat on, completion keeps b and rewinds it to position 0.
        main.findViewById(R.id.repeatsong).performClick();
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(paths[1], player.getVideoPath());
        assertEquals(0, video.getCurrentPosition());
    }
}
