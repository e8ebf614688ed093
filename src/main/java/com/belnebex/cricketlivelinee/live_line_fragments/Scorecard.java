/*
 * Shows a match scorecard in a fragment by chaining two JSON requests keyed by a match id taken
 * from the host activity's intent. loadPlayerList fetches the match info and fills the shared
 * player_id and player_name tables. Only after that succeeds does it start loader, which fetches
 * the scoreboard and turns each innings into a Model, resolving player ids to names through those
 * tables. The parsed innings fill list_main and are shown through the Adapter, while the progress
 * bar and sorry layout report the outcome. Loads start from Init, from pull-to-refresh and
 * whenever the fragment becomes visible.
 */
package com.belnebex.cricketlivelinee.live_line_fragments;

import app.util.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belnebex.cricketlivelinee.Extras.CricketApiUrls;
import com.belnebex.cricketlivelinee.Extras.WrapContentLinearLayoutManager;
import com.belnebex.cricketlivelinee.R;
import com.belnebex.cricketlivelinee.scoreboard_utilities.Adapter;
import com.belnebex.cricketlivelinee.scoreboard_utilities.Model;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scorecard extends Fragment {
    public ProgressBar progress;
    public LinearLayout sorry_layout;
    public SwipeRefreshLayout main_layout;
    public RecyclerView recycler_view_main_scoreboard;

    /**
     * Rebuilt on every successful scoreboard response and null until the first one.
     */
    @Nullable
    public Adapter recyclerview;

    /**
     * One Model per innings. The same list instance is handed to each new Adapter, so it is
     * cleared and refilled rather than replaced.
     */
    @NonNull
    public final List<Model> list_main = new ArrayList<>();

    public FrameLayout ad_placeholder;

    public ScrollView scrollView;

    /**
     * Kept so onDestroyView can remove exactly the listener that Init registered.
     */
    public ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

    /**
     * Null when the host intent has no extras or no "id_match" entry. Both request threads then
     * queue nothing, and the progress bar is left as it is.
     */
    @Nullable
    public String id_match;

    /**
     * Parallel with player_id: slot i holds the name of the i-th player from the info response.
     * Slots that were never filled keep a null name.
     */
    @NonNull
    public final String[] player_name = new String[50];

    /**
     * Holds numeric ids, and slots that were never filled keep 0. Scoreboard ids are resolved to
     * names by a linear scan over all 50 slots.
     */
    @NonNull
    public final int[] player_id = new int[50];

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_live_line_scorecard, container, false
        );
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The match id comes from the activity's intent rather than from fragment arguments, so
        // every Scorecard in that activity reads the same id.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            id_match = extras.getString("id_match");
        }

        main_layout = view.findViewById(R.id.main_layout);
        sorry_layout = view.findViewById(R.id.sorry_layout);
        progress = view.findViewById(R.id.progress);
        recycler_view_main_scoreboard = view.findViewById(R.id.recycler_view_main_scoreboard);

        ad_placeholder = view.findViewById(R.id.ad_placeholder);
        scrollView = view.findViewById(R.id.scrollView);


        // Init must run after every view above has been found, because its listeners and the loads
        // it starts touch them.
        Init();
    }

    private void Init() {


        // Pull-to-refresh is enabled only while the inner scrollView sits at its top (scrollY 0).
        // A downward drag inside scrolled content therefore scrolls it instead of starting a
        // refresh.
        main_layout.getViewTreeObserver().addOnScrollChangedListener(
                mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = scrollView.getScrollY();
                        // for pull to refresh
                        if (scrollY == 0)
                            main_layout.setEnabled(true);
                        else {
                            main_layout.setEnabled(false);
                        }
                    }
                });


        // The first load starts with the player list, and that load in turn starts the scoreboard
        // load.
        loadPlayerList scoreLoader = new loadPlayerList();

        // The load starts only when this runs on the main thread. On any other thread nothing is
        // queued.
        if (android.os.Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // this thread if main thread
            AppUtils.runInBackground(scoreLoader);
        }


        // for pull to refresh
        main_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                try {
                    // Each refresh builds a new thread object, because a Thread can be started
                    // only once.
                    loadPlayerList scoreLoader = new loadPlayerList();

                    if (android.os.Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        // this thread if main thread
                        AppUtils.runInBackground(scoreLoader);
                    }


                } catch (Exception ex) {
                }

                // The spinner is cleared at once, not when the new data arrives.
                main_layout.setRefreshing(false);

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The scroll listener holds this view; it goes with it.
        main_layout.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        // Before the view exists there is nothing to show; Init starts the load once it does.
        if (isVisibleToUser && main_layout != null) {


            // Refreshing layout
            main_layout.setRefreshing(true);
            // Any exception while starting the load or the timer is swallowed, and the spinner is
            // left showing.
            try {
                loadPlayerList scoreLoader = new loadPlayerList();

                if (android.os.Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    // this thread if main thread
                    AppUtils.runInBackground(scoreLoader);
                }


                // The spinner shows for a fixed 500 ms after the fragment becomes visible, however
                // long the requests take.
                final java.util.Timer timer = new java.util.Timer();
                timer.schedule(
                        new java.util.TimerTask() {
                            @Override
                            public void run() {
                                // The one task has run, so the Timer's thread can end.
                                timer.cancel();
                                // views may only be touched on the UI thread
                                main_layout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        main_layout.setRefreshing(false);
                                    }
                                });
                            }
                        },
                        500
                );

            } catch (Exception ex) {
            }
        }
    }


    /**
     * The image view shows the ad's first image, if it has one. setNativeAd
     * comes last, after every asset view is registered and filled.
     */
    private void populateUnifiedNativeAdView(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // An empty callback object is registered, so video lifecycle events are accepted but do
        // nothing.
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
        });

        // The media view and the image view are both registered with the ad view before any asset
        // text is set.
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        ImageView imageView = adView.findViewById(R.id.ad_image);

        adView.setMediaView(mediaView);
        adView.setImageView(imageView);

        // This guard leaves the image view unchanged for an ad with no images, instead of failing
        // on get(0).
        if (!nativeAd.getImages().isEmpty()) imageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // The price and store views are registered, but no text is set on them here.
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds and queues the scoreboard request. It must run after loadPlayerList has filled the
     * player tables, because every id in the response is turned into a name through them. run only
     * queues the request, and parsing happens in the response callback.
     */
    public class loader extends Thread {
        @Override
        public void run() {
            // Build the scorecard request for this match
            JsonObjectRequest obreq = null;
            // With no match id nothing is queued, and the progress bar keeps showing.
            if (id_match != null) {
                String api = CricketApiUrls.Scoreboard;
                // The URL template carries an "{id}" placeholder, which the match id fills.
                api = api.replace("{id}", id_match);
                obreq = new JsonObjectRequest(Request.Method.GET, api, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(@NonNull JSONObject response) {
                        try {
                            // Clear the previously loaded innings here, on the main thread, so
                            // that of two loads in flight the later response replaces the earlier.
                            list_main.clear();
                            // A missing or malformed "Innings" array jumps to the JSONException
                            // handler below, which hides the progress bar and shows the sorry
                            // layout.
                            JSONArray innings = response.getJSONArray("Innings");
                            for (int i = 0; i < innings.length(); i++) {
                                JSONObject innings_object = innings.getJSONObject(i);
                                Model model = new Model();

                                model.team_name = innings_object.getString("bat_team_name");
                                // Example: score "150", wkts "4" and ovr "20.0" give "150/4
                                // (20.0)". total is built the same way.
                                model.team_score = innings_object.getString("score") + "/" + innings_object.getString("wkts")
                                        + " (" + innings_object.getString("ovr") + ")";

                                model.total = innings_object.getString("score") + "/" + innings_object.getString("wkts")
                                        + " (" + innings_object.getString("ovr") + ")";
                                // Extras are optional. If the object or a key is missing, the
                                // fields set before the failing key keep their values and the rest
                                // stay as Model left them.
                                try {
                                    JSONObject extras = innings_object.getJSONObject("extras");
                                    model.t = extras.getString("t");
                                    model.b = extras.getString("b");
                                    model.lb = extras.getString("lb");
                                    model.nb = extras.getString("nb");
                                    model.p = extras.getString("p");
                                } catch (Exception e) {

                                }

                                // Resolve the ids of the batsmen yet to bat into names
                                try {
                                    if (!innings_object.getString("next_batsman").isEmpty()) {
                                        model.ytb_label = innings_object.getString("next_batsman_label");
                                        String input = innings_object.getString("next_batsman");
                                        // Example: "12, 34,56" splits into "12", "34" and "56". If
                                        // ids 12 and 56 are in the table and 34 is not, ytb
                                        // becomes those two names joined by ", " and 34 is
                                        // dropped.
                                        String[] ids = input.split("\\s*,\\s*");
                                        StringBuilder name = new StringBuilder();
                                        for (String s : ids) {
                                            for (int j = 0; j < 50; j++) {
                                                // A non-numeric id throws here, and the catch below
                                                // then sets both fields to "Not Available".
                                                if (Integer.parseInt(s) == player_id[j]) {
                                                    if (name.length() == 0)
                                                        name.append(player_name[j]);
                                                    else
                                                        name.append(", " + player_name[j]);
                                                }
                                            }
                                        }
                                        model.ytb = name.toString();

                                    } else {
                                        model.ytb_label = "Not Available";
                                        model.ytb = "Not Available";
                                    }
                                } catch (Exception e) {
                                    // Reached when "next_batsman" or its label is missing, or when
                                    // an id is not a number.
                                    model.ytb_label = "Not Available";
                                    model.ytb = "Not Available";
                                }

                                try {
                                    // Each entry is written at index j of the Model's fow arrays.
                                    // fow_limit is set only after the whole array parses, so a
                                    // failure part way leaves it unset while earlier slots are
                                    // already filled.
                                    JSONArray fow = innings_object.getJSONArray("fow");
                                    for (int j = 0; j < fow.length(); j++) {
                                        JSONObject fow_object = fow.getJSONObject(j);

                                        for (int k = 0; k < 50; k++) {
                                            if (Integer.parseInt(fow_object.getString("id")) == player_id[k]) {
                                                // If the id matches no table slot, fow_name[j] stays
                                                // unset, but score, over and id are still stored.
                                                model.fow_name[j] = player_name[k];
                                            }
                                        }
                                        model.fow_score[j] = fow_object.getString("score");
                                        model.fow_over[j] = fow_object.getString("over");
                                        model.fow_id[j] = fow_object.getString("id");
                                    }
                                    model.fow_limit = fow.length();
                                } catch (Exception e) {

                                }
                                try {

                                    // Bowlers follow the same pattern as fall of wickets, matched
                                    // by "id" and read from "m", "o", "w" and "r", with
                                    // bowler_limit set only on full success.
                                    JSONArray bowler = innings_object.getJSONArray("bowlers");
                                    for (int j = 0; j < bowler.length(); j++) {
                                        JSONObject bowler_object = bowler.getJSONObject(j);
                                        for (int k = 0; k < 50; k++) {
                                            if (Integer.parseInt(bowler_object.getString("id")) == player_id[k]) {
                                                model.bowler_name[j] = player_name[k];
                                            }
                                        }
                                        model.bowler_maiden[j] = bowler_object.getString("m");
                                        model.bowler_overs[j] = bowler_object.getString("o");
                                        model.bowler_wicket[j] = bowler_object.getString("w");
                                        model.bowler_runs[j] = bowler_object.getString("r");
                                        model.bowler_id[j] = bowler_object.getString("id");
                                    }
                                    model.bowler_limit = bowler.length();
                                } catch (Exception E) {

                                }
                                try {
                                    // Batsmen follow the same pattern, and batsmen_limit counts
                                    // the entries only when every one of them parsed.
                                    JSONArray batsmen = innings_object.getJSONArray("batsmen");
                                    for (int j = 0; j < batsmen.length(); j++) {

                                        JSONObject batsmen_index = batsmen.getJSONObject(j);

                                        for (int k = 0; k < 50; k++) {
                                            if (Integer.parseInt(batsmen_index.getString("id")) == player_id[k]) {
                                                model.batsmen_name[j] = player_name[k];
                                            }
                                        }
                                        model.batsmen_id[j] = batsmen_index.getString("id");
                                        model.batsmen_balls[j] = batsmen_index.getString("b");
                                        model.batsmen_fours[j] = batsmen_index.getString("4s");
                                        model.batsmen_sixes[j] = batsmen_index.getString("6s");
                                        model.batsmen_out_or_not[j] = batsmen_index.getString("out_desc");
                                        model.batsmen_runs[j] = batsmen_index.getString("r");
                                    }
                                    model.batsmen_limit = batsmen.length();
                                } catch (Exception E) {

                                }
                                // The innings is added even when some of its optional sections
                                // failed to parse.
                                list_main.add(model);
                            }

                            // Reversed so the innings listed last in the response appears first.
                            Collections.reverse(list_main);
                            // A new Adapter is built around the same list_main instance on every
                            // response.
                            recyclerview = new Adapter(list_main, getActivity());
                            recycler_view_main_scoreboard.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
                            recycler_view_main_scoreboard.setItemAnimator(new DefaultItemAnimator());
                            // Clearing the recycled view pool drops the row views built for the
                            // previous adapter.
                            recycler_view_main_scoreboard.getRecycledViewPool().clear();
                            recycler_view_main_scoreboard.setHasFixedSize(true);
                            recycler_view_main_scoreboard.setItemViewCacheSize(20);
                            recycler_view_main_scoreboard.setDrawingCacheEnabled(true);
                            recycler_view_main_scoreboard.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                            // Stable ids are set before the adapter is attached, because
                            // RecyclerView refuses this change once the adapter has observers.
                            recyclerview.setHasStableIds(true);
                            recyclerview.notifyDataSetChanged();
                            recycler_view_main_scoreboard.setNestedScrollingEnabled(false);
                            recycler_view_main_scoreboard.setAdapter(recyclerview);
                            // An empty "Innings" array shows the sorry layout, the same as a
                            // failed request.
                            if (list_main.size() == 0) {
                                progress.setVisibility(View.GONE);
                                sorry_layout.setVisibility(View.VISIBLE);
                            } else {
                                sorry_layout.setVisibility(View.GONE);
                            }
                            progress.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            progress.setVisibility(View.GONE);
                            sorry_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and HTTP failures end the same way as bad JSON.
                        progress.setVisibility(View.GONE);
                        sorry_layout.setVisibility(View.VISIBLE);
                    }
                });
            }
            // Every run goes through the app's one request queue.
            RequestQueue queue = AppUtils.requestQueue(getActivity());
            if (obreq != null) {
                queue.add(obreq);
            }
        }
    }

    /**
     * Fetches the match info and fills the player tables. loader is started only from its success
     * path, so the scoreboard is never requested before names can be resolved.
     */
    public class loadPlayerList extends Thread {
        @Override
        public void run() {

            JsonObjectRequest obreq = null;
            if (id_match != null) {
                String api = CricketApiUrls.Info;
                api = api.replace("{id}", id_match);
                obreq = new JsonObjectRequest(Request.Method.GET, api, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(@NonNull JSONObject response) {
                        try {
                            JSONArray players = response.getJSONArray("players");
                            // Capped at the 50-slot tables: with 60 players only the first 50 are
                            // stored and the rest cannot be named. Slots at count and beyond keep
                            // whatever an earlier load wrote there.
                            int count = Math.min(players.length(), Math.min(player_name.length, player_id.length));
                            for (int i = 0; i < count; i++) {
                                JSONObject playerObject = players.getJSONObject(i);
                                player_name[i] = playerObject.getString("f_name");
                                player_id[i] = Integer.parseInt(playerObject.getString("id"));
                            }
                            loader scoreLoader = new loader();

                            // The scoreboard load starts only when this callback runs on the main
                            // thread.
                            if (android.os.Looper.getMainLooper().getThread() == Thread.currentThread()) {
                                // this thread if main thread
                                AppUtils.runInBackground(scoreLoader);
                            }
                        } catch (JSONException e) {
                            // A missing "players" array or a malformed entry ends the chain before
                            // the scoreboard is requested.
                            progress.setVisibility(View.GONE);
                            sorry_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Without the player list there is no scorecard, so the sorry layout shows.
                        progress.setVisibility(View.GONE);
                        sorry_layout.setVisibility(View.VISIBLE);
                    }
                });
            }

            // The request goes through the shared queue obtained from AppUtils for the host
            // activity.
            RequestQueue queue = AppUtils.requestQueue(getActivity());
            if (obreq != null) {
                queue.add(obreq);
            }
        }
    }
}
