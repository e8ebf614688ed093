/*
 * Fetches one player's record from the players feed and draws one section of it as a table of
 * plain TextView cells. The section key is fixed at construction: the public constructor picks
 * "batting", and subclasses pass their own key through the package constructor. onViewCreated
 * reads player_id from the activity intent and, when it runs on the main thread, hands a load task
 * to AppUtils.runInBackground. The load task queues a Volley GET whose success listener rebuilds
 * the table; both listeners hide the progress bar.
 */
package com.belnebex.cricketlivelinee.players_fragments;

import app.util.AppUtils;

import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belnebex.cricketlivelinee.Extras.CricketApiUrls;
import com.belnebex.cricketlivelinee.R;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's batting figures, a row a format. The player comes from the activity's
 * "player_id" extra. The feed gives each section as rows of cells, the first row the headings:
 * {"info": [[...]], "batting": [[...]], "bowling": [[...]]}. Info and Bowling show their own
 * section the same way.
 */
public class Batting extends Fragment {
    @Nullable
    public String player_id;
    public ProgressBar progress;
    public ImageView image;
    public TableLayout table;
    /**
     * This is the key of the JSON array the fragment draws. For example, Bowling sets "bowling",
     * so the listener reads response.getJSONArray("bowling").
     */
    public final String section;

    public Batting() {
        this("batting");
    }

    /**
     * It is package-private, so only subclasses in this package can choose another section.
     */
    Batting(String section) {
        this.section = section;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_players, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        player_id = getActivity().getIntent().getStringExtra("player_id");
        progress = view.findViewById(R.id.progress);
        image = view.findViewById(R.id.image);
        table = view.findViewById(R.id.table);
        // Without a player id the URL cannot be built, so no request is made.
        if (player_id != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AppUtils.runInBackground(new load());
        }
    }

    public class load extends Thread {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // The {id} placeholder in the Players URL template is replaced by the player id.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, CricketApiUrls.Players.replace("{id}", player_id), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(@NonNull JSONObject response) {
                            try {
                                JSONArray rows = response.getJSONArray(section);
                                // The table is cleared first so that a repeated response does not
                                // append a second copy of the rows.
                                table.removeAllViews();
                                for (int i = 0; i < rows.length(); i++) {
                                    JSONArray cells = rows.getJSONArray(i);
                                    TableRow row = new TableRow(getActivity());
                                    // Each inner array becomes one row and each string becomes one
                                    // cell, so rows may hold different numbers of cells. getString
                                    // turns numbers into text.
                                    for (int j = 0; j < cells.length(); j++) {
                                        TextView cell = new TextView(getActivity());
                                        cell.setText(cells.getString(j));
                                        // Sixteen pixels of right padding keep neighbouring cells
                                        // apart.
                                        cell.setPadding(0, 0, 16, 0);
                                        row.addView(cell);
                                    }
                                    table.addView(row);
                                }
                            } catch (JSONException ignored) {
                                // a player without this section shows an empty table
                            }
                            // This runs after parsing whether it succeeded or not, so the bar
                            // never stays up once the feed has answered.
                            progress.setVisibility(View.GONE);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the table is left as it was, and only the
                    // progress bar is hidden.
                    progress.setVisibility(View.GONE);
                }
            });
            AppUtils.requestQueue(getActivity()).add(request);
        }
    }
}
