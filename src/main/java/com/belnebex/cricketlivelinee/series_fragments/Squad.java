/*
 * Shows the teams of one series in a list. The series id comes from the host activity's intent
 * extras. Once the view exists, a background task requests the squad JSON for that id through a
 * shared Volley queue. The response handler fills the shared list with one entry per team, each
 * tagged with the series id, then attaches a new adapter and hides the progress bar. The progress
 * bar is also hidden on parse or network errors.
 */
package com.belnebex.cricketlivelinee.series_fragments;

import app.util.AppUtils;

import android.content.Intent;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belnebex.cricketlivelinee.Extras.CricketApiUrls;
import com.belnebex.cricketlivelinee.R;
import com.belnebex.cricketlivelinee.series_fragments.Squad_Utilities.Adapter;
import com.belnebex.cricketlivelinee.series_fragments.Squad_Utilities.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Squad extends Fragment {

    /**
     * Shared between the loading task, which clears it, and the response handler, which fills it
     * and hands it to the adapter.
     */
    @NonNull
    public final List<Model> list = new ArrayList<>();
    /**
     * Null when the activity's intent has no "id" extra; in that case no request is made.
     */
    @Nullable
    public String id;
    public RecyclerView recycler;
    public ProgressBar progress;

    public Squad() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_series_squads, container, false);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null){
            id = extras.getString("id");
        }

        recycler = view.findViewById(R.id.recycler);
        progress = view.findViewById(R.id.progress);

        load load = new load();
        // The task is handed to AppUtils.runInBackground only when this runs on the main thread;
        // on any other thread nothing is loaded.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AppUtils.runInBackground(load);
        }
    }

    public class load extends Thread {
        @Override
        public void run() {
            // Clearing first keeps a reload from appending teams to those of an earlier load.
            list.clear();
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            JsonObjectRequest jsonObjectRequest = null;
            if (id != null){
                // The series id fills "{id}" in the squad URL; the request body is null for a GET.
                jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                        CricketApiUrls.Squad.replace("{id}", id),
                        null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(@NonNull JSONObject response) {

                        try {
                            // A response missing either "series" or "teams" throws JSONException
                            // and ends in the catch below, with no adapter attached.
                            JSONObject series = response.getJSONObject("series");
                            JSONArray teams = response.getJSONArray("teams");

                            for (int i = 0; i < teams.length(); ++i){
                                Model model = new Model();
                                JSONObject object = teams.getJSONObject(i);
                                model.team = object.getString("name");
                                model.id = object.getString("id");
                                // Every team gets the same series id, read from the top-level
                                // series object.
                                model.series_id = series.getString("id");
                                list.add(model);
                            }

                            // Volley delivers this listener on the main thread, so the views can
                            // be changed here directly.
                            RecyclerView.Adapter<Adapter.MyHoder> adapter = new Adapter(list,
                                    getActivity());
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                            recycler.setLayoutManager(manager);
                            recycler.setItemAnimator(new DefaultItemAnimator());
                            recycler.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            progress.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            // A parse error partway through keeps the teams added so far in the
                            // list, but no adapter is attached.
                            progress.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.setVisibility(View.GONE);
                    }
                });
            }

            FragmentActivity activity = getActivity();
            RequestQueue requestQueue = AppUtils.requestQueue(activity);
            // Without a series id there is nothing to request
            if (jsonObjectRequest != null) {
                requestQueue.add(jsonObjectRequest);
            }

        }
    }
}
