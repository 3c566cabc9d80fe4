/*
 * Sends raw MotionEvents to the player frame to check its gestures. A single tap toggles the
 * controls, and a double tap seeks 10 s depending on the screen half. A horizontal drag seeks and
 * shows an offset label. In full screen, a vertical drag changes volume on the right and
 * brightness on the left. Every test begins with the first listed video playing at 60 s, so seeks
 * have room in both directions; touch() gives each event explicit down and event times, which is
 * what separates taps, double taps and drags.
 */
package com.VelnoNia.savage;

import static com.VelnoNia.savage.Device.row;
import static com.VelnoNia.savage.Device.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.myapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GesturesTest {

    private MainActivity main;
    private View player;
    private VideoView video;

    @Before
    public void start() {
        main = Device.startWith("Movies/a.mp4");
        player = main.findViewById(R.id.frameLayout);
        video = main.findViewById(R.id.mediaPlayer);
        RecyclerView list = main.findViewById(R.id.recycler);
        row(list, 0).performClick();
        // A known base of 60000 ms lets each position assert use plain sums.
        video.seekTo(60000);
    }

    @Test
    public void aSingleTapTogglesTheControls() {
        View controls = main.findViewById(R.id.csdojo);
        assertEquals(View.VISIBLE, controls.getVisibility());
        tap(100, 100);
        assertEquals(View.GONE, controls.getVisibility());
        tap(100, 100);
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void aDoubleTapSeeksTenSecondsOnEitherHalf() {
        // x = 600 falls on the right half and x = 100 on the left: 60000 + 10000 = 70000, and the
        // later backward seek gives 70000 - 10000 = 60000.
        doubleTap(600, 200);
        assertEquals(70000, video.getCurrentPosition());
        assertEquals(View.VISIBLE, main.findViewById(R.id.forwardSeekText).getVisibility());
        // The forward label hides after a delay, and idling two seconds of looper time passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, main.findViewById(R.id.forwardSeekText).getVisibility());

        doubleTap(100, 200);
        assertEquals(60000, video.getCurrentPosition());
        assertEquals(View.VISIBLE, main.findViewById(R.id.backwardSeekText).getVisibility());
    }

    @Test
    public void aHorizontalDragSeeksAndShowsTheOffset() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 300, 200, down, down);
        touch(MotionEvent.ACTION_MOVE, 400, 200, down, down + 20);
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, 400 + 10 * i, 200, down, down + 20 + 10 * i);
        }
        // The first move jumps 100 px and the next four add 10 px each; the position ends at
        // 61500, 1500 ms past the start, while the label reads +1s.
        assertEquals(61500, video.getCurrentPosition());
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollSeekLayout).getVisibility());
        assertEquals("+1s", text(main.findViewById(R.id.scrollSeekAdded)));
        touch(MotionEvent.ACTION_UP, 440, 200, down, down + 80);
        assertEquals(View.GONE, main.findViewById(R.id.scrollSeekLayout).getVisibility());
    }

    @Test
    public void inFullScreenAVerticalDragSetsVolumeOnTheRightAndBrightnessOnTheLeft() {
        // The test switches to full screen and idles first, then reads the starting volume and
        // brightness so that the later asserts are relative.
        main.findViewById(R.id.controlFullScr).performClick();
        Device.idle();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar brightness = main.findViewById(R.id.brightnesSeelBar);
        int bright = brightness.getProgress();

        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 600, 300, down, down);
        // A 50 px upward move at x = 600 raises STREAM_MUSIC by one step and shows its bar.
        touch(MotionEvent.ACTION_MOVE, 600, 250, down, down + 20);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar2).getVisibility());
        touch(MotionEvent.ACTION_UP, 600, 250, down, down + 40);

        // The second gesture's down time is a second later, so it cannot be read as part of the
        // first gesture.
        down = SystemClock.uptimeMillis() + 1000;
        touch(MotionEvent.ACTION_DOWN, 100, 300, down, down);
        touch(MotionEvent.ACTION_MOVE, 100, 250, down, down + 20);
        // At x = 100 the same 50 px move raises the brightness seek bar by one instead.
        assertEquals(bright + 1, brightness.getProgress());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar).getVisibility());
        touch(MotionEvent.ACTION_UP, 100, 250, down, down + 40);
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    private void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, down, down);
        touch(MotionEvent.ACTION_UP, x, y, down, down + 50);
        // Advancing the main looper a second lets delayed tap handling run before the caller
        // checks visibility, for example a single tap that is held back in case a second tap
        // follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Two taps 150 ms apart at one point; no idle follows, so the seek is checked right away.
     */
    private void doubleTap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, down, down);
        touch(MotionEvent.ACTION_UP, x, y, down, down + 50);
        touch(MotionEvent.ACTION_DOWN, x, y, down + 150, down + 150);
        touch(MotionEvent.ACTION_UP, x, y, down + 150, down + 200);
    }

    private void touch(int action, float x, float y, long downTime, long eventTime) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        player.dispatchTouchEvent(event);
        // MotionEvent.obtain hands out pooled events, so recycle() returns this one once it has
        // been dispatched.
        event.recycle();
    }
}
