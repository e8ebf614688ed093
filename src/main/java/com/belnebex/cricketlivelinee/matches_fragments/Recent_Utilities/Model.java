/*
 * Plain data for one row of the recent-matches list. Every field may be null, and the adapter
 * checks only date and the two logo ids.
 */
package com.belnebex.cricketlivelinee.matches_fragments.Recent_Utilities;

import androidx.annotation.Nullable;

public class Model {

    @Nullable
    public String id;

    @Nullable
    public String nickname_1;

    @Nullable
    public String nickname_2;

    @Nullable
    public String series;

    @Nullable
    public String match_no;

    @Nullable
    public String result;

    /**
     * Compared with the previous row's date to decide whether this row shows its date header.
     */
    @Nullable
    public String date;

    @Nullable
    public String series_id;

    @Nullable
    public String team_1_logo;

    @Nullable
    public String team_2_logo;

    @Nullable
    public String venue;

}
