package com.belnebex.cricketlivelinee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.FeedServer;
import standin.FirebaseServer;

/**
 * Starts the stand-in Firebase and feed servers on a test's own data, and runs the paused main
 * looper until what the test waits for has arrived.
 */
public class StandIns implements AutoCloseable {
    public final FirebaseServer firebase;
    public final FeedServer feed;
    public final Path folder;

    /** database: the Firebase tree as JSON; files: pairs of a feed path and its JSON. */
    public StandIns(String database, String... files) throws Exception {
        folder = Files.createTempDirectory("feed");
        Path seed = folder.resolve("database.json");
        Files.write(seed, database.getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < files.length; i += 2) {
            Path file = folder.resolve(files[i]);
            Files.createDirectories(file.getParent());
            Files.write(file, files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        firebase = new FirebaseServer(seed, 0);
        System.setProperty("firebase.database.url", firebase.url());
        feed = new FeedServer(folder, 0);
        feed.useAsProxy();
    }

    /** Loops the main thread, the app's clock going with it, until the condition holds; fails after 10 seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loops the main thread for that much real time, so that anything still to come has come. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }

    /** Sets a value on the stand-in Firebase server, as the live data's editors would. */
    public void put(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(firebase.url() + "/" + path + ".json").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
    }

    /** The text of the view with that id in row n of the list. */
    public static String row(RecyclerView list, int n, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(n).itemView.findViewById(id)).getText().toString();
    }

    /** The activity the screen started last, from itself or from the application context. */
    public static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Override
    public void close() throws Exception {
        firebase.stop();
        feed.stop();
        try (java.util.stream.Stream<Path> files = Files.walk(folder)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }
}
