/*
 * Shows upcoming matches from the same schedule feed. onCreate sets up the screen and passes a
 * load thread to a background runner. Its run method queues one Volley GET. The response callback
 * keeps "matches" entries with a category without "1" that are dated after now or on today's date,
 * builds a Model for each with the series name, date and start time, and binds a new Adapter in
 * feed order. The static parseDate and parseTime helpers reformat the feed's date and time strings
 * and return null when the input does not parse.
 */
package com.belnebex.cricketlivelinee.main_fragments;

import app.util.AppUtils;

import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belnebex.cricketlivelinee.Extras.CricketApiUrls;
import com.belnebex.cricketlivelinee.Extras.crash_handler.BaseActivity;
import com.belnebex.cricketlivelinee.R;
import com.belnebex.cricketlivelinee.matches_fragments.Upcoming_Utilities.Adapter;
import com.belnebex.cricketlivelinee.matches_fragments.Upcoming_Utilities.Model;
import com.belnebex.cricketlivelinee.utils.BannerLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class Upcoming extends BaseActivity {

    public ProgressBar progress;
    public RecyclerView recycler;
    /**
     * Emptied when run starts and filled only in the response callback; the adapter is built on
     * this list after the loop.
     */
    @NonNull
    public final List<Model> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_upcoming);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Upcoming Matches | " + getString(R.string.app_name));
        recycler = findViewById(R.id.recycler);
        progress = findViewById(R.id.progress);
        View contentView = findViewById(android.R.id.content);
        BannerLoader bannerLoader = new BannerLoader();
        bannerLoader.load(contentView);
        Thread load = new load();
        // onCreate runs on the main thread, so the load always goes to a shared background thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AppUtils.runInBackground(load);
        }
    }

    public class load extends Thread {
        @Override
        public void run() {
            list.clear();
            // Affects only the thread that builds and queues the request, not the later response
            // handling.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            RequestQueue requestQueue;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    CricketApiUrls.Schedule, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(@NonNull JSONObject response) {
                            try {
                                if (!response.toString().matches("")) {
                                    JSONArray schedules = response.getJSONArray("matches");
                                    for (int i = 0; i < schedules.length(); i++) {
                                        try {
                                            JSONObject schedule = schedules.getJSONObject(i);
                                            // sDate is midnight of the match day in the default zone,
                                            // read with the feed's English month names. An unparseable
                                            // "dt" throws into the entry's catch, which leaves it out.
                                            Date sDate = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH).parse(schedule.getString("dt"));
                                            // An entry whose category contains the digit 1
                                            // anywhere, such as "1" or "12", is skipped below.
                                            String series_cat = schedule.getString("srs_category");
                                            Calendar now = Calendar.getInstance();
                                            Calendar matchDay = Calendar.getInstance();
                                            now.setTime(new Date());
                                            matchDay.setTime(sDate);
                                            int dayOne = now.get(Calendar.DAY_OF_YEAR);
                                            // Day of year alone would match the same date in
                                            // different years, so the years are compared as well.
                                            int dayTwo = matchDay.get(Calendar.DAY_OF_YEAR);
                                            int yearOne = now.get(Calendar.YEAR);
                                            int yearTwo = matchDay.get(Calendar.YEAR);
                                            // a match dated today is still listed
                                            boolean livematch = dayOne == dayTwo && yearOne == yearTwo;
                                            final Date date = new Date();
                                            // before(sDate) is false all through the match day,
                                            // because sDate is that day's midnight, so livematch
                                            // is what keeps today's matches. Unlike the results
                                            // list, no result field is checked.
                                            if (!series_cat.contains("1") && (date.before(sDate) || livematch)) {
                                                final Model upcoming = new Model();
                                                upcoming.id = schedule.getString("matchid");
                                                upcoming.series_id = schedule.getString("seriesid");
                                                upcoming.match_no = schedule.getString("desc");
                                                upcoming.venue = schedule.getString("vnu");
                                                // team1 and team2 are stored unchanged in the logo
                                                // fields.
                                                upcoming.team_1_logo = schedule.getString("team1");
                                                upcoming.team_2_logo = schedule.getString("team2");
                                                String desc = schedule.getString("desc");
                                                // Example: "AAA vs BBB, 2nd ODI" gives "AAA" and
                                                // "BBB". A desc lacking " vs", "vs " or a comma makes
                                                // substring throw, and the entry's catch leaves out that
                                                // row.
                                                upcoming.nickname_1 = desc.substring(0, desc.indexOf(" vs"));
                                                upcoming.nickname_2 = desc.substring(desc.indexOf("vs ") + 3, desc.indexOf(","));
                                                // Looked up for each kept entry; a missing "series"
                                                // array throws, so every entry is left out.
                                                JSONArray series = response.getJSONArray("series");
                                                for (int j = 0; j < series.length(); j++) {
                                                    JSONObject event = series.getJSONObject(j);
                                                    String id = upcoming.series_id;
                                                    // The id is used as a pattern, which for plain
                                                    // digits is an exact match; the last matching series
                                                    // wins, and none leaves series unset.
                                                    if (id != null && event.getString("id").matches(id)) {
                                                        upcoming.series = event.getString("name");
                                                    }
                                                }
                                                // dt has already parsed once above, so this call
                                                // returns a string rather than null.
                                                upcoming.date = parseDate(schedule.getString("dt"));
                                                // A missing "strttm" throws and drops the entry; a
                                                // value that does not parse only gives a null time.
                                                upcoming.time = parseTime(schedule.getString("strttm"));
                                                list.add(upcoming);
                                            }
                                        } catch (Exception e) {
                                            // An entry that does not parse is left out; the others are shown.
                                        }
                                    }
                                }
                                else Toast.makeText(getApplicationContext(), "Problem with your connection, restart app to see fixtures.", Toast.LENGTH_SHORT).show();
                                // Views are filled after every entry has been read, and a new
                                // adapter replaces any earlier one.
                                final Adapter upcomingAdapter = new Adapter(list, getApplicationContext());
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recycler.setLayoutManager(linearLayoutManager);
                                recycler.setItemAnimator(new DefaultItemAnimator());
                                recycler.setAdapter(upcomingAdapter);
                                upcomingAdapter.notifyDataSetChanged();
                                // Runs only after the adapter is set, so the spinner gives way to
                                // the filled list.
                                progress.setVisibility(View.GONE);
                            }
                            catch (Exception e) {
                                // A response that is not a schedule shows no rows; only the spinner is hidden.
                                progress.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                // A failed request hides the spinner and says why the list is empty.
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Problem with your connection, restart app to see fixtures.", Toast.LENGTH_SHORT).show();
                }
            }
            );
            // Every load goes through the request queue that AppUtils returns for this context.
            requestQueue = AppUtils.requestQueue(getApplicationContext());
            requestQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Reformats "MMM dd,yyyy", read with English month names, into "EEE, dd MMM yyyy" in the
     * device locale, adding the weekday. It returns null when the input does not parse.
     */
    @Nullable
    public static String parseDate(String time) {
        String inputPattern = "MMM dd,yyyy";
        String outputPattern = "EEE, dd MMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
        Date date;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Converts a 24-hour "HH:mm" start time to 12-hour "hh:mm a" after adding 5 hours 30 minutes.
     * Example: "14:45" gives 19 and 75, so "19:75" is parsed again leniently as 20:15, and the
     * result is "08:15 PM". A sum past midnight, such as 25:30 from "20:00", wraps to "01:30 AM".
     */
    @Nullable
    public static String parseTime(String time) {
        String inputPattern = "HH:mm";
        String outputPattern = "hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
        Date date;
        String str = null;
        try {
            date = inputFormat.parse(time);
            // shifts the time by 5:30; the lenient parser rolls overflowing minutes and hours over
            int ho = Integer.valueOf((String) DateFormat.format("HH", date)) + 5;
            int min = Integer.valueOf((String) DateFormat.format("mm", date)) + 30;
            String ampm = (String) DateFormat.format("a", date);
            String ist = ho + ":" + min + " " + ampm;
            // parse reads only as much of the string as the pattern needs, so the text after the
            // minutes does not change the result.
            str = outputFormat.format(inputFormat.parse(ist));
        } catch (ParseException e) {
            // An unparseable input prints the trace and leaves the result null.
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void onBackPressed() {
        // Ends the screen instead of using the default back handling.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the screen and returning true marks the up action as handled.
        finish();
        return true;
    }

}
