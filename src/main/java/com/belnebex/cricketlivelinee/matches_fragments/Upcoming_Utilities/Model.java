/*
 * Plain data for one row of the upcoming-matches list. All fields are nullable, and the adapter
 * null-checks date and the logo ids.
 */
package com.belnebex.cricketlivelinee.matches_fragments.Upcoming_Utilities;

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

    /**
     * Fills the row's bottom text line, the place where the recent list puts its result.
     */
    @Nullable
    public String time;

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
