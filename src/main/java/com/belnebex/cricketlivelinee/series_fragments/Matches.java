/*
 * Builds the match list of one series by fetching the schedule feed and keeping only entries whose
 * seriesid equals the "id" extra. onViewCreated reads the id and, when it runs on the main thread,
 * passes a load task to AppUtils.runInBackground. The load task empties the shared list and queues
 * a Volley GET. The success listener parses each kept entry into a Model and then attaches a fresh
 * Adapter over the list, and either listener hides the progress bar. Entries that fail to parse
 * are dropped one at a time, so one bad entry does not blank the whole list.
 */
package com.belnebex.cricketlivelinee.series_fragments;

import app.util.AppUtils;

import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belnebex.cricketlivelinee.Extras.CricketApiUrls;
import com.belnebex.cricketlivelinee.R;
import com.belnebex.cricketlivelinee.main_fragments.Upcoming;
import com.belnebex.cricketlivelinee.series_fragments.Matches_Utilities.Adapter;
import com.belnebex.cricketlivelinee.series_fragments.Matches_Utilities.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the matches of one series from the schedule feed, in the feed's order. The series id
 * comes from the hosting activity's intent.
 */
public class Matches extends Fragment {

    /**
     * The list is shared by load, which clears and fills it, and by the Adapter, which reads it.
     * The same list object is handed over rather than copied.
     */
    @NonNull
    public final List<Model> list = new ArrayList<>();
    @Nullable
    public String id;
    public RecyclerView recycler;
    public ProgressBar progress;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_series_squads, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id is not checked for null here. With no id, equals(null) is false for every entry,
        // so the list comes out empty.
        id = getActivity().getIntent().getStringExtra("id");
        recycler = view.findViewById(R.id.recycler);
        progress = view.findViewById(R.id.progress);
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AppUtils.runInBackground(new load());
        }
    }

    public class load extends Thread {
        @Override
        public void run() {
            // The list is cleared before the request so that a second load does not keep the
            // previous rows.
            list.clear();
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, CricketApiUrls.Schedule, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(@NonNull JSONObject response) {
                            try {
                                JSONArray schedules = response.getJSONArray("matches");
                                for (int i = 0; i < schedules.length(); i++) {
                                    JSONObject schedule = schedules.getJSONObject(i);
                                    // The request is not scoped to the series, so entries
                                    // belonging to other series are skipped here.
                                    if (!schedule.getString("seriesid").equals(id)) {
                                        continue;
                                    }
                                    Model model = new Model();
                                    try {
                                        model.id = schedule.getString("matchid");
                                        model.match_no = schedule.getString("desc");
                                        model.venue = schedule.getString("vnu");
                                        model.team_1_logo = schedule.getString("team1");
                                        model.team_2_logo = schedule.getString("team2");
                                        // A match not played yet has no result: the row shows its time.
                                        model.result = schedule.optString("result", "");
                                        String desc = schedule.getString("desc");
                                        // desc is read as "<team> vs <team>, <rest>". For example,
                                        // "IND vs AUS, 2nd ODI" gives nickname_1 "IND" and
                                        // nickname_2 "AUS". If desc has no " vs" or no comma,
                                        // indexOf returns -1, substring throws, and the inner
                                        // catch drops the entry.
                                        model.nickname_1 = desc.substring(0, desc.indexOf(" vs"));
                                        model.nickname_2 = desc.substring(desc.indexOf("vs ") + 3, desc.indexOf(","));
                                        model.date = Upcoming.parseDate(schedule.getString("dt"));
                                        model.time = Upcoming.parseTime(schedule.getString("strttm"));
                                        list.add(model);
                                    } catch (JSONException | RuntimeException skipped) {
                                        // an entry that does not parse is left out; the others are shown
                                    }
                                }
                                // Each response sets a new adapter, layout manager and item
                                // animator, replacing any left from an earlier load.
                                Adapter adapter = new Adapter(list, getActivity());
                                recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recycler.setItemAnimator(new DefaultItemAnimator());
                                recycler.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } catch (JSONException | RuntimeException ignored) {
                                // a malformed schedule shows no rows
                            }
                            // This runs whether parsing succeeded or the outer catch fired, so the
                            // bar always goes once the feed answers.
                            progress.setVisibility(View.GONE);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.setVisibility(View.GONE);
                }
            });
            AppUtils.requestQueue(getActivity()).add(request);
        }
    }
}
