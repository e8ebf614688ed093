/*
 * Shows a live list of cricket matches read from the "Featured" node of Firebase Realtime
 * Database, ordered by each match's "listing" child. onCreate and then load() each start a
 * loadFeatured, whose listener is kept in featuredListeners until onDestroy removes it. Every
 * snapshot either rebuilds list_featured and a new Adapter, or, once built, overwrites the rows in
 * place while the match count equals the row count. For each match the score strings, the runs
 * still needed and the balls left are derived from the batting side's raw values. After the first
 * resume, each return to the screen fades refresh_layout in and out over two seconds.
 */
package com.belnebex.cricketlivelinee.main_fragments;

import app.util.AppUtils;

import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnebex.cricketlivelinee.Extras.crash_handler.BaseActivity;
import com.belnebex.cricketlivelinee.R;
import com.belnebex.cricketlivelinee.featured_utilities.Adapter;
import com.belnebex.cricketlivelinee.featured_utilities.Model;
import com.belnebex.cricketlivelinee.utils.BannerLoader;
import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class List_Matches extends BaseActivity {
    @NonNull
    public final List<Model> list_featured = new ArrayList<>();
    public RecyclerView recycler_featured;
    @Nullable
    public Adapter recyclerview;
    public ProgressBar progress;
    public LinearLayout refresh_layout;
    /**
     * The live listeners on "Featured", removed when the screen is destroyed.
     */
    public final List<ValueEventListener> featuredListeners = new CopyOnWriteArrayList<>();
    /**
     * False until the first snapshot arrives; onDataChange uses it to choose between rebuilding
     * and updating in place.
     */
    public boolean firstTime = false;
    /**
     * Lets onResume skip the refresh fade on the first resume, the one that follows onCreate.
     */
    public boolean refreshFirstTime = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_main_home);

        // The legacy com.firebase.client library needs an Android context set before it is used.
        Firebase.setAndroidContext(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Line Matches | " + getString(R.string.app_name));

        progress =findViewById(R.id.progress);
        refresh_layout =findViewById(R.id.refresh_layout);
        recycler_featured = findViewById(R.id.recycler);

        // The banner is loaded into the activity's root content view.
        View adsView = findViewById(android.R.id.content);
        new BannerLoader().load(adsView);

        Runnable runnable = new loadFeatured();

        // The listener is only started from the main thread; called from any other thread this
        // does nothing.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AppUtils.runInBackground(runnable);
        }
        // load() starts another loadFeatured the same way, inside a try that discards any
        // exception; each registers its own listener, and all of them are kept in
        // featuredListeners.
        load();

    }

    private void load(){
        try{
            Runnable runnable = new loadFeatured();

            if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
                AppUtils.runInBackground(runnable);
            }
        }catch(Exception ignore){ }
    }

    /**
     * Registers a persistent listener, so onDataChange runs for the first snapshot and again on
     * every later change under "Featured", until onDestroy removes it.
     */
    public class loadFeatured extends Thread {

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // Ordering by "listing" makes snapshot.getChildren() yield matches in that order, and
            // the update branch relies on it to map each match to the same row index. The returned
            // listener is stored so onDestroy can detach it.
            featuredListeners.add(FirebaseDatabase.getInstance().getReference("Featured").orderByChild("listing").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Later snapshots with as many matches as rows take this branch: rows are
                    // overwritten by position, not rebuilt. A match added or removed rebuilds the list.
                    if (firstTime && snapshot.getChildrenCount() == list_featured.size()) {

                        // i is the row to overwrite and only advances after a row is set, so when
                        // a match throws, the next match is written to that same position.
                        int i = 0;
                        for (DataSnapshot snap : snapshot.getChildren()) {

                        try {
                            String runs;
                            String overs;
                            String total_target = "";
                            String rem_overs = "";

                            // The side named by team_strike bats; any other value, including a
                            // missing child that prints as "null", falls to team 2. matches()
                            // compares against the whole string as a regex.
                            if ((snap.child("team_strike").getValue()+"").matches("team_1")) {

                                // A runs value containing "&" carries markup, and the number is
                                // taken as the text after the first "</font>", which is 7
                                // characters long: "x&y</font>85" gives "85".
                                if (String.valueOf(snap.child("team_1_runs").getValue()).contains("&")) {
                                    int font_tag_index = String.valueOf(snap.child("team_1_runs").getValue()).indexOf("</font>");
                                    runs = String.valueOf(snap.child("team_1_runs").getValue()).substring(font_tag_index + 7);
                                } else {
                                    runs = snap.child("team_1_runs").getValue() + "";
                                }

                                overs = snap.child("team_1_overs").getValue() + "";

                            } else {

                                if (String.valueOf(snap.child("team_2_runs").getValue()).contains("&")) {
                                    int font_tag_index = String.valueOf(snap.child("team_2_runs").getValue()).indexOf("</font>");
                                    runs = String.valueOf(snap.child("team_2_runs").getValue()).substring(font_tag_index + 7);
                                } else {
                                    runs = snap.child("team_2_runs").getValue() + "";
                                }

                                overs = snap.child("team_2_overs").getValue() + "";
                            }

                            try {
                                // A regex full match of runs against the target text, so identical
                                // strings count as reached even when they would not parse.
                                boolean runs_equal_target = runs.matches("" + snap.child("target").getValue());
                                // With runs 150 and target 180 this yields "30"; at or above the
                                // target it yields "0". The non-short-circuit | still evaluates
                                // both parses. If runs or target is not an integer, the exception
                                // is swallowed and total_target stays empty.
                                if (Integer.parseInt(runs) >= Integer.parseInt("" + snap.child("target").getValue()) | runs_equal_target) {
                                    total_target = "0";
                                } else {
                                    total_target = Integer.toString(Integer.parseInt("" + snap.child("target").getValue()) - Integer.parseInt(runs));
                                }

                            } catch (Exception ignored) { }

                            int rem_ballz = 0;

                            try {

                                // Overs are whole overs plus balls after the point. Integral overs
                                // subtract directly: 20 total and 12 bowled give 8.0. Otherwise
                                // the extra .4 turns the ball digit into sixths: 20 - .4 - 12.3 =
                                // 7.3, that is 7 overs and 3 balls.
                                double total_overs = Double.parseDouble(snap.child("total_overs").getValue() + "");
                                double bat_overs = Double.parseDouble(overs);
                                double remaining_overs;

                                if (bat_overs == Math.ceil(Double.parseDouble(overs))) {
                                    remaining_overs = total_overs - Double.parseDouble(overs);
                                } else {
                                    remaining_overs = total_overs - .4 - Double.parseDouble(overs);
                                }

                                // Locale.US keeps a "." decimal point, which indexOf(".") below
                                // needs, and one decimal rounds away float error, so 7.2999...
                                // becomes "7.3".
                                rem_overs = String.format(Locale.US, "%.1f", remaining_overs);

                                // Balls left are whole overs * 6 plus the digit after the point:
                                // "7.3" gives 7 * 6 + 3 = 45, and "8.0" gives 48. Any parse
                                // failure leaves rem_ballz at 0.
                                int digit = Double.valueOf(Double.parseDouble(rem_overs)).intValue();

                                int balz = Integer.parseInt(rem_overs.substring(rem_overs.indexOf(".")).substring(1));

                                rem_ballz = digit * 6;

                                rem_ballz = rem_ballz + balz;

                            } catch (Exception ignored) {
                            }

                            try {
                                // Firebase maps the match's children onto Model. The listed fields
                                // are copied into a new Model, and the score and target fields are
                                // then set from the values derived above.
                                Model model = snap.getValue(Model.class);
                                Model provider = new Model();
                                
                                provider.live = model.live;
                                provider.series = model.series;
                                provider.match_no = model.match_no;
                                provider.series_id = model.series_id;
                                provider.match_id = model.match_id;
                                provider.nickname_1 = model.nickname_1;
                                provider.nickname_2 = model.nickname_2;
                                provider.date_time = model.date_time;
                                provider.extra_text = model.extra_text;
                                provider.team_1_logo = model.team_1_logo;
                                provider.team_2_logo = model.team_2_logo;
                                provider.team_1_overs = model.team_1_overs;
                                provider.team_2_overs = model.team_2_overs;
                                provider.date_time_not = model.date_time_not;
                                provider.extra_or_target = model.extra_or_target;

                                // Scores read runs/wickets, so 150 and 3 give "150/3"; a missing
                                // child prints as "null". The raw runs value is used here, markup
                                // included.
                                provider.team_1_score = snap.child("team_1_runs").getValue() + "/" + snap.child("team_1_wickets").getValue();
                                provider.team_2_score = snap.child("team_2_runs").getValue() + "/" + snap.child("team_2_wickets").getValue();

                                // The chase line is built only when runs are still needed and
                                // balls remain, naming the batting team, such as "<team> need 30
                                // runs in 45 balls"; otherwise it is cleared.
                                if (!total_target.matches("0") && (rem_ballz != 0)) {
                                    if ((snap.child("team_strike").getValue() + "").matches("team_2")) {
                                        provider.target = snap.child("team_2").getValue() + " need " + total_target + " runs in " + rem_ballz + " balls";
                                    } else {
                                        provider.target = snap.child("team_1").getValue() + " need " + total_target + " runs in " + rem_ballz + " balls";
                                    }
                                } else {
                                    provider.target = "";
                                }

                                // Each match replaces the row at its position; there are as
                                // many rows as matches.
                                list_featured.set(i, provider);
                                // Every row that is set triggers a full-list notify.
                                recyclerview.notifyDataSetChanged();
                                i++;
                                // the progress bar is only hidden when an entry fails
                                continue;
                            
                            } catch (Exception ignored) { }
                        } catch (Exception ignored) { }

                            progress.setVisibility(View.GONE);
                        }


                    } else {


                        // Set before the loop; later snapshots take the update branch while the
                        // number of matches stays the number of rows built here.
                        firstTime = true;
                        // Rows are appended again from scratch. A match whose entry throws is left
                        // out, so the list can hold fewer rows than the snapshot has children, and
                        // the next snapshot then fails the size check and rebuilds.
                        list_featured.clear();

                        for (final DataSnapshot snap : snapshot.getChildren()) {
                        try {

                            String runs,overs;
                            String total_target = "";
                            String rem_overs = "";

                            // Same derivation as in the update branch: the batting side's runs and
                            // overs, then the runs still needed and the balls left.
                            if ((snap.child("team_strike").getValue()+"").matches("team_1")) {

                                if (String.valueOf(snap.child("team_1_runs").getValue()).contains("&")) {
                                    int font_tag_index = String.valueOf(snap.child("team_1_runs").getValue()).indexOf("</font>");
                                    runs = String.valueOf(snap.child("team_1_runs").getValue()).substring(font_tag_index + 7);
                                } else {
                                    runs = snap.child("team_1_runs").getValue() + "";
                                }

                                overs = snap.child("team_1_overs").getValue() + "";

                            } else {

                                if (String.valueOf(snap.child("team_2_runs").getValue()).contains("&")) {
                                    int font_tag_index = String.valueOf(snap.child("team_2_runs").getValue()).indexOf("</font>");
                                    runs = String.valueOf(snap.child("team_2_runs").getValue()).substring(font_tag_index + 7);
                                } else {
                                    runs = snap.child("team_2_runs").getValue() + "";
                                }

                                overs = snap.child("team_2_overs").getValue() + "";
                            }

                            try {
                                boolean runs_equal_target = runs.matches("" + snap.child("target").getValue());
                                if (Integer.parseInt(runs) >= Integer.parseInt("" + snap.child("target").getValue()) | runs_equal_target) {
                                    total_target = "0";
                                } else {
                                    total_target = Integer.toString(Integer.parseInt("" + snap.child("target").getValue()) - Integer.parseInt(runs));
                                }
                            } catch (Exception ignored) {}

                            int rem_ballz = 0;

                            try {
                                double total_overs = Double.parseDouble(snap.child("total_overs").getValue() + "");
                                double bat_overs = Double.parseDouble(overs);
                                double remaining_overs;

                                if (bat_overs == Math.ceil(Double.parseDouble(overs))) {
                                    remaining_overs = total_overs - Double.parseDouble(overs);
                                } else {
                                    remaining_overs = total_overs - .4 - Double.parseDouble(overs);
                                }

                                rem_overs = String.format(Locale.US, "%.1f", remaining_overs);

                                int digit = Double.valueOf(Double.parseDouble(rem_overs)).intValue();

                                int balz = Integer.parseInt(rem_overs.substring(rem_overs.indexOf(".")).substring(1));

                                rem_ballz = digit * 6;

                                rem_ballz = rem_ballz + balz;

                            } catch (Exception ignored) {}

                            try {
                                Model model = snap.getValue(Model.class);
                                Model provider = new Model();
                                
                                provider.live = model.live;
                                provider.series = model.series;
                                provider.match_no = model.match_no;
                                provider.series_id = model.series_id;
                                provider.match_id = model.match_id;
                                provider.nickname_1 = model.nickname_1;
                                provider.nickname_2 = model.nickname_2;
                                provider.date_time = model.date_time;
                                provider.extra_text = model.extra_text;
                                provider.team_1_logo = model.team_1_logo;
                                provider.team_2_logo = model.team_2_logo;
                                provider.team_1_overs = model.team_1_overs;
                                provider.team_2_overs = model.team_2_overs;
                                provider.date_time_not = model.date_time_not;
                                provider.extra_or_target = model.extra_or_target;

                                provider.team_1_score = snap.child("team_1_runs").getValue() + "/" + snap.child("team_1_wickets").getValue();
                                provider.team_2_score = snap.child("team_2_runs").getValue() + "/" + snap.child("team_2_wickets").getValue();

                                if (!total_target.matches("0") && (rem_ballz != 0)) {

                                    if ((snap.child("team_strike").getValue() + "").matches("team_2")) {
                                        provider.target = snap.child("team_2").getValue() + " need " + total_target + " runs in " + rem_ballz + " balls";
                                    } else {
                                        provider.target = snap.child("team_1").getValue() + " need " + total_target + " runs in " + rem_ballz + " balls";
                                    }
                                } else {
                                    provider.target = "";
                                }

                                list_featured.add(provider);
                                continue;
                            } catch (Exception ignored) {
                            }
                        }catch (Exception ignored){ }

                            // Reached only after an exception in this match, since a successful
                            // add continues the loop.
                            progress.setVisibility(View.GONE);
                        }

                        // Each rebuild attaches a new Adapter and layout manager, replacing any
                        // earlier ones.
                        recyclerview = new Adapter(list_featured, getApplicationContext());
                        RecyclerView.LayoutManager horizontal_layout = new LinearLayoutManager(getApplicationContext());
                        recycler_featured.setLayoutManager(horizontal_layout);
                        recycler_featured.setItemAnimator(new DefaultItemAnimator());
                        recycler_featured.setAdapter(recyclerview);

                        recyclerview.notifyDataSetChanged();
                        // This also hides the progress bar when the snapshot has no matches and
                        // the loop never runs.
                        progress.setVisibility(View.GONE);

                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                    // On a cancelled listen only the spinner is hidden; any rows already shown
                    // stay.
                    progress.setVisibility(View.GONE);
                }
            }));
        }
    }

    /**
     * Fades refresh_layout in on top of the other views, then fades it out on the UI thread after
     * two seconds.
     */
    private void refresh() {
        refresh_layout.bringToFront();
        timerRefresh_come();
        try {
            // Each refresh creates a new Timer, and with it a new timer thread, for its single
            // delayed task.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The one task has run, so the Timer's thread can end.
                    timer.cancel();
                    // views may only be touched on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timerRefresh_go();
                        }
                    });
                }
            }, 2000L);
        } catch (Exception ignored) { }
    }

    private void timerRefresh_come(){
        refresh_layout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        refresh_layout.startAnimation(anim);
    }

    //refresh go
    private void timerRefresh_go(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
            refresh_layout.startAnimation(anim);
            // GONE is set at once, while the fade-out animation plays on the view.
            refresh_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the action bar Up button both just finish this activity, and onDestroy then
        // detaches the listeners.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The live listeners hold this screen's views; they end with it.
        for (ValueEventListener listener : featuredListeners)
            FirebaseDatabase.getInstance().getReference("Featured").removeEventListener(listener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The first onResume comes right after onCreate, while the data loads; only later resumes
        // show the refresh fade.
        if(refreshFirstTime) {
            refresh();
        }else{
            refreshFirstTime = true;
        }
        super.onResume();
    }
}
