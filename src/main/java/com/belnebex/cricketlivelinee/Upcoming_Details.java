/*
 * Shows the details of one upcoming match: series, match description, dates, start time, venue,
 * both team flags and short names, and each side's playing XI. onCreate loads a banner ad, reads
 * the match "id" extra, binds every view, then hands a dataLoader to AppUtils.runInBackground.
 * dataLoader queues a Volley GET for the Info URL. Its success listener fills the views from the
 * "header", "venue", "team1", "team2" and "players" objects and reveals the scroll layout; a
 * JSONException or an error response hides the spinner and shows a toast instead. formatDate and
 * formatTime turn second-based timestamps into locale text.
 */
package com.belnebex.cricketlivelinee;

import app.util.AppUtils;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.belnebex.cricketlivelinee.Extras.CricketApiUrls;
import com.belnebex.cricketlivelinee.Extras.crash_handler.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Upcoming_Details extends BaseActivity {

    /**
     * All views are bound in onCreate before the loader is scheduled; the two playing XI views are
     * filled by appending, so they must start empty.
     */
    public TextView match_no,nickname_1,nickname_2, series, date, time, team_1_playing_xi, team_2_playing_xi, city, stadium,team_1_playing_xi_txt,team_2_playing_xi_txt;
    public ProgressBar progress;
    /**
     * Set to VISIBLE only at the end of a successful parse; the failure paths leave it as it is.
     */
    public ScrollView layout;
    @Nullable
    public String id = null;
    public ImageView team_1_logo,team_2_logo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_details);
        AdView adView = findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Details | " + getString(R.string.app_name));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
        }
        nickname_1 = findViewById(R.id.nickname_1);
        nickname_2 = findViewById(R.id.nickname_2);
        team_1_logo = findViewById(R.id.team_1_logo);
        team_2_logo = findViewById(R.id.team_2_logo);
        layout = findViewById(R.id.layout);
        progress = findViewById(R.id.progress);
        match_no = findViewById(R.id.match_no);
        series = findViewById(R.id.series);
        stadium = findViewById(R.id.stadium);
        city = findViewById(R.id.city);
        date = findViewById(R.id.date);
        time = findViewById(R.id.time);
        team_1_playing_xi = findViewById(R.id.team_1_playing_xi);
        team_2_playing_xi = findViewById(R.id.team_2_playing_xi);
        city = findViewById(R.id.city);
        stadium = findViewById(R.id.stadium);
        match_no = findViewById(R.id.match_no);
        team_1_playing_xi_txt = findViewById(R.id.team_1_playing_xi_txt);
        team_2_playing_xi_txt = findViewById(R.id.team_2_playing_xi_txt);
        dataLoader loader = new dataLoader();
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
            AppUtils.runInBackground(loader);
        }
    }

    /**
     * As in Squad_Details, only run() matters; the object goes to AppUtils.runInBackground rather
     * than being started as its own thread.
     */
    public class dataLoader extends Thread {
        @Override
        public void run() {
            JsonObjectRequest objectRequest = null;
            // Without an id, objectRequest stays null and requireNonNull below throws before
            // queueing, so neither listener ever runs.
            if(id != null){
                objectRequest = new JsonObjectRequest(Request.Method.GET, CricketApiUrls.Info.replace("{id}", id), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(@NonNull JSONObject response) {
                        try {
                            // Any missing key among these lookups jumps to the catch, which hides
                            // the spinner and shows the not-available toast; views set before the
                            // failing key keep their new text.
                            JSONObject header = response.getJSONObject("header");
                            JSONObject venue = response.getJSONObject("venue");
                            match_no.setText(header.getString("match_desc"));
                            series.setText(response.getString("series_name"));
                            // matches treats end_time as a regular expression; for all-digit
                            // timestamps that is a plain equality test, so equal start and end
                            // give one date and different ones give a "start-end" range.
                            if (header.getString("start_time").matches(header.getString("end_time"))) {
                                date.setText(formatDate(Long.valueOf(header.getString("start_time"))));
                            } else {
                                date.setText(formatDate(Long.valueOf(header.getString("start_time"))) + "-" + formatDate(Long.valueOf(header.getString("end_time"))));
                            }
                            // Only the start time is shown; end_time affects the date line alone.
                            time.setText(formatTime(Long.valueOf(header.getString("start_time"))));
                            stadium.setText(venue.getString("name"));
                            city.setText(venue.getString("location"));
                            JSONObject team1 = response.getJSONObject("team1");
                            JSONObject team2 = response.getJSONObject("team2");
                            // Each flag load is guarded on its own, so a missing team id or failed
                            // Glide call leaves that logo as it is without stopping the rest of
                            // the parse.
                            try{
                                Glide.with(getApplicationContext()).load(CricketApiUrls.Flags_IMG_3.replace("{id}",team1.getString("id"))).into(team_1_logo);
                            }catch (Exception ignored){}
                            try{
                                Glide.with(getApplicationContext()).load(CricketApiUrls.Flags_IMG_3.replace("{id}",team2.getString("id"))).into(team_2_logo);
                            }catch (Exception ignored){}
                            nickname_1.setText(team1.getString("s_name"));
                            nickname_2.setText(team2.getString("s_name"));
                            team_1_playing_xi_txt.setText(team1.getString("name") + " (Playing XI) :");
                            team_2_playing_xi_txt.setText(team2.getString("name") + " (Playing XI) :");
                            JSONArray team1_squad = team1.getJSONArray("squad");
                            JSONArray team2_squad = team2.getJSONArray("squad");
                            JSONArray players = response.getJSONArray("players");
                            // Each squad entry is a player id, looked up by scanning all
                            // "players". The cost is squad size × player count, e.g. 11 × 22 = 242
                            // comparisons per team. The first name written is bare and later ones
                            // get a ", " prefix, giving "A, B, C".
                            for(int i = 0; i<team1_squad.length(); i++){
                                for(int l = 0; l<players.length(); l++){
                                    JSONObject object = players.getJSONObject(l);
                                    // Compared with matches, so the squad entry acts as a regular
                                    // expression; for plain digit ids this is equality. A player
                                    // listed twice in "players" is appended twice.
                                    if(object.getString("id").matches(team1_squad.getString(i))){
                                        String text;
                                        if(team_1_playing_xi.length() == 0){
                                            text = object.getString("f_name");
                                        }
                                        else if (i == team1_squad.length()){
                                            text = object.getString("f_name") + ".";
                                        } else {
                                            text = ", " + object.getString("f_name");
                                        }
                                        team_1_playing_xi.append(text);
                                    }
                                }
                            }
                            // Same scan for team 2; a squad id with no matching player adds
                            // nothing, so an empty squad or unknown ids leave the view empty for
                            // the fallback below.
                            for(int i = 0; i<team2_squad.length(); i++){
                                for(int l = 0; l<players.length(); l++){
                                    JSONObject object = players.getJSONObject(l);
                                    if(object.getString("id").matches(team2_squad.getString(i))){
                                        String text;
                                        if(team_2_playing_xi.length() == 0){
                                            text = object.getString("f_name");
                                        }
                                        else if (i == team2_squad.length()){
                                            text = object.getString("f_name") + ".";
                                        } else {
                                            text = ", " + object.getString("f_name");
                                        }
                                        team_2_playing_xi.append(text);
                                    }
                                }
                            }
                            // matches("") holds only for empty text, so the fallback appears
                            // exactly when no squad id found a player.
                            if(team_1_playing_xi.getText().toString().matches("")){
                                team_1_playing_xi.setText("Not Announced Yet.");
                            }
                            if(team_2_playing_xi.getText().toString().matches("")){
                                team_2_playing_xi.setText("Not Announced Yet.");
                            }
                            // Reached only after every field parsed, so the layout is never
                            // revealed for a response that failed midway.
                            progress.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                        }catch (JSONException ignored){
                            progress.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Match details are not available yet.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    // An error response hides the spinner and says why the details stay hidden.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Problem with your connection, restart app to see fixtures.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // The request goes on the app's shared queue from AppUtils, like the squad screen's.
            RequestQueue queue = AppUtils.requestQueue(getApplicationContext());
            Objects.requireNonNull(objectRequest);
            queue.add(objectRequest);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * timeStamp is in seconds and is multiplied by 1000 for Date's milliseconds, e.g. 86400
     * becomes 86400000 ms, one day after the epoch. The pattern gives a short weekday, short
     * month, two-digit day and four-digit year in the device locale. Any exception yields "xx".
     */
    private String formatDate(long timeStamp){
        try{
            DateFormat simple = new SimpleDateFormat("EEE, MMM dd yyyy", getResources().getConfiguration().locale);
            Date result = new Date(timeStamp * 1000);
            return simple.format(result);
        }catch (Exception e){
            return "xx";
        }
    }

    // timeStamp is in seconds, like the one given to formatDate
    private String formatTime(long timeStamp){
        // hh:mm a gives a 12-hour clock with an AM/PM marker, e.g. 3600 seconds becomes 3600000 ms
        // and prints one hour after the epoch in the device's time zone; any exception yields
        // "xx".
        try{
            DateFormat simple = new SimpleDateFormat("hh:mm a", getResources().getConfiguration().locale);
            Date result = new Date(timeStamp * 1000);
            return simple.format(result);
        }catch (Exception e){
            return "xx";
        }
    }
}
