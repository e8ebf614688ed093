/*
 * Binds featured match cards showing series, team names, logos, scores, overs and a live marker,
 * and opens the Live_Line screen for a tapped card. It also owns one interstitial ad, which starts
 * loading when the adapter is built. A click starts the match screen first, then shows the ad if
 * one is ready, or otherwise requests a load so a later click can show it. After an ad closes, its
 * listener loads the next one.
 */
package com.belnebex.cricketlivelinee.featured_utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnebex.cricketlivelinee.Live_Line;
import com.belnebex.cricketlivelinee.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.MyHoder> {
    public final List<Model> list;
    public final Context context;
    /**
     * Created in InitAd and reused by every row's click handler, so the adapter holds a single
     * interstitial at a time.
     */
    public InterstitialAd ad;
    public ProgressDialog dialog;

    public Adapter(List<Model> list, Context context) {
        this.list = list;
        this.context = context;
        InitAd();
    }

    /**
     * Called from the constructor so an ad can start loading before the first click; the ad unit
     * id comes from a string resource.
     */
    private void InitAd() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading Data, Please Wait.");
        dialog.setCancelable(false);
        ad = new InterstitialAd(context);
        ad.setAdUnitId(context.getString(R.string.Extra_Interstitial));
        ad.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHoder holder, int position) {
        final Model model = list.get(position);
        holder.seriesName.setText(model.series);
        // Score strings may carry HTML markup, which is parsed into spans rather than shown as raw
        // tags.
        holder.team1Score.setText(Html.fromHtml(model.team_1_score), TextView.BufferType.SPANNABLE);
        holder.team2Score.setText(Html.fromHtml(model.team_2_score), TextView.BufferType.SPANNABLE);
        // For example, overs 18.4 show as 18.4 Overs; a null value would show as null Overs.
        holder.team1Overs.setText(model.team_1_overs + " Overs");
        holder.team2Overs.setText(model.team_2_overs + " Overs");
        holder.matchNo.setText(model.match_no);
        holder.team1Name.setText(model.nickname_1);
        holder.team2Name.setText(model.nickname_2);
        try {
            // Glide shows the app logo until the image arrives. Any exception from starting the
            // load, for instance on a destroyed activity context, is ignored and leaves the view
            // as it was.
            Glide.with(context).load(model.team_1_logo).centerCrop().placeholder(context.getDrawable(R.drawable.logo)).into(holder.team1Logo);
        } catch (Exception ignored) {

        }
        try {
            Glide.with(context).load(model.team_2_logo).centerCrop().placeholder(context.getDrawable(R.drawable.logo)).into(holder.team2Logo);
        } catch (Exception ignored) {

        }
        // String.matches needs the whole value to match, so only exactly yes shows the live
        // marker.
        if (model.live.matches("yes")) {
            holder.liveView.setVisibility(View.VISIBLE);
        } else {
            holder.liveView.setVisibility(View.GONE);
        }
        try {
            // If date_time_not is null, or another step throws, the catch falls back to date_time.
            // If extra_or_target is neither "extra" nor "target", extraBottom is cleared rather
            // than keep its recycled text.
            if (model.date_time_not.matches("no")) {
                if (model.extra_or_target.matches("extra")) {
                    holder.extraBottom.setText(model.extra_text);
                } else if (model.extra_or_target.matches("target")) {
                    holder.extraBottom.setText(model.target);
                } else {
                    holder.extraBottom.setText("");
                }
            } else {
                // Any value of date_time_not other than no shows the scheduled date_time instead
                // of extra or target text.
                holder.extraBottom.setText(model.date_time);
            }
        } catch (Exception e) {
            holder.extraBottom.setText(model.date_time);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras carry the series id, the match id, a title built as team1 vs team2,
                // and a from value of live_line for the receiving screen.
                Intent intent = new Intent(context, Live_Line.class);
                intent.putExtra("id_series", model.series_id);
                intent.putExtra("id_match", model.match_id);
                intent.putExtra("title", model.nickname_1 + " vs " + model.nickname_2);
                intent.putExtra("from", "live_line");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The ad is handled only after startActivity has run, and any failure here is
                // ignored, so it never blocks the navigation. When no ad is ready, this click
                // shows none and only begins loading one.
                try {
                    if (ad.isLoaded()) {
                        ad.show();
                        dialog.dismiss();
                    } else {
                        ad.loadAd(new AdRequest.Builder().build());
                    }
                    // The listener is set again on every click; only onAdClosed acts, reloading so
                    // the next click has an ad ready.
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                            ad.loadAd(new AdRequest.Builder().build());
                        }
                    });
                } catch (Exception ignored) {

                }
            }
        });
    }

    @NonNull
    @Override
    public MyHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_featured, parent, false);
        return new MyHoder(view);
    }

    public class MyHoder extends RecyclerView.ViewHolder {
        public final TextView seriesName, team1Name, team2Name, extraBottom, team1Score, team2Score, team1Overs, team2Overs, matchNo, liveView;
        public final LinearLayout layout;
        public final ImageView team1Logo, team2Logo;

        public MyHoder(@NonNull View itemView) {
            super(itemView);
            seriesName = itemView.findViewById(R.id.series);
            team1Name = itemView.findViewById(R.id.team_1);
            team2Name = itemView.findViewById(R.id.team_2);
            extraBottom = itemView.findViewById(R.id.extra_bottom);
            team1Score = itemView.findViewById(R.id.team_1_score);
            team2Score = itemView.findViewById(R.id.team_2_score);
            team1Overs = itemView.findViewById(R.id.team_1_overs);
            team2Overs = itemView.findViewById(R.id.team_2_overs);
            liveView = itemView.findViewById(R.id.live);
            matchNo = itemView.findViewById(R.id.match_no);
            layout = itemView.findViewById(R.id.layout);
            team1Logo = itemView.findViewById(R.id.team_1_logo);
            team2Logo = itemView.findViewById(R.id.team_2_logo);
        }
    }
}
