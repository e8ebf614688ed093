/*
 * Shows a list of cricket series, skipping domestic ones, fetched as JSON from a series endpoint
 * and sorted by start day. onCreate sets up the layout and an ad banner, then hands a load task to
 * the shared background pool, and that task queues a Volley GET on the app-wide queue. The
 * response listener, which Volley runs on the main thread, fills the shared list with Model rows
 * whose start and end times are formatted as day-month-year text, sorts them and attaches an
 * Adapter to the recycler. The progress bar is hidden on success, on a malformed payload and on a
 * network error.
 */
package com.belnebex.cricketlivelinee;

import app.util.AppUtils;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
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
import com.belnebex.cricketlivelinee.browse_series_utlities.Adapter;
import com.belnebex.cricketlivelinee.browse_series_utlities.Model;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Browse_Series extends BaseActivity {

    public RecyclerView recycler;
    public ProgressBar progress;

    /**
     * Rows for the adapter: cleared at the start of each load and filled by the response listener,
     * and this same list instance is handed to the Adapter.
     */
    @NonNull
    public final List<Model> list = new ArrayList<>();

    /**
     * Static bridge so the anonymous listener can format through the activity's private getDate;
     * it returns that method's text unchanged.
     */
    public static String formatDate(final Browse_Series browse_series, final long millis) {
        return browse_series.getDate(millis);
    }

    /**
     * Formats epoch milliseconds in the device locale as day, short month name and four-digit
     * year, the same pattern the sort later parses back. Any exception yields the literal "xx",
     * which that parse cannot read.
     */
    private String getDate(final long millis) {
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
        } catch (Exception unused) {
            return "xx";
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_series);

        final AdView adView = findViewById(R.id.ad);
        final AdRequest adsRequest = new AdRequest.Builder().build();
        adView.loadAd(adsRequest);

        // Shows the Up arrow, which onSupportNavigateUp handles by closing the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(
                "Series | " + getString(R.string.app_name));

        progress = findViewById(R.id.progress);
        recycler = findViewById(R.id.recycler_browse_series);

        // onCreate runs on the main thread, so the check below passes and the load goes to the
        // shared pool; the load itself only queues a request, and the JSON work comes back through
        // Volley's listener.
        final load mLoad = new load();
        boolean onMainThread = true;
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            onMainThread = false;
        }
        if (onMainThread) {
            AppUtils.runInBackground(mLoad);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow closes this screen instead of navigating to a parent activity; returning
        // true marks the event as handled.
        finish();
        return true;
    }

    public class load extends Thread {
        @Override
        public void run() {
            // Emptied before the request so that running the load again does not add duplicates to
            // rows from a previous load.
            list.clear();

            // Lowers the priority of the pool thread running this task, which only builds and
            // queues the request.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    CricketApiUrls.Series, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(@NonNull JSONObject response) {
                            try {
                                JSONArray series = response.getJSONArray("series");
                                for (int i = 0; i < series.length(); i++) {
                                    JSONObject object = series.getJSONObject(i);
                                    // matches is a whole-string regular expression test, so only a
                                    // category of exactly "Domestic" is skipped; a value such as
                                    // "Domestic League" still gets through.
                                    if (!object.getString("series_category").matches("Domestic")) {

                                        Model mModel = new Model();

                                        // getString throws JSONException for any missing key, and
                                        // that ends the whole parse in the catch below.
                                        mModel.id = object.getString("id");
                                        mModel.name = object.getString("name");

                                        // Series Starting & Ending time

                                        long starting_millis = Long.parseLong(object.getString("start_date")) * 1000;
                                        // The feed gives seconds as strings, and multiplying by
                                        // 1000 gives the milliseconds Date expects; for example
                                        // "5" becomes 5000.
                                        long ending_millis = Long.parseLong(object.getString("end_date")) * 1000;

                                        // Times are stored as formatted text, so the sort has to
                                        // parse them back and can order them only to the day.
                                        mModel.starting_time = formatDate(Browse_Series.this, starting_millis);
                                        mModel.ending_time = formatDate(Browse_Series.this, ending_millis);

                                        list.add(mModel);
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed payload hides the spinner and returns before the
                                // sort and adapter setup, so no rows are shown.
                                progress.setVisibility(View.GONE);
                                return;
                            } try {
                                // Sorts ascending by start day. A side whose text does not parse
                                // leaves its date null: a null left side returns -1, and a null
                                // right side makes compareTo throw, which the inner catch turns
                                // into 0.
                                Collections.sort(list, new Comparator<Model>() {
                                    @Override
                                    public int compare(@NonNull Model p0, @NonNull Model p1) {
                                        String p0SeriesStartTime = p0.starting_time;
                                        String p1SeriesStartTime = p1.starting_time;
                                        // A new formatter for each comparison, with the same
                                        // pattern and locale as getDate, so the formatted text
                                        // parses back to the same day.
                                        final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                                        Date p0_date = null;
                                        Date p1_date = null;
                                        try {
                                            p0_date = sdf.parse(String.valueOf(p0SeriesStartTime));
                                            p1_date = sdf.parse(String.valueOf(p1SeriesStartTime));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        if (p0_date != null) {
                                            try {
                                                // Series starting on the same day compare equal and keep the feed's order.
                                                return p0_date.compareTo(p1_date);
                                            } catch (Exception e) {
                                            }
                                        } else return -1;

                                        return 0;
                                    }
                                });
                            } catch (Exception ignored) {
                            }
                            // Built only after sorting, so the adapter receives the list already
                            // in its final order.
                            final Adapter mAdapter = new Adapter(list, getApplicationContext());
                            final LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                            // Nested scrolling is turned off both directly and through ViewCompat,
                            // so the recycler does not take part in a parent's nested scroll.
                            recycler.setNestedScrollingEnabled(false);
                            ViewCompat.setNestedScrollingEnabled(recycler, false);
                            recycler.setLayoutManager(llm);
                            recycler.setItemAnimator(new DefaultItemAnimator());
                            recycler.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            progress.setVisibility(View.GONE);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors leave the list empty and only hide the spinner.
                    progress.setVisibility(View.GONE);
                }
            });
            // Uses the app's single shared queue rather than creating a new queue for each load.
            RequestQueue requestQueue = AppUtils.requestQueue(Browse_Series.this);
            requestQueue.add(jsonObjectRequest);
        }
    }
}
