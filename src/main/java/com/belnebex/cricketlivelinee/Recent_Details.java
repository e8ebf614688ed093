package com.belnebex.cricketlivelinee;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belnebex.cricketlivelinee.live_line_fragments.Info;
import com.belnebex.cricketlivelinee.live_line_fragments.Scorecard;

/**
 * A finished match: the Info and Scorecard tabs of the live line screen. Its starters pass
 * id_match and from = "recent", so Info reads the match feed.
 */
public class Recent_Details extends Live_Line {

    @Override
    public String[] titles() {
        return new String[]{"Info", "Scorecard"};
    }

    @NonNull
    @Override
    public Fragment page(int position) {
        return position == 0 ? new Info() : new Scorecard();
    }
}
