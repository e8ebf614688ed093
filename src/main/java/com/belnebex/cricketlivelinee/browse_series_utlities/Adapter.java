/*
 * Binds a list of series to rows grouped under month headers and opens the Series screen for a
 * tapped row. Each row parses its starting date and formats it as a month-and-year label. It hides
 * that label when the item just above yields the same label, so headers appear only where the
 * month changes in list order. The click passes the series name and id as intent extras.
 */
package com.belnebex.cricketlivelinee.browse_series_utlities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnebex.cricketlivelinee.R;
import com.belnebex.cricketlivelinee.Series;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Adapter extends RecyclerView.Adapter<Adapter.MyHoder> {
    public final List<Model> list;
    public final Context context;

    public Adapter(List<Model> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHoder holder, int position) {
        final Model model = list.get(position);
        try {
            String starting_date_month = model.starting_time;
            // starting_time must match dd MMM yyyy in the device locale; for example, 05 Mar 2021
            // becomes the label March, 2021. If it fails to parse, the outer catch skips all
            // header handling, leaving the recycled row's old label text and visibility.
            SimpleDateFormat current = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            Date starting_month_date = current.parse(starting_date_month);
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM, yyyy", Locale.getDefault());
            String printed_month = sdf.format(starting_month_date);
            // Show the month header only when it differs from the previous item's month
            holder.monthText.setVisibility(View.VISIBLE);
            try {
                final Model previous;
                // At position 0 this get(-1) throws, and the catch below ignores it. The header
                // then stays visible, whatever the recycled view had.
                previous = list.get(position - 1);
                String starting_date_month2 = previous.starting_time;
                SimpleDateFormat current2 = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                Date starting_month_date2 = current2.parse(starting_date_month2);
                SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM, yyyy", Locale.getDefault());
                String printed_month2 = sdf2.format(starting_month_date2);
                // Comparison is on the formatted label, which includes the year, so March, 2021
                // followed by March, 2022 still shows a header. Only adjacent items are compared,
                // so the grouping holds only if the list is ordered by date.
                if (printed_month.equals(printed_month2)) {
                    holder.monthText.setVisibility(View.GONE);
                } else {
                    holder.monthText.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }

            holder.monthText.setText(printed_month);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.dateText.setText(model.starting_time + " - " + model.ending_time);
        holder.seriesName.setText(model.name);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Series.class);
                intent.putExtra("name", model.name);
                intent.putExtra("id", model.id);
                // Without this flag, starting an activity from a Context that is not an Activity
                // fails; with it, any Context passed to the constructor works.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public MyHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView itself adds the row to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_more_series, parent, false);
        return new MyHoder(view);
    }

    public class MyHoder extends RecyclerView.ViewHolder {
        public final TextView seriesName, monthText, dateText;
        public final RelativeLayout mainLayout;

        public MyHoder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.main_layout);
            seriesName = itemView.findViewById(R.id.series);
            monthText = itemView.findViewById(R.id.month);
            dateText = itemView.findViewById(R.id.date);
        }
    }
}
