/*
 * Robolectric tests that start the app from its manifest launcher intent and tap MainActivity's
 * start image. They check the click sound, the image's drawable and which activity starts next,
 * both with and without a loaded interstitial ad. The static helpers are shared, and
 * PagePrincipalTest imports assertShows.
 */
package com.syrivo.liedetectornv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Gives every media data source a 300 ms duration and no preparation delay, so players
        // created under Robolectric can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Opens the manifest's launcher activity, as a person starting the app does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolving the class from the intent makes the cast in each test fail if the manifest's
        // launcher is not MainActivity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so
        // isShown reflects the real layout.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    static void assertShows(int drawable, View view) {
        // getDrawable returns a new Drawable on each call, so identity is checked on the shared
        // constant state of the resource.
        assertSame(view.getResources().getDrawable(drawable).getConstantState(), view.getBackground().getConstantState());
    }

    static void assertStarted(Class<?> screen, Activity from) {
        // getNextStartedActivity consumes the recorded intent and returns null if nothing was
        // started, which fails here with an exception.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherOpensStartScreen() throws Exception {
        MainActivity activity = (MainActivity) launch();

        assertTrue(activity.imvStart.isShown());
        assertShows(R.drawable.start, activity.imvStart);
    }

    @Test
    public void tapWithoutAdPlaysClickAndOpensReadingScreen() throws Exception {
        MainActivity activity = (MainActivity) launch();

        activity.imvStart.performClick();

        assertTrue(activity.mediaPlayerClick.isPlaying());
        assertShows(R.drawable.start2, activity.imvStart);
        assertStarted(PagePrincipal.class, activity);
    }

    @Test
    public void tapWithAdLoadedShowsAdThenOpensReadingScreen() throws Exception {
        InterstitialAd.fillForTests = true;
        try {
            MainActivity activity = (MainActivity) launch();

            // Two taps check that the ad path holds again after the first ad closes, since show()
            // uses up the loaded ad.
            for (int tap = 0; tap < 2; tap++) {
                activity.imvStart.performClick();

                assertStarted(PagePrincipal.class, activity);
                assertFalse(activity.mediaPlayerClick.isPlaying());
                assertShows(R.drawable.start, activity.imvStart);
            }
        } finally {
            // Reset even on failure so later tests load no ad.
            InterstitialAd.fillForTests = false;
        }
    }
}
