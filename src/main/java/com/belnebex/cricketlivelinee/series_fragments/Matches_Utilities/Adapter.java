/*
 * Binds a list of match rows to a RecyclerView. Each row shows both team names and flag images, a
 * match-number and venue line, a result or start time, and a date header that appears only where
 * the date changes from the row above. Flag URLs are built by filling "{id}" in a shared URL
 * template, and the images load through Glide. Tapping a row opens one of two detail screens,
 * chosen by whether the match has a non-empty result, and passes the match id under a key that
 * differs between the two screens.
 */
package com.belnebex.cricketlivelinee.series_fragments.Matches_Utilities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnebex.cricketlivelinee.Extras.CricketApiUrls;
import com.belnebex.cricketlivelinee.R;
import com.belnebex.cricketlivelinee.Recent_Details;
import com.belnebex.cricketlivelinee.Upcoming_Details;

import java.util.List;

/**
 * The list is held by reference and read on every bind and by getItemCount, so changes the caller
 * makes to it show once the adapter is notified.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.MyHoder> {

    public final List<Model> list;
    public final Context context;

    public Adapter(List<Model> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    @NonNull
    public MyHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_matches, parent, false);
        return new MyHoder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHoder holder, int position) {

        Model model = list.get(position);

        // Shown unless it repeats the previous row's date; a recycled row may have hidden it.
        holder.dateText.setVisibility(View.VISIBLE);
        try {
            // At position 0, get(-1) throws and the exception is swallowed. That row's header
            // stays visible, as it does when either date is null.
            Model prevModel = list.get(position-1);
            if (model.date != null && prevModel.date != null){
                // Identical dates hide the header.
                if (model.date.equals(prevModel.date)){
                    holder.dateText.setVisibility(View.GONE);
                }else {
                    holder.dateText.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception ignore){}

        try {
            if (model.team_1_logo != null){
                // The logo id fills "{id}" in the flag URL. A null logo clears the image that the
                // recycled view held.
                Glide.with(context)
                        .load(CricketApiUrls.Flags_IMG_3.replace("{id}", model.team_1_logo))
                        .into(holder.team1LogoImage);
            } else {
                Glide.with(context).clear(holder.team1LogoImage);
            }
        }catch (Exception ignore){}

        try {
            if (model.team_2_logo != null){
                Glide.with(context)
                        .load(CricketApiUrls.Flags_IMG_3.replace("{id}", model.team_2_logo))
                        .into(holder.team2LogoImage);
            } else {
                Glide.with(context).clear(holder.team2LogoImage);
            }
        }catch (Exception ignore){}

        // An empty result means the match has no outcome yet, so the start time is shown instead;
        // matches("") is true only for the empty string. A null result leaves the text as it was
        // before this bind.
        if (model.result != null){
            if (model.result.matches("")){
                holder.extraBottomText.setText(model.time);
            }else {
                holder.extraBottomText.setText(model.result);
            }
        }
        holder.team1Text.setText(model.nickname_1);
        holder.team2Text.setText(model.nickname_2);
        // String concatenation writes a null match_no or venue as the text "null".
        holder.extraTopText.setText(model.match_no+ " · " +model.venue);
        // Set even when the header above is hidden.
        holder.dateText.setText(model.date);


        // The listener is replaced on each bind and reads the model captured for this position.
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
        holder.matchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The same empty-result test picks the screen; a match with no result field is
                // upcoming too. Upcoming matches pass "id", while finished ones pass "id_match" and
                // "from" = "recent".
                if (model.result == null || model.result.matches("")){
                    intent = new Intent(context, Upcoming_Details.class);
                    intent.putExtra("id", model.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }else {
                    intent = new Intent(context, Recent_Details.class);
                    intent.putExtra("id_match", model.id);
                    intent.putExtra("from", "recent");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public class MyHoder extends RecyclerView.ViewHolder {

        public final TextView dateText;
        public final TextView extraTopText;
        public final TextView extraBottomText;
        public final TextView team1Text;
        public final TextView team2Text;
        public final ImageView team1LogoImage;
        public final ImageView team2LogoImage;
        public final RelativeLayout matchLayout;

        public MyHoder(@NonNull View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.date);
            extraTopText = itemView.findViewById(R.id.extra_top);
            extraBottomText = itemView.findViewById(R.id.extra_bottom);
            team1Text = itemView.findViewById(R.id.team_1);
            team2Text = itemView.findViewById(R.id.team_2);
            matchLayout = itemView.findViewById(R.id.match_layout);
            team1LogoImage = itemView.findViewById(R.id.team_1_logo);
            team2LogoImage = itemView.findViewById(R.id.team_2_logo);
        }
    }
}
