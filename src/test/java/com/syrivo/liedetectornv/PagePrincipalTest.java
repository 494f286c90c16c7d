/*
 * Robolectric tests of the fingerprint reading screen. A press starts the looping detection sound
 * and both animations, and a quick release asks for a retry. A long hold runs through four timed
 * status messages and then shows truth or lie, chosen by a replaced random draw; OK resets the
 * screen. Hold time passes in real time through Thread.sleep, while the status steps are advanced
 * on the paused main looper clock.
 */
package com.syrivo.liedetectornv;

import static com.syrivo.liedetectornv.MainActivityTest.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PagePrincipalTest {

    private PagePrincipal activity;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // The media info provider is set first so players prepared while the activity is set up
        // find their media.
        activity = Robolectric.buildActivity(PagePrincipal.class).setup().get();
        // A device refuses to start a stopped player; make the host do the same.
        shadowOf(activity.mediaPlayerDetection).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    private void touch(int action) {
        // The event has down time, event time, coordinates and meta state all 0; dispatching it
        // runs the view's touch handling.
        activity.imvFp.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private void press() {
        touch(MotionEvent.ACTION_DOWN);
        assertEquals("..Keep Talking..", activity.textView.getText().toString());
        // With EMULATE, starting a stopped player leaves it not playing, so this catches a restart
        // that skips preparation.
        assertTrue(activity.mediaPlayerDetection.isPlaying());
        assertTrue(activity.mediaPlayerDetection.isLooping());
        assertTrue(activity.animationFinger.isRunning());
        assertTrue(activity.animationSignal.isRunning());
    }

    private void assertStatusAfter(long millis, String status) {
        // idleFor moves the main looper clock forward and runs every task that falls due, so each
        // status is checked at its step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        assertEquals(status, activity.textView.getText().toString());
    }

    /** Holds the fingerprint past 7 half-second ticks with the given draw, then waits for the result. */
    private void readingOf(final int drawn) throws InterruptedException {
        // Every nextInt call returns drawn whatever the bound; the tests below pair 0 with truth
        // and 1 with lie.
        activity.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return drawn;
            }
        };
        press();
        // 3700 ms is 200 ms past 7 × 500 = 3500, the margin for the last tick.
        Thread.sleep(3700);
        touch(MotionEvent.ACTION_UP);

        assertEquals("..Analysing Vibrations..", activity.textView.getText().toString());
        assertFalse(activity.imvFp.isEnabled());
        assertFalse(activity.mediaPlayerDetection.isPlaying());
        assertFalse(activity.animationFinger.isRunning());
        assertStatusAfter(1000, "..Verifying Temperature..");
        assertStatusAfter(1000, "..Extracting Heartbeat Data..");
        assertStatusAfter(1000, "..Calculating Result..");
        // Checked as INVISIBLE one second before the final step, when the card is shown.
        assertEquals(View.INVISIBLE, activity.imvCarte.getVisibility());
        assertStatusAfter(1000, "");
        assertTrue(activity.imvCarte.isShown());
        assertTrue(activity.imvOk.isShown());
    }

    @Test
    public void shortHoldAsksForRetry() {
        press();
        // Released at once, with no time passed since the press.
        touch(MotionEvent.ACTION_UP);

        assertEquals("..Not Enough Data, Retry!..", activity.textView.getText().toString());
        assertTrue(activity.mediaPlayerRelease2.isPlaying());
        assertFalse(activity.mediaPlayerDetection.isPlaying());
        assertFalse(activity.animationFinger.isRunning());
        assertFalse(activity.animationSignal.isRunning());
        assertTrue(activity.imvFp.isEnabled());
        // A second press proves the fingerprint accepts a new reading after a retry.
        press();
    }

    @Test
    public void longHoldAnalysesThenShowsTruth() throws InterruptedException {
        readingOf(0);

        assertShows(R.drawable.greenon, activity.imvTruth);
        assertShows(R.drawable.redoff, activity.imvLie);
        assertTrue(activity.txvTruth.isShown());
        assertFalse(activity.txvLie.isShown());
        assertShows(R.drawable.carthetruth, activity.imvCarte);
        assertShows(R.drawable.ok2, activity.imvOk);
        assertTrue(activity.mediaPlayerTruth.isPlaying());
    }

    @Test
    public void longHoldAnalysesThenShowsLie() throws InterruptedException {
        readingOf(1);

        assertShows(R.drawable.redon, activity.imvLie);
        assertShows(R.drawable.greenoff, activity.imvTruth);
        assertTrue(activity.txvLie.isShown());
        assertFalse(activity.txvTruth.isShown());
        assertShows(R.drawable.cartelie, activity.imvCarte);
        assertShows(R.drawable.ok, activity.imvOk);
        assertTrue(activity.mediaPlayerLie.isPlaying());
    }

    @Test
    public void okResetsForANewReading() throws InterruptedException {
        readingOf(1);

        activity.imvOk.performClick();

        assertTrue(activity.mediaPlayerClick.isPlaying());
        assertShows(R.drawable.redoff, activity.imvLie);
        assertShows(R.drawable.greenoff, activity.imvTruth);
        assertFalse(activity.txvLie.isShown());
        assertFalse(activity.txvTruth.isShown());
        assertTrue(activity.imvFp.isEnabled());
        // 25 ms of looper time lets the delayed hiding of the card and OK button run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        assertFalse(activity.imvCarte.isShown());
        assertFalse(activity.imvOk.isShown());
        press();
    }
}
