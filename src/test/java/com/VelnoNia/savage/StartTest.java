package com.VelnoNia.savage;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainActivityListingVideosByName() {
        Device.addVideo("Movies", "zebra.mp4");
        Device.addVideo("Camera", "apple.mp4");
        Device.grantStorage();

        MainActivity main = Device.startApp().get();

        RecyclerView list = main.findViewById(R.id.recycler);
        assertEquals(2, list.getChildCount());
        assertEquals("apple", Device.text(list.getChildAt(0).findViewById(R.id.searchSong)));
        assertEquals("zebra", Device.text(list.getChildAt(1).findViewById(R.id.searchSong)));
        assertEquals("Album : Camera", Device.text(list.getChildAt(0).findViewById(R.id.searchAlbum)));
    }
}
