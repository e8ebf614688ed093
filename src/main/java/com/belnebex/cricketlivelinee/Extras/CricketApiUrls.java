/*
 * Holds the HTTP endpoint and image URL templates the app requests, as static strings. Most
 * contain a brace placeholder such as {id}, {series_id}, {team_id} or {mamaID}. Nothing here fills
 * it in, so a caller must substitute the value before use. News, Series, Ranking, Schedule and
 * mamaLINK_List are complete as they stand.
 */
package com.belnebex.cricketlivelinee.Extras;

import androidx.annotation.NonNull;

public class CricketApiUrls {
    /**
     * The three flag image templates are the only fields here that are not final, so any code may
     * reassign them and every reader sees the last value. Flags_IMG has no file extension, unlike
     * Flags_IMG_2 and Flags_IMG_3.
     */
    @NonNull
    public static String Flags_IMG = "http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{id}";
    @NonNull
    public static String Flags_IMG_2 = "http://i.cricketcb.com/i/stats/flags/web/official_flags/team_{id}.png";
    @NonNull
    public static String Flags_IMG_3 = "http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{id}_50.png";
    @NonNull
    public static final String Info = "http://mapps.cricbuzz.com/cbzios/match/{id}";
    @NonNull
    public static final String Live_DETAILS = "http://mapps.cricbuzz.com/cbzios/match/{id}/leanback.json";
    @NonNull
    public static final String News = "http://mapps.cricbuzz.com/cbzios/news/index/";
    @NonNull
    public static final String News_Details = "http://mapps.cricbuzz.com/cbzios/news/details/{id}";
    @NonNull
    public static final String News_IMG = "http://img.cricketcb.com/i/news/fth/{id}";
    @NonNull
    public static final String Players = "http://mapps.cricbuzz.com/cricbuzz-android/stats/player/{id}";
    @NonNull
    public static final String Players_IMG = "http://i.cricketcb.com/stats/img/faceImages/{id}.jpg?p=thumb&d=high";
    @NonNull
    public static final String Point_Table = "http://mapps.cricbuzz.com/cricbuzz-android/pointstable/series/{id}";
    @NonNull
    public static final String Ranking = "http://webclient.cricbuzz.com/statistics/android/rankings/json";
    @NonNull
    public static final String Schedule = "http://synd.cricbuzz.com/cbzandroid/2.0/sch_calendar.json";
    @NonNull
    public static final String Scoreboard = "http://mapps.cricbuzz.com/cbzios/match/{id}/scorecard.json";
    @NonNull
    public static final String Series = "http://mapps.cricbuzz.com/cricbuzz-android/series/";
    @NonNull
    public static final String Squad = "http://mapps.cricbuzz.com/cricbuzz-android/series/{id}/teams/";
    /**
     * Needs two substitutions, the series id and then the team id, in that path order.
     */
    @NonNull
    public static final String Teams = "http://mapps.cricbuzz.com/cbzios/series/{series_id}/teams/{team_id}/squads/";
    /**
     * The three mamaLINK templates differ only in the last segment, p0, p1 or p2, all under the
     * same {mamaID} path.
     */
    @NonNull
    public static final String mamaLINK_1 = "https://cricket-exchange-6.firebaseio.com/sV1/{mamaID}/p0";
    @NonNull
    public static final String mamaLINK_2 = "https://cricket-exchange-6.firebaseio.com/sV1/{mamaID}/p1";
    @NonNull
    public static final String mamaLINK_3 = "https://cricket-exchange-6.firebaseio.com/sV1/{mamaID}/p2";
    /**
     * Info and Scorecards end in /.json after the id, so the placeholder sits inside the path
     * rather than at its end.
     */
    @NonNull
    public static final String mamaLINK_Info = "https://cricket-exchange-6.firebaseio.com/info/{mamaID}/.json";
    @NonNull
    public static final String mamaLINK_List = "https://cricket-exchange-6.firebaseio.com/liveMatches/";
    @NonNull
    public static final String mamaLINK_Scorecards = "https://cricket-exchange-6.firebaseio.com/scorecards/{mamaID}/.json";
}
