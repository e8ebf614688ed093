/*
 * Binds points-table rows to a RecyclerView, one team per row with its played, won, lost,
 * no-result and points counts and its net run rate. When a row belongs to a group, a group-name
 * header appears above it only where the name differs from the row before, so consecutive teams of
 * one group share a single header.
 */
package com.belnebex.cricketlivelinee.series_fragments.Point_Table_Utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnebex.cricketlivelinee.R;

import java.util.List;

/**
 * Reads the list by reference on each bind. Rows are compared with their predecessor, so the list
 * order decides where group headers fall.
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
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_point_table, parent, false);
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
            // setText and the visibility are set before the lookup of the previous row, so the
            // first row shows its name even in a recycled holder that had hidden it.
            if (model.hasGroup){
                holder.groupNameText.setText(model.group_name);
                holder.groupNameText.setVisibility(View.VISIBLE);
                Model previous = list.get(position-1);
                // A change of name shows the header.
                if (!previous.group_name.equals(model.group_name)){
                    holder.groupNameText.setVisibility(View.VISIBLE);
                }else {
                    holder.groupNameText.setVisibility(View.GONE);
                }
            }else {
                holder.groupNameText.setVisibility(View.GONE);
            }
        }catch (Exception ignore){}


        holder.teamText.setText(model.team);
        // The counts are turned into strings because TextView.setText(int) would look the number
        // up as a string resource id.
        holder.matchesPlayedText.setText(String.valueOf(model.p));
        holder.winsText.setText(String.valueOf(model.w));
        holder.lossesText.setText(String.valueOf(model.l));
        holder.noResultText.setText(String.valueOf(model.nr));
        holder.pointsText.setText(String.valueOf(model.pts));
        // The net run rate is kept as text and shown as given.
        holder.nrrText.setText(model.nrr);
    }

    /**
     * Holds the eight text views of one row, found once per inflated layout.
     */
    public class MyHoder extends RecyclerView.ViewHolder {

        public final TextView teamText;
        public final TextView matchesPlayedText;
        public final TextView winsText;
        public final TextView lossesText;
        public final TextView noResultText;
        public final TextView pointsText;
        public final TextView nrrText;
        public final TextView groupNameText;

        public MyHoder(@NonNull View itemView) {
            super(itemView);

            teamText = itemView.findViewById(R.id.team);
            matchesPlayedText = itemView.findViewById(R.id.p);
            winsText = itemView.findViewById(R.id.w);
            lossesText = itemView.findViewById(R.id.l);
            noResultText = itemView.findViewById(R.id.nr);
            pointsText = itemView.findViewById(R.id.pts);
            nrrText = itemView.findViewById(R.id.nrr);
            groupNameText = itemView.findViewById(R.id.group_name);
        }
    }
}
