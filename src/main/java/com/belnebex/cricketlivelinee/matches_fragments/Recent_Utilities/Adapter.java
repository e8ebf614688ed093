/*
 * Binds a list of match records to RecyclerView rows, each with a result line. onCreateViewHolder
 * inflates recycler_recent and MyHoder caches the row's child views. onBindViewHolder then fills
 * the texts, loads both team flags with Glide, and hides the date header when the row above has
 * the same date. Tapping the match area opens Recent_Details with the match and series ids, and
 * tapping the series area opens Series. The caller's list is kept as given, so counting and
 * binding read it directly.
 */
package com.belnebex.cricketlivelinee.matches_fragments.Recent_Utilities;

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
import com.belnebex.cricketlivelinee.Series;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.MyHoder> {

    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder always see the caller's
     * current list.
     */
    public final List<Model> list;
    /**
     * Used to inflate rows, start Glide requests and launch activities, so it has to stay usable
     * for as long as rows are bound.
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
     * Each child view is looked up once, when the row is inflated, so every later bind reuses the
     * same references.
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
        // Passing the parent with attachToRoot false gives the row its layout params, and
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_recent, parent, false);
        return new MyHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHoder holder, int position) {
        final Model model = list.get(position);

        // Hide the date header when it repeats the previous item's date
        try {
            // Reset first because holders are recycled. At position 0, list.get(-1) throws, the
            // catch ends the block and the header stays visible. A null date on either row also
            // leaves it visible. For example, dates X, X, Y show, hide, then show the header.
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

        // Each logo has its own try, so a failure for one team still lets the other flag load and
        // the texts below be set.
        try {
            // The logo id is put into the URL template in place of "{id}". A null id clears the
            // recycled view's image instead.
            if (model.team_1_logo != null) {
                // For example, a logo id of 42 replaces every {id} in Flags_IMG_3. Loading into
                // the same view replaces Glide's earlier request for it.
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
        // Joins the match number and venue with a middle dot, so "2nd T20" and "Venue A" show as
        // "2nd T20 · Venue A".
        holder.extraTopView.setText(model.match_no + " · " + model.venue);
        holder.extraBottomView.setText(model.result);
        holder.dateView.setText(model.date);
        holder.seriesView.setText(model.series);

        // A new listener is set on each bind, replacing the one left by the row's previous item,
        // and it captures this bind's model.
        holder.matchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Recent_Details.class);
                intent.putExtra("id_match", model.id);
                // The series id goes out under id_series here, but under id for the Series screen
                // below.
                intent.putExtra("id_series", model.series_id);
                intent.putExtra("from", "recent");
                // Lets startActivity work when the stored context is not an Activity, since
                // launching from such a context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.seriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Series.class);
                intent.putExtra("id", model.series_id);
                intent.putExtra("name", model.series);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
