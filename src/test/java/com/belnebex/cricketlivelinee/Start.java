/*
 * Drives the app by hand under Robolectric. It points the app at a FirebaseServer and a FeedServer
 * built on a data folder, launches the main activity, then carries out a semicolon-separated list
 * of steps, printing the visible text after each one. Screens are kept as a stack of activity
 * controllers: the top one is the current screen, follow pushes an activity the app starts within
 * itself and pops one that finishes. Waiting goes through settle, which advances the paused main
 * looper in step with real time, so that both server replies and app timers land. Toasts and media
 * players created between steps are collected, and heard reports them.
 */
package com.belnebex.cricketlivelinee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnebex.cricketlivelinee.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Scanner;

import standin.FeedServer;
import standin.FirebaseServer;

/**
 * The start: boots the app from its manifest under Robolectric, with the stand-in servers on the
 * sample data (or the folder in -Ddata), prints the screen, then carries out the steps in
 * -Dsteps (separated by ';'), printing the screen after each, and the toast and sounds that each
 * step gave. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("removal")
public class Start {
    /**
     * The top entry is the screen that steps act on; open pushes onto it, and follow pops it when
     * that activity finishes.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Filled by the create listener set in start, and emptied by heard after each report.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();
    /**
     * How many toasts have already been reported, so that heard prints a toast only when one has
     * appeared since the last step.
     */
    private int toasts;

    /** Thrown where the app calls System.exit, so that the run ends here and not the JVM. */
    private static class Exit extends SecurityException {
    }

    @Test
    public void start() throws Exception {
        Path data = Paths.get(System.getProperty("data", "stubs/data"));
        // Uses port 9000 unless -Dfirebase.port gives another, while the feed server is passed 0.
        FirebaseServer firebase = new FirebaseServer(data.resolve("database.json"), Integer.getInteger("firebase.port", 9000));
        FeedServer feed = new FeedServer(data.resolve("feed"), 0);
        // Set before open builds any activity, so any code that reads firebase.database.url sees
        // this server.
        System.setProperty("firebase.database.url", firebase.url());
        feed.useAsProxy();
        System.out.println("Firebase stand-in: " + firebase.url());
        Context app = RuntimeEnvironment.getApplication();
        // A plain stand-in for the store app, as on a phone that has it: it resolves market: links.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Registers the store component and then its filter, so that a market: VIEW intent
        // resolves to an activity instead of finding no handler.
        packages.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        packages.addIntentFilterForActivity(store, market);
        // Every clip reports a 100 ms duration and no preparation delay, so players can be
        // prepared and played without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Records each created player's shadow; heard names the clip from its source resource id.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        // checkPermission does nothing, so installing this manager leaves every other operation
        // allowed; only checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Exit extends SecurityException, so a System.exit call unwinds out of the app's
                // code up to the catch in start.
                throw new Exit();
            }
        });
        try {
            // Uses the launcher intent the manifest declares, as the home screen would.
            open(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            heard();
            // With no -Dsteps the split yields one empty string, which is skipped, so only the
            // first screen is printed.
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                System.out.println("\n> " + step);
                // The verb is the first word and the argument is the rest: "row matches 3" gives
                // the verb row and the argument "matches 3". An unknown verb stops the remaining
                // steps.
                if (!run(step.split("\\s+", 2)[0], step.contains(" ") ? step.split("\\s+", 2)[1] : "")) break;
                heard();
            }
        } catch (Exit exit) {
            // Reports the toast and sounds from the step that closed the app before noting the
            // close.
            heard();
            System.out.println("(the app has closed)");
        } finally {
            // Removes the manager and stops both servers whether the run ended normally, through
            // an exit, or with an exception.
            System.setSecurityManager(null);
            firebase.stop();
            feed.stop();
        }
    }

    /** Carries out one step; false for a step that is not known. */
    private boolean run(String verb, String argument) throws Exception {
        // Each step acts on the activity at the top of the stack.
        Activity activity = stack.peek().get();
        switch (verb) {
            case "tap": {
                View view = find(activity, argument);
                // A missing or disabled view has already been reported; returning true keeps the
                // later steps running but skips follow.
                if (view == null || !tap(view, argument)) return true;
                break;
            }
            case "row": {
                String[] parts = argument.split("\\s+");
                RecyclerView list = (RecyclerView) find(activity, parts[0]);
                int position = Integer.parseInt(parts[1]);
                if (list == null) return true;
                int rows = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
                // Positions are zero-based, so a list of 5 rows accepts 0 to 4.
                if (position >= rows) {
                    System.out.println("list " + parts[0] + " has " + rows + " rows");
                    return true;
                }
                // Scrolling and then settling lays the row out, so that
                // findViewHolderForAdapterPosition finds its holder.
                list.scrollToPosition(position);
                settle(300);
                if (!tap(clickable(list.findViewHolderForAdapterPosition(position).itemView), "row " + position + " of " + parts[0])) return true;
                break;
            }
            case "tab": {
                // Only a screen with container5 has tabs; the argument is the page index.
                ViewPager pager = activity.findViewById(R.id.container5);
                if (pager == null) {
                    System.out.println("no tabs on this screen");
                    return true;
                }
                // Passing false jumps to the page without the smooth-scroll animation.
                pager.setCurrentItem(Integer.parseInt(argument), false);
                break;
            }
            case "back":
                activity.onBackPressed();
                break;
            case "wait":
                // The argument is in seconds and may have a fraction: "wait 2.5" runs 2500 ms.
                settle((long) (Double.parseDouble(argument) * 1000));
                break;
            case "push": {
                // with no text, a data-only message: one with no notification part
                Bundle bundle = new Bundle();
                // The text is put under the key body.
                if (!argument.isEmpty()) bundle.putString("body", argument);
                NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                // Takes a snapshot before delivery, so that removeAll below leaves only the
                // notifications this message posted.
                List<Notification> before = shadowOf(manager).getAllNotifications();
                // Builds and creates a fresh service each time and hands it the message directly.
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
                List<Notification> posted = new ArrayList<>(shadowOf(manager).getAllNotifications());
                posted.removeAll(before);
                if (posted.isEmpty()) System.out.println("no notification was posted");
                for (Notification n : posted) {
                    System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                // Returns without calling follow, so the screen is not reprinted after a push.
                return true;
            }
            case "token":
                // After one second, prints the FCM node as JSON read from the database URL,
                // whatever it holds.
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(argument);
                settle(1000);
                try (Scanner in = new Scanner(new URL(System.getProperty("firebase.database.url") + "/FCM.json").openStream())) {
                    // Using \A as the delimiter makes next return the whole stream as a single
                    // token.
                    System.out.println("FCM: " + in.useDelimiter("\\A").next());
                }
                return true;
            default:
                System.out.println("unknown step: " + verb);
                return false;
        }
        // Only tap, row, tab, back and wait reach this point; follow then moves to a new screen or
        // reprints the current one.
        follow(activity);
        return true;
    }

    /** Taps as a finger does: a view that is not enabled takes no tap. */
    private static boolean tap(View view, String name) {
        // A view that is null or disabled never gets performClick.
        if (view == null || !view.isEnabled()) {
            System.out.println(name + " is not enabled");
            return false;
        }
        view.performClick();
        return true;
    }

    /** Prints what the step showed or played: its toast and the live line's clips. */
    private void heard() {
        // Only the latest toast's text is printed, so two toasts in one step show as one.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast().replace("\n", " / "));
        }
        for (ShadowMediaPlayer sound : sounds) {
            // Names the clip by its resource entry name.
            System.out.println("sound: " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(sound.getSourceResId()));
        }
        sounds.clear();
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.push(controller);
        // Advancing the clock one second at once lets delayed startup callbacks run before the
        // real-time settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(1500);
        print();
    }

    /**
     * Continues in the activity the step started, or goes back when the step finished one. An
     * intent for another app is printed, and the screen stays.
     */
    @SuppressWarnings("unchecked")
    private void follow(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent with no component, or one naming another package, leaves the app: it is
        // printed and the current screen stays.
        if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(activity.getPackageName()))) {
            CharSequence text = next.getCharSequenceExtra(Intent.EXTRA_TEXT);
            System.out.println("intent: " + next.getAction() + (next.getData() == null ? "" : " " + next.getDataString())
                    + (text == null ? "" : " | " + text.toString().replace("\n", " / ")));
            return;
        }
        if (next != null) {
            // The previous screen is paused and stopped but stays on the stack, so back can return
            // to it.
            stack.peek().pause().stop();
            open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            return;
        }
        if (activity.isFinishing()) {
            // The finished activity is popped and destroyed, and the one beneath it is restarted
            // and resumed.
            stack.pop().pause().stop().destroy();
            if (stack.isEmpty()) {
                System.out.println("(the app has closed)");
                return;
            }
            stack.peek().restart().resume();
        }
        settle(1500);
        print();
    }

    /** Runs the main thread for the given time, the app's clock going with it. */
    private static void settle(long millis) {
        // Each pass advances the looper clock by 50 ms and sleeps 50 ms of real time, so replies
        // posted to the main thread from other threads get run; an interrupt ends the wait early.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void print() {
        Activity activity = stack.peek().get();
        // Prefers the action bar's title when there is an action bar, and otherwise uses the
        // activity title.
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("== " + activity.getClass().getSimpleName() + " | " + title);
        View root = activity.getWindow().getDecorView();
        // The decor view's width sets the bounds of what counts as on screen.
        print(root, root.getWidth(), 0);
    }

    /**
     * Prints each shown text view, in screen order, with its id, and returns the first shown view
     * with the id wanted (0: none). Pages beside the screen are left out.
     */
    private static View print(View view, int width, int wanted) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // With a width of 1080, a view that starts at x 1080, or one that ends at x 0, is a page
        // beside the screen and is skipped together with its children. A width of 0 turns this
        // check off.
        if (!view.isShown() || (width > 0 && (at[0] >= width || at[0] + view.getWidth() <= 0))) return null;
        // When searching, returns the first match in depth-first order and prints nothing.
        if (wanted != 0 && view.getId() == wanted) return view;
        if (wanted == 0 && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A view without an id prints with an empty name.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + name + ": " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = print(((ViewGroup) view).getChildAt(i), width, wanted);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown view with that id name; null, said in a line, when there is none. */
    private static View find(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // getIdentifier returns 0 for an unknown name, which skips the search.
        int id = root.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : print(root, root.getWidth(), id);
        if (view == null) System.out.println("no view \"" + name + "\" on this screen");
        return view;
    }

    /** The row's body: the last view in it that listens for taps (a series strip comes first). */
    private static View clickable(View view) {
        // The search is depth-first, so a later clickable descendant replaces an earlier one or
        // the row itself, and the last one found wins.
        View found = view.hasOnClickListeners() ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = clickable(((ViewGroup) view).getChildAt(i));
            if (inner != null) found = inner;
        }
        return found;
    }
}
