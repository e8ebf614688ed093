/*
 * Card fields, all strings; live and date_time_not hold yes or no text.
 */
package com.belnebex.cricketlivelinee.featured_utilities;

public class Model {
    public String series, match_no, team_1_logo, team_2_logo, nickname_1, nickname_2, live, date_time, extra_text, team_1_score, team_2_score, team_1_overs, team_2_overs, series_id, match_id, target,extra_or_target,date_time_not;
}
