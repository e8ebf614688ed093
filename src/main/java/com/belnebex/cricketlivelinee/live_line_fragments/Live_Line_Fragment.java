/*
 * Shows the live screen for one cricket match by following nodes of a Firebase Realtime Database
 * and writing each change into the views; the match key comes from the hosting activity's intent.
 * After the view is created, Init binds the widgets, wires the two preference switches, attaches
 * the rate and session listeners in loadRates and schedules five loaders that attach more
 * listeners for the live line, score, batsmen, ads and the l6b row. Each listener is registered
 * through listen, which files its removal in one of five groups, so stop can swap out a changed
 * source and onDestroyView can remove them all. The score listener stores the current runs and
 * overs in run and over, which the session and ball calculations read in their own callbacks.
 */
package com.belnebex.cricketlivelinee.live_line_fragments;

import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnebex.cricketlivelinee.R;
import com.belnebex.cricketlivelinee.l6b_utilities.Adapter;
import com.belnebex.cricketlivelinee.l6b_utilities.Model;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.grantland.widget.AutofitTextView;

/**
 * Holds the widget references, the shared run, over and req_runs values and the listener groups;
 * all of them belong to the current view and are filled again by Init each time a view is created.
 */
public class Live_Line_Fragment extends Fragment {
    public TextView ad_1, ad_2, needed_runs_balls, crr_txt, rrr_txt, last_wicket_txt;
    /**
     * Backing list of the l6b row. It is cleared and refilled on each change of the l6b node and
     * handed to a new Adapter each time, so it holds the reversed child order set up in loadL6B.
     */
    @NonNull
    public final List<Model> list_l6b = new ArrayList<>();
    public TextView team_1_overs, power_play, batsmen_1, batsmen_1_run, batsmen_1_ball, batsmen_1_4s, batsmen_1_6s, batsmen_1_sr,
            batsmen_2, batsmen_2_run, batsmen_2_ball, batsmen_2_4s, batsmen_2_6s, batsmen_2_sr, bowler_name, crr, rrr, last_wicket,
            story_board, rate_suspended, min, max, open, session_overs;
    public LinearLayout story_board_layout, session_layout, l6b_layout;
    public RelativeLayout odds_layout, odds_2_layout, odds_3_layout;
    public Switch speech, language;
    /**
     * Runs still needed, as text. The score listener sets it to target minus run, or to "0" once
     * run reaches target; when either value does not parse it keeps its previous value, which is
     * null before the first success.
     */
    public String req_runs;
    public ProgressBar progress;
    public ImageView image_ad_1, image_ad_2;
    public RecyclerView recycler_l6b;
    public ScrollView scrollview;
    public LinearLayout live;
    public AutofitTextView live_line;
    public TextView team_1_score;
    /**
     * Batting side's runs as text, written by the score listener in loadOthers and subtracted from
     * the session value by the session listeners. It is null until the first score callback, and a
     * null run makes the run gap 0.
     */
    @Nullable
    public String run;
    public TextView rate_1;
    public TextView rate_2;
    /**
     * Overs of the batting side as text such as "12.3", written together with run. The rate and
     * ball calculations split it at "." into whole overs and a ball digit.
     */
    @Nullable
    public String over;
    public TextView favorite;
    public TextView session_2;
    public TextView session_1;
    /**
     * Last session_2 or sn2 value as text, kept from the latest session callback and parsed to get
     * the run gap shown in runxball_run.
     */
    @Nullable
    public String session_2_runx;
    /**
     * Match key read from the intent extra "id_match" in Init. Every Featured path is built from
     * it, so it must be set before loadRates and the loaders run, which Init ensures by reading it
     * first.
     */
    @Nullable
    public String id_match;
    public TextView runxball_run;
    public TextView runxball_ball;
    public TextView team_1;
    public TextView rate_3_1;
    public TextView rate_2_1;
    public TextView rate_2_2;
    public TextView rate_3_2;
    public TextView favorite_2;
    /**
     * Removals of the live listeners: those of the rate and session sources, those of the sV1
     * nodes that each "mama" source follows, and all others. All are removed with the view.
     */
    private final List<Runnable> rates = new CopyOnWriteArrayList<>(), sessions = new CopyOnWriteArrayList<>(),
            rateNodes = new CopyOnWriteArrayList<>(), sessionNodes = new CopyOnWriteArrayList<>(), others = new CopyOnWriteArrayList<>();

    /**
     * Attaches a listener to a query of the com.google.firebase.database client and records a
     * Runnable that detaches that same listener, so stopping the group later removes exactly what
     * was added here.
     */
    private void listen(List<Runnable> group, final Query query, final ValueEventListener listener) {
        query.addValueEventListener(listener);
        group.add(new Runnable() {
            @Override
            public void run() {
                query.removeEventListener(listener);
            }
        });
    }

    /**
     * Same as the other listen, for the com.firebase.client SDK that serves the sV1 nodes; the two
     * SDKs have separate Query and listener types, hence the overload.
     */
    private void listen(List<Runnable> group, final com.firebase.client.Query query, final com.firebase.client.ValueEventListener listener) {
        query.addValueEventListener(listener);
        group.add(new Runnable() {
            @Override
            public void run() {
                query.removeEventListener(listener);
            }
        });
    }

    /** Removes the group's listeners. */
    private void stop(List<Runnable> group) {
        // A CopyOnWriteArrayList iterates over a snapshot, so removing each entry inside the loop
        // is allowed and every entry present at the start is run once and dropped. Removals added
        // while the loop runs are not visited and stay in the group.
        for (Runnable removal : group) {
            removal.run();
            group.remove(removal);
        }
    }

