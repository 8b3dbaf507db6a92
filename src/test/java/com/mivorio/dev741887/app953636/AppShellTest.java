/*
 * Robolectric checks of the shared shell: the manifest launcher, the toolbar title, Up from the
 * pager to the grid, and the screen-view log lines. It also checks when
 * InterstitialHelperBase.showAdThen runs its action, using a test subclass whose ad always or
 * never shows.
 */
package com.mivorio.dev741887.app953636;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    @Test
    public void launcherFromTheManifestIsTheGridWithItsTitle() {
        // The manifest names MivorioApplication, so its onCreate has already run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MivorioApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Gallery198202.class.getName(), launch.getComponent().getClassName());
        Gallery198202 grid = Robolectric.buildActivity(Gallery198202.class, launch).setup().get();
        Toolbar toolbar = (Toolbar) grid.findViewById(R.id.toolbar);
        // The grid's toolbar carries its title string resource.
        assertEquals(grid.getString(R.string.Gallery198202_activity_title), toolbar.getTitle().toString());
    }

    @Test
    public void upGoesFromThePagerToTheGridAndTheGridHasNone() {
        Gallery198202 grid = Robolectric.buildActivity(Gallery198202.class).setup().get();
        // The grid names no reachable parent, so Up is off, while the pager shows it.
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Gallery198202_Content pager = Robolectric.buildActivity(Gallery198202_Content.class).setup().get();
        assertTrue((pager.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Feeds the home item to onOptionsItemSelected, which starts the first parent with
        // CLEAR_TOP and finishes the pager.
        shadowOf(pager).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(pager).getNextStartedActivity();
        assertEquals(Gallery198202.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(pager.isFinishing());
    }

    @Test
    public void eachScreenReportsItsTypeAndTitleWhenItShows() {
        // Clears earlier entries so that only these two screens' onResume lines count.
        ShadowLog.clear();
        Robolectric.buildActivity(Gallery198202.class).setup();
        Robolectric.buildActivity(Gallery198202_Content.class).setup();
        List<String> reports = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MivorioActivity.TAG)) {
            reports.add(item.msg);
        }
        // Each line is "Screen view: " followed by the screen's analytics type and title.
        assertTrue(reports.toString(), reports.contains("Screen view: Photo Index / Photo Gallery"));
        assertTrue(reports.toString(), reports.contains("Screen view: Photo / Photo Gallery"));
    }

    /** An interstitial whose ad the test shows, closes or fails. */
    private static final class TestInterstitial extends InterstitialHelperBase {
        /**
         * One ActionTiming value, returned by getState.
         */
        final int state;
        /**
         * Drives every availability and show method alike: true means an ad is loaded and shows.
         */
        final boolean adShows;

        TestInterstitial(int state, boolean adShows) {
            this.state = state;
            this.adShows = adShows;
        }

        @Override protected void loadAd() { }
        @Override protected boolean tryShowAd() { return adShows; }
        @Override protected boolean isLoaded() { return adShows; }
        @Override protected boolean isAdAvailable() { return adShows; }
        @Override protected int getState() { return state; }
        @Override protected boolean showAd(Activity activity) { return adShows; }
    }

    private static final class Counter implements Runnable {
        /**
         * Counts runs so that each case can check for exactly one.
         */
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void showAdThenRunsItsActionOnceAsTheTimingSays() {
        int[] timings = {ActionTiming.BEFORE_AD, ActionTiming.AFTER_SHOW};
        for (int timing : timings) {
            TestInterstitial ad = new TestInterstitial(timing, true);
            Counter action = new Counter();
            // Returns true because an ad shows, and both timings run the action before the call
            // returns.
            assertTrue(ad.showAdThen(action));
            assertEquals(1, action.runs);
            // A later close must not run the action again.
            ad.onAdClosed();
            assertEquals(1, action.runs);
        }

        TestInterstitial onClose = new TestInterstitial(ActionTiming.ON_CLOSE, true);
        Counter action = new Counter();
        onClose.showAdThen(action);
        // Under ON_CLOSE a failure does not run the action; the first close does, and the second
        // adds nothing.
        onClose.onAdFailed();
        assertEquals(0, action.runs);
        onClose.onAdClosed();
        onClose.onAdClosed();
        assertEquals(1, action.runs);

        TestInterstitial onFail = new TestInterstitial(ActionTiming.ON_CLOSE_OR_FAIL, true);
        action = new Counter();
        onFail.showAdThen(action);
        assertEquals(0, action.runs);
        // Under ON_CLOSE_OR_FAIL the failure runs the action and the later close does not.
        onFail.onAdFailed();
        onFail.onAdClosed();
        assertEquals(1, action.runs);

        // No ad to show: the action runs at once, whatever the timing.
        TestInterstitial none = new TestInterstitial(ActionTiming.ON_CLOSE, false);
        action = new Counter();
        // Returns false because nothing shows, and the action runs within the call.
        assertFalse(none.showAdThen(action));
        assertEquals(1, action.runs);
    }
}
