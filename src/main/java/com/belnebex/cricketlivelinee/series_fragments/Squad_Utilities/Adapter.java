/*
 * Binds each team Model to a row showing its flag image and name. Each row gets a click listener
 * that starts Squad_Details with the team id, team name and series id as extras.
 */
package com.belnebex.cricketlivelinee.series_fragments.Squad_Utilities;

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
import com.belnebex.cricketlivelinee.Squad_Details;

import java.util.List;

/**
 * Team rows of a series. Tapping a row opens Squad_Details for that team.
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
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_squad_detail, parent, false);
        return new MyHoder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHoder holder, int position) {
        // The model is final so that the click listener, created on each bind, captures this
        // position's model instead of reading the list later.
        final Model model = list.get(position);
        try {
            // The flag URL is built by replacing {id} in the Flags_IMG_3 template with the team
            // id. Any exception from building or loading it is ignored, and the name still shows.
            Glide.with(context).load(CricketApiUrls.Flags_IMG_3.replace("{id}", model.id)).into(holder.logoImage);
        } catch (Exception ignore) {
        }
        holder.nameText.setText(model.team);
        // The listener is set on every bind, replacing the one left from the holder's previous
        // item.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Squad_Details.class);
                intent.putExtra("id", model.id);
                intent.putExtra("name", model.team);
                intent.putExtra("series_id", model.series_id);
                // Calling startActivity from a context that is not an Activity requires this flag,
                // and context here may be any Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    public class MyHoder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView logoImage;
        public final RelativeLayout mainLayout;

        public MyHoder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            logoImage = itemView.findViewById(R.id.logo);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }
    }
}
