/*
 * Lists the players of one team within one series. onCreate loads a banner ad, reads the "id",
 * "name" and "series_id" extras and titles the action bar with the team name. It then finds the
 * RecyclerView and spinner and hands a load instance to AppUtils.runInBackground. load builds the
 * squad URL and queues a Volley GET on the app's RequestQueue. Its success listener fills the
 * shared list, attaches a new Adapter and hides the spinner, while an error response only hides
 * the spinner.
 */
package com.belnebex.cricketlivelinee;

import app.util.AppUtils;

import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.belnebex.cricketlivelinee.Extras.CricketApiUrls;
import com.belnebex.cricketlivelinee.Extras.crash_handler.BaseActivity;
import com.belnebex.cricketlivelinee.series_fragments.Squad_Details_Utilities.Adapter;
import com.belnebex.cricketlivelinee.series_fragments.Squad_Details_Utilities.Model;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Squad_Details extends BaseActivity {
    /**
     * Both views are found in onCreate before the loader is scheduled, so the response listeners
     * can use them.
     */
    public RecyclerView recycler;
    public ProgressBar progress;
    @NonNull
    public final List<Model> list = new ArrayList<>();
    @Nullable
    public String id = null,name = null,series_id = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squad_details);
        AdView adView = findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
            name = extras.getString("name");
            series_id = extras.getString("series_id");
        }
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(name + " | Squad | " + getString(R.string.app_name));
        recycler = findViewById(R.id.recycler);
        progress = findViewById(R.id.progress);
        load load = new load();
        // The loader is handed to a shared background thread only when onCreate runs on the main
        // thread. Only building and queueing the request happens there.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
            AppUtils.runInBackground(load);
        }

    }

    /**
     * Only run() is used: the object is passed to AppUtils.runInBackground rather than started as
     * its own thread.
     */
    public class load extends Thread {
        @Override
        public void run() {
            // Clearing first means a repeated run starts from an empty list rather than appending
            // a second copy of the squad.
            list.clear();
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            JsonArrayRequest arrayRequest = null;
            // Both ids are required; if either is missing, arrayRequest stays null and the
            // requireNonNull below throws a NullPointerException before anything is queued.
            if(series_id != null && id != null){
                // For example, series_id "12" and id "5" fill {series_id} with 12 and {team_id}
                // with 5 in the Teams template.
                String url = CricketApiUrls.Teams.replace("{series_id}",series_id).replace("{team_id}",id);
                arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(@NonNull JSONArray response) {
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                Model model = new Model();
                                JSONObject object = response.getJSONObject(i);
                                try {
                                    model.name = object.getString("f_name");
                                    model.id = object.getString("id");
                                    list.add(model);
                                } catch (JSONException skipped) {
                                    // An entry without a name or id is left out; the others are shown.
                                }
                            }
                            // A fresh adapter and layout manager are attached on every response;
                            // nested scrolling is switched off both directly and through
                            // ViewCompat.
                            Adapter adapter = new Adapter(list,getApplicationContext());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recycler.setNestedScrollingEnabled(false);
                            ViewCompat.setNestedScrollingEnabled(recycler, false);
                            recycler.setLayoutManager(linearLayoutManager);
                            recycler.setItemAnimator(new DefaultItemAnimator());
                            recycler.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            progress.setVisibility(View.GONE);
                        }catch (JSONException ignored){progress.setVisibility(View.GONE);}
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.setVisibility(View.GONE);
                    }
                });
            }
            // Every load goes through the app's one RequestQueue.
            RequestQueue requestQueue = AppUtils.requestQueue(getApplicationContext());
            Objects.requireNonNull(arrayRequest);
            requestQueue.add(arrayRequest);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
