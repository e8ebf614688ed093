package com.belnebex.cricketlivelinee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheMenuAfterTheSplash() throws Exception {
        try (StandIns standIns = new StandIns("{\"Versions\":{\"cll\":{\"v\":\"1.0\"}}}")) {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.belnebex.cricketlivelinee");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, activity.layout.getVisibility());
            assertEquals(View.INVISIBLE, activity.splash.getVisibility());
            activity.live_line.performClick();
            assertEquals("com.belnebex.cricketlivelinee.main_fragments.List_Matches",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
