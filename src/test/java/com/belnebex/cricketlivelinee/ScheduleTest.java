/*
 * Robolectric tests for the screens fed by schedule and series feeds: Upcoming and Recent,
 * Upcoming_Details, Browse_Series, the Series pages for matches, points table and squads,
 * Squad_Details and Players. Direct adapter tests then bind recycled rows. StandIns is given feed
 * path and body pairs, and the expected rows follow from how each screen filters and orders
 * MATCHES or its own feed. The tests share open and tap with LiveLineTest and reuse its page, text
 * and FEED_MATCH.
 */
package com.belnebex.cricketlivelinee;

import static com.belnebex.cricketlivelinee.LiveLineTest.FEED_MATCH;
import static com.belnebex.cricketlivelinee.LiveLineTest.page;
import static com.belnebex.cricketlivelinee.LiveLineTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnebex.cricketlivelinee.main_fragments.Recent;
import com.belnebex.cricketlivelinee.main_fragments.Upcoming;
import com.belnebex.cricketlivelinee.players_fragments.Batting;
import com.belnebex.cricketlivelinee.players_fragments.Bowling;
import com.belnebex.cricketlivelinee.players_fragments.Info;
import com.belnebex.cricketlivelinee.series_fragments.Matches;
import com.belnebex.cricketlivelinee.series_fragments.Point_Table;
import com.belnebex.cricketlivelinee.series_fragments.Squad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * Calendar feed path read by Upcoming, Recent and the Series matches page.
     */
    static final String SCHEDULE = "cbzandroid/2.0/sch_calendar.json";
    /** Two results of series s1, a domestic result, a match of s1 in 2099, and two entries of s1 whose desc names no teams. */
    static final String MATCHES = """
            {"matches":[
             {"matchid":"p1","seriesid":"s1","desc":"A vs B, 1st Match","vnu":"Oval","team1":"11","team2":"12","dt":"Jan 05,2020","strttm":"14:00","srs_category":"2","result":"A won"},
             {"matchid":"p2","seriesid":"s1","desc":"A vs C, 2nd Match","vnu":"Oval","team1":"11","team2":"13","dt":"Jan 06,2020","strttm":"14:00","srs_category":"2","result":"C won"},
             {"matchid":"d1","seriesid":"s9","desc":"X vs Y, 1st Match","vnu":"Park","team1":"21","team2":"22","dt":"Jan 07,2020","strttm":"14:00","srs_category":"1","result":"X won"},
             {"matchid":"f1","seriesid":"s1","desc":"B vs C, 3rd Match","vnu":"Oval","team1":"12","team2":"13","dt":"Mar 15,2099","strttm":"20:00","srs_category":"2","result":""},
             {"matchid":"x1","seriesid":"s1","desc":"Exhibition","vnu":"Oval","team1":"12","team2":"13","dt":"Jan 04,2020","strttm":"20:00","srs_category":"2","result":"Tied"},
             {"matchid":"x2","seriesid":"s1","desc":"Exhibition","vnu":"Oval","team1":"12","team2":"13","dt":"Mar 16,2099","strttm":"20:00","srs_category":"2","result":""}],
             "series":[{"id":"s1","name":"Cup"}]}""";

    /**
     * extras alternate key and value, so the count must be even.
     */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The row at n must already be laid out, since findViewHolderForAdapterPosition gives null for
     * a row that is not.
     */
    static void tap(RecyclerView list, int n, int id) {
        list.findViewHolderForAdapterPosition(n).itemView.findViewById(id).performClick();
    }

    @Test
    public void upcomingListsMatchesFromTodayOnAndOpensThemAndTheirSeries() throws Exception {
        try (StandIns standIns = new StandIns("{}", SCHEDULE, MATCHES)) {
            Upcoming screen = open(Upcoming.class);
            // Only f1 qualifies: the dated 2020 entries are past, and x2's desc names no teams.
            StandIns.until(() -> screen.recycler.getChildCount() == 1);
            // dt Mar 15,2099 is shown with its weekday.
            assertEquals("Sun, 15 Mar 2099", StandIns.row(screen.recycler, 0, R.id.date));
            assertEquals("01:30 AM", StandIns.row(screen.recycler, 0, R.id.extra_bottom));
            assertEquals("Cup", StandIns.row(screen.recycler, 0, R.id.series));
            // match_layout and series_layout of one row open different screens: the match by id,
            // the series by name.
            tap(screen.recycler, 0, R.id.match_layout);
            assertEquals("f1", StandIns.started(screen).getStringExtra("id"));
            tap(screen.recycler, 0, R.id.series_layout);
            Intent series = StandIns.started(screen);
            assertEquals(Series.class.getName(), series.getComponent().getClassName());
            assertEquals("Cup", series.getStringExtra("name"));
        }
    }

    @Test
    public void upcomingDetailsShowTheMatchAndItsPlayingElevens() throws Exception {
        // The second squad is longer than the first, whose first id has no player
        String feed = FEED_MATCH.replace("\"squad\":[\"4\"]", "\"squad\":[\"4\",\"1\",\"2\",\"3\"]");
        try (StandIns standIns = new StandIns("{}", "cbzios/match/f1/index.json", feed)) {
            Upcoming_Details screen = open(Upcoming_Details.class, "id", "f1");
            StandIns.until(() -> screen.layout.getVisibility() == View.VISIBLE);
            assertEquals("A", text(screen.nickname_1));
            assertEquals("Park", text(screen.stadium));
            // Team 1's id 9 has no player and is skipped.
            assertEquals("P1, P2", text(screen.team_1_playing_xi));
            assertEquals("P4, P1, P2, P3", text(screen.team_2_playing_xi));
        }
    }

    @Test
    public void aScheduleOrMatchThatCannotBeReadSaysSo() throws Exception {
        // No calendar feed is given, and the match feed has place instead of venue.
        try (StandIns standIns = new StandIns("{}", "cbzios/match/f1/index.json", FEED_MATCH.replace("\"venue\"", "\"place\""))) {
            Recent recent = open(Recent.class);
            StandIns.until(() -> recent.progress.getVisibility() == View.GONE);
            assertEquals("Problem with your connection, restart app to see fixtures.", ShadowToast.getTextOfLatestToast());
            Upcoming upcoming = open(Upcoming.class);
            StandIns.until(() -> upcoming.progress.getVisibility() == View.GONE);
            // Recent and Upcoming each show the connection toast, two in all.
            assertEquals(2, ShadowToast.shownToastCount());
            Upcoming_Details details = open(Upcoming_Details.class, "id", "f1");
            StandIns.until(() -> details.progress.getVisibility() == View.GONE);
            // The renamed venue key gives the not-available toast.
            assertEquals("Match details are not available yet.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void recentListsPlayedMatchesNewestFirstAndOpensTheirDetails() throws Exception {
        // the feed's English month names are read in any language
        Locale.setDefault(Locale.GERMANY);
        try (StandIns standIns = new StandIns("{}", SCHEDULE, MATCHES)) {
            Recent screen = open(Recent.class);
            // Two rows, p2 and p1: d1 is domestic, f1 has no result yet, and x1 names no teams.
            StandIns.until(() -> screen.recycler.getChildCount() == 2);
            // Newest first: p2 of Jan 06 before p1 of Jan 05.
            assertEquals("C won", StandIns.row(screen.recycler, 0, R.id.extra_bottom));
            assertEquals("A won", StandIns.row(screen.recycler, 1, R.id.extra_bottom));
            tap(screen.recycler, 0, R.id.match_layout);
            Intent details = StandIns.started(screen);
            assertEquals(Recent_Details.class.getName(), details.getComponent().getClassName());
            assertEquals("p2", details.getStringExtra("id_match"));
            // Results open Recent_Details with id_match and from recent, the same extras
            // LiveLineTest uses to open it.
            assertEquals("recent", details.getStringExtra("from"));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void browseSeriesSortsByStartWithMonthHeadersAndLeavesOutDomestic() throws Exception {
        // s9 is Domestic and is dropped; s2 and s4 share a start, and s3 starts 86400 seconds
        // after them.
        String series = """
                {"series":[{"id":"s2","name":"Later","series_category":"International","start_date":"1767225600","end_date":"1769817600"},
                 {"id":"s4","name":"Same Day","series_category":"International","start_date":"1767225600","end_date":"1767225600"},
                 {"id":"s1","name":"Cup","series_category":"League","start_date":"1764547200","end_date":"1767225600"},
                 {"id":"s3","name":"Same Month","series_category":"International","start_date":"1767312000","end_date":"1767312000"},
                 {"id":"s9","name":"State","series_category":"Domestic","start_date":"1764547200","end_date":"1767225600"}]}""";
        try (StandIns standIns = new StandIns("{}", "cricbuzz-android/series/index.json", series)) {
            Browse_Series screen = open(Browse_Series.class);
            StandIns.until(() -> screen.recycler.getChildCount() == 4);
            // Ordered by start_date: s1 has the smallest, then s2 and s4 in feed order, then s3.
            assertEquals("Cup", StandIns.row(screen.recycler, 0, R.id.series));
            assertEquals("Later", StandIns.row(screen.recycler, 1, R.id.series));
            assertEquals("Same Day", StandIns.row(screen.recycler, 2, R.id.series));
            // Row 1 opens a new month, so it carries the header January, 2026.
            assertEquals("January, 2026", StandIns.row(screen.recycler, 1, R.id.month));
            // Row 3, s3, falls in the same month as row 2 and hides its header.
            assertEquals(View.GONE, screen.recycler.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.month).getVisibility());
            tap(screen.recycler, 0, R.id.main_layout);
            // A series row opens with its id.
            assertEquals("s1", StandIns.started(screen).getStringExtra("id"));
        }
    }

    @Test
    public void seriesMatchesOpenUpcomingOrResultDetails() throws Exception {
        try (StandIns standIns = new StandIns("{}", SCHEDULE, MATCHES)) {
            Series screen = open(Series.class, "id", "s1", "name", "Cup");
            // The action bar title adds the app name to the series name extra.
            assertEquals("Cup | Cricket Live Line", screen.getSupportActionBar().getTitle());
            Matches matches = page(screen, Matches.class);
            // Three rows of s1 with teams in desc: p1, p2 and f1.
            StandIns.until(() -> matches.recycler.getChildCount() == 3);
            // Row 2 is f1, and its time reads as on the Upcoming screen.
            assertEquals("01:30 AM", StandIns.row(matches.recycler, 2, R.id.extra_bottom));
            tap(matches.recycler, 2, R.id.match_layout);
            // A match without a result opens Upcoming_Details, while a result opens with id_match.
            assertEquals(Upcoming_Details.class.getName(), StandIns.started(screen).getComponent().getClassName());
            tap(matches.recycler, 0, R.id.match_layout);
            assertEquals("p1", StandIns.started(screen).getStringExtra("id_match"));
        }
    }

    @Test
    public void thePointsTableHeadsEachGroupOnce() throws Exception {
        String table = """
                {"groups":[{"name":"Group A","teams":[{"name":"A","p":2,"w":2,"l":0,"nr":0,"pts":4,"nrr":"+1.0"},
                  {"name":"C","p":2,"w":0,"l":2,"nr":0,"pts":0,"nrr":"-1.0"}]},
                 {"name":"Group B","teams":[{"name":"B","p":1,"w":0,"l":0,"nr":1,"pts":1,"nrr":"0.0"}]}]}""";
        // Group A has two teams and Group B one, so there are three rows.
        try (StandIns standIns = new StandIns("{}", "cricbuzz-android/pointstable/series/s1/index.json", table)) {
            Point_Table points = page(open(Series.class, "id", "s1", "name", "Cup"), Point_Table.class);
            StandIns.until(() -> points.recycler.getChildCount() == 3);
            assertEquals("Group A", StandIns.row(points.recycler, 0, R.id.group_name));
            // The second team of Group A hides the group header.
            assertEquals(View.GONE, points.recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.group_name).getVisibility());
            assertEquals("Group B", StandIns.row(points.recycler, 2, R.id.group_name));
            // pts is a number in the feed and shows as text.
            assertEquals("4", StandIns.row(points.recycler, 0, R.id.pts));
        }
    }

    @Test
    public void squadsOpenTheTeamsSquadAndItsPlayers() throws Exception {
        // The teams index lists Alpha; its squad lists three ids, and 103 has no f_name.
        try (StandIns standIns = new StandIns("{}",
                "cricbuzz-android/series/s1/teams/index.json", "{\"series\":{\"id\":\"s1\"},\"teams\":[{\"id\":\"11\",\"name\":\"Alpha\"}]}",
                "cbzios/series/s1/teams/11/squads/index.json", "[{\"id\":\"101\",\"f_name\":\"P1\"},{\"id\":\"103\"},{\"id\":\"102\",\"f_name\":\"P2\"}]")) {
            Series series = open(Series.class, "id", "s1", "name", "Cup");
            Squad squad = page(series, Squad.class);
            StandIns.until(() -> squad.recycler.getChildCount() == 1);
            tap(squad.recycler, 0, R.id.main_layout);
            Intent team = StandIns.started(series);
            // The team row forwards the team id, its name and the series id.
            assertEquals("11", team.getStringExtra("id"));
            assertEquals("Alpha", team.getStringExtra("name"));
            assertEquals("s1", team.getStringExtra("series_id"));

            Squad_Details players = Robolectric.buildActivity(Squad_Details.class, team).setup().get();
            // 103, which has no name, is left out, so P1 and P2 remain.
            StandIns.until(() -> players.recycler.getChildCount() == 2);
            assertEquals("P2", StandIns.row(players.recycler, 1, R.id.name));
            tap(players.recycler, 1, R.id.main_layout);
            // A player row opens with its player_id.
            assertEquals("102", StandIns.started(players).getStringExtra("player_id"));
        }
    }

    @Test
    public void aPlayersTabsShowTheProfileAndFigures() throws Exception {
        // info, batting and bowling are arrays of rows, giving tables of 2, 2 and 3 rows.
        String player = """
                {"info":[["Name","P1"],["Role","Batsman"]],"batting":[["Format","Runs"],["ODI","610"]],
                 "bowling":[["Format","Wkts"],["ODI","6"],["T20","10"]]}""";
        try (StandIns standIns = new StandIns("{}", "cricbuzz-android/stats/player/101/index.json", player)) {
            Players screen = open(Players.class, "player_id", "101", "name", "P1");
            Info info = page(screen, Info.class);
            Batting batting = page(screen, Batting.class);
            Bowling bowling = page(screen, Bowling.class);
            // All three pages are filled from the one player feed.
            StandIns.until(() -> info.table.getChildCount() == 2 && batting.table.getChildCount() == 2 && bowling.table.getChildCount() == 3);
            assertEquals("Batsman", cell(info.table, 1, 1));
            assertEquals("610", cell(batting.table, 1, 1));
            // Row 2 is the T20 row, and column 1 holds its 10 wickets.
            assertEquals("10", cell(bowling.table, 2, 1));
            // The profile image is shown.
            assertEquals(View.VISIBLE, info.image.getVisibility());
        }
    }

    @Test
    public void aRecycledRowShowsItsOwnHeaderAndTextAndAMatchWithoutResultOpensAsUpcoming() {
        // Each block binds position 1 and then 0 into one holder, so the second bind must reset
        // what the first set.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        com.belnebex.cricketlivelinee.series_fragments.Point_Table_Utilities.Model team =
                new com.belnebex.cricketlivelinee.series_fragments.Point_Table_Utilities.Model();
        // Two equal models with a group: only the first of a group shows the header.
        team.hasGroup = true;
        team.group_name = "Group (A)";
        com.belnebex.cricketlivelinee.series_fragments.Point_Table_Utilities.Adapter table =
                new com.belnebex.cricketlivelinee.series_fragments.Point_Table_Utilities.Adapter(List.of(team, team), parent.getContext());
        com.belnebex.cricketlivelinee.series_fragments.Point_Table_Utilities.Adapter.MyHoder row = table.onCreateViewHolder(parent, 0);
        table.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.groupNameText.getVisibility());
        table.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.groupNameText.getVisibility());

        com.belnebex.cricketlivelinee.browse_series_utlities.Model series = new com.belnebex.cricketlivelinee.browse_series_utlities.Model();
        // Today's date in the dd MMM yyyy form under the default locale.
        series.starting_time = new java.text.SimpleDateFormat("dd MMM yyyy").format(new java.util.Date());
        com.belnebex.cricketlivelinee.browse_series_utlities.Adapter months =
                new com.belnebex.cricketlivelinee.browse_series_utlities.Adapter(List.of(series, series), parent.getContext());
        com.belnebex.cricketlivelinee.browse_series_utlities.Adapter.MyHoder month = months.onCreateViewHolder(parent, 0);
        months.onBindViewHolder(month, 1);
        months.onBindViewHolder(month, 0);
        // Position 0 always opens a month, so its header shows again after the holder showed
        // position 1.
        assertEquals(View.VISIBLE, month.monthText.getVisibility());

        com.belnebex.cricketlivelinee.series_fragments.Matches_Utilities.Model match = new com.belnebex.cricketlivelinee.series_fragments.Matches_Utilities.Model();
        // A future date and no result.
        match.date = "Sun, 15 Mar 2099";
        match.id = "f1";
        com.belnebex.cricketlivelinee.series_fragments.Matches_Utilities.Adapter matches =
                new com.belnebex.cricketlivelinee.series_fragments.Matches_Utilities.Adapter(List.of(match, match), parent.getContext());
        com.belnebex.cricketlivelinee.series_fragments.Matches_Utilities.Adapter.MyHoder day = matches.onCreateViewHolder(parent, 0);
        matches.onBindViewHolder(day, 1);
        matches.onBindViewHolder(day, 0);
        assertEquals(View.VISIBLE, day.dateText.getVisibility());
        // A match without a result opens Upcoming_Details.
        day.matchLayout.performClick();
        assertEquals(Upcoming_Details.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A chase card, then a card whose extra_or_target is none, bound to one holder: the second
        // bind must clear the chase text.
        com.belnebex.cricketlivelinee.featured_utilities.Model chase = new com.belnebex.cricketlivelinee.featured_utilities.Model();
        chase.live = "yes";
        chase.date_time_not = "no";
        chase.extra_or_target = "target";
        chase.target = "B need 5 runs in 6 balls";
        com.belnebex.cricketlivelinee.featured_utilities.Model other = new com.belnebex.cricketlivelinee.featured_utilities.Model();
        other.live = "yes";
        other.date_time_not = "no";
        other.extra_or_target = "none";
        chase.team_1_score = chase.team_2_score = other.team_1_score = other.team_2_score = "1/0";
        com.belnebex.cricketlivelinee.featured_utilities.Adapter cards =
                new com.belnebex.cricketlivelinee.featured_utilities.Adapter(List.of(chase, other), parent.getContext());
        com.belnebex.cricketlivelinee.featured_utilities.Adapter.MyHoder card = cards.onCreateViewHolder(parent, 0);
        cards.onBindViewHolder(card, 0);
        cards.onBindViewHolder(card, 1);
        assertEquals("", card.extraBottom.getText().toString());
    }

    /**
     * Text of the view at column in the TableRow at row, counting the table's first row as 0.
     */
    static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }
}
