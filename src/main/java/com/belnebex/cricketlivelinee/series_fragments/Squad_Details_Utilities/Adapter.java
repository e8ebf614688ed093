/*
 * Binds squad players to a RecyclerView. Each row shows a name and a face image that Glide loads
 * from a URL built around the player id. Tapping a row opens the player screen with the player's
 * id and name.
 */
package com.belnebex.cricketlivelinee.series_fragments.Squad_Details_Utilities;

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
import com.belnebex.cricketlivelinee.Players;
import com.belnebex.cricketlivelinee.R;

import java.util.List;

/**
 * Holds the list by reference and reads it on each bind.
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
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_squad_detail,
                parent, false);
        return new MyHoder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHoder holder, int position) {

        Model model = list.get(position);

        try {
            // The player id fills "{id}" in the face-image URL. Without an id Glide loads nothing
            // and clears the image that the recycled row held.
            Glide.with(context)
                    .load(model.id == null ? null : CricketApiUrls.Players_IMG.replace("{id}", model.id))
                    .into(holder.logoImage);
        }catch (Exception ignore){}

        // Replaced on each bind, so a recycled row opens the player it now shows. The new-task
        // flag lets the start work from a non-Activity context.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Players.class);
                // Either extra may be null; both are passed as they are.
                intent.putExtra("player_id", model.id);
                intent.putExtra("name", model.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // A null name clears the text, since setText treats null as empty.
        holder.nameText.setText(model.name);
    }

    /**
     * Finds the row's three views once per inflated layout.
     */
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
