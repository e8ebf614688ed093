/*
 * Robolectric tests for the launcher screen: the splash giving way to the menu, the version check
 * read from Versions/cll, sharing, the home ad read from Ads/cll, and the two-step back press.
 * launch starts MainActivity from the package's launch intent and idles one second of main-looper
 * time. Every test therefore begins after that second, and later idleFor calls add to the same
 * clock.
 */
package com.belnebex.cricketlivelinee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belnebex.cricketlivelinee");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // After this second the tests expect the menu laid out and the splash invisible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void launcherOpensTheMenuAfterTheSplash() throws Exception {
        // With v 1.0 the update panel stays GONE even after five more seconds.
        try (StandIns standIns = new StandIns("{\"Versions\":{\"cll\":{\"v\":\"1.0\"}}}")) {
            MainActivity activity = launch();
            assertEquals(View.VISIBLE, activity.layout.getVisibility());
            assertEquals(View.INVISIBLE, activity.splash.getVisibility());
            // The live line button starts List_Matches.
            activity.live_line.performClick();
            assertEquals("com.belnebex.cricketlivelinee.main_fragments.List_Matches",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(View.GONE, activity.check_Update.getVisibility());
        }
    }

    @Test
    public void aNewerVersionShowsTheUpdatePanelUntilNotNow() throws Exception {
        // v 2.0 with cu no: the panel offers Not now.
        try (StandIns standIns = new StandIns("{\"Versions\":{\"cll\":{\"v\":\"2.0\",\"cu\":\"no\"}}}")) {
            MainActivity activity = launch();
            // Four more seconds of looper time before waiting for the panel to appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            StandIns.until(() -> activity.check_Update.getVisibility() == View.VISIBLE);
            // While the panel shows, the live line button is disabled.
            assertFalse(activity.live_line.isEnabled());
            assertEquals(View.VISIBLE, activity.not_now.getVisibility());
            // Not now hides the panel and enables the button again.
            activity.not_now.performClick();
            assertEquals(View.GONE, activity.check_Update.getVisibility());
            assertTrue(activity.live_line.isEnabled());
        }
    }

    @Test
    public void anUncancelableUpdateHidesNotNowAndUpdateOpensTheStore() throws Exception {
        // cu yes hides Not now, so the panel offers no way to put the update off.
        try (StandIns standIns = new StandIns("{\"Versions\":{\"cll\":{\"v\":\"2.0\",\"cu\":\"yes\"}}}")) {
            MainActivity activity = launch();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            StandIns.until(() -> activity.check_Update.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.not_now.getVisibility());

            // Registers an activity in the com.android.vending package for this app's market URI
            // so the update click resolves; the started intent must name that package and carry
            // the same URI.
            ResolveInfo store = new ResolveInfo();
            store.activityInfo = new ActivityInfo();
            store.activityInfo.name = "Store";
            store.activityInfo.applicationInfo = new ApplicationInfo();
            store.activityInfo.applicationInfo.packageName = "com.android.vending";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belnebex.cricketlivelinee")), store);
            activity.update.performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.android.vending", opened.getComponent().getPackageName());
            assertEquals("market://details?id=com.belnebex.cricketlivelinee", opened.getDataString());
        }
    }

    @Test
    public void shareSendsTheAppAsText() throws Exception {
        try (StandIns standIns = new StandIns("{}")) {
            MainActivity activity = launch();
            // Share starts an ACTION_SEND of type text/plain whose text begins with the app name.
            activity.share.performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("text/plain", sent.getType());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Cricket Live Line"));
        }
    }

    @Test
    public void theHomeAdOpensItsLink() throws Exception {
        try (StandIns standIns = new StandIns("{\"Ads\":{\"cll\":{\"ad_inner_media\":\"http://img.test/a.png\","
                + "\"ad_inner_call_to_action_1\":\"http://ads.test/home\"}}}")) {
            MainActivity activity = launch();
            // ad_click takes the link from ad_inner_call_to_action_1 once the Ads node has been
            // read.
            StandIns.until(() -> "http://ads.test/home".equals(activity.ad_click));
            activity.ad.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("http://ads.test/home", opened.getDataString());
        }
    }

    @Test
    public void theHomeAdWithoutALinkOpensNothing() throws Exception {
        try (StandIns standIns = new StandIns("{\"Ads\":{\"cll\":{\"ad_inner_media\":\"http://img.test/a.png\"}}}")) {
            MainActivity activity = launch();
            // Without a call-to-action link, ad_click holds the string null rather than a null
            // reference.
            StandIns.until(() -> "null".equals(activity.ad_click));
            // With activity checks on, starting an intent that nothing resolves would throw, so
            // the click below must start nothing.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            activity.ad.performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void theFirstBackOnlyWarnsForTwoSeconds() throws Exception {
        try (StandIns standIns = new StandIns("{}")) {
            MainActivity activity = launch();
            // The first back press only shows the toast and sets the flag, and the activity keeps
            // running.
            activity.onBackPressed();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Really Want To Exit"));
            assertTrue(activity.doubleBackToExitPressedOnce);
            assertFalse(activity.isFinishing());
            // Two seconds later the flag is cleared again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(activity.doubleBackToExitPressedOnce);
        }
    }
}
