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

        row(list, 1).findViewById(R.id.playAsAudio).performClick();
        Device.idle();
        assertEquals("b: Added To Favourite!", ShadowToast.getTextOfLatestToast());
        assertTrue(db.isFavourite("b"));
        assertEquals(R.drawable.ic_favorite, image(row(list, 1).findViewById(R.id.playAsAudio)));

        row(list, 1).findViewById(R.id.playAsAudio).performClick();
        Device.idle();
        assertEquals("b: Removed From Favourite!", ShadowToast.getTextOfLatestToast());
        assertFalse(db.isFavourite("b"));
    }

    @Test
    public void theFavouritesTabListsPlaysAndRemoves() {
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.recycler);
        row(list, 1).findViewById(R.id.playAsAudio).performClick();
        Device.idle();

        main.findViewById(R.id.bottom_hambur).performClick();
        Device.idle();
        RecyclerView favourites = main.findViewById(R.id.recyclerfavourite);
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.noVideoText).getVisibility());
        View favourite = row(favourites, 0);
        assertEquals("b", text(favourite.findViewById(R.id.searchSong)));
        assertEquals("Movies", text(favourite.findViewById(R.id.searchAlbum)));

        favourite.performClick();
        assertTrue(shadowOf(MainActivity.mVideoView).getVideoPath().contains("/Movies/b"));
        assertTrue(MainActivity.mVideoView.isPlaying());

        favourite.findViewById(R.id.removeFromFavCustom).performClick();
        assertFalse(new FavouriteDBHelper(main).isFavourite("b"));
        assertEquals(View.GONE, favourite.getVisibility());
    }

    @Test
    public void withNoFavouritesTheEmptyViewsShow() {
        MainActivity main = start();
        main.findViewById(R.id.bottom_hambur).performClick();
        Device.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.noVideoText).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noVideoEmoji).getVisibility());
    }

    private static MainActivity start() {
        return Device.startWith("Movies/a.mp4", "Movies/b.mp4");
    }
}
