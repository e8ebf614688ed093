/*
 * Shows one cricket match's details: teams, series, venue, date and time, toss, officials, playing
 * XIs and benches. Init reads the match id and a source tag from the host activity's intent and
 * picks a loader. Matches tagged "recent" go straight to a JSON request against the cricket API.
 * Other matches first read a flag under /Featured/<id> in Firebase, which decides between that API
 * loader and a loader that copies text from the Firebase node itself. Both loaders write into view
 * fields found in Init and then replace the progress bar with the content. The API loader shows a
 * sorry layout instead when core data is missing or the request fails.
 */
package com.belnebex.cricketlivelinee.live_line_fragments;

import app.util.AppUtils;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.belnebex.cricketlivelinee.Extras.CricketApiUrls;
import com.belnebex.cricketlivelinee.R;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view field is looked up in Init before any loader starts, and the loader callbacks write
 * straight into those fields, so a new field must be found in Init before the loader code runs.
 */
public class Info extends Fragment {

    /**
     * Content container that stays hidden until a loader has filled every section; each loader
     * makes it visible as its last step on success.
     */
    public ScrollView layout;

    /**
     * Node /Featured/<id_match>; assigned only when from is not "recent", and dataLoaderCLL reads
     * it again, so that loader depends on this being set first.
     */
    public DatabaseReference ref;

    /**
     * Source tag from the intent extras; when it is null Init starts no loader at all and the
     * progress bar never goes away.
     */
    @Nullable public String from;
    public TextView nickname_1, nickname_2, match_no, series, toss, stadium, city,
            date, time, team_1_bench, team_2_bench, umpires, third_umpire, referee,
            team_1_playing_xi_txt, team_2_playing_xi_txt,team_2_playing_xi, team_1_playing_xi;

     public ImageView team_1_logo, team_2_logo;

     /**
      * Visible while loading; every exit path of both loaders hides it, except when no loader is
      * started.
      */
     public ProgressBar progress;
     /**
      * Shown in place of the content by dataLoader when the request fails or a required JSON
      * section is missing.
      */
     public LinearLayout sorry_layout;

     public FrameLayout ad_placeholder;

     /**
      * Rows hidden as a whole when their data is absent, so an empty label is never left on
      * screen.
      */
     public TableRow referee_layout, third_umpire_layout, umpires_layout, toss_layout;

