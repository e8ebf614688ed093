/*
 * Renders each innings Model as one card: team name and score, a batting table and a bowling table
 * built row by row, an extras line, the total, a fall-of-wickets line and the yet-to-bat text.
 * Both tables are rebuilt from scratch on every bind through addRow, which turns each string into
 * a padded TextView cell. getItemId returns the position, which gives the stable ids the scorecard
 * asks for.
 */
package com.belnebex.cricketlivelinee.scoreboard_utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnebex.cricketlivelinee.R;

import java.util.List;

/**
 * One card an innings: batsmen, extras, total, bowlers, fall of wickets and those yet to bat.
 * Items keep their position as their id, as the scorecard asks for stable ids.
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
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_scoreboard, parent, false);
        return new MyHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHoder holder, int position) {
        Model model = list.get(position);
        holder.teamName.setText(model.team_name);
        holder.teamScore.setText(model.team_score);

        // A recycled holder still carries the previous card's rows, so both tables are emptied
        // before the header row is added again.
        holder.batsmen.removeAllViews();
        addRow(holder.batsmen, "Batsman", "R", "B", "4s", "6s");
        // batsmen_limit must not exceed Model.SIZE (30), or indexing the arrays throws. Each
        // batsman cell holds the name, with the dismissal text on a second line.
        for (int i = 0; i < model.batsmen_limit; i++) {
            addRow(holder.batsmen, model.batsmen_name[i] + "\n" + model.batsmen_out_or_not[i], model.batsmen_runs[i],
                    model.batsmen_balls[i], model.batsmen_fours[i], model.batsmen_sixes[i]);
        }
        holder.bowlers.removeAllViews();
        addRow(holder.bowlers, "Bowler", "O", "M", "R", "W");
        for (int i = 0; i < model.bowler_limit; i++) {
            addRow(holder.bowlers, model.bowler_name[i], model.bowler_overs[i], model.bowler_maiden[i],
                    model.bowler_runs[i], model.bowler_wicket[i]);
        }
        // Example: t "12", b "1", lb "4", nb "2" and p "0" give "Extras : 12 (b 1, lb 4, nb 2, p
        // 0)".
        holder.extras.setText("Extras : " + model.t + " (b " + model.b + ", lb " + model.lb + ", nb " + model.nb + ", p " + model.p + ")");
        holder.total.setText("Total : " + model.total);

        StringBuilder fow = new StringBuilder("Fall of Wickets : ");
        // The wicket number comes from the index. Example: scores "30" and "52", names A and B,
        // and overs "5.1" and "9.4" give "Fall of Wickets : 30-1 (A, 5.1), 52-2 (B, 9.4)". The
        // comma separator is skipped before the first entry.
        for (int i = 0; i < model.fow_limit; i++) {
            fow.append(i == 0 ? "" : ", ").append(model.fow_score[i]).append('-').append(i + 1)
                    .append(" (").append(model.fow_name[i]).append(", ").append(model.fow_over[i]).append(')');
        }
        holder.fow.setText(fow);
        holder.ytbLabel.setText(model.ytb_label);
        holder.ytb.setText(model.ytb);
    }

    /**
     * It takes varargs, so header rows and data rows share one path. Every cell gets the same
     * 16-pixel right padding to space neighbouring cells.
     */
    private void addRow(TableLayout table, String... cells) {
        TableRow row = new TableRow(context);
        for (String cell : cells) {
            TextView text = new TextView(context);
            text.setText(cell);
            text.setPadding(0, 0, 16, 0);
            row.addView(text);
        }
        table.addView(row);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id stays stable only while items are never inserted or removed
        // ahead of others.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHoder extends RecyclerView.ViewHolder {
        public final TextView teamName, teamScore, extras, total, fow, ytbLabel, ytb;
        public final TableLayout batsmen, bowlers;

        public MyHoder(@NonNull View itemView) {
            super(itemView);
            teamName = itemView.findViewById(R.id.team_name);
            teamScore = itemView.findViewById(R.id.team_score);
            batsmen = itemView.findViewById(R.id.batsmen);
            extras = itemView.findViewById(R.id.extras);
            total = itemView.findViewById(R.id.total);
            bowlers = itemView.findViewById(R.id.bowlers);
            fow = itemView.findViewById(R.id.fow);
            ytbLabel = itemView.findViewById(R.id.ytb_label);
            ytb = itemView.findViewById(R.id.ytb);
        }
    }
}
