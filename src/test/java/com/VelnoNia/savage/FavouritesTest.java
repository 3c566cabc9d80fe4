/*
 * Robolectric tests of favourites through the UI, with a.mp4 and b.mp4 recorded under Movies. Each
 * row's heart adds or removes its video in FavouriteDBHelper, shows a toast and swaps its icon.
 * The bottom button opens the favourites tab, which lists, plays and removes entries, or shows its
 * empty views when there are none. Database state is checked through FavouriteDBHelper.
 */
package com.VelnoNia.savage;

import static com.VelnoNia.savage.Device.image;
import static com.VelnoNia.savage.Device.row;
import static com.VelnoNia.savage.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.Adapters.VideoAdapter;
import com.VelnoNia.savage.SQLiteDataBase.FavouriteDBHelper;
import com.VelnoNia.savage.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void theHeartAddsAndRemovesAFavourite() {
        MainActivity main = start();
        FavouriteDBHelper db = new FavouriteDBHelper(main);
        RecyclerView list = main.findViewById(R.id.recycler);

        // Row 1 is b; the heart toggles its favourite state.
        row(list, 1).findViewById(R.id.playAsAudio).performClick();
        Device.idle();
        assertEquals("b: Added To Favourite!", ShadowToast.getTextOfLatestToast());
        assertTrue(db.isFavourite("b"));
        // ic_favorite is the icon of a favourite and ic_favoriteb that of a non-favourite.
        assertEquals(R.drawable.ic_favorite, image(row(list, 1).findViewById(R.id.playAsAudio)));
        // Each row's heart is its own, also when it is bound after other rows were made.
        VideoAdapter adapter = (VideoAdapter) list.getAdapter();
        // Two holders are created before either is bound, then bound to rows 1 and 0, to show each
        // row's icon follows its own favourite state.
        VideoAdapter.ViewHolder first = adapter.onCreateViewHolder(list, 0);
        VideoAdapter.ViewHolder second = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(first, 1);
        adapter.onBindViewHolder(second, 0);
        assertEquals(R.drawable.ic_favorite, image(first.itemView.findViewById(R.id.playAsAudio)));
        assertEquals(R.drawable.ic_favoriteb, image(second.itemView.findViewById(R.id.playAsAudio)));

        // A second click on the same heart removes the favourite.
        row(list, 1).findViewById(R.id.playAsAudio).performClick();
        Device.idle();
        assertEquals("b: Removed From Favourite!", ShadowToast.getTextOfLatestToast());
        assertFalse(db.isFavourite("b"));
    }

    @Test
    public void theFavouritesTabListsPlaysAndRemoves() {
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.recycler);
        row(list, 0).findViewById(R.id.playAsAudio).performClick();
        Device.idle();
        row(list, 1).findViewById(R.id.playAsAudio).performClick();
        Device.idle();

        // The bottom button opens the favourites tab.
        main.findViewById(R.id.bottom_hambur).performClick();
        Device.idle();
        RecyclerView favourites = main.findViewById(R.id.recyclerfavourite);
        assertEquals(2, favourites.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.noVideoText).getVisibility());
        assertEquals("a", text(row(favourites, 0).findViewById(R.id.searchSong)));
        assertEquals("Movies", text(row(favourites, 0).findViewById(R.id.searchAlbum)));
        // Tags hold the table row ids, which come out as 1 and 2 because a was added before b.
        assertEquals(1L, row(favourites, 0).getTag());
        assertEquals(2L, row(favourites, 1).getTag());

        // Clicking a favourite plays its file in the main player.
        row(favourites, 1).performClick();
        assertTrue(shadowOf(MainActivity.mVideoView).getVideoPath().contains("/Movies/b"));
        assertTrue(MainActivity.mVideoView.isPlaying());

        // The removed row leaves the list, and Next steps through the rows that are left.
        row(favourites, 0).findViewById(R.id.removeFromFavCustom).performClick();
        Device.idle();
        assertFalse(new FavouriteDBHelper(main).isFavourite("a"));
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals("b", text(row(favourites, 0).findViewById(R.id.searchSong)));
        // With only b left, Next lands on b again.
        main.findViewById(R.id.fsIncrem).performClick();
        assertTrue(shadowOf(MainActivity.mVideoView).getVideoPath().contains("/Movies/b"));
    }

    @Test
    public void withNoFavouritesTheEmptyViewsShow() {
        MainActivity main = start();
        main.findViewById(R.id.bottom_hambur).performClick();
        Device.idle();
        // An empty favourites table shows the no-video text and emoji.
        assertEquals(View.VISIBLE, main.findViewById(R.id.noVideoText).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noVideoEmoji).getVisibility());
    }

    /**
     * Both videos sit under Movies, which is the album the favourites list shows.
     */
    private static MainActivity start() {
        return Device.startWith("Movies/a.mp4", "Movies/b.mp4");
    }
}