    /**
     * Match id from the intent; it fills the {id} placeholder of the API url and the Firebase
     * path, and dataLoader builds no request when it is null.
     */
    @Nullable public String id_match;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_live_line_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super so the inflated view passed in is the one whose children are looked up.
        Init(view);
    }

    private void Init(@NonNull View view) {
        // Reads the host activity's intent rather than fragment arguments, so the activity that
        // hosts this fragment must put "id_match" and "from" on its own intent.
        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle != null) {
            id_match = bundle.getString("id_match");

            from = bundle.getString("from");
        }

        // All lookups come before any loader is started because the loader callbacks write to
        // these fields and would hit nulls otherwise.
        progress = view.findViewById(R.id.progress);// progress bar

        nickname_1 = view.findViewById(R.id.nickname_1);
        nickname_2 = view.findViewById(R.id.nickname_2);
        team_1_logo = view.findViewById(R.id.team_1_logo);
        team_2_logo = view.findViewById(R.id.team_2_logo);
        match_no = view.findViewById(R.id.match_no);
        series = view.findViewById(R.id.series);
        toss = view.findViewById(R.id.toss);
        stadium = view.findViewById(R.id.stadium);
        city = view.findViewById(R.id.city);
        date = view.findViewById(R.id.date);
        time = view.findViewById(R.id.time);
        team_1_playing_xi = view.findViewById(R.id.team_1_playing_xi);
        team_2_playing_xi = view.findViewById(R.id.team_2_playing_xi);
        city = view.findViewById(R.id.city);
        stadium = view.findViewById(R.id.stadium);
        match_no = view.findViewById(R.id.match_no);
        team_1_bench = view.findViewById(R.id.team_1_bench);
        team_2_bench = view.findViewById(R.id.team_2_bench);
        umpires = view.findViewById(R.id.umpires);
        third_umpire = view.findViewById(R.id.third_umpire);
        referee = view.findViewById(R.id.referee);
        team_1_playing_xi_txt = view.findViewById(R.id.team_1_playing_xi_txt);
        team_2_playing_xi_txt = view.findViewById(R.id.team_2_playing_xi_txt);

        layout = view.findViewById(R.id.layout);

        sorry_layout = view.findViewById(R.id.sorry_layout);

        referee_layout = view.findViewById(R.id.referee_layout);
        third_umpire_layout = view.findViewById(R.id.third_umpire_layout);
        umpires_layout = view.findViewById(R.id.umpires_layout);
        toss_layout = view.findViewById(R.id.toss_layout);

        ad_placeholder = view.findViewById(R.id.ad_placeholder);

        // Three outcomes: no tag starts nothing, "recent" starts dataLoader at once, and any other
        // tag first asks Firebase which loader to use.
        if (from != null) {

            if (!from.matches("recent")) {

                // String concatenation turns a null id into the path "/Featured/null".
                ref = FirebaseDatabase.getInstance().getReference("/Featured/" + id_match);

                // Registered as a persistent listener but removed on its first delivery, so it
                // acts only once.
                ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        Thread thread;

                        // String.valueOf turns a missing flag into the text "null", which does not
                        // match "mama", so a node without the flag goes to the Firebase loader;
                        // matches with a plain literal is whole-string equality.
                        if (String.valueOf(dataSnapshot.child("aghauFrom_Info").getValue()).matches("mama")) {

                            thread = new dataLoader();

                            // The loader is handed to a shared background thread only when this
                            // callback runs on the main thread; on any other thread nothing is
                            // started and the progress bar stays up.
                            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                                AppUtils.runInBackground(thread);
                            }

                        } else {
                            // load CLL data

                            thread = new dataLoaderCLL();

                            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                                AppUtils.runInBackground(thread);
                            }
                        }
                        // Removing the listener stops later edits to the node from starting
                        // another loader.
                        ref.removeEventListener(this);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            } else {
                // load MAMA data

                Thread thread = new dataLoader();

                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    AppUtils.runInBackground(thread);
                }
            }
        }
    }

    /**
     * Fills the views from the same /Featured node that held the flag; ref must already be
     * assigned, which is true only on the path that creates this loader.
     */
    public class dataLoaderCLL extends Thread {
        public void run() {
            // The thread only registers a one-time listener; Firebase delivers the snapshot on the
            // main thread, so the view writes below happen there.
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    AppUtils.setChildText(dataSnapshot, "match_no", match_no);
                    AppUtils.setChildText(dataSnapshot, "series", series);
                    AppUtils.setChildText(dataSnapshot, "date", date);
                    AppUtils.setChildText(dataSnapshot, "time", time);
                    AppUtils.setChildText(dataSnapshot, "stadium", stadium);
                    AppUtils.setChildText(dataSnapshot, "city", city);

                    AppUtils.setChildText(dataSnapshot, "umpires", umpires);
                    AppUtils.setChildText(dataSnapshot, "third_umpire", third_umpire);
                    AppUtils.setChildText(dataSnapshot, "referee", referee);

                    AppUtils.setChildText(dataSnapshot, "nickname_1", nickname_1);
                    AppUtils.setChildText(dataSnapshot, "nickname_2", nickname_2);

                    AppUtils.setChildText(dataSnapshot, "team_1_playing_xi", team_1_playing_xi);
                    AppUtils.setChildText(dataSnapshot, "team_2_playing_xi", team_2_playing_xi);
                    AppUtils.setChildText(dataSnapshot, "team_1_bench", team_1_bench);
                    AppUtils.setChildText(dataSnapshot, "team_2_bench", team_2_bench);

                    // A missing team_1 child concatenates as "null", giving the header "null
                    // (Playing XI) :".
                    team_1_playing_xi_txt.setText(dataSnapshot.child("team_1").getValue() + " (Playing XI) :");
                    team_2_playing_xi_txt.setText(dataSnapshot.child("team_2").getValue() + " (Playing XI) :");

                    // Any Glide failure, for example when the fragment is detached and
                    // getActivity() is null, is ignored and the logo keeps its layout default.
                    try {
                        Glide.with(getActivity()).load(String.valueOf(dataSnapshot.child("team_1_logo").getValue())).into(team_1_logo);
                    } catch (Exception ignored) {
                    }
                    try {
                        Glide.with(getActivity()).load(String.valueOf(dataSnapshot.child("team_2_logo").getValue())).into(team_2_logo);
                    } catch (Exception ignored) {
                    }

                    // toss section
                    if (String.valueOf(dataSnapshot.child("toss").getValue()).matches("")) {
                        // Only an empty string hides the row; a missing child reaches the check as
                        // "null", which is not empty, so the row then stays visible.
                        toss_layout.setVisibility(View.GONE);
                    } else {
                        AppUtils.setChildText(dataSnapshot, "toss", toss);
                        toss_layout.setVisibility(View.VISIBLE);
                    }

                    // make desire section visible
                    progress.setVisibility(View.GONE);
                    // Shown only after every text and logo has been set, so the user never sees a
                    // half-filled screen.
                    layout.setVisibility(View.VISIBLE);

                    ref.removeEventListener(this);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }
    }

    /**
     * Loads match info from the cricket API with Volley; the response and error listeners run on
     * the main thread and update the views directly.
     */
    public class dataLoader extends Thread {
        public void run() {

            // A request is built only when id_match is known; the {id} placeholder in the Info url
            // is replaced with it.
            final JsonObjectRequest listdata = id_match != null ? new JsonObjectRequest(Request.Method.GET, CricketApiUrls.Info.replace("{id}", id_match), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(@NonNull JSONObject jsonObject) {
                            try {
                                // Header and venue are required: any missing key here shows the
                                // sorry layout and returns, so no later section is filled.
                                JSONObject header = jsonObject.getJSONObject("header");
                                JSONObject venue = jsonObject.getJSONObject("venue");

                                match_no.setText(header.getString("match_desc"));
                                series.setText(jsonObject.getString("series_name"));
                                // The API gives times as epoch seconds in strings; they are parsed
                                // to Long and getDate scales them to milliseconds.
                                String startDate = getDate(Long.valueOf(header.getString("start_time")));
                                String endDate = getDate(Long.valueOf(header.getString("end_time")));
                                // If start and end format to the same day text, one date is shown;
                                // otherwise both are joined as "start - end", for a match spanning
                                // several days.
                                if(startDate.matches(endDate)){
                                    date.setText(startDate);
                                }else {
                                    date.setText(startDate+" - "+endDate);
                                }

                                // Only the start time is shown, in the 12-hour format from
                                // getTime.
                                time.setText(getTime(Long.valueOf(header.getString("start_time"))));
                                stadium.setText(venue.getString("name"));
                                city.setText(venue.getString("location"));
                            } catch (JSONException e) {
                                progress.setVisibility(View.GONE);
                                sorry_layout.setVisibility(View.VISIBLE);
                                return;
                            }

                            // TOSS section

                            try {
                                // A decision of "Fielding" or "Bowling" gives "<winner> won the
                                // toss and opt to bowl", any other decision such as "Batting"
                                // gives the bat text; any failure, including a missing toss
                                // object, hides the toss row.
                                JSONObject jo_toss = jsonObject.getJSONObject("toss");

                                if (jo_toss.getString("decision").matches("Fielding") | jo_toss.getString("decision").matches("Bowling")) {
                                    toss.setText(jo_toss.getString("winner") + " won the toss and opt to bowl");
                                } else {
                                    toss.setText(jo_toss.getString("winner") + " won the toss and opt to bat");
                                }

                            } catch (Exception e) {
                                toss_layout.setVisibility(View.GONE);
                            }

                            // Umpires / Referee sections

                            try {

                                // All four officials are looked up before any text is set, so one
                                // missing official hides all three rows together.
                                JSONObject officials = jsonObject.getJSONObject("official");
                                JSONObject umpire1 = officials.getJSONObject("umpire1");
                                JSONObject umpire2 = officials.getJSONObject("umpire2");
                                JSONObject umpire3 = officials.getJSONObject("umpire3");
                                JSONObject referee = officials.getJSONObject("referee");

                                umpires.setText(umpire1.getString("name") + ", " + umpire2.getString("name"));
                                third_umpire.setText(umpire3.getString("name"));
                                // Info.this is needed because the local referee JSONObject hides
                                // the field of the same name.
                                Info.this.referee.setText(referee.getString("name"));
                            } catch (Exception e) {
                                umpires_layout.setVisibility(View.GONE);
                                third_umpire_layout.setVisibility(View.GONE);
                                referee_layout.setVisibility(View.GONE);
                            }
                            JSONObject team1;
                            JSONObject team2;
                            // Both team objects are required; a failure returns before the logos
                            // and player lists, leaving the content hidden.
                            try {

                                team1 = jsonObject.getJSONObject("team1");
                                team2 = jsonObject.getJSONObject("team2");

                                nickname_1.setText(team1.getString("s_name"));
                                nickname_2.setText(team2.getString("s_name"));

                            } catch (JSONException e) {
                                progress.setVisibility(View.GONE);
                                sorry_layout.setVisibility(View.VISIBLE);
                                return;
                            }
                            // Team logos
                            try {
                                // The flag image url is built from the team's id in place of {id}.
                                Glide.with(getActivity()).load(CricketApiUrls.Flags_IMG_2.replace("{id}", team1.getString("id"))).into(team_1_logo);
                            } catch (Exception ignored) {
                            }
                            try {
                                Glide.with(getActivity()).load(CricketApiUrls.Flags_IMG_2.replace("{id}", team2.getString("id"))).into(team_2_logo);
                            } catch (Exception ignored) {
                            }
                            // players section

                            try {
                                /*
                                 * set text for playing squads team wise
                                 * */
                                team_1_playing_xi_txt.setText(team1.getString("name") + " (Playing XI) :");
                                team_2_playing_xi_txt.setText(team2.getString("name") + " (Playing XI) :");

                                // Squads hold player ids; names are resolved by searching the
                                // shared players array for each id.
                                JSONArray team_1_squad = team1.getJSONArray("squad");
                                JSONArray team_2_squad = team2.getJSONArray("squad");
                                JSONArray playersArray = jsonObject.getJSONArray("players");

                                // Each squad id is compared with every player, e.g. an 11-id squad
                                // against 22 players makes 242 comparisons, and names come out in
                                // squad order; matches compares whole strings, so id "7" does not
                                // match "17".
                                for (int i = 0; i < team_1_squad.length(); ++i) {
                                    for (int j = 0; j < playersArray.length(); ++j) {

                                        JSONObject eachPlayerDetails = playersArray.getJSONObject(j);

                                        if (eachPlayerDetails.getString("id").matches(team_1_squad.getString(i))) {
                                            // The first name found is appended bare and later
                                            // ones get a leading ", ", e.g. ids [7, 9] give "A,
                                            // B".
                                            if (team_1_playing_xi.length() == 0) {
                                                team_1_playing_xi.append(eachPlayerDetails.getString("f_name"));
                                            } else {
                                                if (i == team_1_squad.length()) {
                                                    team_1_playing_xi.append(eachPlayerDetails.getString("f_name") + ".");
                                                } else {
                                                    team_1_playing_xi.append(", " + eachPlayerDetails.getString("f_name"));
                                                }
                                            }
                                        }
                                    }
                                }
                                for (int i = 0; i < team_2_squad.length(); ++i) {
                                    for (int j = 0; j < playersArray.length(); ++j) {

                                        JSONObject eachPlayerDetails = playersArray.getJSONObject(j);

                                        if (eachPlayerDetails.getString("id").matches(team_2_squad.getString(i))) {
                                            if (team_2_playing_xi.length() == 0) {
                                                team_2_playing_xi.append(eachPlayerDetails.getString("f_name"));
                                            } else {
                                                if (i == team_2_squad.length()) {
                                                    team_2_playing_xi.append(eachPlayerDetails.getString("f_name") + ".");
                                                } else {
                                                    team_2_playing_xi.append(", " + eachPlayerDetails.getString("f_name"));
                                                }
                                            }
                                        }
                                    }
                                }
                                // Bench ids are resolved the same way; a missing squad_bench
                                // throws and shows the sorry layout even though the XIs were
                                // already written.
                                JSONArray team_1_substitutes = team1.getJSONArray("squad_bench");
                                JSONArray team_2_substitutes = team2.getJSONArray("squad_bench");
                                for (int i = 0; i < team_1_substitutes.length(); ++i) {
                                    for (int j = 0; j < playersArray.length(); ++j) {

                                        JSONObject eachPlayerDetails = playersArray.getJSONObject(j);

                                        if (eachPlayerDetails.getString("id").matches(team_1_substitutes.getString(i))) {
                                            if (team_1_bench.length() == 0) {
                                                team_1_bench.append(eachPlayerDetails.getString("f_name"));
                                            } else {
                                                if (i == team_1_substitutes.length()) {
                                                    team_1_bench.append(eachPlayerDetails.getString("f_name") + ".");
                                                } else {
                                                    team_1_bench.append(", " + eachPlayerDetails.getString("f_name"));
                                                }
                                            }
                                        }
                                    }
                                }
                                for (int i = 0; i < team_2_substitutes.length(); ++i) {
                                    for (int j = 0; j < playersArray.length(); ++j) {

                                        JSONObject eachPlayerDetails = playersArray.getJSONObject(j);

                                        if (eachPlayerDetails.getString("id").matches(team_2_substitutes.getString(i))) {
                                            if (team_2_bench.length() == 0) {
                                                team_2_bench.append(eachPlayerDetails.getString("f_name"));
                                            } else {
                                                if (i == team_2_substitutes.length()) {
                                                    team_2_bench.append(eachPlayerDetails.getString("f_name") + ".");
                                                } else {
                                                    team_2_bench.append(", " + eachPlayerDetails.getString("f_name"));
                                                }
                                            }
                                        }
                                    }
                                }
                                // Placeholder text replaces a list that is still empty after the
                                // search, i.e. no squad ids or none found among the players.
                                if (team_1_playing_xi.getText().toString().matches("")) {
                                    team_1_playing_xi.setText("Squads not announced yet.");
                                }
                                if (team_2_playing_xi.getText().toString().matches("")) {
                                    team_2_playing_xi.setText("Squads not announced yet.");
                                }

                                if (team_2_bench.getText().toString().matches("")) {
                                    team_2_bench.setText("Not available.");
                                }
                                if (team_1_bench.getText().toString().matches("")) {
                                    team_1_bench.setText("Not available.");
                                }

                            } catch (JSONException e) {
                                progress.setVisibility(View.GONE);
                                sorry_layout.setVisibility(View.VISIBLE);
                                return;
                            }
                            // make desire section visible
                            progress.setVisibility(View.GONE);
                            // Reached only when every required section parsed; optional toss and
                            // official rows may already be hidden.
                            layout.setVisibility(View.VISIBLE);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Volley calls this on network or HTTP failure; the content stays hidden.
                    progress.setVisibility(View.GONE);
                    sorry_layout.setVisibility(View.VISIBLE);
                }
            }) : null;

            assert listdata != null;
            // Without a match id there is nothing to load. The app's one request queue serves
            // every load; getActivity() must still be non-null here.
            if (listdata != null) AppUtils.requestQueue(getActivity()).add(listdata);
        }
    }

    /**
     * Turns epoch seconds into a day label, e.g. 86400 becomes 86,400,000 ms, one day after the
     * epoch, formatted as "EEE, MMM dd yyyy" in the device locale.
     */
    private String getDate(long input) {
        long timestamp = input * 1000;
        String formatted = "xx";
        // getResources throws when the fragment is not attached; any failure leaves the result as
        // "xx".
        try {
            Locale locale = getResources().getConfiguration().locale;
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM dd yyyy", locale);
            formatted = formatter.format(new Date(timestamp));
        } catch (Exception ignored) {
        }
        return formatted;
    }

    /**
     * Same scaling as getDate but formats the clock time as "hh:mm a", a 12-hour time with the
     * AM/PM marker.
     */
    private String getTime(long input) {
        long timestamp = input * 1000;
        String formatted = "xx";
        // As in getDate, any failure, including a detached fragment, returns "xx".
        try {
            Locale locale = getResources().getConfiguration().locale;
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", locale);
            formatted = formatter.format(new Date(timestamp));
        } catch (Exception ignored) {
        }
        return formatted;
    }

    /**
     * Fills a native ad view. The main image is the ad's first image, if it has one. The
     * headline and body views must be TextViews and the call-to-action view a
     * Button.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        // An empty callbacks object is registered, so video events are received but nothing reacts
        // to them.
        VideoController vc = unifiedNativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        adView.setMediaView(mediaView);
        adView.setImageView(mainImageView);
        // The image view is left unset when the ad carries no images.
        if (!unifiedNativeAd.getImages().isEmpty()) mainImageView.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // Price and store views are registered with the ad view but no text is set on them here.
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        // Called after every asset view is registered, so the ad is bound to the views set above.
        adView.setNativeAd(unifiedNativeAd);
    }
}
