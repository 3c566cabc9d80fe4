/*
 * Checks the rate-us mood screen: the next button starts at half opacity, and tapping an emoji
 * puts that emoji's drawable in the large view and brings the button to full opacity.
 */
package com.VelnoNia.savage;

import static com.VelnoNia.savage.Device.image;
import static org.junit.Assert.assertEquals;

import com.VelnoNia.savage.Activities.RateUsActivities.HowDoYouFeelAboutThisApp;
import com.VelnoNia.savage.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeelingTest {

    @Test
    public void tappingAnEmojiShowsItBigAndEnablesNext() {
        HowDoYouFeelAboutThisApp screen = Robolectric.buildActivity(HowDoYouFeelAboutThisApp.class).setup().get();
        // Alpha 0.5 is the look the test expects before any choice is made, and the 0.01 delta
        // absorbs float rounding.
        assertEquals(0.5f, screen.findViewById(R.id.nextButton).getAlpha(), 0.01f);
        screen.findViewById(R.id.confusedEmoji).performClick();
        assertEquals(R.drawable.confusedem, image(screen.findViewById(R.id.bigEmoji)));
        assertEquals(1f, screen.findViewById(R.id.nextButton).getAlpha(), 0.01f);
        // A second tap must replace the big image, so the first choice is not locked in.
        screen.findViewById(R.id.sadEmoji).performClick();
        assertEquals(R.drawable.sadem, image(screen.findViewById(R.id.bigEmoji)));
    }
}