    /**
     * Must run after the layout is inflated and while the fragment is attached, since it reads the
     * activity's intent and preferences. The views are bound before others(), preferencesSetter()
     * and the listeners touch them, and id_match is read before any path is built.
     */
    private void Init(View v) {
        Bundle extras = getActivity().getIntent().getExtras();
        // Without extras, id_match stays null and the paths built below contain the text "null".
        if (extras != null) id_match = extras.getString("id_match");

        needed_runs_balls = v.findViewById(R.id.needed_runs_balls);
        last_wicket = v.findViewById(R.id.last_wicket);
        live_line = v.findViewById(R.id.live_line);
        rate_1 = v.findViewById(R.id.rate_1);
        rate_2 = v.findViewById(R.id.rate_2);
        session_1 = v.findViewById(R.id.session_1);
        session_2 = v.findViewById(R.id.session_2);
        session_overs = v.findViewById(R.id.session_overs);
        runxball_run = v.findViewById(R.id.runxball_run);
        runxball_ball = v.findViewById(R.id.runxball_ball);
        favorite = v.findViewById(R.id.favorite);
        rate_2_1 = v.findViewById(R.id.rate_2_1);
        rate_2_2 = v.findViewById(R.id.rate_2_2);
        favorite_2 = v.findViewById(R.id.favorite_2);
        rate_3_1 = v.findViewById(R.id.rate_3_1);
        rate_3_2 = v.findViewById(R.id.rate_3_2);
        team_1 = v.findViewById(R.id.team);
        team_1_overs = v.findViewById(R.id.overs);
        team_1_score = v.findViewById(R.id.scores);
        power_play = v.findViewById(R.id.power_play);
        crr = v.findViewById(R.id.crr);
        rrr = v.findViewById(R.id.rrr);
        bowler_name = v.findViewById(R.id.bowler_name);
        batsmen_1 = v.findViewById(R.id.batsman_1);
        batsmen_1_run = v.findViewById(R.id.batsman_1_run);
        batsmen_1_ball = v.findViewById(R.id.batsman_1_ball);
        batsmen_1_4s = v.findViewById(R.id.batsman_1_4s);
        batsmen_1_6s = v.findViewById(R.id.batsman_1_6s);
        batsmen_1_sr = v.findViewById(R.id.batsman_1_sr);
        batsmen_2 = v.findViewById(R.id.batsman_2);
        batsmen_2_run = v.findViewById(R.id.batsman_2_run);
        batsmen_2_ball = v.findViewById(R.id.batsman_2_ball);
        batsmen_2_4s = v.findViewById(R.id.batsman_2_4s);
        batsmen_2_6s = v.findViewById(R.id.batsman_2_6s);
        batsmen_2_sr = v.findViewById(R.id.batsman_2_sr);
        story_board = v.findViewById(R.id.story_board);
        rate_suspended = v.findViewById(R.id.rate_suspended);
        rrr_txt = v.findViewById(R.id.rrr_txt);
        last_wicket_txt = v.findViewById(R.id.last_wicket_txt);
        crr_txt = v.findViewById(R.id.crr_txt);

        min = v.findViewById(R.id.min);
        max = v.findViewById(R.id.max);
        open = v.findViewById(R.id.open);

        speech = v.findViewById(R.id.speech);
        language = v.findViewById(R.id.language);

        ad_1 = v.findViewById(R.id.ad_1);
        ad_2 = v.findViewById(R.id.ad_2);

        image_ad_1 = v.findViewById(R.id.image_ad_1);
        image_ad_2 = v.findViewById(R.id.image_ad_2);

        l6b_layout = v.findViewById(R.id.l6b_layout);
        story_board_layout = v.findViewById(R.id.story_board_layout);
        session_layout = v.findViewById(R.id.session_layout);
        odds_layout = v.findViewById(R.id.odds_layout);
        odds_2_layout = v.findViewById(R.id.odds_2_layout);
        odds_3_layout = v.findViewById(R.id.odds_3_layout);

        progress = v.findViewById(R.id.progress);

        recycler_l6b = v.findViewById(R.id.recycler_l6b);

        scrollview = v.findViewById(R.id.scrollview);

        others();
        preferencesSetter();
        loadRates();

        // Each loader is a Thread subclass, but only its run() is used, as a task handed to the
        // executor; none of them is started as a thread of its own.
        loadLine t1 = new loadLine();
        loadPlayers t2 = new loadPlayers();
        loadOthers t3 = new loadOthers();
        loadAds t4 = new loadAds();
        loadL6B t5 = new loadL6B();

        // The five loaders are only scheduled when Init runs on the main thread. They run one
        // after another on a single worker, which ends after the last; each run() only attaches a
        // listener and returns. The listener callbacks, and so every view update, arrive through
        // Firebase on the main thread, not on this worker.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(t1);
            executor.execute(t3);
            executor.execute(t2);
            executor.execute(t4);
            executor.execute(t5);
            // shutdown lets the five queued tasks finish and then ends the worker; it does not
            // wait for them.
            executor.shutdown();
        }
    }

    /**
     * Attaches three listeners, all filed under others: two watch the source selectors aghauFrom
     * and aghauFrom_Session and swap the rate and session feeds when those change, and the third
     * follows the whole match node for layout flags and the balls count.
     */
    private void loadRates() {
        // Gives the com.firebase.client SDK its Android context, which it needs before the sV1
        // Firebase objects below are created.
        Firebase.setAndroidContext(getActivity());

        final FirebaseDatabase firebasedatabase = FirebaseDatabase.getInstance();
        final Query reference = firebasedatabase.getReference("/Featured/" + id_match + "/aghauFrom");
        final Query reference_2 = firebasedatabase.getReference("/Featured/" + id_match + "/aghauFrom_Session");

        // featured_ref and featured_ref_2 point to the same path. featured_ref carries lasting
        // listeners, while featured_ref_2 is used for the one-shot mamaID reads that detach
        // themselves with removeEventListener(this).
        final DatabaseReference featured_ref = firebasedatabase.getReference("/Featured/" + id_match);
        final DatabaseReference featured_ref_2 = firebasedatabase.getReference("/Featured/" + id_match);
        // The Links node serves only as a trigger: its data is never read, and each change starts
        // a fresh read of mamaID.
        final DatabaseReference mamas_ref = firebasedatabase.getReference("Links");

        listen(others, reference, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                // A new source replaces the old one, whose listeners are removed first.
                stop(rates);
                stop(rateNodes);
                final Query r;
                final ValueEventListener listener;

                // matches tests the whole text, so only a value of exactly "mama" picks the sV1
                // feed. Any other value, including a missing node that String.valueOf turns into
                // "null", uses the rate keys of the match node.
                if (String.valueOf(dataSnapshot.getValue()).matches("mama")) {
                    r = mamas_ref;
                    listener = new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Each Links change adds one more listener on featured_ref_2 to rates.
                            // It detaches itself after its first data, but its removal entry stays
                            // until rates is next stopped.
                            listen(rates, featured_ref_2, new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    // mamaID names which sV1 entry to follow; it is read again on
                                    // each Links change, so a new value moves the listeners to the
                                    // new entry.
                                    final String matchIDFeatured = String.valueOf(snapshot.child("mamaID").getValue());
                                    // The nodes of the previous mamaID are no longer followed.
                                    stop(rateNodes);

                                    // p0 carries the six rate values read below and p2 the two
                                    // favorite labels.
                                    final com.firebase.client.Query ref = new Firebase("https://your-project-id.firebaseio.com/sV1/{mamaID}/p0".replace("{mamaID}", matchIDFeatured));
                                    final com.firebase.client.Query ref_2 = new Firebase("https://your-project-id.firebaseio.com/sV1/{mamaID}/p2".replace("{mamaID}", matchIDFeatured));

                                    listen(rateNodes, ref, new com.firebase.client.ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull com.firebase.client.DataSnapshot d) {
                                            // The keys r, r2, rT, rT2, rD and rD2 fill the three
                                            // odds rows in order. A missing key shows as the text
                                            // "null", because String.valueOf is applied to the
                                            // null value.
                                            rate_1.setText(String.valueOf(d.child("r").getValue()));
                                            rate_2.setText(String.valueOf(d.child("r2").getValue()));
                                            rate_2_1.setText(String.valueOf(d.child("rT").getValue()));
                                            rate_2_2.setText(String.valueOf(d.child("rT2").getValue()));
                                            rate_3_1.setText(String.valueOf(d.child("rD").getValue()));
                                            rate_3_2.setText(String.valueOf(d.child("rD2").getValue()));

                                            // The first rate data reveals the content and hides
                                            // the spinner; later calls repeat this with no further
                                            // effect.
                                            scrollview.setVisibility(View.VISIBLE);
                                            progress.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onCancelled(FirebaseError firebaseError) {
                                            // Failed to read value
                                        }
                                    });
                                    listen(rateNodes, ref_2, new com.firebase.client.ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull com.firebase.client.DataSnapshot d) {
                                            // The p2 node supplies only the favorite labels rt and
                                            // rt2.
                                            favorite.setText(String.valueOf(d.child("rt").getValue()));
                                            favorite_2.setText(String.valueOf(d.child("rt2").getValue()));
                                        }

                                        @Override
                                        public void onCancelled(FirebaseError firebaseError) {
                                            // Failed to read value
                                        }
                                    });

                                    // Detaching here makes this a one-shot read of mamaID for each
                                    // trigger. The p0 and p2 listeners attached above stay active
                                    // until the next trigger or another source replaces them.
                                    featured_ref_2.removeEventListener(this);
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    // Failed to read value
                                }
                            });
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // Failed to read value
                        }
                    };
                } else {
                    // Without the sV1 feed, the same eight widgets are filled straight from keys
                    // of the match node that carry the widgets' own names.
                    r = featured_ref;
                    listener = new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            AppUtils.setChildText(snapshot, "favorite", favorite);
                            AppUtils.setChildText(snapshot, "favorite_2", favorite_2);
                            AppUtils.setChildText(snapshot, "rate_1", rate_1);
                            AppUtils.setChildText(snapshot, "rate_2", rate_2);
                            AppUtils.setChildText(snapshot, "rate_2_1", rate_2_1);
                            AppUtils.setChildText(snapshot, "rate_2_2", rate_2_2);
                            AppUtils.setChildText(snapshot, "rate_3_1", rate_3_1);
                            AppUtils.setChildText(snapshot, "rate_3_2", rate_3_2);

                            scrollview.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // Failed to read value
                        }
                    };
                }

                // The chosen listener is filed in rates, so the next selector change, or
                // onDestroyView, removes it.
                listen(rates, r, listener);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Failed to read value
            }
        });

        listen(others, reference_2, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                // A new source replaces the old one, whose listeners are removed first.
                stop(sessions);
                stop(sessionNodes);
                final Query r;
                final ValueEventListener listener;

                // Same exact-text test as for rates, applied to the aghauFrom_Session value. The
                // two selectors are independent, so rates and sessions can come from different
                // feeds.
                if (String.valueOf(dataSnapshot.getValue()).matches("mama")) {
                    r = mamas_ref;
                    listener = new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // As in the rate path, mamaID is read once per Links change, but only
                            // the p0 node is followed here, since it holds the session keys as
                            // well as the rate keys.
                            listen(sessions, featured_ref_2, new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    final String matchIDFeatured = String.valueOf(snapshot.child("mamaID").getValue());
                                    // The nodes of the previous mamaID are no longer followed.
                                    stop(sessionNodes);

                                    final com.firebase.client.Query ref = new Firebase("https://your-project-id.firebaseio.com/sV1/{mamaID}/p0".replace("{mamaID}", matchIDFeatured));
                                    listen(sessionNodes, ref, new com.firebase.client.ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull com.firebase.client.DataSnapshot d) {
                                            session_1.setText(String.valueOf(d.child("sn").getValue()));
                                            session_2.setText(String.valueOf(d.child("sn2").getValue()));
                                            // OPEN, MIN and MAX are built by string concatenation,
                                            // so a missing value appears as "null" after the
                                            // label.
                                            open.setText("OPEN : " + d.child("s_o").getValue());
                                            min.setText("MIN : " + d.child("s_mi").getValue());
                                            max.setText("MAX : " + d.child("s_mx").getValue());

                                            // Run gap is sn2 minus run. For example, sn2 "120" and
                                            // run "95" give 25, while run "130" gives -5, which
                                            // shows "0". A non-numeric value in either one throws,
                                            // and the catch also shows "0".
                                            session_2_runx = String.valueOf(d.child("sn2").getValue());
                                            int result_x;
                                            try {
                                                int session_runs = Integer.parseInt(session_2_runx);
                                                result_x = run != null ? session_runs - Integer.parseInt(run) : 0;

                                                // A negative int prints with a leading "-", so this
                                                // text test is the same as result_x < 0.
                                                if ((result_x + "").contains("-"))
                                                    runxball_run.setText("0");
                                                else runxball_run.setText(result_x + "");
                                            } catch (Exception e) {
                                                runxball_run.setText("0");
                                            }
                                            // Both session values being exactly "0" shows the
                                            // suspended overlay, and bringToFront draws it above
                                            // its siblings. The single & evaluates both tests,
                                            // which does not change the result.
                                            if (String.valueOf(d.child("sn").getValue()).matches("0") & String.valueOf(d.child("sn2").getValue()).matches("0")) {
                                                rate_suspended.setVisibility(View.VISIBLE);
                                                rate_suspended.bringToFront();
                                            } else
                                                rate_suspended.setVisibility(View.GONE);

                                            scrollview.setVisibility(View.VISIBLE);
                                            progress.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onCancelled(FirebaseError firebaseError) {
                                            // Failed to read value
                                        }
                                    });

                                    // Same one-shot detach as for rates: p0 stays followed through
                                    // sessionNodes until the next Links change or selector change.
                                    featured_ref_2.removeEventListener(this);
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    // Failed to read value
                                }
                            });
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // Failed to read value
                        }
                    };
                } else {
                    r = featured_ref;
                    listener = new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            AppUtils.setChildText(snapshot, "session_1", session_1);
                            AppUtils.setChildText(snapshot, "session_2", session_2);

                            // This feed uses the keys open, min and max where the sV1 feed uses
                            // s_o, s_mi and s_mx.
                            open.setText("OPEN : " + snapshot.child("open").getValue());
                            min.setText("MIN : " + snapshot.child("min").getValue());
                            max.setText("MAX : " + snapshot.child("max").getValue());

                            // Same run gap as the sV1 path, taken from the session_2 key instead
                            // of sn2.
                            session_2_runx = String.valueOf(snapshot.child("session_2").getValue());
                            int result_x;
                            try {
                                int session_runs = Integer.parseInt(session_2_runx);
                                result_x = run != null ? session_runs - Integer.parseInt(run) : 0;

                                if ((result_x + "").contains("-"))
                                    runxball_run.setText("0");
                                else runxball_run.setText(result_x + "");
                            } catch (Exception e) {
                                runxball_run.setText("0");
                            }
                            // Here suspension depends on session_1 and session_2 both being
                            // exactly "0".
                            if (String.valueOf(snapshot.child("session_1").getValue()).matches("0") & String.valueOf(snapshot.child("session_2").getValue()).matches("0")) {
                                rate_suspended.setVisibility(View.VISIBLE);
                                rate_suspended.bringToFront();
                            } else
                                rate_suspended.setVisibility(View.GONE);

                            scrollview.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // Failed to read value
                        }
                    };
                }

                listen(sessions, r, listener);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Failed to read value
            }
        });

        // Lasting listener on the match node for the visibility flags. Only the exact text "yes"
        // changes a block, so a missing flag leaves the odds and sessions visible and the two
        // extra odds rows hidden.
        listen(others, featured_ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (String.valueOf(snapshot.child("rate_hide").getValue()).matches("yes"))
                    odds_layout.setVisibility(View.GONE);
                else odds_layout.setVisibility(View.VISIBLE);

                if (String.valueOf(snapshot.child("extra_rate").getValue()).matches("yes")) {
                    odds_2_layout.setVisibility(View.VISIBLE);
                    odds_3_layout.setVisibility(View.VISIBLE);
                } else {
                    odds_2_layout.setVisibility(View.GONE);
                    odds_3_layout.setVisibility(View.GONE);
                }

                if (String.valueOf(snapshot.child("session_hide").getValue()).matches("yes"))
                    session_layout.setVisibility(View.GONE);
                else {
                    session_layout.setVisibility(View.VISIBLE);

                    int ballsx, ballsOfOver, result, whole_overs;
                    try {
                        // ballx is parsed from its concatenated text, so a missing value becomes
                        // "null" and fails the parse, as does an over of "null".
                        ballsx = Integer.parseInt(snapshot.child("ballx").getValue() + "");
                        whole_overs = over != null ? Double.valueOf(over).intValue() : 0;
                        // The ball digit is the text after the ".", or "0" when over is null. For
                        // example, over "12.3" gives 12 × 6 + 3 = 75 balls, and ballx 90 leaves
                        // 15. An over with no "." has no ball digit: "12" gives 72 balls. A
                        // negative result shows empty text.
                        ballsOfOver = Integer.parseInt(over != null && over.contains(".") ? over.substring(over.indexOf(".")).substring(1) : 0 + "");
                        ballsOfOver = (whole_overs * 6) + ballsOfOver;
                        result = ballsx - ballsOfOver;
                        if ((result + "").contains("-"))
                            runxball_ball.setText("");
                        else runxball_ball.setText(result + "");
                    } catch (Exception e) {
                        // When ballx or over does not parse, the raw ballx value is shown without
                        // the subtraction.
                        runxball_ball.setText(String.valueOf(snapshot.child("ballx").getValue()));
                    }
                    // session_overs is refreshed only while the session block is shown.
                    AppUtils.setChildText(snapshot, "session_overs", session_overs);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Failed to read value
            }
        });
    }

    /**
     * Wires the two switches to the shared "PREFERENCE" file: speech_ISon turns the voice clips on
     * and lang_ISon picks the clip set in loadLine. loadLine rereads both on every change, so a
     * toggle applies from the next change without reattaching any listener.
     */
    private void others() {
        speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speech.isChecked()) {
                    // apply writes to disk in the background but updates the in-memory value at
                    // once, so a read right after it already sees the new value.
                    getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("speech_ISon", true).apply();
                    speech.setText("ON");
                } else {
                    getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("speech_ISon", false).apply();
                    speech.setText("OFF");
                }
            }
        });
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.isChecked()) {
                    getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("lang_ISon", true).apply();
                    language.setText("ENGLISH");
                } else {
                    getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("lang_ISon", false).apply();
                    language.setText("HINDI");
                }
            }
        });
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // The callbacks object overrides nothing, so every video lifecycle event does nothing
        // here.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Apply the image and media to the ad views and set ad views
        adView.setMediaView(mediaView);
        adView.setImageView(mainImageView);
        // The first image is shown if the ad has one. The ids used below must exist inside
        // adView's layout.
        if (!nativeAd.getImages().isEmpty()) mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // The headline and body views must be TextViews and the call-to-action view a Button,
        // because they are cast to those types when filled below; price and store are registered
        // but not filled here.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        // Populate the UnifiedNativeAdView object with the native ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Call the UnifiedNativeAdView's setNativeAd method to register the
        // NativeAdObject.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Runs on each view creation, before the listeners attach. On the very first launch it sets
     * first_launch and turns lang_ISon on, so the language switch starts at ENGLISH and speech
     * starts OFF; after that both switches mirror the stored values.
     */
    private void preferencesSetter() {
        if (!getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("first_launch", false)) {
            getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("first_launch", true).apply();
            getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("lang_ISon", true).apply();
        }
        if (getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("speech_ISon", false)) {
            speech.setChecked(true);
            speech.setText("ON");
        } else {
            speech.setChecked(false);
            speech.setText("OFF");
        }
        if (getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("lang_ISon", false)) {
            language.setChecked(true);
            language.setText("ENGLISH");
        } else {
            language.setChecked(false);
            language.setText("HINDI");
        }
    }

    /**
     * Inflates without attaching to container, since the fragment manager adds the returned view
     * itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_line_line, container, false);
    }

    /**
     * Init runs for every new view, matching onDestroyView, which removes the listeners that the
     * old view's Init attached.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Init(view);
    }

    @Override
    public void onDestroyView() {
        // The listeners update this view's widgets; they go with it, and Init adds them again.
        stop(rates);
        stop(sessions);
        stop(rateNodes);
        stop(sessionNodes);
        stop(others);
        super.onDestroyView();
    }

    /**
     * Follows the live_line text, plays a matching voice clip when the text changes and speech is
     * on, and sizes the text for a single run value.
     */
    public class loadLine extends Thread {
        @Override
        public void run() {
            // Lowers the executor worker's priority; this affects only the short step that
            // attaches the listener.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // The whole match node is watched, not just live_line, so this callback fires on a
            // change to any child of the match.
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference("/Featured/" + id_match);
            listen(others, ref, new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot s) {
                    final String live_line = String.valueOf(s.child("live_line").getValue());

                    // Unknown lines play no sound but are still shown below
                    play:
                    if (!live_line.equals(Live_Line_Fragment.this.live_line.getText().toString()))
                        try {
                            boolean speech_ON = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("speech_ISon", false);
                            boolean lang_ON = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("lang_ISon", false);
                            MediaPlayer mp;
                            // With speech off no clip is chosen, and the text is still updated
                            // below.
                            if (speech_ON) {
                                // lang_ON true selects the clips with the _female suffix, which
                                // cover eleven lines; otherwise a larger set is used that adds
                                // "5", the "N RUN ON ..." lines and several status lines.
                                if (lang_ON) {
                                    if (live_line.matches("BALL"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.ball_female);
                                    else if (live_line.matches("0"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.dot_female);
                                    else if (live_line.matches("1"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.single_female);
                                    else if (live_line.matches("2"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.double_female);
                                    else if (live_line.matches("3"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.triple_female);
                                    else if (live_line.matches("4"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.four_female);
                                    else if (live_line.matches("6"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.six_female);
                                    else if (live_line.matches("WIDE"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.wide_female);
                                    else if (live_line.matches("NO BALL"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.noball_female);
                                    else if (live_line.matches("WICKET"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.wicket_female);
                                    else if (live_line.matches("THIRD UMPIRE"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.thirdumpire_female);
                                    else
                                        break play;

                                } else {
                                    // Each test is a regex over the whole text. The multi-line
                                    // entries contain \n, so the stored text must have line breaks
                                    // in exactly those places to match.
                                    if (live_line.matches("BALL"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.ball);
                                    else if (live_line.matches("0"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.zero);
                                    else if (live_line.matches("1"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.one);
                                    else if (live_line.matches("2"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.two);
                                    else if (live_line.matches("3"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.three);
                                    else if (live_line.matches("4"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.four);
                                    else if (live_line.matches("5"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.five);
                                    else if (live_line.matches("6"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.six);
                                    else if (live_line.matches("WICKET"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.wicket);
                                    else if (live_line.matches("BALL IN THE AIR"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.hawa_me);
                                    else if (live_line.matches("WIDE"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.wide);
                                    else if (live_line.matches("NO BALL\n\nFREE HIT"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.no_ball);
                                    else if (live_line.matches("FREE HIT"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.no_ball_free_hit);
                                    else if (live_line.matches("THIRD UMPIRE"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.third_umpire);
                                    else if (live_line.matches("DRS\nREVIEW"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.appeal);
                                    else if (live_line.matches("CHECKING"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.checking);
                                    else if (live_line.matches("CONFIRMING"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.confirming);
                                    else if (live_line.matches("FAST BOWLER"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.fast_bowler);
                                    else if (live_line.matches("1 RUN ON NO BALL"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.no_ball_1);
                                    else if (live_line.matches("2 RUN ON NO BALL"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.no_ball_2);
                                    else if (live_line.matches("3 RUN ON NO BALL"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.no_ball_3);
                                    else if (live_line.matches("4 RUN ON NO BALL"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.no_ball_4);
                                    else if (live_line.matches("5 RUN ON NO BALL"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.no_ball_5);
                                    else if (live_line.matches("6 RUN ON NO BALL"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.no_ball_6);
                                    else if (live_line.matches("NOT OUT"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.not_out);
                                    else if (live_line.matches("OVER END"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.over_end);
                                    else if (live_line.matches("PLAYERS ARE IN FIELD"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.player_in_field);
                                    else if (live_line.matches("RUN OUT"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.run_out);
                                    else if (live_line.matches("1 RUN ON RUN OUT"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.run_out_1);
                                    else if (live_line.matches("2 RUN ON RUN OUT"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.run_out_2);
                                    else if (live_line.matches("3 RUN ON RUN OUT"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.run_out_3);
                                    else if (live_line.matches("4 RUN ON RUN OUT"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.run_out_4);
                                    else if (live_line.matches("SPINNER BOWLER"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.spinner_bowler);
                                    else if (live_line.matches("TIMEOUT"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.timeout);
                                    else if (live_line.matches("WEATHER IS CLEAR"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.weather_clear);
                                    else if (live_line.matches("WEATHER IS CLOUDY"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.weather_cloudy);
                                    else if (live_line.matches("1 RUN ON WIDE"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.wide_1);
                                    else if (live_line.matches("2 RUN ON WIDE"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.wide_2);
                                    else if (live_line.matches("3 RUN ON WIDE"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.wide_3);
                                    else if (live_line.matches("4 RUN ON WIDE"))
                                        mp = MediaPlayer.create(getActivity(), R.raw.wide_4);
                                    else break play;

                                }
                                // MediaPlayer.create returns null when it cannot prepare the clip.
                                // The resulting exception is caught below, so a failed clip never
                                // stops the text from updating. A clip that has played is released.
                                mp.start();
                                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer player) {
                                        player.release();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    // The text is set only after the clip is chosen, so the comparison above still
                    // sees the previous line.
                    Live_Line_Fragment.this.live_line.setText(live_line);
                    // Single run values 0 to 6 get a fixed size of 50, with the autofit minimum
                    // raised to 50 so the text does not shrink; any other line starts at 18 and
                    // may shrink to 10. For example, "4" shows at 50 and "NO BALL" at 18 or
                    // smaller.
                    boolean zero_to_five = live_line.matches("0") | live_line.matches("1") | live_line.matches("2") | live_line.matches("3") | live_line.matches("4") | live_line.matches("5");
                    boolean six = live_line.matches("6");

                    if (six | zero_to_five) {
                        Live_Line_Fragment.this.live_line.setMinTextSize(50);
                        Live_Line_Fragment.this.live_line.setTextSize(50);
                    } else {
                        Live_Line_Fragment.this.live_line.setMinTextSize(10);
                        Live_Line_Fragment.this.live_line.setTextSize(18);
                    }

                    // Shows the content even when no rate data has arrived yet, but leaves hiding
                    // the spinner to the rate and session listeners.
                    scrollview.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // Failed to read value
                    Log.w("Firebase DB : ", "Failed to read value.", error.toException());
                }
            });
        }
    }

    /**
     * Follows the match node and recomputes the score block: the batting side's name, overs and
     * score, the current and required run rates, the runs-and-balls line, and the last wicket,
     * story board, power play and l6b toggles.
     */
    public class loadOthers extends Thread {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Featured/" + id_match);
            listen(others, ref, new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot s) {
                    // team_strike equal to exactly team_1 shows team 1; any other value, including
                    // a missing one, shows team 2. Both branches write to the same team_1 widgets
                    // and set run and over, which other listeners read.
                    if (String.valueOf(s.child("team_strike").getValue()).matches("team_1")) {
                        // When the runs text contains "&", run keeps only the text after the first
                        // "</font>", which is 7 characters long; the full value still goes through
                        // Html.fromHtml for display.
                        if (String.valueOf(s.child("team_1_runs").getValue()).contains("&"))
                            run = String.valueOf(s.child("team_1_runs").getValue()).substring(String.valueOf(s.child("team_1_runs").getValue()).indexOf("</font>") + 7);
                        else run = String.valueOf(s.child("team_1_runs").getValue());

                        over = String.valueOf(s.child("team_1_overs").getValue());

                        AppUtils.setChildText(s, "team_1", team_1);
                        team_1_overs.setText(over + " Overs");
                        team_1_score.setText(Html.fromHtml(s.child("team_1_runs").getValue() + "/" + s.child("team_1_wickets").getValue()), TextView.BufferType.SPANNABLE);
                    } else {
                        if (String.valueOf(s.child("team_2_runs").getValue()).contains("&"))
                            run = String.valueOf(s.child("team_2_runs").getValue()).substring(String.valueOf(s.child("team_2_runs").getValue()).indexOf("</font>") + 7);
                        else run = String.valueOf(s.child("team_2_runs").getValue());

                        over = String.valueOf(s.child("team_2_overs").getValue());

                        AppUtils.setChildText(s, "team_2", team_1);
                        team_1_overs.setText(over + " Overs");
                        team_1_score.setText(Html.fromHtml(s.child("team_2_runs").getValue() + "/" + s.child("team_2_wickets").getValue()), TextView.BufferType.SPANNABLE);
                    }
                    try {
                        // Current rate from overs and runs. For example, over "12.3" gives 12
                        // whole overs and a ball digit of (12.3 − 12) × 10 ≈ 3, so 75 balls, and
                        // run "100" then gives 100 × 6 / 75 = 8.00.
                        float new_overs = Float.parseFloat(over);
                        float over_s = (int) new_overs;

                        float over_k = (new_overs - over_s) * 10;
                        over_k = 6 * over_s + over_k;

                        float crr_val = Float.parseFloat(run);
                        crr_val = (crr_val * 6) / over_k;

                        // Default-locale formatting may use a comma as the decimal sign; this text
                        // is only displayed and never parsed again.
                        crr.setText(String.format(Locale.getDefault(), "%.2f", crr_val));
                        crr.setVisibility(View.VISIBLE);
                        crr_txt.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        crr.setText("");
                        crr.setVisibility(View.GONE);
                        crr_txt.setVisibility(View.GONE);
                    }
                    // Dividing by zero balls in float gives NaN or Infinity instead of throwing.
                    // Formatter prints those as the literals "NaN" and "Infinity", so they are
                    // caught here by text, as is the empty text that a failed parse leaves.
                    if ((crr.getText().toString().matches("NaN") | crr.getText().toString().matches("Infinity") | crr.getText().toString().isEmpty())) {
                        crr.setVisibility(View.GONE);
                        crr_txt.setVisibility(View.GONE);
                    } else {
                        crr.setVisibility(View.VISIBLE);
                        crr_txt.setVisibility(View.VISIBLE);
                    }
                    // A run equal to target as text, or at least target as a number, needs 0 runs.
                    // For example, target 150 and run 95 give req_runs "55"; a parse failure
                    // leaves req_runs unchanged.
                    String target = "" + s.child("target").getValue();
                    try {
                        if (run.matches(target) | Integer.parseInt(run) >= Integer.parseInt(target))
                            req_runs = "0";
                        else req_runs = Integer.toString(Integer.parseInt(target) - Integer.parseInt(run));
                    } catch (Exception ignored) {
                    }
                    try {
                        // Remaining overs: a whole over is subtracted directly, while a partial
                        // one also has 0.4 taken off so the decimal borrow of 10 becomes a borrow
                        // of 6 balls. For example, total 20 and over "12.3" give 20 − 0.4 − 12.3 =
                        // 7.3, read as 7 × 6 + 3 = 45 balls; over "12" gives 8.0, so 48 balls.
                        double new_overs = Double.parseDouble("" + s.child("total_overs").getValue());
                        new_overs = Double.parseDouble(over) == Math.ceil(Double.parseDouble(over)) ? new_overs - Double.parseDouble(over) : new_overs - 0.4 - Double.parseDouble(over);
                        // Locale.US with one decimal keeps a "." and rounds away float noise such
                        // as 7.2999999 before the ball digit is cut out after the ".".
                        String new_new_overs = String.format(Locale.US, "%.1f", new_overs);
                        int remaining_overs = Double.valueOf(Double.parseDouble(new_new_overs)).intValue();
                        remaining_overs = remaining_overs * 6 + Integer.parseInt(new_new_overs.substring(new_new_overs.indexOf(".")).substring(1));
                        // The line is blank once nothing more is needed or no balls remain.
                        // Otherwise it reads like "<team> need 55 runs in 45 balls", naming team_2
                        // when team_strike is exactly team_2 and team_1 otherwise.
                        if (req_runs.matches("0") | remaining_overs == 0)
                            needed_runs_balls.setText("");
                        else if (("" + s.child("team_strike").getValue()).matches("team_2"))
                            needed_runs_balls.setText(s.child("team_2").getValue() + " need " + req_runs + " runs in " + remaining_overs + " balls");
                        else
                            needed_runs_balls.setText(s.child("team_1").getValue() + " need " + req_runs + " runs in " + remaining_overs + " balls");
                    } catch (Exception e) {
                        needed_runs_balls.setText("");
                    }
                    // This flag only hides the line; its text is still computed above.
                    if (String.valueOf(s.child("needed_runs_balls_hide").getValue()).matches("yes"))
                        needed_runs_balls.setVisibility(View.GONE);
                    else needed_runs_balls.setVisibility(View.VISIBLE);
                    try {
                        // The required rate repeats the remaining-overs step and turns it into
                        // balls as the current rate does. With req_runs "55" and 7.3 overs left,
                        // 45 balls give 55 × 6 / 45 ≈ 7.33.
                        double new_overs = Double.parseDouble("" + s.child("total_overs").getValue());
                        new_overs = Double.parseDouble(over) == Math.ceil(Double.parseDouble(over)) ? new_overs - Double.parseDouble(over) : new_overs - 0.4 - Double.parseDouble(over);
                        String new_new_overs = String.format(Locale.US, "%.1f", new_overs);

                        float over_s = (int) Float.parseFloat(new_new_overs);
                        float over_k = (Float.parseFloat(new_new_overs) - over_s) * 10;
                        over_k = 6 * over_s + over_k;

                        float rrr_val = Float.parseFloat(req_runs);
                        rrr_val = (rrr_val * 6) / over_k;

                        rrr.setText(String.format(Locale.getDefault(), "%.2f", rrr_val));
                        rrr.setVisibility(View.VISIBLE);
                        rrr_txt.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        rrr.setText("");
                        rrr.setVisibility(View.GONE);
                        rrr_txt.setVisibility(View.GONE);
                    }
                    if ((rrr.getText().toString().matches("NaN") | rrr.getText().toString().matches("Infinity") | rrr.getText().toString().isEmpty())) {
                        rrr.setVisibility(View.GONE);
                        rrr_txt.setVisibility(View.GONE);
                    } else {
                        rrr.setVisibility(View.VISIBLE);
                        rrr_txt.setVisibility(View.VISIBLE);
                    }
                    // Only an exactly empty value hides the last wicket row and its label.
                    if (String.valueOf(s.child("last_wicket").getValue()).matches("")) {
                        last_wicket.setVisibility(View.GONE);
                        last_wicket_txt.setVisibility(View.GONE);
                    } else {
                        last_wicket.setVisibility(View.VISIBLE);
                        last_wicket_txt.setVisibility(View.VISIBLE);
                        AppUtils.setChildText(s, "last_wicket", last_wicket);
                    }
                    if (String.valueOf(s.child("story_board").getValue()).matches(""))
                        story_board_layout.setVisibility(View.GONE);
                    else {
                        AppUtils.setChildText(s, "story_board", story_board);
                        story_board_layout.setVisibility(View.VISIBLE);
                    }
                    String bowler_type = String.valueOf(s.child("bowler_type").getValue());
                    // The power play badge and the l6b row follow exact "yes" values: power_play
                    // yes shows the badge and l6b_hide yes hides the row.
                    if (String.valueOf(s.child("power_play").getValue()).matches("yes"))
                        power_play.setVisibility(View.VISIBLE);
                    else power_play.setVisibility(View.GONE);
                    if (String.valueOf(s.child("l6b_hide").getValue()).matches("yes"))
                        l6b_layout.setVisibility(View.GONE);
                    else l6b_layout.setVisibility(View.VISIBLE);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // Failed to read value
                }
            });
        }
    }

    /**
     * Follows the match node and fills the two batsman rows. batsmen_strike equal to exactly
     * player_1 puts player 1 in the first row; any other value swaps the two players, figures
     * included.
     */
    public class loadPlayers extends Thread {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Featured/" + id_match);
            listen(others, ref, new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot s) {
                    if (String.valueOf(s.child("batsmen_strike").getValue()).matches("player_1")) {
                        batsmen_1.setText(String.valueOf(s.child("batsmen_1_name").getValue()));
                        batsmen_2.setText(s.child("batsmen_2_name").getValue() + "");
                        batsmen_1_run.setText(String.valueOf(s.child("batsmen_1_runs").getValue()));
                        batsmen_1_ball.setText(String.valueOf(s.child("batsmen_1_balls").getValue()));
                        batsmen_1_4s.setText(String.valueOf(s.child("batsmen_1_4s").getValue()));
                        batsmen_1_6s.setText(String.valueOf(s.child("batsmen_1_6s").getValue()));
                        batsmen_2_run.setText(String.valueOf(s.child("batsmen_2_runs").getValue()));
                        batsmen_2_ball.setText(String.valueOf(s.child("batsmen_2_balls").getValue()));
                        batsmen_2_4s.setText(String.valueOf(s.child("batsmen_2_4s").getValue()));
                        batsmen_2_6s.setText(String.valueOf(s.child("batsmen_2_6s").getValue()));
                        // Strike rate is runs / balls × 100 with two decimals, so 45 runs off 30
                        // balls give 150.00. 0 off 0 divides to NaN in float and shows "0.0", and
                        // a value that does not parse also shows "0.0".
                        try {
                            String srate_s = s.child("batsmen_1_runs").getValue() + "";
                            String srate_b = s.child("batsmen_1_balls").getValue() + "";
                            float srate = Float.parseFloat(srate_s) / Float.parseFloat(srate_b);
                            srate_s = String.format(Locale.getDefault(), "%.2f", srate * 100);
                            if (srate_s.matches("NaN"))
                                batsmen_1_sr.setText("0.0");
                            else batsmen_1_sr.setText(srate_s);
                        } catch (Exception e) {
                            batsmen_1_sr.setText("0.0");
                        }
                        try {
                            String srate_s = s.child("batsmen_2_runs").getValue() + "";
                            String srate_b = s.child("batsmen_2_balls").getValue() + "";
                            float srate = Float.parseFloat(srate_s) / Float.parseFloat(srate_b);
                            srate_s = String.format(Locale.getDefault(), "%.2f", srate * 100);
                            if (srate_s.matches("NaN"))
                                batsmen_2_sr.setText("0.0");
                            else batsmen_2_sr.setText(srate_s);
                        } catch (Exception e) {
                            batsmen_2_sr.setText("0.0");
                        }
                    } else {
                        // Swapped order: player 2's name and figures go to the first row and
                        // player 1's to the second, and the strike rates below follow the same
                        // swap.
                        batsmen_1.setText(s.child("batsmen_2_name").getValue() + "");
                        batsmen_2.setText(s.child("batsmen_1_name").getValue() + "");
                        batsmen_1_run.setText(String.valueOf(s.child("batsmen_2_runs").getValue()));
                        batsmen_1_ball.setText(String.valueOf(s.child("batsmen_2_balls").getValue()));
                        batsmen_1_4s.setText(String.valueOf(s.child("batsmen_2_4s").getValue()));
                        batsmen_1_6s.setText(String.valueOf(s.child("batsmen_2_6s").getValue()));
                        batsmen_2_run.setText(String.valueOf(s.child("batsmen_1_runs").getValue()));
                        batsmen_2_ball.setText(String.valueOf(s.child("batsmen_1_balls").getValue()));
                        batsmen_2_4s.setText(String.valueOf(s.child("batsmen_1_4s").getValue()));
                        batsmen_2_6s.setText(String.valueOf(s.child("batsmen_1_6s").getValue()));
                        try {
                            String srate_s = s.child("batsmen_2_runs").getValue() + "";
                            String srate_b = s.child("batsmen_2_balls").getValue() + "";
                            float srate = Float.parseFloat(srate_s) / Float.parseFloat(srate_b);
                            srate_s = String.format(Locale.getDefault(), "%.2f", srate * 100);
                            if (srate_s.matches("NaN"))
                                batsmen_1_sr.setText("0.0");
                            else batsmen_1_sr.setText(srate_s);
                        } catch (Exception e) {
                            batsmen_1_sr.setText("0.0");
                        }
                        try {
                            String srate_s = s.child("batsmen_1_runs").getValue() + "";
                            String srate_b = s.child("batsmen_1_balls").getValue() + "";
                            float srate = Float.parseFloat(srate_s) / Float.parseFloat(srate_b);
                            srate_s = String.format(Locale.getDefault(), "%.2f", srate * 100);
                            if (srate_s.matches("NaN"))
                                batsmen_2_sr.setText("0.0");
                            else batsmen_2_sr.setText(srate_s);
                        } catch (Exception e) {
                            batsmen_2_sr.setText("0.0");
                        }
                    }
                    // The bowler is set on every change, whichever row order is used.
                    bowler_name.setText(s.child("bowler_name").getValue() + "");
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // Failed to read value
                }
            });
        }
    }

    /**
     * Follows the app-wide Ads node rather than a match node and shows up to two text ads and two
     * image ads, each hidden when its value is exactly empty.
     */
    public class loadAds extends Thread {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            listen(others, FirebaseDatabase.getInstance().getReference("Ads"), new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    String ad_1_text = String.valueOf(snapshot.child("ad_1").getValue());
                    String ad_2_text = String.valueOf(snapshot.child("ad_2").getValue());
                    final String ad_image_1 = String.valueOf(snapshot.child("image_ad_1").getValue());
                    final String ad_image_2 = String.valueOf(snapshot.child("image_ad_2").getValue());
                    final String ad_image_1_click = String.valueOf(snapshot.child("image_ad_1_click").getValue());
                    final String ad_image_2_click = String.valueOf(snapshot.child("image_ad_2_click").getValue());

                    if (ad_1_text.matches(""))
                        ad_1.setVisibility(View.GONE);
                    else {
                        ad_1.setVisibility(View.VISIBLE);
                        ad_1.setText(ad_1_text);
                    }
                    if (ad_2_text.matches(""))
                        ad_2.setVisibility(View.GONE);
                    else {
                        ad_2.setVisibility(View.VISIBLE);
                        ad_2.setText(ad_2_text);
                    }

                    if (ad_image_1.matches(""))
                        image_ad_1.setVisibility(View.GONE);
                    else {
                        image_ad_1.setVisibility(View.VISIBLE);
                        try {
                            // Glide loads the image in the background; if starting the load
                            // throws, the image view is hidden.
                            Glide.with(getActivity()).load(ad_image_1).into(image_ad_1);
                        } catch (Exception e) {
                            image_ad_1.setVisibility(View.GONE);
                        }
                        // The click listener is replaced on every change and captures the latest
                        // click URL. A failure to open it, such as no app handling the URI, is
                        // ignored.
                        image_ad_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ad_image_1_click));
                                    startActivity(i);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                    // Same handling for the second image, with its own image URL and click target.
                    if (ad_image_2.matches(""))
                        image_ad_2.setVisibility(View.GONE);
                    else {
                        image_ad_2.setVisibility(View.VISIBLE);
                        try {
                            Glide.with(getActivity()).load(ad_image_2).into(image_ad_2);
                        } catch (Exception e) {
                            image_ad_2.setVisibility(View.GONE);
                        }
                        image_ad_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ad_image_2_click));
                                    startActivity(i);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
    }

    /**
     * Follows the l6b child of the match node and rebuilds the row from its children on every
     * change.
     */
    public class loadL6B extends Thread {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Featured/" + id_match + "/l6b");
            listen(others, ref, new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Clearing first keeps the list equal to the current children. getChildren
                    // returns them in key order, and each is stored as the text of its value.
                    list_l6b.clear();
                    for (DataSnapshot s : snapshot.getChildren()) {
                        Model model = new Model();
                        model.value = String.valueOf(s.getValue());
                        list_l6b.add(model);
                    }
                    // Reversing puts the last child by key at index 0, and the horizontal reverse
                    // layout places index 0 at the end edge, so the items run in key order from
                    // start to end, anchored at the end.
                    Collections.reverse(list_l6b);

                    // A new Adapter and layout manager are set on every change, so the row is
                    // rebuilt from the fresh list each time.
                    Adapter adapter = new Adapter(list_l6b, getActivity());
                    LinearLayoutManager iLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
                    recycler_l6b.setLayoutManager(iLayoutManager);
                    recycler_l6b.setItemAnimator(new DefaultItemAnimator());
                    recycler_l6b.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    }
}
