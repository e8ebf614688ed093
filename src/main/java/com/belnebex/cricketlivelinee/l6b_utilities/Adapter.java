/*
 * Binds each Model of a held list to one inflated recycler_l6b item and writes its value into that
 * item's ball TextView. The constructor keeps the caller's list object rather than copying it, so
 * whoever fills the list must call a notify method for changes to show.
 */
package com.belnebex.cricketlivelinee.l6b_utilities;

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
 * The strip of the last six balls, one ball an item.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.MyHoder> {
    public final List<Model> list;
    public final Context context;

    public Adapter(List<Model> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_l6b, parent, false);
        return new MyHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHoder holder, int position) {
        // The position indexes the list directly, so getItemCount and the list's current contents
        // must agree whenever the adapter is notified.
        holder.ball.setText(list.get(position).value);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHoder extends RecyclerView.ViewHolder {
        public final TextView ball;

        public MyHoder(@NonNull View itemView) {
            super(itemView);
            // The ball view is looked up once per holder, so each later bind of a recycled holder
            // skips findViewById.
            ball = itemView.findViewById(R.id.ball);
        }
    }
}
