/*
 * Robolectric tests for the News list and its article screen, both fed from the News node, and for
 * the messaging service's token storage and notification posting. The article test passes the
 * intent started by the list straight into Details. The token test reads the database back over
 * HTTP at the firebase.database.url system property.
 */
package com.belnebex.cricketlivelinee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belnebex.cricketlivelinee.fcm.MyFirebaseMessagingService;
import com.belnebex.cricketlivelinee.main_fragments.News;
import com.belnebex.cricketlivelinee.news_utilities.Details;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NewsAndMessagesTest {

    @Test
    public void newsListsTheDatabaseNewsAndOpensAnArticle() throws Exception {
        // Two news nodes; the assertions read t as the title, s as the summary and c as the
        // article body.
        try (StandIns standIns = new StandIns("{\"News\":{\"n1\":{\"t\":\"First\",\"s\":\"One\",\"c\":\"Body 1\",\"i\":\"http://img.test/1.png\"},"
                + "\"n2\":{\"t\":\"Second\",\"s\":\"Two\",\"c\":\"Body 2\",\"i\":\"http://img.test/2.png\"}}}")) {
            News news = Robolectric.buildActivity(News.class).setup().get();
            StandIns.until(() -> news.recycler.getChildCount() == 2);
            assertEquals("Two", StandIns.row(news.recycler, 1, R.id.summary));
            // Tapping row 1 opens n2, whose title travels in the intent.
            ScheduleTest.tap(news.recycler, 1, R.id.main_layout);
            Intent article = StandIns.started(news);
            assertEquals("Second", article.getStringExtra("title"));

            // Details is built from that same intent and shows its content and title.
            Details details = Robolectric.buildActivity(Details.class, article).setup().get();
            assertEquals("Body 2", ((TextView) details.findViewById(R.id.content)).getText().toString());
            assertEquals("Second", ((TextView) details.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void aNewTokenIsStoredUnderANewKey() throws Exception {
        try (StandIns standIns = new StandIns("{}")) {
            MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
            // Two tokens in a row must both be kept rather than the second replacing the first.
            service.onNewToken("token-1");
            service.onNewToken("token-2");
            String url = System.getProperty("firebase.database.url") + "/FCM.json";
            StandIns.until(() -> read(url).contains("token-2"));
            // Exactly two children with hyphen-led generated keys, each holding one token, in the
            // order sent.
            assertTrue(read(url).matches("\\{\"-\\w+\":\\{\"token\":\"token-1\"},\"-\\w+\":\\{\"token\":\"token-2\"}}"));
        }
    }

    @Test
    public void aMessageWithANotificationPostsOneThatOpensTheApp() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A message built from an empty bundle posts nothing.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        assertEquals(0, shadowOf(manager).size());

        Bundle data = new Bundle();
        data.putString("body", "Wicket!");
        // A body in the data bundle is enough to post one notification.
        service.onMessageReceived(new RemoteMessage(data));
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Wicket!", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's channel must already exist in the manager.
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Reads the whole response: with the \A delimiter, next() returns the stream up to its end,
     * and any failure fails the test.
     */
    private static String read(String url) {
        try (Scanner in = new Scanner(new URL(url).openStream())) {
            return in.useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
