/*
 * Carries one match row. Every field is a nullable string, and the adapter handles null date, logo
 * and result fields as separate cases.
 */
package com.belnebex.cricketlivelinee.series_fragments.Matches_Utilities;

import androidx.annotation.Nullable;

public class Model {
    @Nullable
    public String date;
    @Nullable
    public String id;
    @Nullable
    public String time;
    @Nullable
    public String team_1_logo;
    @Nullable
    public String team_2_logo;
    @Nullable
    public String result;
    @Nullable
    public String nickname_1;
    @Nullable
    public String nickname_2;
    @Nullable
    public String match_no;
    @Nullable
    public String venue;
}
