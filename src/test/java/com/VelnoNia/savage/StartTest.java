/*
 * Checks startup through Splash. With storage granted, Splash opens MainActivity and finishes, and
 * the main list shows videos sorted by name with their folder as the album. Refusing the storage
 * permission shows a toast and closes Splash.
 */
package com.VelnoNia.savage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.Activities.Splash;
import com.VelnoNia.savage.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainActivityListingVideosByName() {
        MainActivity main = Device.startWith("Movies/zebra.mp4", "Camera/apple.mp4");

        RecyclerView list = main.findViewById(R.id.recycler);
        // With only two videos, every row is laid out, so getChildCount sees both; apple comes
        // first although it was added second.
        assertEquals(2, list.getChildCount());
        assertEquals("apple", Device.text(list.getChildAt(0).findViewById(R.id.searchSong)));
        assertEquals("zebra", Device.text(list.getChildAt(1).findViewById(R.id.searchSong)));
        assertEquals("Album : Camera", Device.text(list.getChildAt(0).findViewById(R.id.searchAlbum)));
    }

    @Test
    public void splashClosesOnceItOpensMainActivity() {
        Device.grantStorage();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Device.idle();
        // Idling first lets Splash's queued work run before the started intent is read.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedStorageClosesSplash() {
        // No permission is granted here, so Splash asks for READ_EXTERNAL_STORAGE; the test
        // answers the recorded request with a denial, using that request's own code.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Device.idle();
        assertEquals("No Permission Granted!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
