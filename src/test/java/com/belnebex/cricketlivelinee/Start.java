package com.belnebex.cricketlivelinee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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

import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Scanner;

import standin.FeedServer;
import standin.FirebaseServer;

/**
 * The start: boots the app from its manifest under Robolectric, with the stand-in servers on the
 * sample data (or the folder in -Ddata), prints the screen, then carries out the steps in
 * -Dsteps (separated by ';'), printing the screen after each. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Path data = Paths.get(System.getProperty("data", "stubs/data"));
        FirebaseServer firebase = new FirebaseServer(data.resolve("database.json"), Integer.getInteger("firebase.port", 9000));
        FeedServer feed = new FeedServer(data.resolve("feed"), 0);
        System.setProperty("firebase.database.url", firebase.url());
        feed.useAsProxy();
        System.out.println("Firebase stand-in: " + firebase.url());
        try {
            Context app = RuntimeEnvironment.getApplication();
            open(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                System.out.println("\n> " + step);
                run(step.split("\\s+", 2)[0], step.contains(" ") ? step.split("\\s+", 2)[1] : "");
            }
        } finally {
            firebase.stop();
            feed.stop();
        }
    }

    private void run(String verb, String argument) throws Exception {
        Activity activity = stack.peek().get();
        switch (verb) {
            case "tap":
                find(activity, id(argument)).performClick();
                break;
            case "row": {
                String[] parts = argument.split("\\s+");
                RecyclerView list = (RecyclerView) find(activity, id(parts[0]));
                int position = Integer.parseInt(parts[1]);
                list.scrollToPosition(position);
                settle(300);
                clickable(list.findViewHolderForAdapterPosition(position).itemView).performClick();
                break;
            }
            case "tab":
                ((ViewPager) activity.findViewById(R.id.container5)).setCurrentItem(Integer.parseInt(argument), false);
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "wait":
                settle((long) (Double.parseDouble(argument) * 1000));
                break;
            case "push": {
                Bundle bundle = new Bundle();
                bundle.putString("body", argument);
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
                NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                for (Notification n : shadowOf(manager).getAllNotifications()) {
                    System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                return;
            }
            case "token":
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(argument);
                settle(1000);
                try (Scanner in = new Scanner(new URL(System.getProperty("firebase.database.url") + "/FCM.json").openStream())) {
                    System.out.println("FCM: " + in.useDelimiter("\\A").next());
                }
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + verb);
        }
        follow(activity);
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.push(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(1500);
        print();
    }

    /** Continues in the activity the step started, or goes back when the step finished one. */
    @SuppressWarnings("unchecked")
    private void follow(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            stack.peek().pause().stop();
            open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            return;
        }
        if (activity.isFinishing()) {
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
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("== " + activity.getClass().getSimpleName() + " | " + title);
        View root = activity.getWindow().getDecorView();
        print(root, root.getWidth(), 0);
    }

    /**
     * Prints each shown text view, in screen order, with its id, and returns the first shown view
     * with the id wanted (0: none). Pages beside the screen are left out.
     */
    private static View print(View view, int width, int wanted) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (!view.isShown() || (width > 0 && (at[0] >= width || at[0] + view.getWidth() <= 0))) return null;
        if (wanted != 0 && view.getId() == wanted) return view;
        if (wanted == 0 && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + name + ": " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = print(((ViewGroup) view).getChildAt(i), width, wanted);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        return print(root, root.getWidth(), id);
    }

    /** The row's body: the last view in it that listens for taps (a series strip comes first). */
    private static View clickable(View view) {
        View found = view.hasOnClickListeners() ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = clickable(((ViewGroup) view).getChildAt(i));
            if (inner != null) found = inner;
        }
        return found;
    }

    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
