/*
 * Checks search with three videos. The search button starts SearchVideosActivity, which the test
 * builds from the captured intent, and it lists every video. Queries typed into the toolbar's
 * SearchView filter names by substring, ignoring case. Tapping a result plays it in MainActivity
 * and closes the search screen. With no videos, the button shows a toast and starts nothing.
 */
package com.VelnoNia.savage;

import static com.VelnoNia.savage.Device.row;
import static com.VelnoNia.savage.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.Activities.SearchVideosActivity;
import com.VelnoNia.savage.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchFiltersByNameAndPlaysTheTappedResult() throws InterruptedException {
        MainActivity main = Device.startWith("Movies/apple.mp4", "Movies/banana.mp4", "Camera/pineapple.mp4");

        main.findViewById(R.id.searchFAB).performClick();
        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and builds the activity from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchVideosActivity.class.getName(), intent.getComponent().getClassName());
        SearchVideosActivity search = Robolectric.buildActivity(SearchVideosActivity.class, intent).setup().get();
        Device.idle();
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        assertEquals(3, results.getAdapter().getItemCount());

        Toolbar toolbar = search.findViewById(R.id.searchToolBar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // APPLE matches both apple and pineapple, so the match ignores case and can fall anywhere
        // in the name.
        filter(searchView, results, "APPLE", 2);
        assertEquals("apple", text(row(results, 0).findViewById(R.id.searchSong)));
        assertEquals("pineapple", text(row(results, 1).findViewById(R.id.searchSong)));
        // A new query looks through every video, not just the last results.
        filter(searchView, results, "ban", 1);
        filter(searchView, results, "", 3);

        filter(searchView, results, "pine", 1);
        row(results, 0).performClick();
        // mVideoView is reached through the class, so the tap in the search screen can be checked
        // on the main player.
        assertTrue(shadowOf(MainActivity.mVideoView).getVideoPath().contains("/Camera/pineapple"));
        assertEquals("pineapple", text(main.findViewById(R.id.topSongName)));
        assertTrue(search.isFinishing());
    }

    @Test
    public void withNoVideosTheSearchButtonSaysSo() {
        // No video is added before start, so the search button has nothing to offer.
        Device.grantStorage();
        MainActivity main = Device.startApp().get();
        main.findViewById(R.id.searchFAB).performClick();
        assertEquals("No Media Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Types the query and waits for the filter, which runs on its own thread, to publish. */
    private static void filter(SearchView searchView, RecyclerView results, String query, int expected)
            throws InterruptedException {
        searchView.setQuery(query, false);
        // Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper each time so the
        // published results reach the adapter; the assert after the loop fails if they never
        // arrive.
        for (int i = 0; i < 100 && results.getAdapter().getItemCount() != expected; i++) {
            Thread.sleep(20);
            Device.idle();
        }
        Device.idle();
        assertEquals(expected, results.getAdapter().getItemCount());
    }
}
