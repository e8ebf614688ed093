package com.belnebex.cricketlivelinee;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belnebex.cricketlivelinee.series_fragments.Matches;
import com.belnebex.cricketlivelinee.series_fragments.Point_Table;
import com.belnebex.cricketlivelinee.series_fragments.Squad;

/**
 * One series, given by the "id" extra, with Matches, Points Table and Squads tabs. The "name"
 * extra is the toolbar title.
 */
public class Series extends Live_Line {

    @Override
    public String[] titles() {
        return new String[]{"Matches", "Points Table", "Squads"};
    }

    @NonNull
    @Override
    public Fragment page(int position) {
        switch (position) {
            case 0:
                return new Matches();
            case 1:
                return new Point_Table();
            default:
                return new Squad();
        }
    }
}
