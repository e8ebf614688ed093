/*
 * Shows finished matches from the cricket schedule feed in a list. onCreate sets up the action
 * bar, a banner and the views, then passes a load thread to AppUtils.runInBackground. Its run
 * method queues one Volley GET on the app's request queue. The response callback keeps the
 * "matches" entries that are dated before now, have a non-empty result and have a category without
 * "1". It builds a Model for each, looks up the series name in the "series" array, reverses the
 * shared list and binds a new Adapter to the RecyclerView. Errors hide the progress bar, and a bad
 * entry is left out alone.
 */
package com.belnebex.cricketlivelinee.main_fragments;

import app.util.AppUtils;

import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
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
import com.belnebex.cricketlivelinee.matches_fragments.Recent_Utilities.Adapter;
import com.belnebex.cricketlivelinee.matches_fragments.Recent_Utilities.Model;
import com.belnebex.cricketlivelinee.utils.BannerLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recent extends BaseActivity {

    public ProgressBar progress;
    public RecyclerView recycler;
    /**
     * Shared by run and the response callback: it is emptied when run starts, filled entry by
     * entry in the callback, then reversed and passed to the adapter.
     */
    @NonNull
    public final List<Model> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_recent);
        // requireNonNull throws at once if the theme gives this activity no action bar, rather
        // than failing later on a null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Recent Results | " + getString(R.string.app_name));
        recycler = findViewById(R.id.recycler);
        progress = findViewById(R.id.progress);
        View contentView = findViewById(android.R.id.content);
        BannerLoader bannerLoader = new BannerLoader();
        // The banner is attached to the root content view, so it needs setContentView to have run
        // first.
        bannerLoader.load(contentView);
        // The thread object is created here but not started in this method; only its run method is
        // handed on below.
        Thread load = new load();
        // onCreate runs on the main thread, so this check passes and the load is moved onto a
        // shared background thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AppUtils.runInBackground(load);
        }
    }

    public class load extends Thread {
        @Override
        public void run() {
            // Clearing first keeps a repeated run from appending a second copy of every row.
            list.clear();
            // Lowers the priority of whichever thread runs this, which covers only building and
            // queuing the request, not the response handling.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            RequestQueue requestQueue;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, CricketApiUrls.Schedule, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(@NonNull JSONObject response) {
                            try {
                                if (!response.toString().matches("")) {
                                    // A missing "matches" array throws into the outer catch, so no
                                    // adapter is set and only the spinner is hidden.
                                    JSONArray schedules = response.getJSONArray("matches");
                                    for (int i = 0; i < schedules.length(); i++) {
                                        try {
                                            JSONObject schedule = schedules.getJSONObject(i);
                                            // Parses to midnight of the match day in the default time
                                            // zone, reading the feed's English month names. A failure
                                            // throws ParseException into the entry's catch.
                                            Date sDate = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH).parse(schedule.getString("dt"));
                                            // contains means any category with the digit 1 in it,
                                            // such as "1", "10" or "21", is skipped.
                                            String series_cat = schedule.getString("srs_category");
                                            Date date = new Date();
                                            // Since sDate is midnight of the match day, a match
                                            // dated today passes the date test from the start of
                                            // the day; it is listed only once the feed gives it a
                                            // result.
                                            if (!series_cat.contains("1") && date.after(sDate) && !schedule.getString("result").matches("")) {
                                                final Model recent = new Model();
                                                recent.id = schedule.getString("matchid");
                                                recent.series_id = schedule.getString("seriesid");
                                                recent.match_no = schedule.getString("desc");
                                                // The raw team1 and team2 values are stored as they
                                                // come in the logo fields.
                                                recent.team_1_logo = schedule.getString("team1");
                                                recent.team_2_logo = schedule.getString("team2");
                                                recent.venue = schedule.getString("vnu");
                                                recent.result = schedule.getString("result");
                                                String desc = schedule.getString("desc");
                                                // Example: desc "AAA vs BBB, 2nd ODI" gives "AAA" and
                                                // "BBB". Without " vs", "vs " or a comma, substring
                                                // throws, and the entry's catch leaves out that entry.
                                                recent.nickname_1 = desc.substring(0, desc.indexOf(" vs"));
                                                recent.nickname_2 = desc.substring(desc.indexOf("vs ") + 3, desc.indexOf(","));
                                                // Read again for every kept entry; if "series" is
                                                // missing, each entry throws and is left out.
                                                JSONArray series = response.getJSONArray("series");
                                                for (int j = 0; j < series.length(); j++) {
                                                    JSONObject event = series.getJSONObject(j);
                                                    String id = recent.series_id;
                                                    // matches treats the series id as a pattern, which
                                                    // for a plain number means equality; with no match,
                                                    // series stays unset, and with several, the last one
                                                    // wins.
                                                    if (id != null && event.getString("id").matches(id)) {
                                                        recent.series = event.getString("name");
                                                    }
                                                }
                                                // dt already parsed into sDate above, so this
                                                // reformat does not hit its null path here.
                                                recent.date = parseDate(schedule.getString("dt"));
                                                list.add(recent);
                                            }
                                        } catch (Exception e) {
                                            // An entry that does not parse is left out; the others are shown.
                                        }
                                    }
                                }
                                else Toast.makeText(getApplicationContext(), "Problem with your connection, restart app to see fixtures.", Toast.LENGTH_SHORT).show();
                                // Reverses the order the feed gave, so its last kept match is
                                // shown first.
                                Collections.reverse(list);
                                // A new adapter is made on every response and replaces any earlier
                                // one.
                                final Adapter recentAdapter = new Adapter(list, getApplicationContext());
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                recycler.setLayoutManager(layoutManager);
                                recycler.setItemAnimator(new DefaultItemAnimator());
                                recycler.setAdapter(recentAdapter);
                                recentAdapter.notifyDataSetChanged();
                                progress.setVisibility(View.GONE);
                            }
                            catch (Exception e) {
                               // A response that is not a schedule leaves the list empty on screen
                               // and only hides the spinner.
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
            // Every load goes through the app's one request queue.
            requestQueue = AppUtils.requestQueue(getApplicationContext());
            // Queuing returns at once; the listeners above run later, when the response or error
            // arrives.
            requestQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Reformats "MMM dd,yyyy" as "EEE, dd MMM yyyy", adding the weekday in front and moving the
     * year to the end, reading English month names. Returns null when the input does not parse.
     */
    @Nullable
    private String parseDate(String time) {
        String inputPattern = "MMM dd,yyyy";
        String outputPattern = "EEE, dd MMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        // The output uses the device locale, so weekday and month names follow it, while input is
        // read in English.
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
        Date date;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            // On failure the trace is printed and str stays null, which is what the caller stores.
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void onBackPressed() {
        // Closes this screen outright.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen and returns true, which marks the up action as handled.
        finish();
        return true;
    }

}
