/*
 * Binds a list of match records, each with a start time, to RecyclerView rows inflated from
 * recycler_upcoming. MyHoder looks up the row's views once. onBindViewHolder fills them, loads
 * each team flag through Glide, and shows the date header only where the date changes from the row
 * above. The match area opens Upcoming_Details with just the match id, and the series area opens
 * Series with its id and name. The constructor keeps the caller's list and context without
 * copying.
 */
package com.belnebex.cricketlivelinee.matches_fragments.Upcoming_Utilities;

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
import com.belnebex.cricketlivelinee.Series;
import com.belnebex.cricketlivelinee.Upcoming_Details;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.MyHoder> {

    /**
     * Read on every count and bind, so the rows reflect the caller's list itself.
     */
    public final List<Model> list;
    /**
     * Needed for inflating, image loading and starting activities, so it must outlive the bound
     * rows.
     */
    public final Context context;

    public Adapter(List<Model> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the ten child views of one inflated row so that binding does no lookups.
     */
    public class MyHoder extends RecyclerView.ViewHolder {

        public final TextView dateView;
        public final TextView seriesView;
        public final TextView extraTopView;
        public final TextView extraBottomView;
        public final TextView team1View;
        public final TextView team2View;

        public final RelativeLayout matchLayout;
        public final RelativeLayout seriesLayout;

        public final ImageView team1LogoView;
        public final ImageView team2LogoView;

        public MyHoder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            seriesView = itemView.findViewById(R.id.series);
            extraTopView = itemView.findViewById(R.id.extra_top);
            extraBottomView = itemView.findViewById(R.id.extra_bottom);
            team1View = itemView.findViewById(R.id.team_1);
            team2View = itemView.findViewById(R.id.team_2);
            matchLayout = itemView.findViewById(R.id.match_layout);
            seriesLayout = itemView.findViewById(R.id.series_layout);
            team1LogoView = itemView.findViewById(R.id.team_1_logo);
            team2LogoView = itemView.findViewById(R.id.team_2_logo);
        }
    }

    @NonNull
    @Override
    public MyHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params while attachToRoot false leaves attaching the row to
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_upcoming, parent, false);
        return new MyHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHoder holder, int position) {
        final Model model = list.get(position);

        // Hide the date header when it repeats the previous item's date
        try {
            // Set visible up front so a recycled row never keeps a hidden header. For the first
            // row, get(-1) throws and the catch leaves the header shown, and null dates leave it
            // shown too. Dates X, Y, Y give shown, shown, hidden.
            holder.dateView.setVisibility(View.VISIBLE);
            Model previous = list.get(position - 1);
            if (model.date != null && previous.date != null) {
                if (model.date.equals(previous.date)) {
                    holder.dateView.setVisibility(View.GONE);
                } else {
                    holder.dateView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {}

        // Exceptions are caught per logo, so one failed flag does not stop the other flag or the
        // text binding.
        try {
            // A null logo id clears the recycled view's image; otherwise the id fills "{id}" in the
            // flag URL template.
            if (model.team_1_logo != null) {
                // A logo id of 7 turns every {id} in Flags_IMG_3 into 7 before Glide loads it into
                // the team 1 view.
                Glide.with(context)
                        .load(CricketApiUrls.Flags_IMG_3.replace("{id}", model.team_1_logo))
                        .into(holder.team1LogoView);
            } else {
                Glide.with(context).clear(holder.team1LogoView);
            }
        } catch (Exception e) {}

        try {
            if (model.team_2_logo != null) {
                Glide.with(context)
                        .load(CricketApiUrls.Flags_IMG_3.replace("{id}", model.team_2_logo))
                        .into(holder.team2LogoView);
            } else {
                Glide.with(context).clear(holder.team2LogoView);
            }
        } catch (Exception e) {}

        holder.team1View.setText(model.nickname_1);
        holder.team2View.setText(model.nickname_2);
        // Gives match number, middle dot, venue, for example "Match 4 · Venue B".
        holder.extraTopView.setText(model.match_no + " · " + model.venue);
        // The bottom line holds the start time where the recent list shows a result.
        holder.extraBottomView.setText(model.time);
        holder.dateView.setText(model.date);
        holder.seriesView.setText(model.series);

        // Rebinding swaps in a fresh listener that closes over this position's model, so a
        // recycled row opens the right match.
        holder.matchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Upcoming_Details.class);
                // Only the match id is sent, under the key id.
                intent.putExtra("id", model.id);
                // startActivity from a context that is not an Activity needs this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.seriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Series.class);
                // Series receives its id under id and its title under name.
                intent.putExtra("id", model.series_id);
                intent.putExtra("name", model.series);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
