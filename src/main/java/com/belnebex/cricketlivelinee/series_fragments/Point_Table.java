/*
 * Fetches the points table of the series named by the "id" extra and flattens its groups into one
 * list, one Model per team in feed order, each tagged with its group. onViewCreated starts the
 * load task only when an id is present and it runs on the main thread. The load task empties the
 * shared list and queues a Volley GET on the Point_Table URL. The success listener fills the list
 * and attaches a fresh Adapter, and both listeners hide the progress bar.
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
import com.belnebex.cricketlivelinee.series_fragments.Point_Table_Utilities.Adapter;
import com.belnebex.cricketlivelinee.series_fragments.Point_Table_Utilities.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The points table of one series, a row a team. The feed gives {"groups": [{"name", "teams":
 * [{"name", "p", "w", "l", "nr", "pts", "nrr"}]}]}; a group with an empty name means the series has
 * no groups.
 */
public class Point_Table extends Fragment {

    /**
     * The list is filled by load and read by the Adapter. The same object is passed to both, so
     * clearing it changes what the adapter shows.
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
        id = getActivity().getIntent().getStringExtra("id");
        recycler = view.findViewById(R.id.recycler);
        progress = view.findViewById(R.id.progress);
        // Without an id the {id} placeholder could not be replaced, so no request is made.
        if (id != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AppUtils.runInBackground(new load());
        }
    }

    public class load extends Thread {
        @Override
        public void run() {
            // The list is emptied first so that a repeated load does not stack a second copy of
            // every team.
            list.clear();
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, CricketApiUrls.Point_Table.replace("{id}", id), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(@NonNull JSONObject response) {
                            try {
                                JSONArray groups = response.getJSONArray("groups");
                                for (int i = 0; i < groups.length(); i++) {
                                    JSONObject group = groups.getJSONObject(i);
                                    JSONArray teams = group.getJSONArray("teams");
                                    // Example: group A with two teams and group B with three teams
                                    // give five Models, with A's two first.
                                    for (int j = 0; j < teams.length(); j++) {
                                        JSONObject team = teams.getJSONObject(j);
                                        Model model = new Model();
                                        // optString yields "" for a missing name, so hasGroup
                                        // becomes false and the series counts as having no groups.
                                        model.group_name = group.optString("name");
                                        model.hasGroup = !model.group_name.isEmpty();
                                        model.team = team.getString("name");
                                        // getInt and getString throw on a missing field, which
                                        // ends the whole parse in the outer catch. The adapter is
                                        // then not attached, so none of the teams parsed so far
                                        // show.
                                        model.p = team.getInt("p");
                                        model.w = team.getInt("w");
                                        model.l = team.getInt("l");
                                        model.nr = team.getInt("nr");
                                        model.pts = team.getInt("pts");
                                        // The net run rate is kept as the feed's text, so its sign
                                        // and decimals print unchanged.
                                        model.nrr = team.getString("nrr");
                                        list.add(model);
                                    }
                                }
                                Adapter adapter = new Adapter(list, getActivity());
                                recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recycler.setItemAnimator(new DefaultItemAnimator());
                                recycler.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } catch (JSONException ignored) {
                                // a malformed table shows no rows
                            }
                            // This is reached both after success and after a caught JSONException.
                            // The error listener covers network failures.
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
