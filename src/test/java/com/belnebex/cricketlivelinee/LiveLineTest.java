/*
 * Robolectric tests that drive three screens against a StandIns built from a JSON database tree
 * plus optional pairs of feed path and body: the featured match list, the live-line screen with
 * its pages, and the results details screen. Tests open a screen, often change database paths with
 * put, and wait with until for the views to follow, so the expected texts are worked out from the
 * MATCH or FEED_MATCH fixtures. Tests that check decimals switch the default locale to German and
 * reset it to US in finally. open, page and text are shared with ScheduleTest.
 */
package com.belnebex.cricketlivelinee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnebex.cricketlivelinee.live_line_fragments.Info;
import com.belnebex.cricketlivelinee.live_line_fragments.Live_Line_Fragment;
import com.belnebex.cricketlivelinee.live_line_fragments.Scorecard;
import com.belnebex.cricketlivelinee.main_fragments.List_Matches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LiveLineTest {
    /** A chase: B need 41 off 28 balls, B's second batsman on strike. */
    static final String MATCH = """
            {"match_id":"m1","series_id":"s1","series":"Cup","match_no":"1st Match","listing":2,"live":"yes",
             "date_time_not":"no","extra_or_target":"target","date_time":"Today","team_1":"Alpha","team_2":"Beta",
             "nickname_1":"A","nickname_2":"B","team_1_runs":"160","team_1_wickets":"7","team_1_overs":"20",
             "team_2_runs":"120","team_2_wickets":"3","team_2_overs":"15.2","total_overs":"20","target":"161",
             "team_strike":"team_2","live_line":"BALL","batsmen_strike":"player_2","batsmen_1_name":"One",
             "batsmen_1_runs":"45","batsmen_1_balls":"30","batsmen_2_name":"Two","batsmen_2_runs":"20",
             "batsmen_2_balls":"16","bowler_name":"Bowler","last_wicket":"","story_board":"","power_play":"yes",
             "l6b":{"1":"1","2":"4","3":"W"},"aghauFrom":"cll","aghauFrom_Session":"cll","rate_1":"45","rate_2":"47",
             "favorite":"B","session_1":"158","session_2":"160","ballx":"120","session_overs":"20 Over",
             "team_1_bench":"A5","team_2_bench":"B5","stadium":"Oval","aghauFrom_Info":"cll","toss":""}""";

    /**
     * Opens the given screen with the three extras a card click forwards: id_match, from and the
     * fixed title A vs B.
     */
    static Live_Line open(Class<? extends Live_Line> screen, String idMatch, String from) {
        return ScheduleTest.open(screen, "id_match", idMatch, "from", from, "title", "A vs B");
    }

    /**
     * Matches on the exact class, so a subclass of type is not found; an activity holding no such
     * fragment fails the test with the type named.
     */
    static <T extends Fragment> T page(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) return type.cast(f);
        }
        throw new AssertionError("no " + type);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void liveMatchCardsFollowTheDatabaseAndOpenTheLiveLine() throws Exception {
        // A second card m0 with listing 1 and live no, to check that cards follow listing order
        // and that a card that is not live hides its live mark.
        String second = MATCH.replace("\"m1\"", "\"m0\"").replace("\"listing\":2", "\"listing\":1").replace("\"live\":\"yes\"", "\"live\":\"no\"");
        // German default locale, reset to US in finally, so the card texts are checked where the
        // decimal separator is a comma.
        Locale.setDefault(Locale.GERMANY);
        try (StandIns standIns = new StandIns("{\"Featured\":{\"m1\":" + MATCH + ",\"m0\":" + second + "}}")) {
            List_Matches screen = Robolectric.buildActivity(List_Matches.class).setup().get();
            // Both rows must be laid out before findViewHolderForAdapterPosition below can return
            // their holders.
            StandIns.until(() -> screen.recycler_featured.getChildCount() == 2);
            assertEquals("m0", screen.list_featured.get(0).match_id);
            assertEquals(View.GONE, screen.recycler_featured.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.live).getVisibility());
            // Row 1 is m1: 161 - 120 = 41 runs and 120 - 92 = 28 balls.
            assertEquals("Beta need 41 runs in 28 balls", StandIns.row(screen.recycler_featured, 1, R.id.extra_bottom));
            assertEquals("120/3", StandIns.row(screen.recycler_featured, 1, R.id.team_2_score));

            // Raising Beta to 150 must rewrite the card in place, giving 161 - 150 = 11 with the
            // ball count unchanged, and must not add a card.
            standIns.put("Featured/m1/team_2_runs", "\"150\"");
            StandIns.until(() -> StandIns.row(screen.recycler_featured, 1, R.id.extra_bottom).equals("Beta need 11 runs in 28 balls"));
            assertEquals(2, screen.list_featured.size());

            // Clicking the live card starts Live_Line for m1, forwarding its id and the title.
            screen.recycler_featured.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Live_Line.class.getName(), next.getComponent().getClassName());
            assertEquals("m1", next.getStringExtra("id_match"));
            assertEquals("A vs B", next.getStringExtra("title"));

            // A node added under Featured later becomes a third card.
            standIns.put("Featured/m2", MATCH.replace("\"m1\"", "\"m2\"").replace("\"listing\":2", "\"listing\":3"));
            StandIns.until(() -> screen.recycler_featured.getAdapter().getItemCount() == 3);
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void theLiveLineShowsTheChaseAndFollowsTheDatabase() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        try (StandIns standIns = new StandIns("{\"Featured\":{\"m1\":" + MATCH + "}}")) {
            // On this screen the batting side fills the team_1 views, so team_1_score waits for
            // Beta's 120/3.
            Live_Line_Fragment line = page(open(Live_Line.class, "m1", "live_line"), Live_Line_Fragment.class);
            StandIns.until(() -> text(line.bowler_name).equals("Bowler") && text(line.live_line).equals("BALL")
                    && text(line.team_1_score).equals("120/3"));
            assertEquals("Beta", text(line.team_1));
            // Current rate: 120 runs / (92/6) overs = 7.826, shown to two places with a German
            // comma.
            assertEquals("7,83", text(line.crr));
            // Required rate: 41 runs / (28/6) overs = 8.786, shown as 8,79.
            assertEquals("8,79", text(line.rrr));
            assertEquals("Beta need 41 runs in 28 balls", text(line.needed_runs_balls));
            // batsmen_strike player_2 puts Two in the first slot and One in the second.
            assertEquals("Two", text(line.batsmen_1));
            // Strike rate: 20 runs off 16 balls times 100 = 125.00.
            assertEquals("125,00", text(line.batsmen_1_sr));
            assertEquals("One", text(line.batsmen_2));
            assertEquals(View.VISIBLE, line.power_play.getVisibility());
            // The empty last_wicket and story_board hide their views, while power_play yes shows
            // its view.
            assertEquals(View.GONE, line.last_wicket.getVisibility());
            assertEquals(View.GONE, line.story_board_layout.getVisibility());

            // A new live_line value reaches the open screen without reopening it.
            standIns.put("Featured/m1/live_line", "\"SIX\"");
            StandIns.until(() -> text(line.live_line).equals("SIX"));

            // with no overs to go by, the required rate cannot be worked out and is hidden
            standIns.put("Featured/m1/total_overs", "\"\"");
            // The text is emptied as well as hidden, so the old 8,79 does not stay behind.
            StandIns.until(() -> text(line.rrr).isEmpty());
            assertEquals(View.GONE, line.rrr.getVisibility());
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void aNewLinePlaysItsClipOnlyWithSpeechOnInTheChosenLanguage() throws Exception {
        // Collects the shadow of each MediaPlayer created during the test, in creation order, so
        // played.get(n) is the clip started n-th.
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // Each data source reports a 100 ms duration and no preparation delay, so the 200 ms of
        // looper time below plays a clip to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        try (StandIns standIns = new StandIns("{\"Featured\":{\"m1\":" + MATCH + "}}")) {
            // Built with an ActivityController rather than open, so the screen can later be
            // paused, stopped and destroyed.
            ActivityController<Live_Line> screen = Robolectric.buildActivity(Live_Line.class, new Intent(RuntimeEnvironment.getApplication(), Live_Line.class)
                    .putExtra("id_match", "m1").putExtra("from", "live_line").putExtra("title", "A vs B")).setup();
            Live_Line activity = screen.get();
            Live_Line_Fragment line = page(activity, Live_Line_Fragment.class);
            StandIns.until(() -> text(line.live_line).equals("BALL"));
            assertEquals("OFF", text(line.speech));
            assertEquals("ENGLISH", text(line.language));
            standIns.put("Featured/m1/live_line", "\"4\"");
            StandIns.until(() -> text(line.live_line).equals("4"));
            assertEquals(0, played.size());

            // Turning speech on is stored as speech_ISon in the PREFERENCE file.
            line.speech.performClick();
            assertTrue(activity.getSharedPreferences("PREFERENCE", 0).getBoolean("speech_ISon", false));
            standIns.put("Featured/m1/live_line", "\"6\"");
            StandIns.until(() -> text(line.live_line).equals("6"));
            assertEquals(R.raw.six_female, played.get(0).getSourceResId());
            assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());
            // Running the main looper past the 100 ms clip leaves the player in END.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(ShadowMediaPlayer.State.END, played.get(0).getState());

            // One click switches the language to HINDI, and WICKET then plays the wicket clip as
            // the second player.
            line.language.performClick();
            assertEquals("HINDI", text(line.language));
            standIns.put("Featured/m1/live_line", "\"WICKET\"");
            StandIns.until(() -> text(line.live_line).equals("WICKET"));
            assertEquals(R.raw.wicket, played.get(1).getSourceResId());

            // a closed screen no longer follows the match
            screen.pause().stop().destroy();
            // After destroy, a further change and one second of running create no third player.
            standIns.put("Featured/m1/live_line", "\"4\"");
            StandIns.runFor(1000);
            assertEquals(2, played.size());
        }
    }

    @Test
    public void ratesAndSessionComeFromTheMatchNode() throws Exception {
        try (StandIns standIns = new StandIns("{\"Featured\":{\"m1\":" + MATCH + "}}")) {
            Live_Line_Fragment line = page(open(Live_Line.class, "m1", "live_line"), Live_Line_Fragment.class);
            // Waits for both the score and the rate_1 of 45 from the match's own node, since
            // aghauFrom is cll.
            StandIns.until(() -> text(line.team_1_score).equals("120/3") && text(line.rate_1).equals("45"));
            // Worked numbers: session_2 161 less the 120 runs gives the awaited 41, and ballx 120
            // less the 92 balls bowled gives 28.
            standIns.put("Featured/m1/session_2", "\"161\"");
            // run and over come from another listener of the node: after a change, both have them
            StandIns.until(() -> text(line.runxball_run).equals("41") && text(line.runxball_ball).equals("28"));
            // favorite is copied from the node, and odds_2_layout stays hidden for this match.
            assertEquals("B", text(line.favorite));
            assertEquals(View.GONE, line.odds_2_layout.getVisibility());
            // Adding rate_hide yes hides the whole odds layout.
            standIns.put("Featured/m1/rate_hide", "\"yes\"");
            StandIns.until(() -> line.odds_layout.getVisibility() == View.GONE);
            // at the end of an over: 16 overs are 96 balls
            standIns.put("Featured/m1/team_2_overs", "\"16\"");
            StandIns.until(() -> text(line.team_1_overs).equals("16 Overs"));
            // ballx 121 less the 96 balls of 16 overs gives 25.
            standIns.put("Featured/m1/ballx", "\"121\"");
            StandIns.until(() -> text(line.runxball_ball).equals("25"));
        }
    }

    @Test
    public void mamaRatesComeFromTheirOwnNodeAndZeroSessionsSuspendThem() throws Exception {
        // Setting the rate and session sources to mama, with mamaID x1, moves the rates to the
        // sV1/x1 node instead of the match node.
        String match = MATCH.replace("\"aghauFrom\":\"cll\",\"aghauFrom_Session\":\"cll\"",
                "\"aghauFrom\":\"mama\",\"aghauFrom_Session\":\"mama\",\"mamaID\":\"x1\"");
        // Under sV1/x1, p0 holds r 52, rT 70, zero sn and sn2, and s_o 1, and p2 holds rt A; the
        // awaited texts follow from these fields.
        try (StandIns standIns = new StandIns("{\"Featured\":{\"m1\":" + match + "},\"sV1\":{\"x1\":{"
                + "\"p0\":{\"r\":\"52\",\"rT\":\"70\",\"sn\":\"0\",\"sn2\":\"0\",\"s_o\":\"1\"},\"p2\":{\"rt\":\"A\"}}}}")) {
            Live_Line_Fragment line = page(open(Live_Line.class, "m1", "live_line"), Live_Line_Fragment.class);
            StandIns.until(() -> text(line.rate_1).equals("52") && text(line.favorite).equals("A") && text(line.open).equals("OPEN : 1"));
            assertEquals("70", text(line.rate_2_1));
            assertEquals("0", text(line.session_1));
            // A session of 0 shows the suspended mark.
            assertEquals(View.VISIBLE, line.rate_suspended.getVisibility());

            // a new mamaID, heard when Links changes: only its node writes the rates now
            standIns.put("sV1/x2", "{\"p0\":{\"r\":\"60\"},\"p2\":{\"rt\":\"B\"}}");
            standIns.put("Featured/m1/mamaID", "\"x2\"");
            // The x2 node and the new mamaID are written before Links changes, so both exist when
            // the screen reads mamaID again.
            standIns.put("Links/changed", "\"1\"");
            StandIns.until(() -> text(line.rate_1).equals("60"));
            // A later change to x1 must not reach rate_1, which stays at the 60 from x2.
            standIns.put("sV1/x1/p0/r", "\"98\"");
            StandIns.runFor(1000);
            assertEquals("60", text(line.rate_1));

            // back to the match's own rates: the sV1 node no longer writes them
            standIns.put("Featured/m1/aghauFrom", "\"cll\"");
            // rate_1 returns to the match node's value of 45.
            StandIns.until(() -> text(line.rate_1).equals("45"));
            // A write to the old node, followed by a second of running, leaves 45 in place.
            standIns.put("sV1/x1/p0/r", "\"99\"");
            StandIns.runFor(1000);
            assertEquals("45", text(line.rate_1));
        }
    }

    @Test
    public void theLastSixBallsShowNewestFirst() throws Exception {
        try (StandIns standIns = new StandIns("{\"Featured\":{\"m1\":" + MATCH + "}}")) {
            Live_Line_Fragment line = page(open(Live_Line.class, "m1", "live_line"), Live_Line_Fragment.class);
            // l6b holds three balls keyed 1 to 3.
            StandIns.until(() -> line.recycler_l6b.getChildCount() == 3);
            // Newest first: key 3 (W) is row 0 and key 1 (1) is row 2.
            assertEquals("W", StandIns.row(line.recycler_l6b, 0, R.id.ball));
            assertEquals("1", StandIns.row(line.recycler_l6b, 2, R.id.ball));
        }
    }

    @Test
    public void sponsoredAdsShowWhatTheDatabaseHoldsAndOpenTheirLinks() throws Exception {
        // ad_1 and image_ad_2 are empty strings, ad_2 and image_ad_1 are set, and image_ad_1 has a
        // click link.
        try (StandIns standIns = new StandIns("{\"Featured\":{\"m1\":" + MATCH + "},\"Ads\":{\"ad_1\":\"\",\"ad_2\":\"Shop\","
                + "\"image_ad_1\":\"http://img.test/1.png\",\"image_ad_1_click\":\"http://ads.test/1\",\"image_ad_2\":\"\"}}")) {
            Live_Line activity = open(Live_Line.class, "m1", "live_line");
            Live_Line_Fragment line = page(activity, Live_Line_Fragment.class);
            StandIns.until(() -> text(line.ad_2).equals("Shop"));
            // Empty ad entries hide their views.
            assertEquals(View.GONE, line.ad_1.getVisibility());
            assertEquals(View.GONE, line.image_ad_2.getVisibility());
            line.image_ad_1.performClick();
            // Clicking the image ad starts an activity whose data is image_ad_1_click.
            assertEquals("http://ads.test/1", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    /**
     * Match index feed: team1's squad starts with id 9, which no player has, and team2 has an
     * empty bench; tests below work their expected names out of these gaps.
     */
    static final String FEED_MATCH = """
            {"series_name":"Cup","header":{"match_desc":"2nd Match","start_time":"1767621600","end_time":"1767621600"},
             "venue":{"name":"Park","location":"Town"},"toss":{"winner":"Alpha","decision":"Bowling"},
             "team1":{"id":"11","name":"Alpha","s_name":"A","squad":["9","1","2"],"squad_bench":["3"]},
             "team2":{"id":"12","name":"Beta","s_name":"B","squad":["4"],"squad_bench":[]},
             "players":[{"id":"1","f_name":"P1"},{"id":"2","f_name":"P2"},{"id":"3","f_name":"P3"},{"id":"4","f_name":"P4"}]}""";

    @Test
    public void liveMatchInfoComesFromTheMatchNode() throws Exception {
        try (StandIns standIns = new StandIns("{\"Featured\":{\"m1\":" + MATCH + "}}")) {
            Info info = page(open(Live_Line.class, "m1", "live_line"), Info.class);
            // The layout becomes visible once the page has been filled.
            StandIns.until(() -> info.layout.getVisibility() == View.VISIBLE);
            assertEquals("Oval", text(info.stadium));
            assertEquals("A5", text(info.team_1_bench));
            assertEquals("B5", text(info.team_2_bench));
            // The second team's heading is built from team_2, Beta.
            assertEquals("Beta (Playing XI) :", text(info.team_2_playing_xi_txt));
            // toss is empty in MATCH, so the toss row is hidden.
            assertEquals(View.GONE, info.toss_layout.getVisibility());
        }
    }

    @Test
    public void mamaMatchInfoComesFromTheFeed() throws Exception {
        // With aghauFrom_Info mama, the Info page takes the m1 index feed, so the stadium is the
        // feed venue Park rather than Oval.
        String match = MATCH.replace("\"aghauFrom_Info\":\"cll\"", "\"aghauFrom_Info\":\"mama\"");
        try (StandIns standIns = new StandIns("{\"Featured\":{\"m1\":" + match + "}}", "cbzios/match/m1/index.json", FEED_MATCH)) {
            Info info = page(open(Live_Line.class, "m1", "live_line"), Info.class);
            StandIns.until(() -> info.layout.getVisibility() == View.VISIBLE);
            assertEquals("Park", text(info.stadium));
        }
    }

    @Test
    public void aResultsInfoComesFromTheFeed() throws Exception {
        // An empty database, so the results screen takes everything from the r1 feed.
        try (StandIns standIns = new StandIns("{}", "cbzios/match/r1/index.json", FEED_MATCH)) {
            Info info = page(open(Recent_Details.class, "r1", "recent"), Info.class);
            StandIns.until(() -> info.layout.getVisibility() == View.VISIBLE);
            assertEquals("2nd Match", text(info.match_no));
            // Built from toss winner Alpha and decision Bowling.
            assertEquals("Alpha won the toss and opt to bowl", text(info.toss));
            // Squad ids 9, 1, 2: id 9 has no player and is skipped, leaving P1, P2.
            assertEquals("P1, P2", text(info.team_1_playing_xi));
            assertEquals("P3", text(info.team_1_bench));
            // An empty squad_bench gives this fallback text.
            assertEquals("Not available.", text(info.team_2_bench));
            // The feed has no umpires, so their row is hidden.
            assertEquals(View.GONE, info.umpires_layout.getVisibility());
        }
    }

    @Test
    public void theScorecardNamesThePlayersNewestInningsFirst() throws Exception {
        // Alpha's innings is first in the feed and Beta's, with an empty next_batsman, second.
        String scorecard = """
                {"Innings":[{"bat_team_name":"Alpha","score":"170","wkts":"1","ovr":"20",
                  "extras":{"t":"5","b":"1","lb":"1","nb":"2","p":"1"},"next_batsman":"3","next_batsman_label":"Yet to bat",
                  "fow":[{"id":"1","score":"40","over":"5.1"}],"bowlers":[{"id":"4","o":"4","m":"0","r":"30","w":"1"}],
                  "batsmen":[{"id":"1","r":"30","b":"20","4s":"3","6s":"1","out_desc":"b P4"}]},
                 {"bat_team_name":"Beta","score":"150","wkts":"10","ovr":"19.5","next_batsman":""}]}""";
        try (StandIns standIns = new StandIns("{}", "cbzios/match/r1/index.json", FEED_MATCH, "cbzios/match/r1/scorecard.json", scorecard)) {
            // Setting the hint on a fragment never attached to an activity must not throw.
            new Scorecard().setUserVisibleHint(true);
            Scorecard card = page(open(Recent_Details.class, "r1", "recent"), Scorecard.class);
            card.setUserVisibleHint(true);
            StandIns.until(() -> card.list_main.size() == 2 && card.progress.getVisibility() == View.GONE);
            // both loads have answered, and the innings are listed once
            StandIns.runFor(1000);
            assertEquals(2, card.list_main.size());
            // Newest innings first: Beta, last in the feed, is row 0, and its empty next_batsman
            // reads Not Available.
            assertEquals("Beta", card.list_main.get(0).team_name);
            assertEquals("Not Available", card.list_main.get(0).ytb);
            com.belnebex.cricketlivelinee.scoreboard_utilities.Model alpha = card.list_main.get(1);
            // score, wkts and ovr combine as 170/1 (20).
            assertEquals("170/1 (20)", alpha.team_score);
            // Player ids in batsmen, bowlers and fow resolve through the index feed's players: 1
            // is P1 and 4 is P4.
            assertEquals("P1", alpha.batsmen_name[0]);
            assertEquals("P4", alpha.bowler_name[0]);
            assertEquals("P1", alpha.fow_name[0]);
            // next_batsman 3 resolves to P3.
            assertEquals("P3", alpha.ytb);
            assertEquals(2, card.recycler_view_main_scoreboard.getAdapter().getItemCount());

            // a match whose player list cannot be had shows the sorry layout
            Scorecard none = page(open(Recent_Details.class, "r9", "recent"), Scorecard.class);
            StandIns.until(() -> none.sorry_layout.getVisibility() == View.VISIBLE);
        }
    }
}
