/*
 * Robolectric tests of the navigation drawer, each run on MainActivity started with one video.
 * Items are triggered through the NavigationView menu, then the main looper is idled. The tests
 * check the started intents, dialogs, stored preferences and finishing state. The theme test also
 * builds the restarted activity from its intent, in the place of Android, and resolves its primary
 * colour.
 */
package com.VelnoNia.savage;

import static com.VelnoNia.savage.Device.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.AboutApp;
import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.Activities.Privacy;
import com.VelnoNia.savage.Others.SharedPref;
import com.VelnoNia.savage.myapplication.R;
import com.google.android.material.navigation.NavigationView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity main;

    @Before
    public void start() {
        main = Device.startWith("Movies/a.mp4");
    }

    @Test
    public void videosAndFoldersSwitchTheList() {
        // Switching tabs replaces the list view, so the folder list and video list are found by
        // their own ids.
        select(R.id.nav_folders);
        assertTrue(main.findViewById(R.id.recyclerFolder) != null);
        select(R.id.nav_video);
        assertTrue(main.findViewById(R.id.recycler) != null);
    }

    @Test
    public void themeGreenBringsMainActivityBackInGreen() {
        select(R.id.nav_theme);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 3 is Green.
        dialog.getListView().performItemClick(null, 3, 3);
        Device.idle();
        // The picked position is stored directly as theme number 3.
        assertEquals(3, new SharedPref(main).loading());
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        // Building the activity from the restart intent plays the part of Android bringing
        // MainActivity back.
        MainActivity green = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TypedValue primary = new TypedValue();
        green.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // The restarted activity's theme resolves colorPrimary to the green colour, which shows
        // the stored theme was applied before inflation.
        assertEquals(green.getColor(R.color.greenPrimary), primary.data);
    }

    @Test
    public void aboutPrivacyAndExit() {
        select(R.id.nav_about);
        assertEquals(AboutApp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        select(R.id.nav_privacy);
        assertEquals(Privacy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        select(R.id.nav_exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void suggestionSendsTheTypedMessageToAnEmailApp() {
        select(R.id.nav_suggestion);
        // The suggestion dialog is found by the tag it is shown with.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Send Us Mail");
        ((EditText) dialog.requireView().findViewById(R.id.emailMessage)).setText("More themes please");
        dialog.requireView().findViewById(R.id.sendEmail).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("More themes please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareAndRate() {
        select(R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the Play Store id of the app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.VelnoNia.savage.myapplication"));

        select(R.id.nav_rate);
        // By default Rate opens a market: link.
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + main.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // With only the web URL resolving and checkActivities on, the market intent cannot start,
        // so Rate falls back to the web store page.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        select(R.id.nav_rate);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void eachItemOfARowsLongPressMenuIsComingSoon() {
        RecyclerView list = main.findViewById(R.id.recycler);
        ContextMenu menu = new ContextMenuBuilder(main);
        row(list, 0).createContextMenu(menu);
        // A row's long-press menu has three items.
        assertEquals(3, menu.size());
        for (int i = 0; i < 3; i++) {
            // The toast is reset before each item so every item is shown to raise its own "Coming
            // Soon" toast.
            ShadowToast.reset();
            assertTrue(main.onContextItemSelected(menu.getItem(i)));
            assertEquals("Coming Soon :)", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Triggers a drawer item as a tap would, then runs the work it posted.
     */
    private void select(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        Device.idle();
    }
}
